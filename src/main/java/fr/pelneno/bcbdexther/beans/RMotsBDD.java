package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.List;

/**
 * BDD des mots cl√©s des libelles d'informations complementaires.
 */

public class RMotsBDD
{
	private static final String TABLE = "BCBRMots";
	
	private static final String COL_LIBELLE ="LibelleRMot";
	private static final int NUM_COL_LIBELLE = 0;
	private static final String COL_ID = "IdRMot";
	private static final int NUM_COL_ID = 1;
	private static final String COL_LIBELLE_MAJ ="LibelleRMotMaj";
	private static final String COL_CIM10_IND ="CIM10_IND1";
	private static final int NUM_COL_CIM10_IND = 2;

	private Context _context;
	private SQLiteDatabase bdd;

	private DataBaseHelper maBaseSQLite;
	
	public RMotsBDD(Context context){
		_context = context;
		maBaseSQLite =  new DataBaseHelper(context);
	}
	
	/**
	 * Any failure to open is swallowed, leaving bdd null, so the query methods then fall back to
	 * their empty results.
	 */
	public void open(){
		//on ouvre la BDD en écriture
		try {
			bdd = maBaseSQLite.creerOuvrirBase();
		}catch (Exception e){
			
		}
	}
	/**
	 * If bdd was never opened, bdd.close() throws and the exception is swallowed, after the helper
	 * has already been closed.
	 */
	public void close(){
		try{
			//on ferme l'accès à la BDD
			maBaseSQLite.close();
			bdd.close();
		}catch (Exception e){
			
		}
	}
	public SQLiteDatabase getBDD(){
		return bdd;
	}

	/**
	 * recherche une composante dans la table de recherche
	 * @param libelle	libelle à rechercher
	 * @return List<Indication>	la liste des composantes sous la forme d'indication
	 **/

	public List<Indication> getListComposantWithLibelle(String libelle){
		try {
			// The search term is lowercased before matching LibelleRMotMaj; the surrounding %
			// wildcards let it match anywhere inside the label. A null libelle throws here and the
			// caller gets an empty list.
			Cursor c = bdd.query(TABLE, new String[] { COL_LIBELLE, COL_ID, COL_CIM10_IND }, COL_LIBELLE_MAJ + " LIKE ?", new String[] { "%" + libelle.toLowerCase() + "%" }, null, null, null);
			return cursorToIndications(c);
		}catch (Exception e){
			return new ArrayList<Indication>();
		}
	}

	/**
	 * Cette méthode permet de convertir un cursor en une indication
	 * @param c : le curseur
	 * @return l'indication
	 */
	private Indication cursorToIndication(Cursor c)
	{
		// si aucun élément n'a été retourné dans la requête, on renvoie une indication vide
		Indication composant = new Indication(_context);
		// With no row, an Indication with nothing set is returned instead of null. The cursor is
		// left open on this path.
		if (c.getCount() == 0) {
			return composant;
		}
		//Sinon on se place sur le premier élément
		c.moveToFirst();
		//On créé l'indication
		composant.setLibelle(c.getString(NUM_COL_LIBELLE));
		composant.setListIdProd(c.getString(NUM_COL_ID));
		// The CIM10 column holds several codes joined by "|", and they are split into separate
		// entries here.
		composant.setCim10_ci(Utilitaire.split(c.getString(NUM_COL_CIM10_IND), "|"));
		//On ferme le cursor
		c.close();
		
		//On retourne l'indication
		return composant;
	}
	
	/**
	 * Cette méthode permet de convertir un cursor en une liste d'indications
	 * @param c : le curseur
	 * @return la liste des indications
	 */
	private List<Indication> cursorToIndications(Cursor c)
	{
		// si aucun élément n'a été retourné dans la requête, on renvoie une liste vide
		List<Indication> listComposants = new ArrayList<Indication>();
		// On an empty result the list is returned without closing the cursor.
		if (c.getCount() == 0) {
			return listComposants;
		}
		//Sinon on se place sur le premier élément
		c.moveToFirst();
		// Column indexes follow the projection order in getListComposantWithLibelle: label 0, id
		// 1, CIM10 2.
		do{
			//On créé l'indication
			Indication composant = new Indication(_context);
			composant.setLibelle(c.getString(NUM_COL_LIBELLE));
			composant.setListIdProd(c.getString(NUM_COL_ID));
			composant.setCim10_ci(Utilitaire.split(c.getString(NUM_COL_CIM10_IND), "|"));
			listComposants.add(composant);
		}while(c.moveToNext());
		//On ferme le cursor
		c.close();

		// On retourne la liste des indications
		return listComposants;
	}
}
