/*
 * Orders products for display with a fixed chain of flags, each deciding only when the two
 * products differ on it, then falls back to a label comparison ignoring case.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

public class Produit_liste extends Produit {

	/**
	 * Negative puts this product first: a non-empty withdrawal text ranks ahead, then a non-empty
	 * non-valid text, then perime, then livret. For example, a product with withdrawal text
	 * against one without gives -1 before any other flag is read.
	 */
	public int compareTo(Produit_liste prod) {
        // Each rank is checked from both sides, so the two directions of a comparison agree.
        if(getTexte_retrait_marche().length() > 0 && prod.getTexte_retrait_marche().length() == 0){
			return -1;
		}
        if(getTexte_retrait_marche().length() == 0 && prod.getTexte_retrait_marche().length() > 0){
			return 1;
		}

        if(getTexte_non_valide().length() > 0 && prod.getTexte_non_valide().length() == 0){
            return -1;
        }
        if(getTexte_non_valide().length() == 0 && prod.getTexte_non_valide().length() > 0){
            return 1;
        }

		if(isPerime() && !prod.isPerime()){
			return -1;
		}
		if(!isPerime() && prod.isPerime()){
			return 1;
		}

		if(isLivret() && !prod.isLivret()){
			return -1;
		}
		if(!isLivret() && prod.isLivret()){
			return 1;
		}
		
		return getLibelle().compareToIgnoreCase(prod.getLibelle());
	}
	
	/**
	 * Constructor
	 * @param context
	 */
	public Produit_liste(Context context){
      super(context);
    } 
}
