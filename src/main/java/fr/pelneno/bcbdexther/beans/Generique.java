/*
 * Groups a generic product, its reference products and a group code. The methods that take an int
 * id build a Produit from the context stored in _cont.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Generique {

	
	//***************************************************************
	//*** Attributes
	//***************************************************************
	private List<Produit> referent=new ArrayList<Produit>();
	private Produit generique;
	/**
	 * Stays 0 until setCode_groupe is called.
	 */
	private int code_groupe=0;
	/**
	 * Only the constructor that takes just a Context sets this field.
	 */
	private Context _cont; 
	//***************************************************************
	//*** Methodes   
	//***************************************************************
	public Generique(int _generique,Context cont){
		generique=new Produit(_generique,cont);
	}
	
	public Generique(Context cont){
		_cont=cont;
	}
	
	//GETTERS
	public Produit getGenerique() {return generique;}

	public List<Produit> getReferent() {return referent;}

	//SETTERS
	public void setGenerique(Produit generique) {this.generique = generique;}

	public void setGenerique(int idgen) {this.generique = new Produit(idgen,_cont);}

	/**
	 * Appends to the list each time, so duplicate ids produce duplicate entries.
	 */
	public void addReferent(int referent) {this.referent.add(new Produit(referent,_cont));}
	
	/**
	 * Swaps in the caller's list object instead of copying its elements.
	 */
	public void setReferent(List<Produit> referent) {this.referent = referent;}

	public int getCode_groupe() {
		return code_groupe;
	}

	public void setCode_groupe(int code_groupe) {
		this.code_groupe = code_groupe;
	}
	

}
