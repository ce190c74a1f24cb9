/*
 * Loads drug-interaction records from three tables. Couple-level rows come from BCBInterCouples2
 * by exact couple id, route-specific rows come from BCBInterCouplesVoies by id prefix, and class
 * labels come from BCBInterClasses. Both interaction tables use the same column projection, so one
 * mapper builds ControleInteraction objects and tags them with typeIAM 1 or 2 to record which
 * table they came from. open() must run before any query; errors are caught and give an empty list
 * or null.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ControleInteractionBDD {
	private static final String TABLE = "BCBInterCouples2";
	private static final String TABLE2 = "BCBInterClasses";
	private static final String TABLE_VOIES = "BCBInterCouplesVoies";
	private static final String COL_IDPROD = "IdInterCouples";
	/**
	 * The NUM_COL_ indexes follow the projection order used in both interaction queries, from
	 * IdInterCouples at 0 to CodeType at 10.
	 */
	private static final int NUM_COL_IDPROD = 0;
	private static final String COL_VOIE1 = "CodeVoie1";
	private static final int NUM_COL_VOIE1 = 1;
	private static final String COL_VOIE2 = "CodeVoie2";
	private static final int NUM_COL_VOIE2 = 2;
	private static final String COL_COMPOSANT1 = "CodesComposants1";
	private static final int NUM_COL_COMPOSANT1 = 3;
	private static final String COL_COMPOSANT2 = "CodesComposants2";
	private static final int NUM_COL_COMPOSANT2 = 4;
	private static final String COL_OPERANDE1 = "Operande1";
	private static final int NUM_COL_OPERANDE1 = 5;
	private static final String COL_OPERANDE2 = "Operande2";
	private static final int NUM_COL_OPERANDE2 = 6;
	private static final String COL_TEXTE = "TexteTXT";
	private static final int NUM_COL_TEXTE = 7;
	private static final String COL_TEXTE_CONDUITE = "ConduiteATenirTXT";
	private static final int NUM_COL_TEXTE_CONDUITE = 8;
	private static final String COL_GRAVITE = "CodeGravite";
	private static final int NUM_COL_GRAVITE = 9;
	private static final String COL_TYPE = "CodeType";
	private static final int NUM_COL_TYPE = 10;

	private static final String COL_LIBELLE_CLASSE = "LibelleInterClasse";
	/**
	 * Index 0 because the class-label query projects only that one column.
	 */
	private static final int NUM_LIBELLE_CLASSE = 0;


	private static final String COL_ID_CLASSE = "IdInterClasse";

	private SQLiteDatabase bdd;
	private DataBaseHelper maBaseSQLite;
	private Context _context;

	public ControleInteractionBDD(Context c) {
		this._context = c;
		maBaseSQLite = new DataBaseHelper(c);
	}

	public void open() {
		try {
			bdd = maBaseSQLite.creerOuvrirBase();
		} catch (Exception e) {

		}
	}

	/**
	 * The helper is closed before the connection; any exception is printed, not rethrown.
	 */
	public void close() {
		try {
			maBaseSQLite.close();
			bdd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the bdd
	 */
	public SQLiteDatabase getBDD() {
		return bdd;
	}



	public List<ControleInteraction> getControleInteractionWithId(
			String idInterCouples) {
		try {
			List<ControleInteraction> lescontinter = new ArrayList<ControleInteraction>();
			// Couple-level results come first in the list, and route results follow.
			lescontinter.addAll(this
					.getControleInteractionNonVoiesWithId(idInterCouples));
			// A couple id is two zero-padded 4-digit class ids, for example classes 12 and 345
			// give "00120345". Its first four characters, "0012", select every route row of the
			// first class. An id shorter than four characters throws here, and the whole method
			// returns an empty list.
			lescontinter.addAll(this
					.getControleInteractionVoiesWithId(idInterCouples
							.substring(0, 4)));
			return lescontinter;
		} catch (Exception e) {
			return new ArrayList<ControleInteraction>();
		}
	}

	public List<ControleInteraction> getControleInteractionNonVoiesWithId(
			String idInterCouples) {
		try {
			Cursor c = bdd.query(TABLE, new String[] { COL_IDPROD, COL_VOIE1,
					COL_VOIE2, COL_COMPOSANT1, COL_COMPOSANT2, COL_OPERANDE1,
					COL_OPERANDE2, COL_TEXTE, COL_TEXTE_CONDUITE, COL_GRAVITE,
					COL_TYPE }, COL_IDPROD + " = \"" + idInterCouples + "\"",
					null, null, null, null);
			return cursorToControleInteraction(c, 1);
		} catch (Exception e) {
			return new ArrayList<ControleInteraction>();
		}
	}

	public String getLibelleClasseWithId(int idclasse) {
		try {
			Cursor c = bdd.query(TABLE2, new String[] { COL_LIBELLE_CLASSE },
					COL_ID_CLASSE + " = " + idclasse, null, null, null, null);
			// Returns null both when the class id is not found and when the query fails.
			if (c.getCount() == 0)
				return null;
			c.moveToFirst();
			String libelle = c.getString(NUM_LIBELLE_CLASSE);

			return libelle;
		} catch (Exception e) {
			return null;
		}
	}

	public List<ControleInteraction> getControleInteractionVoiesWithId(
			String idInterCouples) {
		try {
			Cursor c = bdd.query(TABLE_VOIES, new String[] { COL_IDPROD,
					COL_VOIE1, COL_VOIE2, COL_COMPOSANT1, COL_COMPOSANT2,
					COL_OPERANDE1, COL_OPERANDE2, COL_TEXTE,
					COL_TEXTE_CONDUITE, COL_GRAVITE, COL_TYPE },
					COL_IDPROD + " like \"" + idInterCouples + "%\"", null,
					null, null, null);
			return cursorToControleInteraction(c, 2);
		} catch (Exception e) {
			return new ArrayList<ControleInteraction>();
		}
	}

	/**
	 * intType is stored as typeIAM: 1 for couple-table rows and 2 for route-table rows.
	 */
	private List<ControleInteraction> cursorToControleInteraction(Cursor c,
			int intType) {
		List<ControleInteraction> lesControleInteraction = new ArrayList<ControleInteraction>();
		if (c.getCount() == 0)
			return lesControleInteraction;
		c.moveToFirst();
		do {
			ControleInteraction intint = new ControleInteraction(_context);
			// If a column read throws, the setters after it are skipped, so the object keeps its
			// defaults ("" strings, 0 codes, typeIAM 1) and is still added.
			try {
				intint.setIdInterCouple(c.getString(NUM_COL_IDPROD));
				intint.setCodeVoie1(c.getString(NUM_COL_VOIE1));
				intint.setCodeVoie2(c.getString(NUM_COL_VOIE2));
				intint.setCodesComposants1(c.getString(NUM_COL_COMPOSANT1));
				intint.setCodesComposants2(c.getString(NUM_COL_COMPOSANT2));
				intint.setOperande1(c.getString(NUM_COL_OPERANDE1));
				intint.setOperande2(c.getString(NUM_COL_OPERANDE2));
				intint.setTexte(c.getString(NUM_COL_TEXTE));
				intint.setConduite(c.getString(NUM_COL_TEXTE_CONDUITE));
				intint.setGravite(c.getInt(NUM_COL_GRAVITE));
				intint.setCodeType(c.getInt(NUM_COL_TYPE));
				intint.setTypeIAM(intType);
			} catch (Exception e) {
			}
			lesControleInteraction.add(intint);
		} while (c.moveToNext());
		c.close();
		return lesControleInteraction;
	}

}
