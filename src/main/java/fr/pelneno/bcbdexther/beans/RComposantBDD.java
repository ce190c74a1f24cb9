package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * classe gerant la recherche des composants dans la base de donnees
 */
public class RComposantBDD {

	//titre dela base et  des colonnes
	private static final String TABLE = "BCBRcompo";
	private static final String COL_IDPROD1 = "IdProd1";
    private static final String COL_IDPROD2 = "IdProd2";
    private static final String COL_IDPROD3 = "IdProd3";
    private static final String COL_IDPROD4 = "IdProd4";
    private static final String COL_IDPROD5 = "IdProd5";
    private static final String COL_IDPROD6 = "IdProd6";
    private static final String COL_IDPROD7 = "IdProd7";
	private static final String COL_LIBELLE_MAJ = "LibelleComposantMaj";
    private static final String COL_LIBELLE = "LibelleComposant";

	//les numeros des colonnes :
	private static final int NUM_COL_LIBELLE = 0;
	private static final int NUM_COL_IDPROD1 = 1;
    private static final int NUM_COL_IDPROD2 = 2;
    private static final int NUM_COL_IDPROD3 = 3;
    private static final int NUM_COL_IDPROD4 = 4;
    private static final int NUM_COL_IDPROD5 = 5;
    private static final int NUM_COL_IDPROD6 = 6;
    private static final int NUM_COL_IDPROD7 = 7;
    private static final int NUM_COL_LIBELLE_MAJ = 8;

	//classe helper :
	private DataBaseHelper maBaseSQLite;
	private Context _context;

	//Variable de l'objet bdd :
	private SQLiteDatabase bdd;


	/**
	 * Constructor
	 * @param mContext
	 */
	public RComposantBDD(Context mContext){
		_context = mContext;
		maBaseSQLite= new DataBaseHelper(mContext);

	}


	public void open(){
		//ouvre la base
		try {
			bdd = maBaseSQLite.creerOuvrirBase();
		}catch(Exception e){
		}


	}

	public void close(){
		//referme l'acces a la base
		try {
			maBaseSQLite.close();
			bdd.close();
		}catch(Exception e){
		}
	}



	public SQLiteDatabase getBDD(){
		return bdd;
	}

	public long getCountComposantWithLibelle(String libelle){
		try{
			// Upper-cased to match the LibelleComposantMaj column.
			String motif = "%" + libelle.toUpperCase() + "%";
			String str = " WHERE " + COL_LIBELLE_MAJ + " LIKE ?";
			String str2 = "SELECT count(*) FROM " + TABLE +  str;
			SQLiteStatement statement = bdd.compileStatement(str2);
			statement.bindString(1, motif);
			return statement.simpleQueryForLong();

		}catch(Exception e){

		}
		return 0;
	}

	public List<Composant> getListComposantWithLibelle(String libelle){
		try{
			Cursor c = bdd.query(TABLE, 
					new String[] {COL_LIBELLE, COL_IDPROD1, COL_IDPROD2, COL_IDPROD3, COL_IDPROD4, COL_IDPROD5, COL_IDPROD6, COL_IDPROD7},
					COL_LIBELLE_MAJ + " LIKE ?",
					new String[] {"%" + libelle.toUpperCase() + "%"},
					null,
					null,
					null);
			
			
			return cursorToComposants(c);
		}catch(Exception e){
			
		}
		return new ArrayList<Composant>();
	}

	//Cette methode permet de convertir un cursor en un composant
	private Composant cursorToComposant(Cursor c){
		//si aucun élément n'a été retourné dans la requête, on renvoie un composant vide

		Composant composant = new Composant(_context);

		if(c.getCount() == 0){

			return composant;
		}else{
			//Sinon on se place sur le premier element
			c.moveToFirst();

				composant.setLibelle(c.getString(NUM_COL_LIBELLE));
				// Builds a string with a leading "|", for example "|12|34"; the list builder below
				// adds no leading "|".
				String str_ids = "";
				for(int i = NUM_COL_IDPROD1; i <= NUM_COL_IDPROD7; i++){
					// A NULL id column makes getString return null, and length() then throws.
					if(c.getString(i).length() > 0){
						str_ids+="|" + c.getString(i);
					}
				}
				composant.setListIdProd(str_ids.replace("||", "|"));
			
			c.close();
		}

		return composant;
	}

	//Cette methode permet de convertir un cursor en une liste de composants
	private List<Composant> cursorToComposants(Cursor c){
		//si aucun élément n'a été retourné dans la requête, on renvoie une liste vide

		List<Composant> list_composants = new ArrayList<Composant>();
		Composant composant;

		if(c.getCount() == 0){

			return list_composants;
		}else{
			//Sinon on se place sur le premier element
			c.moveToFirst();
			do {
				//On cree un composant et on lui affecte ses caractéristiques grâce aux infos
				//contenues dans le Cursor
				composant = new Composant(_context);
				composant.setLibelle(c.getString(NUM_COL_LIBELLE));
				String str_ids = "";
				// Joins the non-empty IdProd1..7 values with "|", for example "12", "", "34" gives
				// "12|34"; the replace call also merges a doubled "|" that a value's own separator
				// could create.
				for(int i = NUM_COL_IDPROD1; i <= NUM_COL_IDPROD7; i++){
					if(c.getString(i).length() > 0){
						if(!str_ids.equals("")){
							str_ids+="|";
						}
						str_ids+= c.getString(i);
					}
				}
				composant.setListIdProd(str_ids.replace("||", "|"));

				list_composants.add(composant);
			} while(c.moveToNext());
			c.close();
		}

		return list_composants;
	}



}
