/*
 * Holds one class row's id, label, component ids and the ids of cross-referenced classes, and
 * resolves those ids against the database when asked. getListe_classe_croisee looks each id up
 * through its own ClassTBDD, so it needs an instance built with a Context and a non-null
 * str_classe_croisee. getStr_composant then merges this class's components with those of each
 * resolved class.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.List;

public class ClassT {
	private int id;
	private String libelle;
	private List<ClassT> liste_classe_croisee;
	private List<String> str_composant;
	private List<String> str_classe_croisee;
	private Context _cont;
	
	public ClassT(Context cont){
		_cont = cont;
	}
	
	public ClassT(String libelle){
		this.libelle = libelle;
	}
	
	public List<String> getStr_classe_croisee() {
		return str_classe_croisee;
	}

	public void setStr_classe_croisee(List<String> str_classe_croisee) {
		this.str_classe_croisee = str_classe_croisee;
	}

	/**
	 * The list is rebuilt from the ids on every call, with one open, query and close per id, and
	 * it replaces any list given to setListe_classe_croisee; a null str_classe_croisee throws
	 * NullPointerException.
	 */
	public List<ClassT> getListe_classe_croisee() {
		ClassTBDD cTBDD;
		List<ClassT> lst = new ArrayList<ClassT>();
		for(String classt : str_classe_croisee){
			cTBDD = new ClassTBDD(this._cont);
			cTBDD.open();
			lst.add(cTBDD.getListClassTWithId(classt));
			cTBDD.close();
		}
		this.liste_classe_croisee = lst;
		return lst;
	}

	public void setListe_classe_croisee(List<ClassT> liste_classe_croisee) {
		this.liste_classe_croisee = liste_classe_croisee;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLibelle() {
		// The stored label is HTML-unescaped and then capitalized, whereas toString returns the
		// raw stored text.
		return Utilitaire.capitalize(Utilitaire.unescapeHTML(this.libelle));
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	
	@Override
	public String toString() {
		return libelle;
	}
	
	// Own components plus those of every cross-referenced class
	public List<String> getStr_composant() {
		// Copying keeps the addAll calls below from changing the stored str_composant; when
		// str_composant is null, lst is null.
		List<String> lst = this.str_composant == null ? null : new ArrayList<String>(this.str_composant);
		for(ClassT classT : this.getListe_classe_croisee()){
			// The cross-referenced classes add only their own components, through
			// getStr_composant2, so the expansion stops at one level; a class that was not
			// found has none.
			if(classT.getStr_composant2() != null)
				lst.addAll(classT.getStr_composant2());
		}
		return lst;
	}

	public List<String> getStr_composant2() {
		// Returns the stored list itself, without the cross-referenced components, so changes to
		// it reach this object.
		return this.str_composant;
	}
	
	public void setStr_composant(List<String> str_composant) {
		this.str_composant = str_composant;
	}
}
