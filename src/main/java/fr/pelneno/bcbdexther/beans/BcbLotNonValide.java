/*
 * Holds four values read from a ksoap2 SoapObject by property name and exposes them to ksoap2
 * serialization through positional slots 0 to 3. The SoapObject constructor fills idProduit,
 * noLot, noSerie and texte by name, each in its own try block, so a missing or non-primitive
 * property leaves only that field at its default. getProperty, getPropertyInfo and setProperty
 * share one index order, and getPropertyCount must match it.
 */
package fr.pelneno.bcbdexther.beans;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BcbLotNonValide implements KvmSerializable {

	protected int idProduit;
	protected String noLot;
	protected String noSerie;
	protected String texte;
	
	public BcbLotNonValide() {
	}
	
	public BcbLotNonValide(SoapObject SoapObj){

		// The body reads the same four named properties on every pass, so the loop count only sets
		// how many times they are reread; a SoapObject with no properties leaves every field at
		// its default.
		for (int idx = 0;idx < SoapObj.getPropertyCount();idx++){
			
			try{
				SoapPrimitive soapPrimitive = (SoapPrimitive) SoapObj.getProperty("idProduit");
				// The primitive's text is parsed as an integer, so "42" gives 42; non-numeric text
				// throws, the exception is caught and idProduit keeps 0.
				this.idProduit = new Integer(soapPrimitive.toString());
			}catch (Exception e){}
			try{ this.noLot = ((SoapPrimitive) SoapObj.getProperty("noLot")).toString(); } catch (Exception e){}
			try{ this.noSerie = ((SoapPrimitive) SoapObj.getProperty("noSerie")).toString(); } catch (Exception e){}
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

	public String getNoSerie() {
		return noSerie;
	}

	public void setNoSerie(String noSerie) {
		this.noSerie = noSerie;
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
			return this.noSerie;
		case 3:
			return this.texte;
		}
		// Any index outside 0 to 3 returns null.
		return null;
	}

	@Override
	public int getPropertyCount() {

		return 4;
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
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "texte";
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			// Slot 0 must receive an Integer, since another type throws ClassCastException; for
			// slots 1 to 3 a null value throws on toString.
			this.idProduit = (Integer) value;
			break;
		case 1:
			this.noLot = value.toString();
			break;
		case 2:
			this.noSerie = value.toString();
			break;
		case 3:
			this.texte = value.toString();
			break;
		}
	}

}
