/*
 * Reads components from BCBcompo, splitting each stored label on "|" into a display label and an
 * integer attribute. Ids passed as strings may carry a trailing "*", which is removed for the
 * query and turned into the notorious-effect flag. Lookups work by label prefix, by a single id
 * given as an int or a string, or by a "|"-separated id list. open() must succeed before any
 * query; otherwise each lookup falls into its catch and returns an empty list or a blank
 * Composant.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.List;

public class ComposantBDD {
	private static final String TABLE = "BCBcompo";
	private static final String COL_LIBELLE = "LibelleComposant";
	private static final int NUM_COL_LIBELLE = 1;
	private static final String COL_IDPROD = "IdComposant";
	private static final int NUM_COL_IDPROD = 0;
	private SQLiteDatabase bdd;
	private DataBaseHelper maBaseSQLite;
	private Context _context;

	public ComposantBDD(Context c) {
		maBaseSQLite = new DataBaseHelper(c);
		_context = c;
	}

	public void open() {
		try {
			// If creerOuvrirBase throws, bdd keeps its old value (null at first).
			bdd = maBaseSQLite.creerOuvrirBase();
		} catch (Exception e) {

		}
	}

	public void close() {
		try {
			maBaseSQLite.close();
			bdd.close();
		} catch (Exception e) {

		}
	}

	/**
	 * @return the bdd
	 */
	public SQLiteDatabase getBDD() {
		return bdd;
	}

	public List<Composant> getListComposantWithLibelle(String code) {
		try {
			Cursor c = bdd.query(TABLE,
					new String[] { COL_IDPROD, COL_LIBELLE }, COL_LIBELLE
							+ " LIKE ?", new String[] { code + "%" }, null, null,
					null);
			// An empty id list means no row can get the notorious-effect flag.
			return cursorToComposants(c, "");
		} catch (Exception e) {
			return new ArrayList<Composant>();
		}
	}

	public List<Composant> getListComposantsWithId(String listidprod) {
		try {
			// Example: "12|34*|56" becomes "12,34*,56", then "12,34,56" for the IN clause.
			String listIds = listidprod.replace("|", ",");
			if (listidprod.contains("*"))
				listIds = listIds.replace("*", "");
			Cursor c = bdd.query(TABLE,
					new String[] { COL_IDPROD, COL_LIBELLE }, COL_IDPROD
							+ " in (" + listIds + ")", null, null, null,
					null);
			// the original list keeps the "*" markers of notorious effects
			return cursorToComposants(c, listidprod);
		} catch (Exception e) {
			return new ArrayList<Composant>();
		}
	}


	public Composant getListComposantWithId(String code) {
		try {
			String id = code.endsWith("*") ? code.replace("*", "") : code;
			Cursor c = bdd.query(TABLE,
					new String[] { COL_IDPROD, COL_LIBELLE }, COL_IDPROD
							+ " = " + id, null, null, null, null);
			Composant comp = cursorToComposant(c);
			if (code.endsWith("*"))
				comp.setEffetnotoire(true);
			return comp;
		} catch (Exception e) {
			return new Composant(_context);
		}
	}

	public Composant getListComposantWithId(int code) {
		try {
			Cursor c = bdd.query(TABLE,
					new String[] { COL_IDPROD, COL_LIBELLE }, COL_IDPROD
							+ " = " + code, null, null, null, null);
			return cursorToComposant(c);
		} catch (Exception e) {
			return new Composant(_context);
		}
	}

	private Composant cursorToComposant(Cursor c) {
		Composant composant = new Composant(_context);
		if (c.getCount() == 0)
			return composant;
		c.moveToFirst();
		// Element 0 of the split label is the display label, and element 1 is parsed as the
		// attribute.
		List<String> listInfos = Utilitaire.split(c.getString(NUM_COL_LIBELLE),
				"|");
		try {
			// The id is set first, so a missing or non-numeric second element still leaves the id
			// and label filled, with attribute 0.
			composant.setId(c.getInt(NUM_COL_IDPROD));
			composant.setLibelle(listInfos.get(0));
			composant.setAttribut(Integer.parseInt(listInfos.get(1)));
		} catch (Exception e) {

		}
		c.close();
		return composant;
	}

	private List<Composant> cursorToComposants(Cursor c, String listidproduits) {
		List<Composant> lesComposants = new ArrayList<Composant>();
		if (c.getCount() == 0)
			return lesComposants;
		c.moveToFirst();
		do {
			Composant produit = new Composant(_context);
			List<String> listInfos = Utilitaire.split(
					c.getString(NUM_COL_LIBELLE), "|");
			try {
				produit.setId(c.getInt(NUM_COL_IDPROD));
				produit.setLibelle(listInfos.get(0));
				produit.setAttribut(Integer.parseInt(listInfos.get(1)));
				// With the list "12|34*", the row with id 34 finds "34*" and is flagged.
				if (listidproduits.contains(c.getInt(NUM_COL_IDPROD) + "*"))
					produit.setEffetnotoire(true);
			} catch (Exception e) {

			}
			// A row is added even when parsing stopped partway, carrying whatever fields were set.
			lesComposants.add(produit);
		} while (c.moveToNext());
		c.close();
		return lesComposants;
	}

}
