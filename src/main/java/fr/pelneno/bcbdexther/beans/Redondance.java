package fr.pelneno.bcbdexther.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A redundancy alert that carries its own product list in place of the inherited one.
 */
public class Redondance extends Alerte{

	private List<Produit> listeProduit = new ArrayList<Produit>();

	@Override
	public List<Produit> getListeProduit() {
		return listeProduit;
	}
	@Override
	public void setListeProduit(List<Produit> listeProduit) {
		this.listeProduit = listeProduit;
	}
	
	@Override
	public boolean equals(Object object){
		// An alert is equal to itself; another one only if it is a Redondance at level 40 with the
		// same triggering component.
		if(object == this)
			return true;
		if(!(object instanceof Redondance))
			return false;
		Redondance alerte = (Redondance) object;
		if(niveau == alerte.niveau){
			if(niveau == 40 && composantDeclencheur.equals(alerte.composantDeclencheur))
				return true;
		}
		return false;
	}
	
	
}
