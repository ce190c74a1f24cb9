package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads labels from BCBExp in the catalogue base, and each instance opens the base through its own
 * DataBaseHelper.
 */
public class ExprimeeParBDD {

	private static final String TABLE = "BCBExp";
	private static final String COL_ID = "IdExprimePar";

	private static final String COL_LIBELLE = "LibelleExprimePar";
	private static final int NUM_COL_ID = 0;
	private static final int NUM_COL_LIBELLE = 1;
	
	private SQLiteDatabase bdd;
	private DataBaseHelper maBaseSQLite;
	private Context _context;
	
	public ExprimeeParBDD(Context context){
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
		}catch(Exception e){}
	}
	
	public SQLiteDatabase getBDD(){
		return bdd;
	}
	
	
	public ExprimeePar getListExprimeeParWithId(int idExp){
		try{//On passe par un curseur pour lire la base de donnée
		// idExp is an int, so the selection is always a numeric comparison. On any error,
		// including bdd being null because open failed, an empty ExprimeePar is returned.
		Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_LIBELLE}, COL_ID + " = " + idExp, null, null, null, null);
		return cursorToExprimeePar(c);}
		catch (Exception e)
			{return new ExprimeePar(_context);}
		
	}
		
	//Cette méthode permet de convertir un cursor en un ExprimeePar
	private ExprimeePar cursorToExprimeePar(Cursor c){
		//si aucun élément n'a été retourné dans la requête, on renvoie un ExprimeePar vide
		ExprimeePar exp= new ExprimeePar(_context);
		// When several rows match, only the first one is used.
		if (c.getCount() == 0)
			return exp;
		
		
		//Sinon on se place sur le premier élément
		c.moveToFirst();

		//On lui affecte toutes les infos grâce aux infos contenues dans le cursor
		try {
			exp.setId(c.getInt(NUM_COL_ID));
			exp.setLibelle(c.getString(NUM_COL_LIBELLE));
		}
		catch (Exception e) {}
		//On ferme le cursor
		c.close();
		
		return exp;
	}
	
}
