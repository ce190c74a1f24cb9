/*
 * Reads indication records from the BCBMots table of the database that DataBaseHelper creates or
 * opens, turning each row into an Indication. open must run before any query: until then bdd is
 * null, each query throws, and its catch returns an empty list or a blank Indication instead.
 * Every query projects the same ten columns in the same order, which the NUM_COL_ indexes rely on.
 * Failures are swallowed throughout, so callers cannot tell an error from an empty result.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.List;

public class IndicationBDD
{

    private static final String TABLE = "BCBMots";

    private static final String COL_IDPROD = "IdMot";
    private static final String COL_LIBELLE = "LibelleMot";
    private static final String COL_LIBELLE_MAJ = "LibelleMotMaj";
    private static final String COL_SEXE = "Sexe";
    private static final String COL_ALLAITEMENT = "Allaitement";
    private static final String COL_AGE_MIN = "Minimum_Age";
    private static final String COL_AGE_MAX = "Maximum_Age";
    private static final String COL_GROSSESSE_MIN = "Minimum_Grossesse";
    private static final String COL_GROSSESSE_MAX = "Maximum_Grossesse";
    private static final String COL_CODE_CIM10_CI1 = "CIM10_CI_PE1";
    private static final String COL_CODE_CIM10_CI2 = "CIM10_CI_PE2";

    /**
     * Positions within the ten-column projection used by every query here; changing the order of
     * the columns array in any query means changing these too.
     */
    private static final int NUM_COL_ID = 0;
    private static final int NUM_COL_LIBELLE = 1;
    private static final int NUM_COL_SEXE = 2;
    private static final int NUM_COL_ALLAITEMENT = 3;
    private static final int NUM_COL_AGE_MIN = 4;
    private static final int NUM_COL_AGE_MAX = 5;
    private static final int NUM_COL_GROSSESSE_MIN = 6;
    private static final int NUM_COL_GROSSESSE_MAX = 7;
    private static final int NUM_COL_CODE_CIM10_CI1 = 8;
    private static final int NUM_COL_CODE_CIM10_CI2 = 9;
    private static final int NUM_COL_LIBELLE_MAJ = 8;

    private SQLiteDatabase bdd;
    private DataBaseHelper maBaseSQLite;
    private Context _context;

    public IndicationBDD(Context mContext)
    {

        _context = mContext;
        maBaseSQLite = new DataBaseHelper(mContext);
    }

    /**
     * If opening fails, bdd keeps its previous value, which is null on a fresh instance.
     */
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

    /**
     * The helper is closed first; if bdd is null the NullPointerException is swallowed after the
     * helper is already closed.
     */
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
     * Prefix search on the upper-cased label column with a bound parameter: "asth" becomes
     * "ASTH%". Percent and underscore in the input act as LIKE wildcards, and a null input throws
     * and returns an empty list.
     */
    public List<Indication> getListComposantWithLibelle(String chaine)
    {
        try
        {
            Cursor c = bdd.query(TABLE, new String[] {COL_IDPROD, COL_LIBELLE, COL_SEXE, COL_ALLAITEMENT, COL_AGE_MIN,
                    COL_AGE_MAX, COL_GROSSESSE_MIN, COL_GROSSESSE_MAX, COL_CODE_CIM10_CI1, COL_CODE_CIM10_CI2},
                    COL_LIBELLE_MAJ + " LIKE ?", new String[] {chaine.toUpperCase() + "%"},
                    null, null, null);
            return  cursorToIndications(c);
        }
        catch (Exception e)
        {
            return  new ArrayList<Indication>();
        }
    }

    /**
     * The id text is pasted into the WHERE clause unquoted, so it must be valid numeric SQL; text
     * that fails raises an error that returns a blank Indication with id 0, the same as no match.
     */
    public Indication getListIndicationWithId(String idProd)
    {
        try
        {
            Cursor c = bdd.query(TABLE, new String[] {COL_IDPROD, COL_LIBELLE, COL_SEXE, COL_ALLAITEMENT, COL_AGE_MIN,
                            COL_AGE_MAX, COL_GROSSESSE_MIN, COL_GROSSESSE_MAX, COL_CODE_CIM10_CI1, COL_CODE_CIM10_CI2},
                    COL_IDPROD + " = " + idProd, null,
                    null, null, null);

            return  cursorToIndication(c);
        }
        catch (Exception e)
        {
            return  new Indication(_context);
        }
    }
    public List<Indication> getListIndicationsWithId(String idProd)
    {
        try
        {
            // Ids arrive separated by '|' and become an IN list: "12|15|40" gives IdMot in
            // (12,15,40).
            String liste = idProd.replace('|',',');
            Cursor c = bdd.query(TABLE, new String[] {COL_IDPROD, COL_LIBELLE, COL_SEXE, COL_ALLAITEMENT, COL_AGE_MIN,
                            COL_AGE_MAX, COL_GROSSESSE_MIN, COL_GROSSESSE_MAX, COL_CODE_CIM10_CI1, COL_CODE_CIM10_CI2},
                    COL_IDPROD + " in (" + liste + ")", null,
                    null, null, null);

            return  cursorToIndications(c);
        }
        catch (Exception e)
        {
            return  new ArrayList<Indication>();
        }
    }


    public Indication getListIndicationWithId(int id)
    {
        try
        {
            Cursor c = bdd.query(TABLE, new String[] {COL_IDPROD, COL_LIBELLE, COL_SEXE, COL_ALLAITEMENT, COL_AGE_MIN,
                            COL_AGE_MAX, COL_GROSSESSE_MIN, COL_GROSSESSE_MAX, COL_CODE_CIM10_CI1, COL_CODE_CIM10_CI2},
                    COL_IDPROD + " = " + id, null,
                    null, null, null);

            return  cursorToIndication(c);
        }
        catch (Exception e)
        {
            return  new Indication(_context);
        }
    }

    /**
     * Only the first row is read. A blank Indication with id 0 comes back for an empty cursor; a
     * column read that throws keeps the fields set so far and leaves the rest at their defaults.
     */
    private Indication cursorToIndication(Cursor c)
    {
        Indication cplex = new Indication(_context);
        if (c.getCount() == 0)
            return cplex;

        c.moveToFirst();
        try
        {
            cplex.setId(c.getInt(NUM_COL_ID));
            cplex.setLibelle(c.getString(NUM_COL_LIBELLE));
            cplex.setSexe(c.getString(NUM_COL_SEXE));
            // Breastfeeding is stored as an integer; only the value 1 gives true.
            cplex.setAllaitement(c.getInt(NUM_COL_ALLAITEMENT) == 1);
            cplex.setAge_min(c.getInt(NUM_COL_AGE_MIN));
            cplex.setAge_max(c.getInt(NUM_COL_AGE_MAX));
            cplex.setGrossesse_min(c.getInt(NUM_COL_GROSSESSE_MIN));
            cplex.setGrossesse_max(c.getInt(NUM_COL_GROSSESSE_MAX));
            // Both CIM10 columns are joined with "|" before splitting into one list; a null column
            // adds no code.
            cplex.setCim10_ci(Utilitaire.split((c.isNull(NUM_COL_CODE_CIM10_CI1) ? "" : c.getString(NUM_COL_CODE_CIM10_CI1))+"|"+(c.isNull(NUM_COL_CODE_CIM10_CI2) ? "" : c.getString(NUM_COL_CODE_CIM10_CI2)),"|"));
        }
        catch (Exception e)
        {

        }
        c.close();

        return cplex;
    }

    /**
     * Each row yields one Indication, added to the list even if filling it threw part way, so a
     * row can appear with only some fields set.
     */
    private List<Indication> cursorToIndications(Cursor c)
    {
        List<Indication> listIndications = new ArrayList<Indication>();
        if (c.getCount() == 0)
            return listIndications;

        // moveToFirst must precede the do-while because the loop body reads the current row before
        // moveToNext is first called.
        c.moveToFirst();
        do
        {
            Indication tempIndication = new Indication(_context);
            try
            {
                tempIndication.setId(c.getInt(NUM_COL_ID));
                tempIndication.setLibelle(c.getString(NUM_COL_LIBELLE));
                tempIndication.setSexe(c.getString(NUM_COL_SEXE));
                tempIndication.setAllaitement(c.getInt(NUM_COL_ALLAITEMENT) == 1);
                tempIndication.setAge_min(c.getInt(NUM_COL_AGE_MIN));
                tempIndication.setAge_max(c.getInt(NUM_COL_AGE_MAX));
                tempIndication.setGrossesse_min(c.getInt(NUM_COL_GROSSESSE_MIN));
                tempIndication.setGrossesse_max(c.getInt(NUM_COL_GROSSESSE_MAX));
                tempIndication.setCim10_ci(Utilitaire.split((c.isNull(NUM_COL_CODE_CIM10_CI1) ? "" : c.getString(NUM_COL_CODE_CIM10_CI1))+"|"+(c.isNull(NUM_COL_CODE_CIM10_CI2) ? "" : c.getString(NUM_COL_CODE_CIM10_CI2)),"|"));
            }
            catch (Exception e)
            {

            }

            listIndications.add(tempIndication);
        }
        while (c.moveToNext());
        c.close();

        return listIndications;
    }

}
