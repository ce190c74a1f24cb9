package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class IdProduitBDD {

	private static final String TABLE = "BCBIdProduit";
	private static final String COL_CIP = "cip";
	private static final String COL_ID = "id_produit";
	private static final int NUM_COL_CIP = 0;
	private static final int NUM_COL_ID = 1;
	
	private SQLiteDatabase bdd;
	private DataBaseHelper maBaseSQLite;
	private Context _context;
	
	public IdProduitBDD(Context context){
		_context=context;
		maBaseSQLite = new DataBaseHelper(context);
	}
	
	public void open(){
		try{
			bdd = maBaseSQLite.creerOuvrirBase(); 
		}catch(Exception e){}

	}
	
	/**
	 * Unlike the other BDD classes, this closes only the database, not the helper.
	 */
	public void close(){
		try{
			bdd.close();
		}catch(Exception e){}
	}
	
	public SQLiteDatabase getBDD(){
		return bdd;
	}
		
	public int getIProduitWithCIP(String cip){
		try{//On passe par un curseur pour lire la base de donnée
		// With LIKE and no wildcards, cip matches case-insensitively for ASCII letters, and any %
		// or _ in cip acts as a wildcard. The first matching row wins, and 0 is returned when
		// nothing matches or on any error.
		Cursor c = bdd.query(TABLE, new String[] {COL_CIP,COL_ID}, COL_CIP+" like ?" , new String[] {cip}, null, null, null);
		return cursorToProduit(c);}
		catch (Exception e)
		{return 0;}
		
	}
	
	//Cette méthode permet de convertir un cursor en un identifiant de produit
	private int cursorToProduit(Cursor c){
		//si aucun élément n'a été retourné dans la requête, on renvoie 0
		if (c.getCount() == 0)
			return 0;
		
		
		//Sinon on se place sur le premier élément
		c.moveToFirst();
		
		//On lit l'identifiant contenu dans le cursor
			int id=c.getInt(NUM_COL_ID);
		
		//On ferme le cursor
		c.close();
		
		return id;
	}
	
}
