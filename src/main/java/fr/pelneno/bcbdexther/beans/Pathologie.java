/*
 * Indication whose equality holds for a shared nonzero id or the same libelle reference; a null or
 * non-Indication argument gives false.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

public class Pathologie extends Indication {

	public Pathologie(Context context) {
		super(context);
	}
	
	@Override
	public boolean equals(Object obj) {
		try {
			if (this.id == ((Indication) obj).id && this.id != 0) return(true);
			if (this.libelle == ((Indication) obj).libelle) return(true);
		} catch (Exception e) {
			
		}
		return(false);
	}

	
}
