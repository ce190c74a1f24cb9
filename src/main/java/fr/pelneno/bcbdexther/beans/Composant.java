/*
 * Holds one component: its id, raw label, product-id list, notorious-effect flag and integer
 * attribute. The Context is transient, so it is left out when the object is serialized. Equality
 * uses the id alone, while ordering compares raw labels ignoring case. getLibelle gives a cleaned
 * display form, whereas toString returns the label exactly as stored.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.io.Serializable;

public class Composant implements Comparable<Composant>, Serializable {
	private int id;
	private String libelle;
	private transient Context _cont;
	private String listIdProd;
	private boolean effetnotoire = false;

	private int attribut = 0;

	public Composant(Context c) {
		_cont = c;
	}

	/**
	 * This constructor leaves the Context null, for components that need only a label.
	 */
	public Composant(String l) {
		libelle = l;
	}

	public boolean isEffetnotoire() {
		return effetnotoire;
	}

	public void setEffetnotoire(boolean effetnotoire) {
		this.effetnotoire = effetnotoire;
	}

	public int getAttribut() {
		return attribut;
	}

	public void setAttribut(int attribut) {
		this.attribut = attribut;
	}

	/**
	 * @return the listIdProd
	 */
	public String getListIdProd() {
		return listIdProd;
	}

	/**
	 * @param listIdProd
	 *            the listIdProd to set
	 */
	public void setListIdProd(String listIdProd) {
		this.listIdProd = listIdProd;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLibelle() {
		// The label is unescaped and capitalized on each read; the stored value is not changed.
		return Utilitaire.capitalize(Utilitaire.unescapeHTML(libelle));
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	@Override
	public String toString() {
		return libelle;
	}

	@Override
	public boolean equals(Object objet) {
		// A non-Composant argument fails the cast, and a null one fails on c.id; both are caught
		// and give false.
		try {
			Composant c = (Composant) objet;
			if (this.id == c.id)
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int compareTo(Composant c) {
		// Both labels must be non-null; a Composant that never had setLibelle called makes this
		// throw.
		return this.libelle.compareToIgnoreCase(c.libelle);
	}
}
