/*
 * Holds three values read from a ksoap2 SoapObject by property name and exposes them to ksoap2 as
 * slots 0 to 2. The SoapObject constructor reads idProduit, noLot and texte in separate try
 * blocks, so one absent or malformed property does not stop the others. The switches in
 * getProperty, getPropertyInfo and setProperty must stay in the same order as each other and
 * within getPropertyCount.
 */
package fr.pelneno.bcbdexther.beans;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BcbLotRetire implements KvmSerializable {

	protected int idProduit;
	protected String noLot;
	protected String texte;
	
	public BcbLotRetire() {		
	}
	
	public BcbLotRetire(SoapObject SoapObj) {
		
		// Each pass rereads the same three named properties, so the result does not depend on the
		// number of passes, only on whether there is at least one.
		for (int idx = 0;idx < SoapObj.getPropertyCount();idx++){
			
			try{
				SoapPrimitive soapPrimitive = (SoapPrimitive) SoapObj.getProperty("idProduit");
				// Text such as "7" becomes 7; unparsable text is caught and idProduit stays 0.
				this.idProduit = new Integer(soapPrimitive.toString());
			}catch (Exception e){}
			try{ this.noLot = ((SoapPrimitive) SoapObj.getProperty("noLot")).toString(); } catch (Exception e){}
			try{ this.texte = ((SoapPrimitive) SoapObj.getProperty("texte")).toString(); } catch (Exception e){}
			
		}	
	}
	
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
	public String getTexte() {
		return texte;
	}
	public void setTexte(String texte) {
		this.texte = texte;
	}
	@Override
	public Object getProperty(int arg0) {
		
		switch(arg0){
		case 0:
			return this.idProduit;
		case 1:
			return this.noLot;
		case 2:
			return this.texte;
		}
		// Indices other than 0, 1 and 2 give null.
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
			info.name = "texte";
			break;
		}
		
	}
	@Override
	public void setProperty(int index, Object value) {
		
		switch(index){
		case 0:
			// A non-Integer value for slot 0 throws ClassCastException, and a null value for slots
			// 1 or 2 throws on toString.
			this.idProduit = (Integer) value;
			break;
		case 1:
			this.noLot = value.toString();
			break;
		case 2:
			this.texte = value.toString();
			break;
		}
	}

	
}
