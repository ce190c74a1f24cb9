/*
 * Reads rows of table BCBClaC into ClassT objects, joining the two component columns and splitting
 * them, and the cross-referenced class column, on "|". open must be called before a query and
 * close afterwards; both swallow exceptions, so a failed open leaves bdd null and the following
 * query's exception is caught, returning an empty ClassT. cursorToClassifications resolves each
 * cross-referenced id at once through a fresh ClassTBDD, while cursorToClassification only stores
 * the ids for ClassT to resolve later.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.List;

public class ClassTBDD {

	private static final String TABLE = "BCBClaC";
	
	private static final String COL_ID = "IdClasseC";
	/**
	 * Each NUM_COL_ value is a position in the projection array passed to query, so it must follow
	 * that array's order, not the table's.
	 */
	private static final int NUM_COL_ID = 0;
	
	private static final String COL_LIBELLE = "LibelleClasseC";
	private static final int NUM_COL_LIBELLE = 1;
	
	private static final String COL_IDCOMPO1 = "IdCompo1";
	private static final int NUM_COL_IDCOMPO1 = 2;
	
	private static final String COL_IDCOMPO2 = "IdCompo2";
	private static final int NUM_COL_IDCOMPO2 = 3;
	
	private static final String COL_ID_CLASSE_CROISEE = "IdClasseC_Croisee";
	private static final int NUM_COL_ID_CLASSE_CROISEE = 4;
	
	private SQLiteDatabase bdd;
	
	private DataBaseHelper maBaseSQLite;
	private Context _context;
	
	public ClassTBDD(Context context){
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
		// The helper is closed before the database; if it throws, bdd.close is skipped.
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
	 * The id is placed into the WHERE clause as text, so it must be a numeric literal: "12" gives
	 * IdClasseC = 12. Any exception returns an empty ClassT that still carries the Context.
	 */
	public ClassT getListClassTWithId(String idClassifications){
		try
		  {
		    Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_LIBELLE,COL_IDCOMPO1,COL_IDCOMPO2,COL_ID_CLASSE_CROISEE}, COL_ID +" = " + idClassifications, null, null, null, null);
		    return cursorToClassification(c);
		  }
		  catch (Exception e)
		  {
		   return new ClassT(this._context);
		  }
	}

	private ClassT cursorToClassification(Cursor c){
		ClassT carc = new ClassT(this._context);
		// With no matching row the returned ClassT has id 0 and null label and lists.
		if (c.getCount() == 0){
			return carc;
		}
		
		c.moveToFirst();
		try{
			carc.setId(c.getInt(NUM_COL_ID));
			carc.setLibelle(c.getString(NUM_COL_LIBELLE));
			// A null component column becomes an empty string before the join, so IdCompo1 "5"
			// with a null IdCompo2 gives the text "5|".
			List<String> str_composant = Utilitaire.split((c.isNull(NUM_COL_IDCOMPO1) ? "" : c.getString(NUM_COL_IDCOMPO1))+"|"+(c.isNull(NUM_COL_IDCOMPO2) ? "" : c.getString(NUM_COL_IDCOMPO2)),"|");
			carc.setStr_composant(str_composant);
			// This column goes to split without a null check; an exception anywhere in the try
			// leaves the later fields unset, but the partly filled ClassT is still returned.
			List<String> str_classe_croisee = Utilitaire.split(c.getString(NUM_COL_ID_CLASSE_CROISEE),"|");
			carc.setStr_classe_croisee(str_classe_croisee);
		}catch (Exception ex){}

		c.close();

		return carc;
		}
	/**
	 * Builds one ClassT per row and resolves its cross-referenced ids immediately, so a row with
	 * three ids costs three extra connections and queries.
	 */
	private List<ClassT> cursorToClassifications(Cursor c){
		List<ClassT> lst = new ArrayList<ClassT>();
		if (c.getCount() == 0){
			return lst;
		}
		
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			ClassT carc = new ClassT(this._context);
			try{
				carc.setId(c.getInt(NUM_COL_ID));
				carc.setLibelle(c.getString(NUM_COL_LIBELLE));
				List<String> str_composant = Utilitaire.split((c.isNull(NUM_COL_IDCOMPO1) ? "" : c.getString(NUM_COL_IDCOMPO1))+"|"+(c.isNull(NUM_COL_IDCOMPO2) ? "" : c.getString(NUM_COL_IDCOMPO2)),"|");
				carc.setStr_composant(str_composant);
				
				List<ClassT> lst_compl = new ArrayList<ClassT>();
				String clcr = c.getString(NUM_COL_ID_CLASSE_CROISEE);
				List<String> str_classes_croisees = Utilitaire.split(clcr,"|");
				
				for(String classt : str_classes_croisees){
					ClassTBDD cTBDD = new ClassTBDD(this._context);
					cTBDD.open();
					ClassT clt = cTBDD.getListClassTWithId(classt);
					lst_compl.add(clt);
					cTBDD.close();
				}
				carc.setListe_classe_croisee(lst_compl);
			}catch (Exception ex){}
			// The row is added even when reading its fields failed.
			lst.add(carc);
			c.moveToNext();
		}
		c.close();
		return lst;
		}
}
