/*
 * Looks up rows of BCBClaT by label prefix, by one id given as a string or int, or by a
 * "|"-separated id list, and maps each to a Classification holding id, label and code. open must
 * be called first and close afterwards. Every lookup catches exceptions and returns an empty
 * Classification or empty list, so a failed query looks the same as no match.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ClassificationBDD {

	private static final String TABLE = "BCBClaT";
	
	private static final String COL_ID = "IdClasseT";
	private static final int NUM_COL_ID = 0;
	
	private static final String COL_LIBELLE = "LibelleClasseT";
	private static final int NUM_COL_LIBELLE = 1;
	
	private static final String COL_CODE = "CodeClasseT";
	private static final int NUM_COL_CODE = 2;
	
	private SQLiteDatabase bdd;
	
	private DataBaseHelper maBaseSQLite;
	private Context _context;
	
	public ClassificationBDD(Context context){
		this._context = context;
		maBaseSQLite = new DataBaseHelper(context);
	}
	public void open(){

		try
		  {
		    bdd = maBaseSQLite.creerOuvrirBase();
		  }
		  catch (Exception ioe)
		  {
		   
		  }
		
	}
	public void close(){
		try
		  {
		maBaseSQLite.close();
		bdd.close();
		  }
		  catch (Exception ioe)
		  {
		   
		  }
		
		
	   
	}
	
	public SQLiteDatabase getBDD(){
		return bdd;
	}
    
	/**
	 * The input is bound as a LIKE pattern with "%" appended, so "Anti" matches every label
	 * starting with "Anti", and "%" or "_" typed by the caller act as wildcards; an empty string
	 * matches every row.
	 */
	public List<Classification> getListClassificationWithLibelle(String chaine){
		try
		  {
		    Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_LIBELLE,COL_CODE}, COL_LIBELLE +" LIKE ?", new String[] {chaine + "%"}, null, null, null);
		    return cursorToClassifications(c);
		  }
		  catch (Exception e)
		  {
		   return new ArrayList<Classification>();
		  }
	}
	
	public Classification getListClassificationWithId(String idClassifications){
		try
		  {
		    // The id is placed into the WHERE clause as text and must be a numeric literal, for
		    // example "4" giving IdClasseT = 4.
		    Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_LIBELLE,COL_CODE}, COL_ID +" = " + idClassifications, null, null, null, null);
		    return cursorToClassification(c);
		  }
		  catch (Exception e)
		  {
		   return new Classification(this._context);
		  }
	}
	
	public List<Classification> getListClassificationsWithId(String idClassifications){
		try
		  {
			// The list "3|7|12" becomes the clause IdClasseT in (3,7,12); each entry must be
			// numeric, since none is quoted.
			String chaine = idClassifications.replace("|", ",");
		    Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_LIBELLE,COL_CODE}, COL_ID +" in (" + chaine + ")", null, null, null, null);
		    return cursorToClassifications(c);
		  }
		  catch (Exception e)
		  {
		   return new ArrayList<Classification>();
		  }
	}
	
	/**
	 * Same query as the string overload, with the int written into the clause, so 4 gives
	 * IdClasseT = 4.
	 */
	public Classification getListClassificationWithId(int idClassifications){
		try
		  {
		    Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_LIBELLE,COL_CODE}, COL_ID +" = " + idClassifications, null, null, null, null);
		    return cursorToClassification(c);
		  }
		  catch (Exception e)
		  {
		   return new Classification(this._context);
		  }
	}
	
	private Classification cursorToClassification(Cursor c){
		Classification classification = new Classification(this._context);
		// No match yields a Classification with id 0 and null label and code.
		if (c.getCount() == 0){
			return classification;
		}
		
		c.moveToFirst();
		try{
			// An exception in any of these reads leaves the remaining fields unset but still
			// returns the object.
			classification.setId(c.getInt(NUM_COL_ID));
			classification.setLibelle(c.getString(NUM_COL_LIBELLE));
			classification.setCode(c.getString(NUM_COL_CODE));
		}catch (Exception ex){
		
		}
		
		c.close();
		return classification;
		}
	
	/**
	 * Produces one Classification per row, in cursor order, and keeps a row even when one of its
	 * field reads fails.
	 */
	private List<Classification> cursorToClassifications(Cursor c){
		List<Classification> lst = new ArrayList<Classification>();
		if (c.getCount() == 0){
			return lst;
		}
		
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			Classification classification = new Classification(this._context);
			try{
				classification.setId(c.getInt(NUM_COL_ID));
				classification.setLibelle(c.getString(NUM_COL_LIBELLE));
				classification.setCode(c.getString(NUM_COL_CODE));
			}catch (Exception ex){}
			lst.add(classification);
			c.moveToNext();
		}
		c.close();
		return lst;
		}
}
