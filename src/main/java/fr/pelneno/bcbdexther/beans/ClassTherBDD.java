/*
 * Reads table BCBClaT into ClassTher objects. The public lookup takes a class id, reads that row's
 * code, then finds the row whose code is one character shorter and returns its IdClassesFilles
 * text. open must come before the call and close after it; any exception along the way makes the
 * lookup return "".
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ClassTherBDD {

	private static final String TABLE = "BCBClaT";
	
	private static final String COL_ID = "IdClasseT";
	private static final int NUM_COL_ID = 0;
	
	private static final String COL_LIBELLE = "LibelleClasseT";
	private static final int NUM_COL_LIBELLE = 1;
	
	private static final String COL_CODE = "CodeClasseT";
	private static final int NUM_COL_CODE = 2;
	
	private static final String COL_IDENFANT = "IdClassesFilles";
	private static final int NUM_COL_IDENFANT = 3;
	
	private SQLiteDatabase bdd;
	
	private DataBaseHelper maBaseSQLite;
	private Context _context;
	
	public ClassTherBDD(Context context){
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
    
	// Returns the child classes of the parent, whose code is this class's code without its last character
	public String getClassTCousinWithId(String idClassifications) {


		try
		{
		
		  	// The id is inserted into the WHERE clause as literal text, so it has to be numeric.
		  	Cursor c = bdd.query(TABLE, new String[] { COL_ID, COL_LIBELLE, COL_CODE, COL_IDENFANT }, COL_ID +" = " + idClassifications, null, null, null, null);
		  	ClassTher clt = cursorToClassification(c);
		  	
		  	// For a code such as "A01B" the parent code searched is "A01", passed as a bound
		  	// parameter. If the first query found no row, getCode is null and the resulting
		  	// exception gives ""; an empty code makes substring throw, giving "" as well.
		  	c = bdd.query(TABLE, new String[] { COL_ID, COL_LIBELLE, COL_CODE, COL_IDENFANT }, COL_CODE +" = ?", new String[] { clt.getCode().substring(0,clt.getCode().length()-1) }, null, null, null);
		    return cursorToClassification(c).getStr_classes_filles();
		  }
		  catch (Exception e)
		  {
		   return "";
		  }
	}

	/**
	 * Only the first row is read, and with no row the ClassTher comes back with default fields.
	 */
	private ClassTher cursorToClassification(Cursor c){
		ClassTher carc = new ClassTher(this._context);
		if (c.getCount() == 0){
			return carc;
		}
		
		c.moveToFirst();
		try{
			carc.setId(c.getInt(NUM_COL_ID));
			carc.setLibelle(c.getString(NUM_COL_LIBELLE));
			carc.setCode(c.getString(NUM_COL_CODE));
			carc.setStr_classes_filles(c.getString(NUM_COL_IDENFANT));
		}catch (Exception ex){}

		c.close();
		return carc;
		}
	
	/**
	 * Unlike the single-row mapper, this one does not read IdClassesFilles, and each row is added
	 * even if a field read fails.
	 */
	private List<ClassTher> cursorToClassifications(Cursor c){
		List<ClassTher> lst = new ArrayList<ClassTher>();
		if (c.getCount() == 0){
			return lst;
		}
		
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			ClassTher clt = new ClassTher(this._context);
			
			try{
				clt.setId(c.getInt(NUM_COL_ID));
				clt.setLibelle(c.getString(NUM_COL_LIBELLE));
				clt.setCode(c.getString(NUM_COL_CODE));
			}catch (Exception ex){}
			lst.add(clt);
			c.moveToNext();
		}
		c.close();
		return lst;
		}
}
