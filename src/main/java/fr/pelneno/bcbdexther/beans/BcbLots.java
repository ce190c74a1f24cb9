/*
 * Sorts the children of a SoapObject into two lists: a child whose property name equals
 * lstLotsRetires, ignoring case, becomes a BcbLotRetire, and every other child becomes a
 * BcbLotNonValide. The getters create an empty list when the no-arg constructor left the field
 * null, and ksoap2 sees the two lists as slots 0 and 1.
 */
package fr.pelneno.bcbdexther.beans;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class BcbLots implements KvmSerializable {

	protected List<BcbLotRetire> lstLotsRetires;
	protected List<BcbLotNonValide> lstLotsNonValides;
	
	public BcbLots() {
	}
	
	public BcbLots(SoapObject SoapObj){

		BcbLotRetire bcbLotRetire;
		BcbLotNonValide bcbLotNonValide;
		lstLotsRetires = new ArrayList<BcbLotRetire>();
		lstLotsNonValides = new ArrayList<BcbLotNonValide>();

		for (int idx = 0;idx < SoapObj.getPropertyCount();idx++){
			
			// The cast sits outside the try, so a child that is not a SoapObject throws out of the
			// constructor instead of being skipped.
			SoapObject SoapObjet = (SoapObject) SoapObj.getProperty(idx);
			try{
				PropertyInfo info = new PropertyInfo();
				// The name filled in for slot idx decides which list the child joins; an exception
				// inside the try drops only this child.
				SoapObj.getPropertyInfo(idx, info); 
				if (info.getName().equalsIgnoreCase("lstLotsRetires")){
					bcbLotRetire = new BcbLotRetire(SoapObjet);
					this.lstLotsRetires.add(bcbLotRetire);
				}
				else{
					bcbLotNonValide = new BcbLotNonValide(SoapObjet);
					this.lstLotsNonValides.add(bcbLotNonValide);
				}
				


			}catch (Exception e){}
			
		}	
	}

	public List<BcbLotRetire> getLstLotsRetires() {
		// Lazy creation means the getter never returns null, and callers may add to the returned
		// list directly.
		if (this.lstLotsRetires == null){
			this.lstLotsRetires = new ArrayList<BcbLotRetire>();
		}
		return lstLotsRetires;
	}

	public List<BcbLotNonValide> getLstLotsNonValides() {
		if (this.lstLotsNonValides == null){
			this.lstLotsNonValides = new ArrayList<BcbLotNonValide>();
		}
		return lstLotsNonValides;
	}

	@Override
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return this.lstLotsRetires;
		case 1:
			return this.lstLotsNonValides;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo info) {
		switch(arg0){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lstLotsRetires";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lstLotsNonValides";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			// The value is stored as given, with an unchecked cast, so later changes to the
			// caller's list show through here.
			this.lstLotsRetires = (List<BcbLotRetire>) value;
			break;
		case 1:
			this.lstLotsNonValides = (List<BcbLotNonValide>) value;
			break;
		}
	}

}
