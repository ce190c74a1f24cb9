/*
 * Serializable bean holding the "exprimée par" label of a composition; the id can be set but has
 * no getter.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import java.io.Serializable;

/**
 * "Exprimée par" wording of a medicine's composition (BCBExp).
 */
public class ExprimeePar implements Serializable {
	private int id;
	private String libelle = "";
	/**
	 * Transient, so a deserialized copy has a null context.
	 */
	private transient Context _cont;

	public ExprimeePar(Context cont) {
		_cont = cont;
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
}
