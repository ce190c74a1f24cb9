package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GeneriqueBDD {

	private static final String TABLE = "BCBGen";
	private static final String COL_ID_REF = "IdReferent";
	private static final String COL_ID_GEN = "IdGenerique";
	private static final String COL_CODE_GROUPE = "CodeGroupeGenerique";
	private static final int NUM_COL_ID_REF = 0;
	private static final int NUM_COL_ID_GEN = 1;
	private static final int NUM_COL_CODE_GROUPE = 2;

	private SQLiteDatabase bdd;
	private DataBaseHelper maBaseSQLite;
	private Context _context;
	
	public GeneriqueBDD(Context context){
		_context=context;
		maBaseSQLite = new DataBaseHelper(context);
	}
	
	public void open(){
		try{
			bdd = maBaseSQLite.creerOuvrirBase(); 
		}catch(Exception e){}

	}
	
	public void close(){
		try{maBaseSQLite.close();
			bdd.close();
		}catch (Exception e){}
	}
	
	public SQLiteDatabase getBDD(){
		return bdd;
	}
		
	public Generique getListReferentWithIdGenerique(int idGen){
		try{//On passe par un curseur pour lire la base de donnée
		// The filter is on IdGenerique, giving one row per referent of that generic.
		Cursor c = bdd.query(TABLE, new String[] {COL_ID_REF,COL_ID_GEN,COL_CODE_GROUPE}, COL_ID_GEN  + " = " +idGen, null, null, null, null);
		return cursorToGenerique(c);
		}
		catch (Exception e)
			{return new Generique(_context);}
		
	}
	
	//Cette méthode permet de convertir un cursor en un Generique
	private Generique cursorToGenerique(Cursor c){
		//si aucun élément n'a été retourné dans la requête, on renvoie un Generique vide
		Generique generique= new Generique(_context);
		// No rows gives a Generique whose getGenerique() is null and whose referent list is empty.
		if (c.getCount() == 0)
			return generique;
		
		
		//Sinon on se place sur le premier élément
		c.moveToFirst();

		//On lui affecte toutes les infos grâce aux infos contenues dans le cursor
			generique.setGenerique(c.getInt(NUM_COL_ID_GEN));
			// Builds a comma-separated id list, e.g. referents 12, 34 and 56 give "12,34,56",
			// which is passed to ProduitBDD in a single call.
			String listeReferent="";
			
			do {
				if (listeReferent.length()>0){listeReferent+=",";}				
				listeReferent+=c.getInt(NUM_COL_ID_REF);
					} while (c.moveToNext());
		
			//On ferme le cursor
			c.close();
			
			// ProduitBDD opens a second handle on the catalogue base while this one is still open.
			ProduitBDD prodBDD=new ProduitBDD(_context);
			prodBDD.open();
			generique.setReferent(prodBDD.getListProduitWithId(listeReferent));	
			prodBDD.close();
		
		return generique;
	}
	
}
