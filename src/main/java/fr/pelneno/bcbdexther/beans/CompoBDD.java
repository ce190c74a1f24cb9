/*
 * Reads components from the BCBcompo table through a DataBaseHelper connection. open() first asks
 * the helper to create the database, then opens it writable. Both lookups turn each row into a
 * Composant whose label is the text before the first "|" of the stored label. Call open() before
 * querying: until then bdd is null, the query throws, and the catch returns an empty result.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CompoBDD {
	private static final String TABLE = "BCBcompo";
	private static final String COL_LIBELLE = "LibelleComposant";
	/**
	 * Column indexes follow the projection order {IdComposant, LibelleComposant} used by every
	 * query below.
	 */
	private static final int NUM_COL_LIBELLE = 1;
	private static final String COL_IDPROD = "IdComposant";
	private static final int NUM_COL_IDPROD = 0;
	private Context _context;
	private SQLiteDatabase bdd;
	private DataBaseHelper maBaseSQLite;

	public CompoBDD(Context context) {
		_context = context;
		maBaseSQLite = new DataBaseHelper(context);
	}

	public void open() {
		try {
			// A failure to create the database is ignored, and getWritableDatabase still runs.
			maBaseSQLite.createDataBase();
		} catch (Exception e) {

		}
		bdd = maBaseSQLite.getWritableDatabase();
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
			// Prefix match: code "PARA" is bound as "PARA%", so every label starting with PARA is
			// returned.
			Cursor c = bdd.query(TABLE, new String[] { COL_IDPROD, COL_LIBELLE }, COL_LIBELLE + " LIKE ?", new String[] { code + "%" }, null, null, null);
			return cursorToComposants(c);
		} catch (Exception e) {
			return new ArrayList<Composant>();
		}
	}
	
	public Composant getListComposantWithId(int code) {
		try {
			Cursor c = bdd.query(TABLE, new String[] { COL_IDPROD, COL_LIBELLE }, COL_IDPROD + " = " + code, null, null, null, null);
			return cursorToComposant(c);
		} catch (Exception e) {
			return new Composant(_context);
		}
	}

	private Composant cursorToComposant(Cursor c) {
		Composant composant = new Composant(_context);
		// With no row, the result is a blank Composant with id 0 and a null label.
		if (c.getCount() == 0)
			return composant;
		c.moveToFirst();
		// A stored label "Name|3" gives "Name". A label without "|" makes indexOf return -1 and
		// substring throw, so the caller's catch returns a blank Composant instead.
		composant.setLibelle(c.getString(NUM_COL_LIBELLE).substring(0, c.getString(NUM_COL_LIBELLE).indexOf("|")));
		composant.setId(c.getInt(NUM_COL_IDPROD));
		c.close();
		return composant;
	}
	
	private List<Composant> cursorToComposants(Cursor c) {
		List<Composant> lesComposants = new ArrayList<Composant>();
		if (c.getCount() == 0)
			return lesComposants;
		c.moveToFirst();
		do {
			Composant produit = new Composant(_context);
			// The same parsing as cursorToComposant; one row without "|" throws out of the loop,
			// and the caller returns an empty list.
			produit.setLibelle(c.getString(NUM_COL_LIBELLE).substring(0, c.getString(NUM_COL_LIBELLE).indexOf("|")));
			produit.setId(c.getInt(NUM_COL_IDPROD));
			lesComposants.add(produit);
		} while (c.moveToNext());
		c.close();
		return lesComposants;
	}

}
