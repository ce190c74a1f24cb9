/*
 * Holds the credentials sent with the web-service calls and exposes them to ksoap2 as three string
 * properties in a fixed order: codeEditeur, idPS, secretEditeur. The secret is derived by
 * Utilitaire.generateKey from the other two. Both constructors and the codeEditeur and idPS
 * setters recompute it, so it stays in step with them. setSecretEditeur and setProperty write
 * fields directly without recomputing, so a secret set that way lasts only until the next code or
 * id change.
 */
package fr.pelneno.bcbdexther.webservices;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BCBSecurity implements KvmSerializable {
	String codeEditeur = "EDITOR_CODE_PLACEHOLDER";
	String secretEditeur = "";
	String idPS = "0";

	public BCBSecurity() {
		codeEditeur = "EDITOR_CODE_PLACEHOLDER";
		idPS = "0";
		secretEditeur = Utilitaire.generateKey(codeEditeur, idPS);
	}

	public BCBSecurity(String codeEditeur, String idPS) {
		this.codeEditeur = codeEditeur;
		this.idPS = idPS;
		this.secretEditeur = Utilitaire.generateKey(codeEditeur, idPS);
	}

	public String getCodeEditeur() {
		return codeEditeur;
	}

	public void setCodeEditeur(String codeEditeur) {
		this.codeEditeur = codeEditeur;
		this.secretEditeur = Utilitaire.generateKey(codeEditeur, idPS);
	}

	public String getSecretEditeur() {
		return secretEditeur;
	}

	public void setSecretEditeur(String secretEditeur) {
		this.secretEditeur = secretEditeur;
	}

	public String getIdPS() {
		return idPS;
	}

	public void setIdPS(String idPS) {
		this.idPS = idPS;
		this.secretEditeur = Utilitaire.generateKey(codeEditeur, idPS);
	}

	/**
	 * Indices outside 0 to 2 return null; getPropertyCount fixes the count at 3, so serialisation
	 * reads only these.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return codeEditeur;
			case 1:
				return idPS;
			case 2:
				return secretEditeur;

		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		switch (index) {
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "codeEditeur";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "idPS";
				break;

			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "secretEditeur";
				break;
			default:
				break;
		}
	}

	/**
	 * Called when ksoap2 fills the object from a response; o must be non-null because toString is
	 * called on it.
	 */
	@Override
	public void setProperty(int index, Object o) {

		switch (index) {
			case 0:
				codeEditeur = o.toString();
				break;
			case 1:
				idPS = o.toString();
				break;

			case 2:
				secretEditeur = o.toString();
				break;
			default:
				break;
		}
	}
}
