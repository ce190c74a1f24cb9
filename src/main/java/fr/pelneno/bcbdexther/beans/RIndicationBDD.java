package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * classe gerant la recherche des indications dans la base de donnees
 */
public class RIndicationBDD {

	//titre dela base et  des colonnes
	private static final String TABLE = "BCBRind4";
	private static final String COL_IDPROD1 = "IdProd";
	private static final String COL_LIBELLE_MAJ = "LibelleMotIndMaj";
    private static final String COL_LIBELLE = "LibelleMotInd";

	//les numeros des colonnes :
	private static final int NUM_COL_LIBELLE = 0;
	private static final int NUM_COL_IDPROD1 = 1;

	//classe helper :
	private DataBaseHelper maBaseSQLite;
	private Context _context;

	//Variable de l'objet bdd :
	private SQLiteDatabase bdd;


	/**
	 * Constructor
	 * @param mContext
	 */
	public RIndicationBDD(Context mContext){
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

	/**
	 * Lower-cases the pattern, unlike RComposantBDD, so the Maj column here is matched in lower
	 * case.
	 */
	public long getCountComposantWithLibelle(String libelle){
		try{
			String motif = "%" + libelle.toLowerCase() + "%";
			String str = " WHERE " + COL_LIBELLE_MAJ + " LIKE ?";
			String str2 = "SELECT count(*) FROM " + TABLE +  str;
			SQLiteStatement statement = bdd.compileStatement(str2);
			statement.bindString(1, motif);
			return statement.simpleQueryForLong();

		}catch(Exception e){

		}
		return 0;
	}

	public List<Indication> getListComposantWithLibelle(String libelle){
		try{
			Cursor c = bdd.query(TABLE, 
					new String[] {COL_LIBELLE, COL_IDPROD1},
					COL_LIBELLE_MAJ + " LIKE ?",
					new String[] {"%" + libelle.toLowerCase() + "%"},
					null,
					null,
					null);
			
			
			return cursorToIndications(c);
		}catch(Exception e){
			
		}
		return new ArrayList<Indication>();
	}

	//Cette methode permet de convertir un cursor en une indication
	private Indication cursorToIndication(Cursor c){
		//si aucun élément n'a été retourné dans la requête, on renvoie une indication vide

		Indication composant = new Indication(_context);

		if(c.getCount() == 0){

			return composant;
		}else{
			//Sinon on se place sur le premier element
			c.moveToFirst();

				composant.setLibelle(c.getString(NUM_COL_LIBELLE));
				// The IdProd column is passed through unchanged as the id list.
				composant.setListIdProd(c.getString(NUM_COL_IDPROD1));
			
			c.close();
		}

		return composant;
	}

	//Cette methode permet de convertir un cursor en une liste d'indications
	private List<Indication> cursorToIndications(Cursor c){
		//si aucun élément n'a été retourné dans la requête, on renvoie une liste vide

		List<Indication> list_composants = new ArrayList<Indication>();
		Indication composant;

		if(c.getCount() == 0){

			return list_composants;
		}else{
			//Sinon on se place sur le premier element
			c.moveToFirst();
			do {
				//On cree une indication et on lui affecte ses caractéristiques grâce aux infos
				//contenues dans le Cursor
				composant = new Indication(_context);
				composant.setLibelle(c.getString(NUM_COL_LIBELLE));
				composant.setListIdProd(c.getString(NUM_COL_IDPROD1));
				list_composants.add(composant);
			} while(c.moveToNext());
			c.close();
		}

		return list_composants;
	}



}
