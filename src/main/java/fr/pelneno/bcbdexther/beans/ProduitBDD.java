/*
 * Reads and updates drug product rows in a local SQLite database, pairing the BCBProd summary
 * table with the BCBInfos table of codes and detail references. Callers build it with a Context,
 * call open() before any query and close() afterwards; open() also adds the InfoLabo column when
 * the database lacks it. Lookups by libellé prefix, CIP code, IdProduit, idV3, class, laboratory,
 * indication or component build a where clause, usually append the preference-driven filter from
 * getParamFilter, and map the cursor through cursorToProduits (summary fields of every row) or
 * cursorToProduit (first row plus BCBInfos details). A variant check through Utilitaire switches
 * both the projected columns and the filter. Query and update methods catch their exceptions and
 * answer with an empty list, a blank Produit, zero or null, or for updates simply change nothing.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import android.util.Log;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProduitBDD {
    /**
     * Positions in the BCBInfos detail projection built in cursorToProduit, which starts IdProd,
     * CIP, IdLabo, CIP13; position 0 is also read from the shorter CIP, class and laboratory
     * queries, which all start with IdProd.
     */
    private static final int NUM_COL_ID_INF = 0;
    private static final int NUM_COL_CIP_INF = 1;
    private static final int NUM_COL_ID_LABO_INF = 2;
    private static final int NUM_COL_CIP13_INF = 3;

    private static final String TABLE_INFOS = "BCBInfos";
    private static final String COL_ID_INF = "IdProd";
    private static final String COL_CIP_INF = "CIP";
    private static final String COL_ID_LABO_INF = "IdLabo";
    private static final String COL_CIP13_INF = "CIP13";
    private static final String COL_STATUT_INF = "Statut";
    /**
     * Statut sits at position 24 of the 26-column detail projection, between IdExpPar and
     * IdCompoIAMDeclencheur.
     */
    private static final int NUM_COL_STATUT_INF = 24;



    /**
     * These positions index two different cursors: values 0 to 13 index the BCBProd projections of
     * the product queries, while the IdPAC to IdExpPar group indexes the BCBInfos detail
     * projection, so equal numbers such as 4 (ReferentProduit versus IdPAC) are expected;
     * reordering any projection array means renumbering the matching constants.
     */
    private static final int NUM_COL_ID = 0;
    private static final int NUM_COL_LIBELLE = 1;
    private static final int NUM_COL_HOSP = 2;
    private static final int NUM_COL_DOPANT = 3;
    private static final int NUM_COL_REF = 4;
    private static final int NUM_COL_GEN = 5;
    private static final int NUM_COL_PICTO = 6;
    private static final int NUM_COL_ID_PRODUIT = 7;
    private static final int NUM_COL_ID_PAC = 4;
    private static final int NUM_COL_ID_CINDIC = 7;
    private static final int NUM_COL_ID_CATEGORIE = 8;
    private static final int NUM_COL_ID_EXCI = 5;
    private static final int NUM_COL_ID_INDIC = 6;
    private static final int NUM_COL_ID_TYPE_CATEGORIE = 9;
    private static final int NUM_COL_ID_EFFETIND = 8;
    private static final int NUM_COL_LIVRET = 10;
    private static final int NUM_COL_HOMEO = 11;
    private static final int NUM_COL_TAUX_SS = 11;
    private static final int NUM_COL_TAUX_TVA = 12;
    private static final int NUM_COL_PRIX_VENTE = 10;
    private static final int NUM_COL_UCD = 12;
    private static final int NUM_COL_ID_PRECAUTION = 9;
    private static final int NUM_COL_INFOS_LABO = 13;

    /**
     * Slots 12 and 13 of the variant projection hold Indication and Conduite where the standard
     * projection holds ucd and InfoLabo; the readers use NUM_COL_UCD and NUM_COL_INFOS_LABO for
     * both layouts.
     */
    private static final int NUM_COL_TXT_INDICATION = 12;
    private static final int NUM_COL_TXT_CONDUITE = 13;

    private static final int NUM_COL_TABLEAU = 13;
    private static final int NUM_COL_CLASSET = 14;
    private static final int NUM_COL_CLASSE_IAM = 15;
    private static final int NUM_COL_VOIES = 16;
    private static final int NUM_COL_COMPO_IAM = 17;
    private static final int NUM_COL_ID_PAQ = 18;
    private static final int NUM_COL_ID_PAM1 = 19;
    private static final int NUM_COL_ID_PAM2 = 20;
    private static final int NUM_COL_ID_EXCIM1 = 21;
    private static final int NUM_COL_ID_EXCIM2 = 22;
    private static final int NUM_COL_ID_EXPPAR = 23;
    private static final int NUM_COL_COMPO_IAM_DECL = 25;

    /**
     * BCBProd rows are matched on IdProduit by most lookups, while idV3 is the second id matched
     * by the sponsor, formulary and V3 lookups.
     */
    private static final String TABLE	 = "BCBProd";
    private static final String COL_ID = "IdProduit";
    private static final String COL_LIBELLE = "LibelleProduit";
    private static final String COL_HOSP = "HospitalierProduit";
    private static final String COL_DOPANT = "DopantProduit";
    private static final String COL_REF = "ReferentProduit";
    private static final String COL_GEN = "GeneriqueProduit";
    private static final String COL_PICTO = "PictogrammeProduit";
    private static final String COL_ID_PRODUIT= "idV3";
    private static final String COL_ID_PAC= "IdPAC";
    private static final String COL_ID_CINDIC= "IdCInd1";
    private static final String COL_ID_CATEGORIE= "Id_Categorie";
    private static final String COL_ID_EXCI = "IdExci1";
    private static final String COL_ID_INDIC= "IdInd1";
    private static final String COL_ID_TYPE_CATEGORIE= "Id_Type_Categorie";
    private static final String COL_ID_EFFETIND = "IdEffInd1";
    private static final String COL_LIVRET = "Livret";
    private static final String COL_HOMEO = "Is_Homeo";
    private static final String COL_TAUX_SS = "CodeTauxSS";
    private static final String COL_TAUX_TVA = "CodeTva";
    private static final String COL_PRIX_VENTE = "PrixVente";
    private static final String COL_UCD = "ucd";
    private static final String COL_ID_PRECAUTION= "IdPE1";
    private static final String COL_INFOS_LABO= "InfoLabo";

    private static final String COL_TXT_INDICATION = "Indication";
    private static final String COL_TXT_CONDUITE = "Conduite";

    private static final String COL_TABLEAU = "Tableau";
    private static final String COL_CLASSE_IAM = "IdClassesIAM";
    private static final String COL_CLASSET = "IdClasse";
    private static final String COL_VOIES = "CodesVoies";
    private static final String COL_COMPO_IAM = "IdCompoIAM";
    private static final String COL_COMPO_IAM_DECL = "IdCompoIAMDeclencheur";
    private static final String COL_ID_PAQ = "IdPAQ";
    private static final String COL_ID_PAM1 = "IdPAM1";
    private static final String COL_ID_PAM2 = "IdPAM2";
    private static final String COL_ID_EXCIM1 = "IdExciM1";
    private static final String COL_ID_EXCIM2 = "IdExciM2";
    private static final String COL_ID_EXPPAR = "IdExpPar";

    /**
     * Used to construct Produit objects, read the default shared preferences and test the variant
     * through Utilitaire.
     */
    private Context _context;

    /**
     * Set by open(); before that, or if opening failed, it is null, so every query throws inside
     * its try block and the caller gets the fallback result.
     */
    private SQLiteDatabase bdd;

    /**
     * Created in the constructor but not asked to open the database until open().
     */
    private DataBaseHelper maBaseSQLite;

    public ProduitBDD(Context context){
        this._context = context;
        maBaseSQLite = new DataBaseHelper(context);
    }

    /**
     * Creates or opens the database through the helper, then ensures InfoLabo exists; any failure
     * is swallowed and leaves bdd unchanged.
     */
    public void open(){
    	try{
           bdd = maBaseSQLite.creerOuvrirBase();
           // Must follow the assignment above because the probe queries bdd.
           testColonneInfosLabo();
    	}catch(Exception e){}
    }
    
    /**
     * Probes InfoLabo with a one-row select: SQLite reports an unknown column as an error, and the
     * catch then adds the column with default -1, the value cursorToProduit reads as not
     * sponsored.
     */
    private void testColonneInfosLabo(){
    	try {
    		Cursor c = bdd.query(TABLE, new String[] {COL_INFOS_LABO}, null, null, null, null, null, "1");
    		c.moveToFirst();
    		c.close();    		
    	}
    	catch(Exception e) {
     		bdd.execSQL("ALTER TABLE BCBProd ADD COLUMN InfoLabo integer DEFAULT -1;");     		
    	}
    }

    /**
     * Closes the helper first, then the handle; an exception from the helper skips bdd.close(),
     * and any exception is ignored.
     */
    public void close(){
        try{
        	maBaseSQLite.close();
        	bdd.close();
        }catch (Exception e) {
        }
    }

    /**
     * Hands out the shared handle, null before open(), so other code can query on the same
     * connection.
     */
    public SQLiteDatabase getBDD(){
        return bdd;
    }

    /**
     * Sets InfoLabo from a sponsor list: listed products with sponsor links get 1, other listed
     * products get 0, every product outside the list gets -1, and an empty list resets all rows to
     * -1.
     */
    public void updateSponsor(BCBProduitsSponsor main_LstProduitsSponsor) {
    	try{
    		// One ContentValues is reused; each put on InfoLabo replaces the previous value before
    		// the next update.
    		ContentValues values = new ContentValues();
    		String ids_sponsor = "";
    		String ids_sponsor_livret = "";    	
    		// Collects idV3 values as ' , '-separated text, matched later against the idV3 column.
    		for (Iterator<Produit> it = main_LstProduitsSponsor.getLstProduit().iterator(); it.hasNext(); ) {
    			Produit p = it.next();

    			// A product with at least one sponsor link goes to the first list only; continue
    			// skips the second.
    			if(p.getLiensSponsor().size() > 0) {
    				if(ids_sponsor.length() > 0)
    					ids_sponsor += " , ";
    				ids_sponsor += p.getId_produit();
    				continue;
    			}
    			if(ids_sponsor_livret.length() > 0)
    				ids_sponsor_livret += " , ";
    			ids_sponsor_livret += p.getId_produit();
    		}
    		// Neither list has ids, so an update with no where clause sets -1 on every row.
    		if(ids_sponsor.length() ==0 && ids_sponsor_livret.length() ==0){
    			values.put(COL_INFOS_LABO, "-1");
 				bdd.update(TABLE, values,  null, null);
    		}
    		else {
    			// Each non-empty list gets its own update, so one list may be empty without
    			// breaking the other's IN clause.
    			if(ids_sponsor.length() > 0) {
	    			String whereClause = COL_ID_PRODUIT+" IN ("+ids_sponsor+")";
	    			values.put(COL_INFOS_LABO, "1");
	    			bdd.update(TABLE, values,  whereClause, null);
    			}

    			if(ids_sponsor_livret.length() > 0) {
	    			String whereClause = COL_ID_PRODUIT+" IN ("+ids_sponsor_livret+")";
	    			values.put(COL_INFOS_LABO, "0");
	    			bdd.update(TABLE, values,  whereClause, null);
    			}

    			// Tous les autres produits perdent leur mise en avant
    			String ids_sponsor_total = "";
    			// Joins both lists for the NOT IN clause; sponsor ids 12 and 15 plus list-only id
    			// 20 give '12 , 15 , 20', so those rows keep 1 or 0 and all others become -1.
    			// ids_sponsor is modified only after its own update has already run.
    			if(ids_sponsor.length() > 0 && ids_sponsor_livret.length() > 0)
    				ids_sponsor += " , ";
    			ids_sponsor_total = ids_sponsor + ids_sponsor_livret;    		
    			String whereClause = COL_ID_PRODUIT +" NOT IN ("+ids_sponsor_total+")";
    			values.put(COL_INFOS_LABO, "-1");
 				bdd.update(TABLE, values,  whereClause, null);
    		}
    	}catch(Exception e){

		}
		
	}

	/**
	 * Sets Livret to 1 for products whose idV3 is in the list and to 0 for all others; an empty
	 * list sets 0 on every row.
	 */
	public void updateLivret(List<String> lst_livret) {
		try{
			ContentValues values = new ContentValues();
			String ids = "";

			// Builds ' , '-joined text that listeIdsNumeriques later trims and parses back into
			// numbers.
			for (Iterator<String> it = lst_livret.iterator(); it.hasNext(); ) {
				String s = it.next();
				if(ids.length() > 0)
					ids += " , ";
				ids += s; 
			}
			
	if(ids.length() ==0){
 				values.put(COL_LIVRET,"0");
 				bdd.update(TABLE, values,  null, null);
 			}else {
	 			// A non-numeric entry makes listeIdsNumeriques throw NumberFormatException; the
	 			// catch swallows it and no row is updated.
	 			String whereClause = COL_ID_PRODUIT+" IN ("+listeIdsNumeriques(ids)+")";
 				values.put(COL_LIVRET,"1");
 				bdd.update(TABLE, values,  whereClause, null);
	 			values.put(COL_LIVRET,"0");
	 			// The NOT IN clause is made by rewriting the IN clause, which works because the
	 			// rest of the clause is the idV3 column name and digits, with no other 'IN' to
	 			// replace.
	 			bdd.update(TABLE, values,  whereClause.replace("IN", "NOT IN"), null);
 			}						
			
		}catch(Exception e){}

	}

	/**
	 * Refreshes flags, ids and ucd of an existing Produit from its BCBProd row matched on
	 * p.getId(); the libellé is not reread, and nothing changes when no row matches or the query
	 * fails.
	 */
	public void UpdateProduitListe(Produit p) {
		try{
			Cursor c;
			// Both projections share positions 0 to 11; only the last two differ, so in the
			// variant setUcd at position 12 receives the Indication text.
			if(!Utilitaire.isVersionSwissLife(_context))
				c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT , COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET, COL_HOMEO, COL_UCD, COL_INFOS_LABO}, COL_ID +" = "+p.getId(), null, null, null, null);
			else
				c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT , COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET, COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, COL_ID +" = "+p.getId(), null, null, null, null);
	        c.moveToFirst();
	        if(c.getCount() >0) {
	        	p.setHospitalier(c.getInt(NUM_COL_HOSP) == 1);
	        	p.setDopant(c.getInt(NUM_COL_DOPANT) == 1);
	        	p.setReferent(c.getInt(NUM_COL_REF) == 1);
	        	p.setGenerique(c.getInt(NUM_COL_GEN) == 1);
	        	p.setPictogramme(c.getInt(NUM_COL_PICTO));
	        	p.setId_produit(c.getInt(NUM_COL_ID_PRODUIT));
	        	p.setId_categorie(c.getInt(NUM_COL_ID_CATEGORIE));
	        	p.setId_type_categorie(c.getInt(NUM_COL_ID_TYPE_CATEGORIE));
	        	p.setLivret (c.getInt(NUM_COL_LIVRET) == 1);
	        	p.setHomeo(c.getInt(NUM_COL_HOMEO) == 0 ? false : true);
	        	p.setUcd(c.getString(NUM_COL_UCD));
	        }
	        c.close();	
		}catch(Exception e){}
	}
	
	 /**
	  * Counts products whose libellé starts with the given text, with the preference filter
	  * applied; the prefix is bound with '%' appended, so 'ABC' runs LIKE 'ABC%', which SQLite
	  * compares ignoring ASCII case. Returns 0 on any failure.
	  */
	 public long getCountProduitWithLibelle(String libelle){
	   	long id = 0;
	   	try {
	   		String requete = "SELECT count(*) FROM "+TABLE+"";
	   		String whereClause = " WHERE "+COL_LIBELLE+" LIKE ?";
	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause +  " AND "+filter;
   				
	   		}
	   		requete +=whereClause;
	   		SQLiteStatement stmt = bdd.compileStatement(requete);
	   		stmt.bindString(1, libelle + "%");
	   		id = stmt.simpleQueryForLong();
	    }catch (Exception e) {
	    }
        return id;
	}

	/**
	 * Returns the distinct first words of all filtered libellés, in cursor order.
	 */
	public List<String> getListLibelleProduit(){
	    List<String> M = new ArrayList<String>();
	    try{
	    	String whereClause = "";
	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause +  filter;
	   		}
	   		
	        // With no filter the where string stays empty, and the query then selects every row.
	        Cursor c = bdd.query(TABLE, new String[] {COL_LIBELLE}, whereClause, null, null, null, null);
	        if(c.getCount() == 0)
		        return new ArrayList<String>();
	        c.moveToFirst();
	        do{
	        	// A space is appended so indexOf always finds one; 'ABC 500 mg' yields 'ABC', and
	        	// a one-word 'XYZ' yields 'XYZ' instead of throwing.
	        	String str_libelle = c.getString(0)+" ";
	        	if(!M.contains(str_libelle.substring(0,str_libelle.indexOf(" "))))
	        		M.add(str_libelle.substring(0,str_libelle.indexOf(" ")));
	        }while (c.moveToNext());
	        c.close();
	        return M;
	       }catch(Exception e){
	    	   return new ArrayList<String>();
	       }
	}
	
	/**
	 * Searches libellés starting with any of the near spellings returned by
	 * Utilitaire.getLibelleProduitProche, joined with OR and then ANDed with the preference
	 * filter.
	 */
	public List<Produit> getListProduitProcheWithLibelle(String libelle){
		try{
			List<String> list_str_libelle = Utilitaire.getLibelleProduitProche(libelle);
			List<String> args = new ArrayList<String>();
			// The length() > 1 test means more than the opening '(' is present, so ' OR ' precedes
			// every term but the first; two spellings give '(LibelleProduit LIKE ? OR
			// LibelleProduit LIKE ?)'. With no spellings the clause is '()', which SQLite rejects,
			// and the catch returns an empty list.
			String whereClause = "(";
			for (Iterator<String> it = list_str_libelle.iterator(); it.hasNext();) {
				String str_libelle = it.next();
				if(whereClause.length() > 1)
					whereClause += " OR ";
				whereClause += COL_LIBELLE+" LIKE ?" ;
				args.add(str_libelle + "%");
			}
			whereClause += ")";
	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause +  " AND "+filter;
	   		}			
	   		String[] selectionArgs = args.toArray(new String[0]);
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, selectionArgs, null, null, null);
	   		else
		        c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, selectionArgs, null, null, null);
	        return cursorToProduits(c);
	       }catch(Exception e){
	    	   return new ArrayList<Produit>();
	       }		
	}

	/**
	 * Lists every product with Livret = 1 as summaries, without the preference filter.
	 */
	public List<Produit> getListProduitLivret(){
		try{
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, COL_LIVRET +" = 1", null, null, null, null);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, COL_LIVRET +" = 1", null, null, null, null);
	   		return cursorToProduits(c);
	       }catch(Exception e){
	    	   return new ArrayList<Produit>();
	       }		
	}


		
	public List<Produit> getListProduitWithLibelle(String libelle){
		try{
			// An input of 7 or 13 characters that Utilitaire.isNumeric accepts is treated as a CIP
			// code; anything else is a libellé prefix.
			if((libelle.length() == 7 || libelle.length() == 13) && Utilitaire.isNumeric(libelle))
				return getListProduitWithCip(libelle);
			String whereClause;
			String[] args = null;
			String limit = null;
			// In the variant, an empty search lists at most 50 products whose libellé starts with
			// A; the limit is passed only to the variant query.
			if(Utilitaire.isVersionSwissLife(_context) && libelle.length() == 0) {
				whereClause = COL_LIBELLE+" LIKE \"A%\"";
				limit = "50";

			}
			else {
				whereClause = COL_LIBELLE+" LIKE ?" ;
				args = new String[] {libelle + "%"};
			}
	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause +  " AND "+filter;
	   		}
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, args, null, null, null, limit);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, args, null, null, null);
		        return cursorToProduits(c);
	       }catch(Exception e){
	    	   return new ArrayList<Produit>();
	       }
	}

	/**
	 * Loads one full product by IdProduit through cursorToProduit, details included; a missing or
	 * filtered-out row, or an error, yields a blank Produit, not null.
	 */
	public Produit getProduitWithId(Integer id){
		try{
			String whereClause = COL_ID+" = "+id;
	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause + " AND "  + filter;
	   		}
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, null, null, null, null);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, null, null, null, null);
	        return cursorToProduit(c);
	       }catch(Exception e){
	    	   return new Produit(_context);
	       }
	}

	/**
	 * Accepts a comma-separated id list, but cursorToProduit keeps only the first row returned.
	 */
	public Produit getProduitWithId(String ids){
		try{
			String whereClause = COL_ID+" in ("+listeIdsNumeriques(ids)+")";
	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause + " AND "  + filter;
	   		}
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, null, null, null, null);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, null, null, null, null);
			  
	        return cursorToProduit(c);
	       }catch(Exception e){
	    	   return new Produit(_context);
	       }
	}

	/**
	 * Returns the first matching product with Livret = 1, or null when none matches or the query
	 * fails, unlike the single lookups that return a blank Produit.
	 */
	public Produit getProduitLivretWithId(String ids) {
		Produit P = null;
		try {
			String whereClause = COL_ID+" in ("+listeIdsNumeriques(ids)+") AND " + COL_LIVRET + " = 1 ";
	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause + " AND "  + filter;
	   		}
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, null, null, null, null);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, null, null, null, null);
	        // The count check keeps P null for an empty result instead of letting cursorToProduit
	        // build a blank product.
	        c.moveToFirst();
	        if(c.getCount() > 0 )
	        	P = cursorToProduit(c);
		}catch(Exception e){}		 
		return P;
	}

	/**
	 * Selects summaries by IdProduit list and the preference filter only; no Livret condition is
	 * added. Returns null on failure.
	 */
	public List<Produit> getListProduitLivretWithId(String ids) {
		List<Produit> P = null;
		try {
			String whereClause = COL_ID+" in ("+listeIdsNumeriques(ids)+") ";
			Log.d("TraceDebut", whereClause);

	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause + " AND "  + filter;
	   		}
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, null, null, null, null);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, null, null, null, null);
	        P = cursorToProduits(c);
		}catch(Exception e){
                      return null;
		}
		return P;
	}

	/**
	 * Same selection as getListProduitLivretWithId but matched against idV3.
	 */
	public List<Produit> getListProduitLivretWithIdV3(String ids) {
		List<Produit> P = null;
		try {
			String whereClause = COL_ID_PRODUIT+" in ("+listeIdsNumeriques(ids)+") ";
			Log.d("TraceDebut", whereClause);

	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause + " AND "  + filter;
	   		}
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, null, null, null, null);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, null, null, null, null);
	        P = cursorToProduits(c);
		}catch(Exception e){
                      return null;
		}
		return P;
	}

	/**
	 * Loads one full product by idV3 value; a blank Produit when none matches or on error.
	 */
	public Produit getListProduitWithIdV3(Integer id){
		try{
			String whereClause = COL_ID_PRODUIT+" = "+id;
	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause + " AND "  + filter;
	   		}
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, null, null, null, null);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, null, null, null, null);
		  
	        return cursorToProduit(c);
	       }catch(Exception e){
	    	   return new Produit(_context);
	       }		
	}

	/**
	 * Same query and result as getProduitWithId(Integer); the CIP lookups call this one.
	 */
	public Produit getListProduitWithId(Integer id){
		try{
			String whereClause = COL_ID+" = "+id;

	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause + " AND "  + filter;
	   		}
	   		Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, null, null, null, null);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET , COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, null, null, null, null);
		  
	        return cursorToProduit(c);
	       }catch(Exception e){
	    	   return new Produit(_context);
	       }
	}
		

	public List<Produit> getListProduitWithId(String ids){
		try{
			// Strips one trailing comma; an empty string makes substring(-1) throw, and the catch
			// returns an empty list.
			if(ids.substring(ids.length()-1).equals(",")) {
				ids = ids.substring(0,ids.length()-1);
			}
			String whereClause = COL_ID+" in ("+listeIdsNumeriques(ids)+")";
	   		String filter = getParamFilter();
	   		if(filter.length() > 0) {
		   		whereClause = whereClause + " AND "  + filter;
	   		}

			Cursor c = null;
	   		if(Utilitaire.isVersionSwissLife(_context))
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET, COL_HOMEO, COL_TXT_INDICATION, COL_TXT_CONDUITE}, whereClause, null, null, null, null);
	   		else
	   			c = bdd.query(TABLE, new String[] {COL_ID ,COL_LIBELLE ,COL_HOSP, COL_DOPANT, COL_REF, COL_GEN, COL_PICTO, COL_ID_PRODUIT, COL_ID_CATEGORIE, COL_ID_TYPE_CATEGORIE, COL_LIVRET, COL_HOMEO, COL_UCD, COL_INFOS_LABO}, whereClause, null, null, null, null);
		        return cursorToProduits(c);
	       }catch(Exception e){
	    	   return new ArrayList<Produit>();
	       }		
	}

	/**
	 * Resolves a CIP, then optionally a CIP13, through BCBInfos to at most one full product.
	 */
	public List<Produit> getListProduitWithCip(String cip, String cip13){
		List<Produit> P = new ArrayList<Produit>();
		try{
			// LIKE with no wildcard in the argument matches the whole code, ignoring ASCII case.
			Cursor c = bdd.query(TABLE_INFOS, new String[] {COL_ID_INF, COL_ID_LABO_INF, COL_CIP13_INF}, COL_CIP_INF +" like ?", new String[] {"" + cip}, null, null, null);
			c.moveToFirst();
			 // Only when the CIP finds nothing and a CIP13 was given does the lookup retry with a
			 // substring match on CIP13; the first row wins, and no row there throws into the
			 // inner catch, giving an empty list.
			 if(c.getCount() == 0 && cip13.length() > 0) {
			  		 try{
			   			c.close();
			   			c = bdd.query(TABLE_INFOS, new String[] {COL_ID_INF, COL_ID_LABO_INF, COL_CIP13_INF}, COL_CIP13_INF +" like ?", new String[] {"%"+cip13+"%"}, null, null, null);
			   			c.moveToFirst();
			   			P.add(getListProduitWithId(c.getInt(NUM_COL_ID_INF)));
			 		}catch(Exception e){
			 			return new ArrayList<Produit>();}
			 }
			 else
			   	P.add(getListProduitWithId(c.getInt(NUM_COL_ID_INF)));

		   	c.close();		
	   }catch(Exception e){
	    	   return new ArrayList<Produit>();
	   }		
		return P;
	}


	/**
	 * Accepts a 7-digit CIP or a 13-digit CIP13 and resolves it to at most one full product.
	 */
	public List<Produit> getListProduitWithCip(String cip){
		List<Produit> P = new ArrayList<Produit>();
		try{
			// Un code CIP13 contient le code CIP7 aux positions 5 à 11
			String cip7 = cip;
			// Example: '3400912345678' gives substring(5, 12) = '1234567'. Any length other than 7
			// or 13 leaves cip7 at the wrong length, and the next test returns an empty list.
			if(cip.length() == 13)
				cip7 = cip.substring(5, 12);
			if(cip7.length() != 7)
				return new ArrayList<Produit>();
			Cursor c = bdd.query(TABLE_INFOS, new String[] {COL_ID_INF, COL_ID_LABO_INF, COL_CIP13_INF}, COL_CIP_INF +" like ?", new String[] {cip7}, null, null, null);
			c.moveToFirst();
			 if(c.getCount() == 0) {
			  		 try{
			   			c.close();
			   			// The fallback looks for the original input anywhere inside CIP13, so a
			   			// 7-digit input can still match the CIP7 embedded in a CIP13.
			   			c = bdd.query(TABLE_INFOS, new String[] {COL_ID_INF, COL_ID_LABO_INF, COL_CIP13_INF}, COL_CIP13_INF +" like ?", new String[] {"%"+cip+"%"}, null, null, null);
			   			c.moveToFirst();
			   			P.add(getListProduitWithId(c.getInt(NUM_COL_ID_INF)));
			 		}catch(Exception e){
			 			return new ArrayList<Produit>();}
			 }
			 else
			   	P.add(getListProduitWithId(c.getInt(NUM_COL_ID_INF)));

		   	c.close();		
	   }catch(Exception e){
	    	   return new ArrayList<Produit>();
	   }		
		return P;
	}

	
	/**
	 * Finds products whose BCBInfos IdClasse list holds the given class id, then loads them as
	 * summaries by IdProduit; an empty id returns an empty list.
	 */
	public List<Produit> getListProduitEquivalentWithIdClasse(String idClasse){
		try{
           if(idClasse.length() == 0)
               return new ArrayList<Produit>();

			// IdClasse holds '|'-separated ids, and wrapping the column in '|' on both ends makes
			// '%|12|%' match a whole token: '5|12|30' matches class 12, but '5|112' does not.
			String whereClause = "'|' || "+COL_CLASSET+" || '|' like ?";
           StringBuilder ids = new StringBuilder("");
			List<Produit> P = new ArrayList<Produit>();
			Cursor c = bdd.query(TABLE_INFOS, new String[] {COL_ID_INF}, whereClause, new String[] {"%|"+idClasse+"|%"}, null, null, null);
			if(c.getCount()> 0) {
			   c.moveToFirst();
			   do {
				   if(ids.length()>0)
					   ids.append(",");
				   ids =  ids.append(c.getInt(NUM_COL_ID_INF));
			   }while (c.moveToNext());	
			   // The result comes from getListProduitLivretWithId, so it is null if that query
			   // fails; with no matching row the empty list is returned.
			   P = getListProduitLivretWithId(ids.toString());
			   c.close();
			}
	   	
	        return P;
	       }catch(Exception e){
	    	   return new ArrayList<Produit>();
	       }		
	}

		
	/**
	 * Loads each product of a laboratory one at a time through getProduitWithId, so every row
	 * costs a full-detail load, and rows removed by the preference filter come back as blank
	 * Produit entries.
	 */
	public List<Produit> getListProduitWithIdLaboratoire(int id_labo){
		try{
			String whereClause = COL_ID_LABO_INF +" = "+id_labo;
			Cursor c = bdd.query(TABLE_INFOS, new String[] {COL_ID_INF}, whereClause, null, null, null, null);
	        c.moveToFirst();

			List<Produit> lst_produit = new ArrayList<Produit>();
			
	        // A laboratory with no rows leaves the cursor empty, getInt throws, and the catch
	        // returns an empty list.
	        do{
	  		  			lst_produit.add(getProduitWithId(c.getInt(NUM_COL_ID_INF)));
	        } while (c.moveToNext());	
	        
	    	c.close();		
	        

	        return lst_produit;
	       }catch(Exception e){
	    	   return new ArrayList<Produit>();
	       }		
	}
	/**
	 * Reads the '|'-separated IdProd list from the first BCBLabos3 row of the laboratory and loads
	 * those products as summaries; no row makes getString throw, giving an empty list.
	 */
	public List<Produit> getListProduitWithIdLaboratoire2(int id_labo){
		try{
			String whereClause = "IdLaboratoire = "+id_labo;
	  		Cursor c = bdd.query( "BCBLabos3", new String[] {"IdProd"}, whereClause, null, null, null, null);
	        c.moveToFirst();

	        List<Produit> L = new ArrayList<Produit>();
	        L = getListProduitWithId(c.getString(0).replace("|", ","));	        
	        c.close();			        
	        
	        return L;
	       }catch(Exception e){
	    	   return new ArrayList<Produit>();
	       }		
	}

	public List<Produit> getListProduitWithIndication(Indication indic){
		try{
			List<Produit> L = new ArrayList<Produit>();
	        // The indication's product ids are '|'-separated; switching to commas gives the form
	        // getListProduitWithId parses.
	        L = getListProduitWithId(indic.getListIdProd().replace("|", ","));	        
	        
	        return L;
	       }catch(Exception e){
	    	   return new ArrayList<Produit>();
	       }		
	}

	public List<Produit> getListProduitWithComposant(Composant compo){
		try{
			List<Produit> L = new ArrayList<Produit>();
	        // Same '|' to comma conversion for the component's product id list.
	        L = getListProduitWithId(compo.getListIdProd().replace("|", ","));	        
	        return L;
	       }catch(Exception e){
	    	   return new ArrayList<Produit>();
	       }		
	}
	
	
	
	/**
	 * Builds one full Produit from the first row of a product cursor and closes the cursor; an
	 * empty cursor gives a blank Produit.
	 */
	private Produit cursorToProduit(Cursor c){
	    Produit P = new Produit(_context);
	    if(c.getCount() == 0)
	        return P;

	    //On revient au premier élément de la liste
	    c.moveToFirst();
	    P.setId(c.getInt(NUM_COL_ID));
	    P.setLibelle(c.getString(NUM_COL_LIBELLE));
	    P.setHospitalier(c.getInt(NUM_COL_HOSP) == 1);
	    P.setDopant(c.getInt(NUM_COL_DOPANT) == 1);
	    P.setReferent(c.getInt(NUM_COL_REF) == 1);
	    P.setGenerique(c.getInt(NUM_COL_GEN) == 1);
	    P.setPictogramme(c.getInt(NUM_COL_PICTO));
	    P.setId_produit(c.getInt(NUM_COL_ID_PRODUIT));
	    P.setId_categorie(c.getInt(NUM_COL_ID_CATEGORIE));
	    P.setId_type_categorie(c.getInt(NUM_COL_ID_TYPE_CATEGORIE));
	    P.setLivret (c.getInt(NUM_COL_LIVRET) == 1);
	    P.setHomeo(c.getInt(NUM_COL_HOMEO) == 0 ? false : true);
	    P.setUcd(c.getString(NUM_COL_UCD));
	    // InfoLabo -1 means not sponsored, so both 0 and 1 set the sponsor flag, and the raw value
	    // is kept to tell them apart.
	    P.setSponsor(c.getInt(NUM_COL_INFOS_LABO) != -1);
	    P.setInfoLabo(c.getInt(NUM_COL_INFOS_LABO));
   		// In the variant the last two projected columns are Indication and Conduite, so the same
   		// slots feed the text fields.
   		if(Utilitaire.isVersionSwissLife(_context)) {
   			P.setTxt_indications(c.getString(NUM_COL_UCD));
   			P.setTxt_conduite(c.getString(NUM_COL_INFOS_LABO));
   		}

   		// Details are loaded only when fewer than 50 rows came back; a failure anywhere in this
   		// block leaves cip as an empty string.
   		if(c.getCount() < 50){
 	        try{
 	        	// The order of this projection must match the detail constants, for example
 	        	// CodeTva at 12, Tableau at 13 and Statut at 24.
 	        	Cursor c2 = bdd.query(TABLE_INFOS, new String[] {COL_ID_INF, COL_CIP_INF, COL_ID_LABO_INF, COL_CIP13_INF, COL_ID_PAC, COL_ID_EXCI, COL_ID_INDIC, COL_ID_CINDIC, COL_ID_EFFETIND, COL_ID_PRECAUTION, COL_PRIX_VENTE, COL_TAUX_SS, COL_TAUX_TVA, COL_TABLEAU, COL_CLASSET, COL_CLASSE_IAM, COL_VOIES, COL_COMPO_IAM, COL_ID_PAQ, COL_ID_PAM1, COL_ID_PAM2, COL_ID_EXCIM1, COL_ID_EXCIM2, COL_ID_EXPPAR, COL_STATUT_INF, COL_COMPO_IAM_DECL},COL_ID_INF +" = "+c.getInt(NUM_COL_ID), null, null, null, null);
 	        	c2.moveToFirst();
 		  			P.setCip(c2.getString(NUM_COL_CIP_INF));
 		  			P.setCip13(c2.getString(NUM_COL_CIP13_INF));
 		  			P.setPrix_vente(c2.getString(NUM_COL_PRIX_VENTE));
 		  			P.setTaux_ss(c2.getInt(NUM_COL_TAUX_SS));
 		  			P.setTaux_tva(c2.getInt(NUM_COL_TAUX_TVA));
		    		P.setListe(c2.getString(NUM_COL_TABLEAU));
	 		  		 
		    		try{
		    			// The laboratory name comes from a separate LaboratoireBDD opened and
		    			// closed here; any failure leaves an empty name.
		    			LaboratoireBDD lb = new LaboratoireBDD(_context);
		    			lb.open();
		    			P.setLaboratoire(lb.getListLaboratoireWithId(c2.getInt(NUM_COL_ID_LABO_INF)).getLibelle());
		    			lb.close();
		    		}catch(Exception e){P.setLaboratoire("");}
		    		  		 
		    		P.setStr_pa(c2.getString(NUM_COL_ID_PAC));
		    		P.setStr_excipients(c2.getString(NUM_COL_ID_EXCI));
		    		P.setStr_indications(c2.getString(NUM_COL_ID_INDIC));
		    		P.setStr_contre_indications(c2.getString(NUM_COL_ID_CINDIC));
		    		P.setStr_effets_indesirables(c2.getString(NUM_COL_ID_EFFETIND));
		    		P.setStr_precautions_emploi(c2.getString(NUM_COL_ID_PRECAUTION));
		    		P.setStr_classes(c2.getString(NUM_COL_CLASSET));
		    		P.setStr_classes_iam(c2.getString(NUM_COL_CLASSE_IAM));
		    		P.setStr_voies(c2.getString(NUM_COL_VOIES));
// Posology is keyed by the product id from the product cursor, not by a BCBInfos column.
Log.d("Poso", "Write");		    		P.setStr_posologies(c.getInt(NUM_COL_ID));
		    		P.setStr_compo_iam(c2.getString(NUM_COL_COMPO_IAM));
		    		P.setStr_compo_iam_decl(c2.getString(NUM_COL_COMPO_IAM_DECL));
		    		P.setStr_paq(c2.getString(NUM_COL_ID_PAQ));
		    		// The two PAM columns are stored as one '|'-joined string, as are the two
		    		// excipient columns below.
		    		P.setStr_pam(c2.getString(NUM_COL_ID_PAM1) + "|" + c2.getString(NUM_COL_ID_PAM2));
		    		P.setStatut(c2.getInt(NUM_COL_STATUT_INF));	    		  		 

		    		P.setStr_excipients_m(c2.getString(NUM_COL_ID_EXCIM1) + "|" + c2.getString(NUM_COL_ID_EXCIM2));
		    		try{
		    			// The expression data comes from a separate ExprimeeParBDD, opened and
		    			// closed around one lookup by the IdExpPar value.
		    			ExprimeeParBDD epb = new ExprimeeParBDD(_context);
		    			epb.open();
		    			P.setExprimee_par(epb.getListExprimeeParWithId(c2.getInt(NUM_COL_ID_EXPPAR)));
		    			epb.close();
		    		}catch(Exception e){P.setLaboratoire("");}
		    		c2.close();
 	        }catch(Exception e){ P.setCip("");}
  		}

	    //On ferme le cursor
	    c.close();

	    //On retourne le produit
	    return P;
	}

	/**
	 * Turns every row of a product cursor into a summary Produit using positions 0 to 13 only,
	 * with no BCBInfos details; the cursor is closed after a non-empty read.
	 */
	private List<Produit> cursorToProduits(Cursor c){
	    List<Produit> P = new  ArrayList<Produit>();
	    if(c.getCount() == 0)
	    	return P;

	   
	    //On revient au premier élément de la liste
	    c.moveToFirst();
		do{

	    //On crée un nouveau produit
	    Produit T = new Produit(_context);

// INFORMATIONS GENERALES
	    T.setId(c.getInt(NUM_COL_ID));
	    T.setLibelle(c.getString(NUM_COL_LIBELLE));
	    T.setHospitalier(c.getInt(NUM_COL_HOSP) == 1);
	    T.setDopant(c.getInt(NUM_COL_DOPANT) == 1);
	    T.setReferent(c.getInt(NUM_COL_REF) == 1);
	    T.setGenerique(c.getInt(NUM_COL_GEN) == 1);
	    T.setPictogramme(c.getInt(NUM_COL_PICTO));
	    T.setId_produit(c.getInt(NUM_COL_ID_PRODUIT));
	    T.setId_categorie(c.getInt(NUM_COL_ID_CATEGORIE));
	    T.setId_type_categorie(c.getInt(NUM_COL_ID_TYPE_CATEGORIE));
	    T.setLivret(c.getInt(NUM_COL_LIVRET) == 1);
	    T.setHomeo(c.getInt(NUM_COL_HOMEO) == 0 ? false : true);
	    T.setUcd(c.getString(NUM_COL_UCD));
	    T.setSponsor(c.getInt(NUM_COL_INFOS_LABO) != -1);
	    T.setInfoLabo(c.getInt(NUM_COL_INFOS_LABO));
	    
	  //On l'ajoute à la liste de produits
	    P.add(T);
		}while(c.moveToNext());

	    //On ferme le cursor
	    c.close();

	    //On retourne la liste
	    return P;
	}

	/**
	 * Normalises a comma-separated id list before it goes into an IN clause: ' 12 , ,007,' becomes
	 * '12,7'. Blank entries are skipped, and a non-numeric entry throws NumberFormatException to
	 * the caller.
	 */
	private static String listeIdsNumeriques(String ids){
		StringBuilder sb = new StringBuilder();
		for (String s : ids.split(",")) {
			String t = s.trim();
			if(t.length() == 0)
				continue;
			if(sb.length() > 0)
				sb.append(",");
			sb.append(Long.parseLong(t));
		}
		return sb.toString();
	}

	/**
	 * Builds the product filter most lookups append; it names only BCBProd columns, so it is only
	 * combined with BCBProd queries.
	 */
	private String getParamFilter(){
		String whereClause = "";
		SharedPreferences parametre = PreferenceManager.getDefaultSharedPreferences(_context);
		// The variant ignores preferences and keeps only rows with Id_Categorie 1,
		// Id_Type_Categorie 1 and Is_Homeo 0.
		if(Utilitaire.isVersionSwissLife(_context))
			whereClause = COL_ID_CATEGORIE + " = 1 AND " + COL_ID_TYPE_CATEGORIE + " = 1 AND " + COL_HOMEO + " = 0";
		else{
			// Each preference defaults to true, so with nothing stored the filter is empty and no
			// row is excluded.
			boolean produit_hosp = parametre.getBoolean("produit_hosp", true);
			boolean produit_accessoire = parametre.getBoolean("produit_accessoire", true);
			boolean produit_dermo = parametre.getBoolean("produit_dermo", true);
			boolean produit_dietetique = parametre.getBoolean("produit_dietetique", true);
			boolean produit_veterinaire = parametre.getBoolean("produit_veterinaire", true);
			boolean produit_homeo = parametre.getBoolean("produit_homeo", true);
			boolean produit_para = parametre.getBoolean("produit_para", true);
		
			// Each disabled preference adds one exclusion joined by AND; with only produit_dermo
			// and produit_homeo off, the result is 'Id_Categorie <> 4  AND Is_Homeo = 0 '.
			if(!produit_hosp)
				whereClause += COL_ID_CATEGORIE + " <> 2 ";
			if(!produit_accessoire){
				if(whereClause.length() > 0)
					whereClause += " AND ";
				whereClause += COL_ID_CATEGORIE + " <> 3 ";
			}
			if(!produit_dermo){
				if(whereClause.length() > 0)
					whereClause += " AND ";
				whereClause += COL_ID_CATEGORIE + " <> 4 ";
			}
			if(!produit_dietetique){
				if(whereClause.length() > 0)
					whereClause += " AND ";
				whereClause += COL_ID_CATEGORIE + " <> 5 ";
			}
			if(!produit_veterinaire){
				if(whereClause.length() > 0)
					whereClause += " AND ";
				whereClause += COL_ID_CATEGORIE + " <> 6 ";
			}
			if(!produit_homeo){
				if(whereClause.length() > 0)
					whereClause += " AND ";
				whereClause += COL_HOMEO + " = 0 ";
			}

			if(!produit_para){
				if(whereClause.length() > 0)
					whereClause += " AND ";
				whereClause += COL_ID_TYPE_CATEGORIE + " <> 2 ";
			}
		}
		return whereClause;
	}
	
}
