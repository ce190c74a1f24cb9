/*
 * Looks up laboratories in the BCBLabos3 table: counting and listing those whose label starts with
 * a given text, and fetching one by id. As in the other table classes, open must set bdd through
 * DataBaseHelper before any query, and every failure is turned into 0, an empty list or a blank
 * Laboratoire.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class LaboratoireBDD
{
    private static final String TABLE = "BCBLabos3";

    private static final String COL_ID = "IdLaboratoire";
    private static final String COL_LIBELLE = "LibelleLaboratoire";

    private static final int NUM_COL_ID = 0;
    private static final int NUM_COL_LIBELLE = 1;

    private SQLiteDatabase bdd;
    private DataBaseHelper maBaseSQLite;
    private Context _context;

    public LaboratoireBDD(Context mContext)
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
     * Counts matches with a single compiled statement instead of loading rows; the text is bound
     * as parameter 1 with "%" appended and, unlike the indication search, is not upper-cased. Any
     * error returns 0, the same as no match.
     */
    public long getCountLaboratoireWithLibelle(String chaine)
    {
        try
        {
            String nomTable=TABLE;
            String whereTable=" WHERE "+COL_LIBELLE+" LIKE ?";
            SQLiteStatement stmt = bdd.compileStatement("SELECT count(*) FROM "+nomTable+whereTable);
            stmt.bindString(1, chaine + "%");
            return stmt.simpleQueryForLong();
        }
        catch (Exception e)
        {
            return  0;
        }
    }

    public List<Laboratoire> getListLaboratoireWithLibelle(String chaine)
    {
        try
        {
            Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_LIBELLE}, COL_LIBELLE + " LIKE ?", new String[] {chaine + "%"},
                    null, null, null);
            return  cursorToLaboratoires(c);
        }
        catch (Exception e)
        {
            return  new ArrayList<Laboratoire>();
        }
    }

    /**
     * A null idLabo builds the clause "IdLaboratoire = null", which SQL never evaluates as true,
     * so the cursor is empty and a blank Laboratoire is returned.
     */
    public Laboratoire getListLaboratoireWithId(Integer idLabo)
    {
        try
        {
            Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_LIBELLE}, COL_ID + " = " + idLabo, null,
                    null, null, null);
            return  cursorToLaboratoire(c);
        }
        catch (Exception e)
        {
            return  new Laboratoire(_context);
        }
    }

    /**
     * No try here: a failing column read propagates to the caller's catch, which returns a blank
     * Laboratoire or an empty list.
     */
    private Laboratoire cursorToLaboratoire(Cursor c)
    {
        Laboratoire mTempLabo = new Laboratoire(_context);
        if (c.getCount() == 0)
            return mTempLabo ;

        c.moveToFirst();
        mTempLabo.setId(c.getInt(NUM_COL_ID));
        mTempLabo.setLibelle(c.getString(NUM_COL_LIBELLE));

        c.close();

        return mTempLabo;
    }

    /**
     * Walks every row from the first; an empty cursor returns an empty list.
     */
    private List<Laboratoire> cursorToLaboratoires(Cursor c)
    {
        List<Laboratoire> listLab = new ArrayList<Laboratoire>();
        if (c.getCount() == 0)
            return listLab;

        c.moveToFirst();
        do
        {
            Laboratoire tempLab = new Laboratoire(_context);
            tempLab.setId(c.getInt(NUM_COL_ID));
            tempLab.setLibelle(c.getString(NUM_COL_LIBELLE));

            listLab.add(tempLab);
        }
        while (c.moveToNext());
        c.close();

        return listLab;
    }

}
