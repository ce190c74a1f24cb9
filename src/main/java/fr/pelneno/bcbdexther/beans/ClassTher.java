/*
 * Bean for a therapeutic class, filled through setters, that only exposes its code and the string
 * of its child class ids; the id and label can be set but have no getter.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

/**
 * Therapeutic class with the ids of its child classes (BCBClaT).
 */
public class ClassTher {
	private int id;
	private String libelle = "";
	private String code = "";
	/**
	 * Empty by default, so the getter returns an empty string rather than null unless a caller
	 * sets null.
	 */
	private String str_classes_filles = "";
	private Context _cont;

	public ClassTher(Context cont) {
		_cont = cont;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStr_classes_filles() {
		return str_classes_filles;
	}

	public void setStr_classes_filles(String str_classes_filles) {
		this.str_classes_filles = str_classes_filles;
	}
}
