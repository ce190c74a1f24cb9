package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * classe gerant les Posologies dans la base de donnees
 */
public class PosologieBDD {

    // titre dela base et  des colonnes
    private static final String TABLE = "BCBPoso";
    /**
     * Both columns are read by position, so the order in each projection must match NUM_COL_ID and
     * NUM_COL_TEXTE.
     */
    private static final String COL_ID = "IdProdPoso";
    private static final String COL_TEXTE = "TextePoso";

    //les numeros des colonnes :
    private static final int NUM_COL_ID = 0;
    private static final int NUM_COL_TEXTE = 1;


    //classe helper :
    private DataBaseHelper maBaseSQLite;
    private Context _context;

    //Variable de l'objet bdd :
    private SQLiteDatabase bdd;

    /**
     * Constructor
     *
     * @param mContext
     */
    public PosologieBDD(Context mContext) {
        _context = mContext;
        maBaseSQLite = new DataBaseHelper(mContext);

    }


    /**
     * Errors are swallowed; if opening fails bdd stays null and every query below falls back to
     * its empty result.
     */
    public void open() {
        //ouvre la base
        try {
            bdd = maBaseSQLite.creerOuvrirBase();
        } catch (Exception e) {
        }


    }

    public void close() {
        //referme l'acces a la base
        try {
            maBaseSQLite.close();
            bdd.close();
        } catch (Exception e) {
        }
    }


    public SQLiteDatabase getBDD() {
        return bdd;
    }


    /**
     * Prefix match: "abc" becomes the pattern "abc%", so only texts starting with the argument are
     * found.
     */
    public List<Posologie> getListPosologieWithLibelle(String libelle) {
        try {
            Cursor c = bdd.query(TABLE,
                    new String[]{COL_ID, COL_TEXTE},
                    COL_TEXTE + " LIKE ?",
                    new String[]{libelle + "%"},
                    null,
                    null,
                    null);

            return cursorToPosologies(c);
        } catch (Exception e) {

        }
        return new ArrayList<>();
    }

    /**
     * Each "_" matches exactly one character, so product 12 matches ids of four characters such as
     * "1203"; rows are read in id order, which keeps their texts in order when they are joined.
     */
    public List<Posologie> getListPosologiesWithIdProd(int id_prod) {
        try {
            Cursor c = bdd.query(TABLE,
                    new String[]{COL_ID, COL_TEXTE},
                    "IdProdPoso like \"" + id_prod + "__" + "\"",
                    null,
                    null,
                    null,
                    "IdProdPoso");

            return cursorToPosologies(c);
        } catch (Exception e) {

        }
        return new ArrayList<>();
    }

    /**
     * Returns a blank Posologie, never null, when no row matches or the query fails.
     */
    public Posologie getListPosologieWithIdProd(String id_prod) {
        try {
            Cursor c = bdd.query(TABLE,
                    new String[]{COL_ID, COL_TEXTE},
                    COL_ID + " = ?",
                    new String[]{id_prod},
                    null,
                    null,
                    null);

            return cursorToPosologie(c);
        } catch (Exception e) {

        }

        return new Posologie(_context);
    }

    public Posologie getListPosologieWithIdProd(int id_prod) {
        try {
            Cursor c = bdd.query(TABLE,
                    new String[]{COL_ID, COL_TEXTE},
                    COL_ID + " = " + id_prod,
                    null,
                    null,
                    null,
                    null);

            return cursorToPosologie(c);
        } catch (Exception e) {

        }

        return new Posologie(_context);
    }

    //Cette methode permet de convertir un cursor en une posologie
    private Posologie cursorToPosologie(Cursor c) {
        //si aucun élément n'a été retourné dans la requête, on renvoie une posologie vide
        Posologie posologie = new Posologie(_context);


        if (c.getCount() == 0) {

            return posologie;
        } else {
            //Sinon on se place sur le premier element
            c.moveToFirst();
            try {
                posologie.setId(c.getInt(NUM_COL_ID));
                posologie.setTexte(c.getString(NUM_COL_TEXTE));
            } catch (Exception e) {

            }
        }

        c.close();
        return posologie;
    }

    //Cette methode permet de convertir un cursor en une liste de posologies
    private List<Posologie> cursorToPosologies(Cursor c) {
        //si aucun élément n'a été retourné dans la requête, on renvoie une liste vide

        List<Posologie> list_posologie = new ArrayList<Posologie>();
        String str_retour = "";
        int id_prod = 0;

        if (c.getCount() == 0) {
            return list_posologie;
        } else {
            //Sinon on se place sur le premier element
            c.moveToFirst();

            do {
                id_prod = c.getInt(NUM_COL_ID);
                str_retour += c.getString(NUM_COL_TEXTE);

            }
            while (c.moveToNext());

            c.close();

        }
        // les textes concatenes sont decoupes sur "->", le terrain eventuel precede le premier "."
        String str[] = str_retour.split("->");

        for (String poso : str) {
            try {
                if (poso.trim().length() > 0) {
                    Posologie posologie = new Posologie(_context);

                    try {
                        posologie.setId(id_prod);

                        // The terrain is taken only when a "." appears after the first character;
                        // a leading dot, or no dot, leaves the whole entry as the text.
                        if (poso.trim().indexOf(".") > 0) {
                            try {
                                String terrain = poso.trim().substring(0, poso.trim().indexOf(".")).trim();
                                // Longer markers are removed before their prefixes (".@20" before
                                // ".@2", ".@100" and ".@10" before ".@1"), otherwise digits would
                                // be left behind.
                                String texte = poso.trim().substring(poso.trim().indexOf(".") + 1).trim().trim()
                                		.replace(".@4", "").replace(".@3", "").replace(".@20", "").replace(".@2", "")
                                		.replace(".@100", "").replace(".@10", "").replace(".@1", "");
                                posologie.setTerrain(terrain);
                                posologie.setTexte(texte);
                            } catch (Exception e) {
                            }

                        } else {
                            posologie.setTexte(poso.trim().replace(".@4", "").replace(".@3", "").replace(".@20", "").replace(".@2", "").replace(".@100", "").replace(".@10", "").replace(".@1", ""));
                        }

                    } catch (Exception e) {

                    }
                    list_posologie.add(posologie);
                }
            } catch (Exception e) {

            }

        }


        return list_posologie;
    }


}
