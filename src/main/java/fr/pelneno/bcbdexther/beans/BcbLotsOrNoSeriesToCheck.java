/*
 * Carries idProduit, noLot and noSerie for ksoap2, filled through the setters or through
 * setProperty and read back through slots 0 to 2. Only the implicit no-arg constructor exists, so
 * values come solely from those setters. getProperty, getPropertyInfo and setProperty use the same
 * index order, which must agree with getPropertyCount.
 */
package fr.pelneno.bcbdexther.beans;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BcbLotsOrNoSeriesToCheck implements KvmSerializable {

	protected int idProduit;
	protected String noLot;
	protected String noSerie;
	
	public int getIdProduit() {
		return idProduit;
	}

	public void setIdProduit(int idProduit) {
		this.idProduit = idProduit;
	}

	public String getNoLot() {
		return noLot;
	}

	public void setNoLot(String noLot) {
		this.noLot = noLot;
	}

	public String getNoSerie() {
		return noSerie;
	}

	public void setNoSerie(String noSerie) {
		this.noSerie = noSerie;
	}
	
	@Override
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return this.idProduit;
		case 1:
			return this.noLot;
		case 2:
			return this.noSerie;
		}
		// Indices outside 0 to 2 give null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo info) {
		switch(arg0){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "idProduit";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "noLot";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "noSerie";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			// Slot 0 expects an Integer and throws ClassCastException on any other type; slots 1
			// and 2 throw on a null value.
			this.idProduit = (Integer) value;
			break;
		case 1:
			this.noLot = value.toString();
			break;
		case 2:
			this.noSerie = value.toString();
			break;
		}
	}
}
