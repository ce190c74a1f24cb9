/*
 * Reads and writes the BCBParametres table through a database opened by DataBaseHelper. Row id 1
 * holds a version value, and rows from id 2 upward hold the device id, one encoded character per
 * row. open must run before any query; query failures are caught and give an empty string.
 * insertIdPhone casts the stored Context to Activity.
 */
package fr.pelneno.bcbdexther.beans;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.List;

public class ParametreBDD {

	private static final String TABLE = "BCBParametres";
	private static final String COL_ID = "IdParametre";
	private static final int NUM_COL_ID = 0;
	private static final String COL_LIBELLE = "ValueParametre";
	private static final int NUM_COL_LIBELLE = 1;
	
	private SQLiteDatabase bdd;
	private DataBaseHelper maBaseSQLite;
	
	public ParametreBDD(Context context){
		_context = context;
		maBaseSQLite = new DataBaseHelper(context);
	}
	
	/**
	 * On failure bdd stays null; the query methods then catch the error and return an empty
	 * string, but insertIdPhone would throw.
	 */
	public void open(){
		try {
			bdd = maBaseSQLite.creerOuvrirBase();
		} catch (Exception e) {
		}
		
	}
	
	public void close(){
		
		try {
			maBaseSQLite.close();
			bdd.close();
			
		} catch (Exception e) {
		}
		
	}
	
	public SQLiteDatabase getBDD() {
		return (bdd);
		
	}

	
	/**
	 * Returns the value of row 1, or an empty string when the row is missing or the query fails.
	 */
	public String getVersion(){
		String retourRequete ="";
		
		try {
			Cursor c = bdd.query(TABLE, new String[]{COL_ID, COL_LIBELLE},
					COL_ID + " = 1" , null, null, null, null);
		
		retourRequete = cursorToString(c);
		} catch (Exception e) {
			
		}
		
		return (retourRequete);
		
	}
	/**
	 * Returns null when there are no rows and an empty string on error; otherwise each stored
	 * value goes through encodeDeviceId again and the results are concatenated in id order.
	 */
	private String getIdPhone(Cursor c){
		String ret = "";
		
		try {
			List<String> ids = new ArrayList<String>();
						
			if(c.getCount() == 0)
				return null;
			else {
				c.moveToFirst();
				ret="";
				do {
					String retEncode = Utilitaire.encodeDeviceId(c.getString(NUM_COL_LIBELLE));
					ret += retEncode;
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			return ("");
		}
			
		return(ret);
	}
	
	public String getIdPhone(){
		String retourRequete ="";
		
		try {
			Cursor c = bdd.query(TABLE, new String[]{COL_ID, COL_LIBELLE},
					COL_ID + " > 1" , null, null, null, COL_ID);
		
		retourRequete = this.getIdPhone(c);
		} catch (Exception e) {
			return ("");
		}
		
		return (retourRequete);
		
	}
	
	/**
	 * Writes one row per character: a three-character id gives rows 2, 3 and 4, reusing the same
	 * ContentValues with each key overwritten.
	 */
	public void insertIdPhone() {
		ContentValues values = new ContentValues();
		
		Telephone telephone = new Telephone((Activity) _context);
		
		String deviceId = telephone.getDeviceId();
		
		// A fixed default is used when the device reports no id.
		if (deviceId==null){
			deviceId = "123456789";
		}
		
		int index2 = 2;
		
		// On insère le device ID dans la base
		
		for (int i = 0; i < deviceId.length(); i++) {
			values.put(COL_ID, index2);
			values.put(COL_LIBELLE, Utilitaire.encodeDeviceId(deviceId.substring(i, i + 1)));
			bdd.insert(TABLE, null, values);
			index2++;
		}
		
		
	
	}
	
	
	/**
	 * Reads only the value column of the first row.
	 */
	private String cursorToString(Cursor c){
		//si aucun élément n'a été retourné dans la requête, on renvoie une chaîne vide
		if (c.getCount() == 0)
			return ("");
		else {
			//Sinon on se place sur le premier élément
			c.moveToFirst();
			String parametre = c.getString(NUM_COL_LIBELLE);
			c.close();
			return parametre;
		}
				
	}
	
	
	/**
	 * Set by the constructor; read by insertIdPhone.
	 */
	private Context _context = null;
	
}
