/*
 * Builds one chapter of a monograph from a SOAP object, reading its id, title, plain text and HTML
 * text. Each property is read in its own try, so a missing one leaves only that field at its
 * default. getMonographie then renders the title as a coloured header table followed by the HTML
 * text.
 */
package fr.pelneno.bcbdexther.webservices;

import android.util.Log;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ChapitresMonographie implements Serializable{
    private int id_chapitre;
    private String libelle_chapitre;
    private String texte_brut;
    private String texte_html;
    /**
     * Keeps the source SoapObject so that getFlux can return the raw reply.
     */
    private SoapObject flux;


    public ChapitresMonographie(SoapObject sObject){
        try {
            flux = sObject;
            SoapPrimitive idchapitreSP = (SoapPrimitive) sObject.getProperty("idChapitre");


            // A missing or non-numeric id leaves id_chapitre at 0.
            id_chapitre = new Integer(idchapitreSP.toString());

            Log.i("getAllChapitres", "" + id_chapitre);
        } catch (Exception ex) {
        }
        try {
            SoapPrimitive libelleChapitreSP = (SoapPrimitive) sObject.getProperty("libelleChapitre");
            libelle_chapitre = libelleChapitreSP.toString();

            Log.i("getAllChapitres", "" + libelle_chapitre);

        } catch (Exception ex) {

        }
        try {
            SoapPrimitive texteBrutSP = (SoapPrimitive) sObject.getProperty("texteBrut");
            texte_brut = texteBrutSP.toString();

        } catch (Exception ex) {

        }
        try {
            SoapPrimitive texteHTMLSP = (SoapPrimitive) sObject.getProperty("texteHTML");
            texte_html = texteHTMLSP.toString();

        } catch (Exception ex) {
            // When no HTML text is present, the plain text is used instead; if the plain text was
            // missing too, both stay null.
            texte_html = texte_brut;
        }

    }


    public SoapObject getFlux() {
        return flux;
    }

    public int getId_chapitre() {
        return id_chapitre;
    }

    public String getLibelle_chapitre() {
        return libelle_chapitre;
    }

    public String getTexte_brut() {
        return texte_brut;
    }

    public String getTexte_html() {
        return texte_html;
    }

    /**
     * Puts a full-width blue table with the chapter title in bold white before the HTML body. A
     * null title or null text is concatenated as the string "null".
     */
    public String getMonographie() {
        String largeurTableau = "width='100%25'"; // largeur en pourcentage, le caractère % écrit %25
        String res  = "<TABLE bgcolor='#1E70B7' " + largeurTableau + " >";
               res += "<TR><TD>";
               res += "<FONT color='white'>";
               res += "<B>" + this.getLibelle_chapitre();
               res += "</FONT></B>";
               res += "</TD></TR>";
               res += "</TABLE>";
               res += "<BR>";
               res += this.getTexte_html();
        return res;
    }

}
