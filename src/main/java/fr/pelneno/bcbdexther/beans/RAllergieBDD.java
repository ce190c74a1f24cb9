package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.List;

/**
 * classe gerant les allergies dans la base de donnees
 */
public class RAllergieBDD {

	//titre dela base et  des colonnes
	private static final String TABLE = "BCBRallergie";
	/**
	 * The columns are read by position, in the projection order IdProd, Libelle, IdClasse.
	 */
	private static final String COL_IDPROD = "IdCompoSyno1";
	private static final String COL_LIBELLE_MAJ = "LibelleAllergieMaj";
	private static final String COL_LIBELLE = "LibelleAllergie";
	private static final String COL_IDCLASSE = "IdClasseC1";

	//les numeros des colonnes :
	private static final int NUM_COL_IDPROD = 0;
	private static final int NUM_COL_LIBELLE = 1;
	private static final int NUM_COL_LIBELLE_MAJ = 2;
	/**
	 * Holds 2 because IdClasseC1 is the third column of the projection; it equals
	 * NUM_COL_LIBELLE_MAJ because that column is never selected.
	 */
	private static final int NUM_COL_IDCLASSE = 2;


	//classe helper :
	private DataBaseHelper maBaseSQLite;
	private Context _context;

	//Variable de l'objet bdd :
	private SQLiteDatabase bdd;


	/**
	 * Constructor
	 * @param mContext
	 */
	public RAllergieBDD(Context mContext){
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
	 * The argument is wrapped as "%libelle%" with no case change, so callers should pass it in the
	 * same case as the Maj column.
	 */
	public List<Allergie> getListComposantWithLibelle(String libelle){
		try{
			Cursor c = bdd.query(TABLE, 
					new String[] {COL_IDPROD, COL_LIBELLE, COL_IDCLASSE},
					COL_LIBELLE_MAJ + " LIKE ?",
					new String[] {"%" + libelle + "%"},
					null,
					null,
					null);



			return cursorToComposants(c, "");
		}catch(Exception e){

		}
		return new ArrayList<Allergie>();
	}

	//Cette methode permet de convertir un cursor en une allergie
	private Allergie cursorToComposant(Cursor c){
		//si aucun élément n'a été retourné dans la requête, on renvoie une allergie vide

		Allergie composant = new Allergie();
		


		if(c.getCount() == 0){

			return composant;
		}else{

			ClassTBDD classTBDD = new ClassTBDD(_context);
			classTBDD.open();


			//Sinon on se place sur le premier element
			c.moveToFirst();

				// Labels, component ids and class ids are "|"-separated lists; only the first
				// label is kept.
				List<String> str_libelles = Utilitaire.split(c.getString(NUM_COL_LIBELLE),"|");
				

				try{
					composant.setStr_composant(Utilitaire.split(c.getString(NUM_COL_IDPROD),"|"));
					composant.setLibelle(str_libelles.get(0));

					List<String> str_classes = Utilitaire.split(c.getString(NUM_COL_IDCLASSE),"|");

					List<ClassT> list_classes = new ArrayList<ClassT>();

					composant.setStr_classe(str_classes);

					composant.setLibelle(str_libelles.get(0));
					for (String classe : str_classes) {
						list_classes.add(classTBDD.getListClassTWithId(classe));
					}

					composant.setListe_classe(list_classes);



				}catch(Exception e){

				}

			c.close();

			classTBDD.close();
		}

		return composant;
	}

	//Cette methode permet de convertir un cursor en une liste d'allergies
	private List<Allergie> cursorToComposants(Cursor c, String libelle){
		//si aucun élément n'a été retourné dans la requête, on renvoie une liste vide

		List<Allergie> list_composants = new ArrayList<Allergie>();
		Allergie composant;


		if(c.getCount() == 0){

			return list_composants;
		}else{

			ClassTBDD classTBDD = new ClassTBDD(_context);
			classTBDD.open();


			//Sinon on se place sur le premier element
			c.moveToFirst();
			do {
				//On cree une allergie et on lui affecte ses caractéristiques grâce aux infos
				//contenues dans le Cursor
				List<String> str_libelles = Utilitaire.split(c.getString(NUM_COL_LIBELLE),"|");

				composant = new Allergie();
				// If an error occurs partway, the Allergie is still added with whatever fields
				// were already set.
				try{
					composant.setStr_composant(Utilitaire.split(c.getString(NUM_COL_IDPROD),"|"));

					List<String> str_classes = Utilitaire.split(c.getString(NUM_COL_IDCLASSE),"|");

					List<ClassT> list_classes = new ArrayList<ClassT>();

					composant.setStr_classe(str_classes);

					composant.setLibelle(str_libelles.get(0));
					for (String classe : str_classes) {
						list_classes.add(classTBDD.getListClassTWithId(classe));
					}

					composant.setListe_classe(list_classes);

					// Opens one database helper per row to load the components, on top of the
					// ClassTBDD that stays open for the whole loop.
					ComposantBDD baseDeu = new ComposantBDD(_context);
					baseDeu.open();

					composant.setListe_composant(baseDeu.getListComposantsWithId(c.getString(NUM_COL_IDPROD)));

					baseDeu.close();

				}catch(Exception e){

				}

				list_composants.add(composant);

			} while(c.moveToNext());

			classTBDD.close();

			c.close();
		}

		return list_composants;
	}



}
