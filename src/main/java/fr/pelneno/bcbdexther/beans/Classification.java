package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.io.Serializable;

/**
 * Therapeutic class (BCBClaT). The code is hierarchical: a parent's code is the child's code
 * without its last character, so the depth is derived from the code length.
 */
public class Classification implements Serializable {
	private int id;
	private String libelle = "";
	private String code = "";
	/**
	 * Transient because a Context cannot be serialized; a deserialized copy has a null context.
	 */
	private transient Context _cont;

	public Classification(Context cont) {
		_cont = cont;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLibelle() {
		// Decoded and capitalized on every read; the stored label keeps its entities as written.
		return Utilitaire.capitalize(Utilitaire.unescapeHTML(libelle));
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Depth of the class in the tree: 0 for a one-character code.
	 */
	public int getNiveau() {
		// "A" gives 0 and "ABC" gives 2; an empty code gives -1, and only a null code gives 0.
		return code == null ? 0 : code.length() - 1;
	}
}
