/*
 * Reads document links: BCBLiens holds each link's source, date, title, category, target and file
 * name, and BCBLiensProd ties link codes to product ids. getListLiensWithIdProd first collects the
 * link codes for a product, then runs getLiensWithId once per code, so a product with n links
 * costs n+1 queries on the one bdd connection. cursorToLien also derives a sortable copy of the
 * date. open must be called before any query.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LiensBDD
{
    private static final String TABLE = "BCBLiens";
    private static final String TABLE_PROD = "BCBLiensProd";

    private static final String COL_ID = "CodeLien";
    private static final String COL_SOURCE = "Source";
    private static final String COL_DATE = "Date";
    private static final String COL_TITRE = "Titre";
    private static final String COL_CATEGORIE = "Categorie";
    private static final String COL_CIBLE = "Cible";
    private static final String COL_NOMFIC = "NomFic";

    private static final String COL_IDPROD = "IdProd";

    private static final int NUM_COL_ID = 0;
    private static final int NUM_COL_SOURCE = 1;
    private static final int NUM_COL_DATE = 2;
    private static final int NUM_COL_TITRE = 3;
    private static final int NUM_COL_CATEGORIE = 4;
    private static final int NUM_COL_CIBLE = 5;
    private static final int NUM_COL_NOMFIC = 6;
    private static final int NUM_COL_IDPROD = 1;

    private SQLiteDatabase bdd;
    private DataBaseHelper maBaseSQLite;
    private Context _context;

    public LiensBDD(Context mContext)
    {

        _context = mContext;
        maBaseSQLite = new DataBaseHelper(mContext);
    }

    public void open()
    {
        try
        {
            bdd = maBaseSQLite.creerOuvrirBase();
        }
        catch (Exception e)
        {
        }
    }

    public void close()
    {
        try
        {
            maBaseSQLite.close();
            bdd.close();
        }
        catch (Exception e)
        {
        }
    }

    public SQLiteDatabase getBDD()
    {
        return bdd;
    }

    /**
     * Returns a blank Liens when no row has this code or when any read throws, including a null
     * Date column reaching length() in cursorToLien.
     */
    public Liens getLiensWithId(int id)
    {
        try
        {
            Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_SOURCE, COL_DATE, COL_TITRE, COL_CATEGORIE, COL_CIBLE, COL_NOMFIC },
                    COL_ID + " = " + id, null,
                    null, null, null);
            return  cursorToLien(c);
        }
        catch (Exception e)
        {
            return  new Liens(_context);
        }
    }

    public List<Liens> getListLiensWithIdProd(int idProd)
    {
        try
        {
            Cursor c = bdd.query(TABLE_PROD, new String[] {COL_ID, COL_IDPROD},
                    COL_IDPROD + " = " + idProd, null,
                    null, null, null);
            return  cursorToLiens(c);
        }
        catch (Exception e)
        {
            return  new ArrayList<Liens>();
        }
    }

    private Liens cursorToLien(Cursor c)
    {
        Liens mTempComp = new Liens(_context);
        if (c.getCount() == 0)
            return mTempComp;

        c.moveToFirst();
        mTempComp.setId(c.getInt(NUM_COL_ID));
        mTempComp.setCible(c.getString(NUM_COL_CIBLE));
        mTempComp.setCategorie(c.getString(NUM_COL_CATEGORIE));
        mTempComp.setDate(c.getString(NUM_COL_DATE));
        mTempComp.setNom_fichier(c.getString(NUM_COL_NOMFIC));
        mTempComp.setTitre(c.getString(NUM_COL_TITRE));
        mTempComp.setSource(c.getString(NUM_COL_SOURCE));
        mTempComp.setDate_trie("");

        // For a date laid out as DD/MM/YYYY, the day, month and year are reordered to YYYYMMDD so
        // string order follows date order; substring(6) keeps everything after the sixth
        // character, so a longer value carries its tail into the result. Dates shorter than 10
        // characters leave date_trie empty.
        String chaine = c.getString(NUM_COL_DATE);
        if (chaine.length() >= 10)
        {
            chaine = chaine.substring(6) + chaine.substring(3,5) +chaine.substring(0,2);
            mTempComp.setDate_trie(chaine);
        }
        c.close();

        return mTempComp;
    }

    /**
     * Only the code column of each association row is used; each Liens is loaded by a separate
     * getLiensWithId call while this cursor stays open, and a lookup that fails adds a blank Liens
     * rather than being skipped.
     */
    private List<Liens> cursorToLiens(Cursor c)
    {
        List<Liens> listLiens = new ArrayList<Liens>();
        if (c.getCount() == 0)
            return listLiens;

        c.moveToFirst();
        do
        {
            listLiens.add(getLiensWithId(c.getInt(NUM_COL_ID)));
        }
        while (c.moveToNext());
        c.close();

        return listLiens;
    }
}
