/*
 * Serializable laboratory bean whose natural order is its label compared without regard to case,
 * so sorting a list puts laboratories in alphabetical order.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import java.io.Serializable;

/**
 * Laboratory (BCBLabos3), sorted by label.
 */
public class Laboratoire implements Comparable<Laboratoire>, Serializable {
	private int id;
	private String libelle = "";
	private transient Context _cont;

	public Laboratoire(Context cont) {
		_cont = cont;
	}

	/**
	 * Builds a laboratory from its label alone; the id stays 0.
	 */
	public Laboratoire(String libelle, Context cont) {
		this.libelle = libelle;
		_cont = cont;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	@Override
	public int compareTo(Laboratoire l) {
		// A null label on either side throws NullPointerException; "abc" and "ABC" compare as 0.
		return this.libelle.compareToIgnoreCase(l.libelle);
	}
}
