package fr.pelneno.bcbdexther.bcbdexther;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Classification;
import fr.pelneno.bcbdexther.beans.ClassificationBDD;
import fr.pelneno.bcbdexther.beans.Composant;
import fr.pelneno.bcbdexther.beans.Indication;
import fr.pelneno.bcbdexther.beans.Laboratoire;
import fr.pelneno.bcbdexther.beans.LaboratoireBDD;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.beans.Profil;
import fr.pelneno.bcbdexther.beans.RComposantBDD;
import fr.pelneno.bcbdexther.beans.RIndicationBDD;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        TabHost.OnTabChangeListener {
    protected static Produit currentProduit;
    static View rootView = null;
    private static MainActivity monBCB;
    boolean search_proche;
    private static List<Produit> listeProd = new ArrayList<Produit>();
    private static List<Produit> listeProdSimilaire = new ArrayList<Produit>();
    private List<Produit> listeProdDefaut;
    private static List<Laboratoire> listeLabo = new ArrayList<Laboratoire>();
    private static List<Composant> listeCompo = new ArrayList<Composant>();
    private static List<Indication> listeIndication = new ArrayList<Indication>();
    private static List<Produit> listeEquivalent = new ArrayList<Produit>();
    private static SharedPreferences preferences;
    private static Switch mySwitch_allaitement;
    private static SeekBar profil_nb_age;
    private static SeekBar profil_nb_semaine;
    private static Spinner profil_sexe;
    private static Spinner profil_terrain;
    private static Profil patient = new Profil(null);
    private static Ordonnance ordonnance = new Ordonnance();
    static long nb_produit = 0;
    static long nb_composant = 0;
    static long nb_indication = 0;
    static long nb_laboratoire = 0;

    static Logger log = new Logger();

    public static void searchProductSimialires() {
        Log.d("searchProductSimialires", "debut");
        Log.d("searchProductSimialires", currentProduit.getStr_classes());
        // The class id is the part of getStr_classes() after the last '|'; with no '|' lastIndexOf
        // returns -1, so the whole string is used, e.g. "A|B|C" gives "C".
        Log.d("searchProductSimialires", currentProduit.getStr_classes().substring(currentProduit.getStr_classes().lastIndexOf("|") + 1));
        Log.d("searchProductSimialires", "CIP : " + currentProduit.getCip());
        listeProdSimilaire = new ArrayList<Produit>();
        ProduitBDD produitBdd = new ProduitBDD(monBCB);
        produitBdd.open();

        listeEquivalent = produitBdd.getListProduitEquivalentWithIdClasse(currentProduit.getStr_classes().substring(currentProduit.getStr_classes().lastIndexOf("|") + 1));

        produitBdd.close();
        Log.d("searchProductSimialires", "nb : " + listeEquivalent.size());
        Collections.sort(listeEquivalent);


        ClassificationBDD classificationBDD = new ClassificationBDD(monBCB);
        classificationBDD.open();


        Classification classes = classificationBDD.getListClassificationWithId(currentProduit.getStr_classes().substring(currentProduit.getStr_classes().lastIndexOf("|") + 1));
        classificationBDD.close();

        TextView libelleClasseTV = (TextView) rootView.findViewById(R.id.libelle_classe);

        // This relies on getListClassificationWithId returning a classification for the id, since
        // a null result would throw here.
        libelleClasseTV.setText("Produits de la classe " + classes.getLibelle());
        produitBdd.close();
        Log.d("searchProductSimialires", "fin");
    }

    private static void chargerProfil() {

        // Each field is read in its own try block so that a widget that is not yet bound only
        // skips that field and the rest of the profile is still loaded.
        try {
            patient.setSexe((int) profil_sexe.getSelectedItemId());
        } catch (Exception e) {
        }

        try {
            patient.setTerrain((int) profil_terrain.getSelectedItemId());
        } catch (Exception e) {
        }

        try {
            // The age is reset to -1 first so that a terrain other than 0 or 1, or an exception
            // thrown before setAge, does not leave the previous patient's age in place.
            patient.setAge(-1);

            // Terrain item 0 takes the seekbar value as the age as is, and item 1 multiplies it by
            // 12, so 3 on the bar becomes 36; any other terrain leaves the age at -1.
            if (profil_terrain.getSelectedItemId() == 0) {
                patient.setAge(new Integer(profil_nb_age.getProgress()));

            } else if (profil_terrain.getSelectedItemId() == 1) {
                patient.setAge(profil_nb_age.getProgress() * 12);
            }
            Log.d("Age", "set " + profil_nb_age.getProgress() + " / " + patient.getAge());

        } catch (Exception e) {
        }

        try {
            patient.setAge_grossesse(profil_nb_semaine.getProgress());
        } catch (Exception e) {
            patient.setAge_grossesse(0);
        }

        try {
            // Pregnancy is only derived from the week count, so zero weeks always means not
            // pregnant and the switch state plays no part.
            patient.setEnceinte(profil_nb_semaine.getProgress() > 0);
        } catch (Exception e) {
            patient.setAge_grossesse(0);
        }

        try {
            patient.setAllaitement(mySwitch_allaitement.isChecked());
        } catch (Exception e) {
        }

        //controler ordonnance
        ordonnance.initRetourAlerte();
        ordonnance.setPatient(patient);

        ordonnance.controlOrdonnance();

    }

    public void searchCompoListe(String search) {
        // On ne fait pas de recherche pour la version light ou light de la pharmacie
        if (Utilitaire.isVersionPharmacieLight(monBCB, preferences) || Utilitaire.isVersionLight(monBCB)) {
            return;
        }

        if (Utilitaire.isVersionSwissLife(monBCB)) return;

        // The previous results are cleared before the early returns below, so a blank search
        // leaves an empty list rather than stale results.
        listeCompo = new ArrayList<Composant>();

        //Recherche impossible si moins d'1 caractère saisi
        if (search.trim().length() < 1)
            return;

        //Ouverture / lecture composant
        RComposantBDD composantBDD = new RComposantBDD(this);
        composantBDD.open();
        // The search text is uppercased before it is passed as the label, so the lookup is done on
        // uppercase text.
        Composant composant = new Composant(search.toUpperCase());
        listeCompo = composantBDD.getListComposantWithLibelle(composant.getLibelle());
        // A null result from the database counts as zero hits, but listeCompo stays null, so
        // readers of it must expect null.
        if (listeCompo == null) {
            nb_composant = 0;
        } else
            nb_composant = listeCompo.size();
        composantBDD.close();
    }

    public void searchIndicationListe(String search) {
        // On ne fait pas de recherche pour la version pharmacie ou light
        if (Utilitaire.isVersionPharmacie(monBCB) || Utilitaire.isVersionLight(monBCB)) {
            return;
        }

        if (Utilitaire.isVersionSwissLife(monBCB)) return;


        listeIndication = new ArrayList<Indication>();

        //Recherche impossible si moins d'1 caractère saisi
        if (search.trim().length() < 1)
            return;

        //Ouverture / lecture indication
        RIndicationBDD indicationBDD = new RIndicationBDD(this);
        indicationBDD.open();
        Indication indication = new Indication(search.toUpperCase());
        listeIndication = indicationBDD.getListComposantWithLibelle(indication.getLibelle());
        if (listeIndication == null) {
            nb_indication = 0;
        } else
            nb_indication = listeIndication.size();
        indicationBDD.close();

        // This loop runs over listeIndication even when the query returned null, and then throws.
        for (Indication indic : listeIndication) {
            Log.d("INDICATIONS", indic.getId() + " / " + indic.getLibelle() + " / ");
        }

    }


    public void searchLaboListe(String search) {
        // On ne fait pas de recherche pour la version light ou light de la pharmacie
        if (Utilitaire.isVersionPharmacieLight(monBCB, preferences) || Utilitaire.isVersionLight(monBCB)) {
            return;
        }

        if (Utilitaire.isVersionSwissLife(monBCB)) return;


        listeLabo = new ArrayList<Laboratoire>();

        //Recherche impossible si moins d'1 caractère saisi
        if (search.trim().length() < 1)
            return;

        //Ouverture / lecture laboratoire
        LaboratoireBDD laboratoireBDD = new LaboratoireBDD(this);
        laboratoireBDD.open();
        Laboratoire laboratoire = new Laboratoire(search.toUpperCase(), monBCB);
        listeLabo = laboratoireBDD.getListLaboratoireWithLibelle(laboratoire.getLibelle());
        if (listeLabo == null) {
            nb_laboratoire = 0;
        } else {
            nb_laboratoire = listeLabo.size();
            // Laboratories are sorted only when the query returned a list, because sorting a null
            // list would throw.
            Collections.sort(listeLabo);
        }

        laboratoireBDD.close();
    }

    /**
     * Synchronized because this call replaces the shared static listeProd and nb_produit, which
     * other searches must not interleave with.
     */
    public synchronized void searchProductListe(String search) {

        log.i("searchProductListe", search);
        listeProd = new ArrayList<Produit>();

        //Recherche impossible si moins d'1 caractère saisi
        if (search.length() == 0 && !Utilitaire.isVersionSwissLife(monBCB))
            return;

        //Ouverture / lecture produit
        ProduitBDD produitBDD = new ProduitBDD(this);
        produitBDD.open();
        Produit produit = new Produit(search.toUpperCase(), monBCB);

        log.i("searchProductListe", "getListProduitWithLibelle");
        // search_proche chooses the close-match query instead of the exact label query.
        if (search_proche) {
            listeProd = produitBDD.getListProduitProcheWithLibelle(produit.getLibelle());
        } else
            listeProd = produitBDD.getListProduitWithLibelle(produit.getLibelle());

        log.i("searchProductListe", "getListProduitWithCip");
        if (listeProd == null) {
            nb_produit = 0;
        } else
            nb_produit = listeProd.size();
        log.i("searchProductListe", "sort");
        // This sort runs even when the database returned null, so a null result makes
        // Collections.sort throw before the database is closed.
        Collections.sort(listeProd);
        produitBDD.close();
        log.i("searchProductListe", "sortie");

        // Only an empty search result is kept as the default list, so it can be reused without
        // querying again.
        if (search.length() == 0) {
            listeProdDefaut = listeProd;
        }
    }

    public void majButtonOrdonnance() {
        TextView ongletOrdoTV = (TextView) rootView.findViewById(R.id.OngletOrdonnance);

        // Any pending alert turns the prescription tab red with white text; otherwise it returns
        // to white with blue text.
        if (ordonnance.getListeAlerte().size() > 0) {
            ongletOrdoTV.setBackgroundColor(monBCB.getResources().getColor(R.color.rouge_clair));
            ongletOrdoTV.setTextColor(monBCB.getResources().getColor(R.color.blanc));

        } else {
            ongletOrdoTV.setBackgroundColor(monBCB.getResources().getColor(R.color.blanc));
            ongletOrdoTV.setTextColor(monBCB.getResources().getColor(R.color.bleu));
        }

        //mise à jour du bouton ajout d'une ligne d'ordonnance
        LinearLayout addLigneOrdoBTN = (LinearLayout) rootView.findViewById(R.id.lin_add_ordonnance);
        LinearLayout removeLigneOrdoBTN = (LinearLayout) rootView.findViewById(R.id.lin_remove_ordonnance);

        // The add and remove buttons are shown only from the subscriber level upward, and exactly
        // one of them is visible depending on whether the current product is already in the
        // prescription.
        if (Utilitaire.getLevelVersion(monBCB) >= Constantes.LEVEL_ABONNE) {
            if (ordonnance.getListeProduit().contains(currentProduit)) {
                // The layouts may not exist in the current root view, so each lookup is checked
                // for null before use.
                if (addLigneOrdoBTN != null)
                    addLigneOrdoBTN.setVisibility(View.GONE);
                if (removeLigneOrdoBTN != null)
                    removeLigneOrdoBTN.setVisibility(View.VISIBLE);
            } else {
                if (addLigneOrdoBTN != null)
                    addLigneOrdoBTN.setVisibility(View.VISIBLE);
                if (removeLigneOrdoBTN != null)
                    removeLigneOrdoBTN.setVisibility(View.GONE);
            }
        } else {
            if (addLigneOrdoBTN != null)
                addLigneOrdoBTN.setVisibility(View.GONE);
            if (removeLigneOrdoBTN != null)
                removeLigneOrdoBTN.setVisibility(View.GONE);
        }
    }

}
