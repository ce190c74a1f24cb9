package fr.pelneno.bcbdexther.bcbdexther;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Actualite;
import fr.pelneno.bcbdexther.beans.Composant;
import fr.pelneno.bcbdexther.beans.Indication;
import fr.pelneno.bcbdexther.beans.Laboratoire;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {
    static View rootView = null;
    private static MainActivity monBCB = null;

    protected static Actualite currentActualite = null;

    private static boolean btn_maPharmacie_actif = false;
    private static boolean btn_recents_actif = false;
    private static boolean btn_referents_actif = false;
    private static boolean btn_equivalents_actif = false;
    private static boolean btn_livret_actif = false;

    private static boolean btn_actualite_actif = false;

    private static List<Produit> listeProd = new ArrayList<Produit>();

    private static List<Produit> listeFavoris = new ArrayList<Produit>();
    private static List<Produit> listeLivret = new ArrayList<Produit>();
    private static List<Laboratoire> listeLabo = new ArrayList<Laboratoire>();
    private static List<Composant> listeCompo = new ArrayList<Composant>();
    private static List<Indication> listeIndication = new ArrayList<Indication>();
    private static List<Produit> listePharmacie = new ArrayList<Produit>();

    private static List<Produit> listeReferent = new ArrayList<Produit>();
    private static List<Produit> listeEquivalent = new ArrayList<Produit>();

    private static int currentBtnSearch = 0;

    private static SharedPreferences preferences;
    private static ListView liste = null;
    private static SpecialAdapter mScheduleListe;

    private static String currentSearch = "";

    static long nb_produit = 0;
    static long nb_pharmacie = 0;
    static long nb_recent = 0;

    static long nb_composant = 0;
    static long nb_indication = 0;
    static long nb_laboratoire = 0;

    static Logger log = new Logger();

    private static TextView btn_search_produit = null;
    private static TextView btn_search_composant = null;
    private static TextView btn_search_labo = null;
    private static TextView btn_search_indication = null;

    boolean search_proche = false;

    private TextView laboratoire = null;
    private TextView titre = null;

    /**
     * Rebuilds the adapter for the list from the static result lists and the active tab and filter
     * flags. The tab index is saved here and put back at the end, so forcing tab 0 below only
     * lasts for this render.
     */
    public static void createListView(ListView liste) {
        Log.d("createListView", "debut");
        List<Produit> listeActive;
        ArrayList<HashMap<String, String>> liste_affichage = new ArrayList<HashMap<String, String>>();

        int nb = 0;
        int few[] = {};
        int currentBtnSearchSave = currentBtnSearch;

        // Les listes de produits particulières s'affichent comme une recherche produit
        if (btn_maPharmacie_actif) {
            // Pharmacy, recents, livret and equivalents are product lists, so they are drawn with
            // the product layout whatever tab is selected. The referents flag does not force tab
            // 0, so it only takes effect when tab 0 is already active.
            currentBtnSearch = 0;
        }

        if (btn_recents_actif) {
            currentBtnSearch = 0;
        }

        if (btn_livret_actif) {
            currentBtnSearch = 0;
        }

        if (btn_equivalents_actif) {
            currentBtnSearch = 0;
        }

        // Tab indexes: 0 is products, 1 is components, 2 is laboratories and 3 is indications.
        // These match the values set in coloreBoutonSearch.
        switch (currentBtnSearch) {
            case 0: {
                // Each later flag overrides the earlier ones, so equivalents beats livret, which
                // beats recents, and so on. The actualite list wins over all of them.
                listeActive = listeProd;

                if (btn_maPharmacie_actif) {
                    listeActive = listePharmacie;
                }

                if (btn_referents_actif) {
                    listeActive = listeReferent;
                }

                if (btn_recents_actif) {
                    listeActive = listeFavoris;
                }

                if (btn_livret_actif) {
                    listeActive = listeLivret;
                }

                if (btn_equivalents_actif) {
                    listeActive = listeEquivalent;
                }

                if (btn_actualite_actif) {
                    listeActive = currentActualite.getListe_produits();
                }

                Log.d("createListView", "nb element " + listeActive.size());

                if (listeActive == null) {
                    liste.setAdapter(null);
                    return;
                }

                // There is one style code per row, indexed in step with liste_affichage through
                // nb, so the two must stay the same length.
                few = new int[listeActive.size()];

                nb = 0;
                for (Produit prod : listeActive) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("titre", prod.getLibelle());

                    // In pharmacy mode the description holds validity, recall and expiry warnings.
                    // Only when none apply does it fall back to the data matrix text.
                    if (btn_maPharmacie_actif) {
                        String info = prod.getInformationFromDataMatrix2();

                        String information = "";
                        if (prod.isNonValide()) {
                            if (prod.getTexte_non_valide().length() > 0) {
                                information = "\nLe produit est non valide :\n\n" + prod.getTexte_non_valide();
                            } else {
                                information += "\nLe produit est non valide.";
                            }
                        }

                        if (prod.isRetireMarche()) {
                            // Each warning after the first is set apart by a blank line. For
                            // example, a product that is both invalid and recalled gives "\nLe
                            // produit est non valide." then "\n\n" then "\nLe lot ... est retiré
                            // du marché.".
                            if (information.length() > 0) {
                                information += "\n\n";
                            }
                            if (prod.getTexte_retrait_marche().length() > 0) {
                                information += "\nLe lot " + prod.getNo_lot() + " est retiré du marché :\n\n" + prod.getTexte_retrait_marche();
                            } else {
                                information += "\nLe lot " + prod.getNo_lot() + " est retiré du marché.";
                            }
                        }

                        // Gestion date de péremption...
                        if (prod.isPerime()) {
                            if (information.length() > 0) {
                                information += "\n\n";
                            }

                            information += "\nLa date de péremption " + prod.getDate_peremptionFormate() + " est dépassée";
                        }

                        if (information.length() > 0) {
                            map.put("desc", information);
                        } else {
                            map.put("desc", info);
                        }
                    } else {
                        map.put("desc", prod.getCategorie());
                    }

                    // The row style codes are overwritten in order, so the last match wins: 4
                    // (expired, invalid or recalled) beats 3 (homeo), which beats 2 (category type
                    // 2), which beats 1 (hospital), which beats 0.
                    few[nb] = 0;
                    if (prod.isHospitalier()) {
                        few[nb] = 1;
                    }
                    if (prod.getId_type_categorie() == 2) {
                        few[nb] = 2;
                    }
                    if (prod.isHomeo()) {
                        few[nb] = 3;
                    }

                    if ((prod.isPerime()) || (prod.isNonValide()) || (prod.isRetireMarche())) {
                        few[nb] = 4;
                    }

                    // Pictogram values 1, 2 and 3 map to the yellow, orange and red icons. Any
                    // other value leaves img2 unset.
                    if (prod.getPictogramme() == 1) {
                        map.put("img2", String.valueOf(R.drawable.jaune));
                    }
                    if (prod.getPictogramme() == 2) {
                        map.put("img2", String.valueOf(R.drawable.orange));
                    }
                    if (prod.getPictogramme() == 3) {
                        map.put("img2", String.valueOf(R.drawable.rouge));
                    }
                    if (prod.getInfoLabo() > 0) {
                        map.put("img3", String.valueOf(R.drawable.infolabo));
                    }

                    map.put("img4", String.valueOf(R.drawable.btn_ajouter_ordonnance));

                    // img1 is also overwritten in order, so livret beats hospital, which beats
                    // generic, which beats referent.
                    if (prod.isReferent()) {
                        map.put("img1", String.valueOf(R.drawable.referent));
                    }

                    if (prod.isGenerique()) {
                        map.put("img1", String.valueOf(R.drawable.generique));
                    }

                    if (prod.isHospitalier()) {
                        map.put("img1", String.valueOf(R.drawable.h));
                    }

                    if (prod.isLivret()) {
                        map.put("img1", String.valueOf(R.drawable.ico_recent));
                    }

                    liste_affichage.add(map);

                    nb++;
                }

                // The count is only written onto the product button when the plain search results
                // are shown, not one of the special lists.
                if (listeActive == listeProd) {
                    if (listeProd.size() == 0) {
                        btn_search_produit.setText(rootView.getResources().getString(R.string.produit));
                    } else {
                        btn_search_produit.setText(rootView.getResources().getString(R.string.produit) + "\n" + nb);
                    }
                }
                break;
            }
            case 1:

                if (listeCompo == null) {
                    liste.setAdapter(null);
                    return;
                }

                few = new int[listeCompo.size()];
                nb = 0;
                for (Composant compo : listeCompo) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    few[nb] = 0;
                    map.put("titre", compo.getLibelle());
                    liste_affichage.add(map);
                    nb++;
                }
                break;
            case 2: {
                if (listeLabo == null) {
                    liste.setAdapter(null);
                    return;
                }

                few = new int[listeLabo.size()];
                nb = 0;
                for (Laboratoire labo : listeLabo) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    few[nb] = 0;
                    map.put("titre", labo.getLibelle());
                    liste_affichage.add(map);
                    nb++;
                }
                break;
            }
            case 3: {
                if (listeIndication == null) {
                    liste.setAdapter(null);
                    return;
                }

                few = new int[listeIndication.size()];
                nb = 0;
                for (Indication indi : listeIndication) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    few[nb] = 0;
                    map.put("titre", indi.getLibelle());
                    liste_affichage.add(map);
                    nb++;
                }
                break;
            }
        }

        // The key array and the view id array are paired by position: img1 to img4, then titre and
        // desc. They must be kept in the same order.
        mScheduleListe = new SpecialAdapter(monBCB, monBCB.getBaseContext(), liste_affichage, R.layout.listeitem, new String[]{"img1", "img2", "img3", "img4", "titre", "desc"}, new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.titre, R.id.description}, few);
        mScheduleListe.set_context(monBCB);
        if (MainActivity.liste != null) {
            liste.setAdapter(mScheduleListe);
        }

// Here we create the LayoutAnimationController from the res/anim/list_layout_controller.xml file
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(monBCB, R.anim.list_layout_controller);

// Finally, we add it to the ListView
        if (MainActivity.liste != null) {
            liste.setLayoutAnimation(controller);
        }

        // Puts back the tab that was active before the special lists forced tab 0.
        currentBtnSearch = currentBtnSearchSave;
        log.i("createListView", "sortie");
    }


    /**
     * Returns true when the user's access level is at least the given level. Otherwise it returns
     * false and, if bAlert is set, shows a dialog explaining the access rule. Only levels 1 and 2
     * have a message.
     */
    private static boolean questionLevelVersion(int level, boolean bAlert) {
        if (Utilitaire.getLevelVersion(monBCB) >= level) {
            return true;
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(monBCB).create();
            alertDialog.setCancelable(true);

            if (level == 1) {
                alertDialog.setMessage("Cette fonctionnalité est réservée aux professionnelles de santé.\n\nMerci de renseigner votre numéro RPPS ou votre code BCB dans les paramétres de l'application");
            }

            if (level == 2) {
                alertDialog.setMessage("Cette fonctionnalité est réservée aux abonnés BCBDexther.\n\nMerci de renseigner votre code BCB dans les paramétres de l'application");
            }

            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // On ne fait rien...
                }
            });
            if (bAlert) {
                alertDialog.show();
            }
        }
        return false;
    }

    /**
     * Same check, but the dialog is always shown when access is refused.
     */
    private static boolean questionLevelVersion(int level) {
        return questionLevelVersion(level, true);
    }

    /**
     * The result is the reverse of the name. It returns true when the feature is blocked because a
     * light version is in use, and shows the reason at the same time. It returns false when the
     * full version allows the feature.
     */
    private static boolean questionFullVersion() {
        if (Utilitaire.isVersionPharmacieLight(monBCB, preferences) == true || Utilitaire.isVersionLight(monBCB) == true) {
            AlertDialog alertDialog = new AlertDialog.Builder(monBCB).create();
            alertDialog.setCancelable(true);

            // The pharmacy light message takes priority. After that, a full version without
            // scientific access gets the renewal message, and every other light case gets the
            // generic message.
            if (Utilitaire.isVersionPharmacieLight(monBCB, preferences)) {
                alertDialog.setMessage("Cette fonctionnalité n'est pas disponible dans la version gratuite de ScanPharma.");
            } else if (Utilitaire.isVersionFull(monBCB) && Utilitaire.isVersionBcbDextherFull(monBCB) == false) {
                alertDialog.setMessage("Votre accés aux informations scientifiques est arrivé é son terme.\n\nVous pouvez prolonger votre accés é ces informations pour une année en appuyant sur Plus d'infos.");
            } else {
                alertDialog.setMessage("Cette fonctionnalité n'est pas disponible dans la version gratuite de BCBDexther.\n\nDans la version compléte BCBDexther vous bénéficierez des fonctionnalités supplémentaires.");
            }

            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Rien...
                }
            });
            alertDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Writes the result counts onto the four search buttons and hides every button whose count is
     * zero.
     */
    public static void afficherResultatSearch() {
        if (btn_maPharmacie_actif) {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.pharmacie) + "\n(" + nb_pharmacie + ")");
        } else if (btn_referents_actif) {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.referents) + "\n(" + nb_produit + ")");
        } else if (btn_equivalents_actif) {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.referents) + "\n(" + nb_produit + ")");
        } else if (btn_recents_actif) {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.favoris) + "\n(" + nb_recent + ")");
        } else {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.produit) + "\n(" + nb_produit + ")");
        }
        btn_search_composant.setText(monBCB.getResources().getString(R.string.composant) + "\n(" + nb_composant + ")");
        btn_search_indication.setText(monBCB.getResources().getString(R.string.indication) + "\n(" + nb_indication + ")");
        btn_search_labo.setText(monBCB.getResources().getString(R.string.laboratoire) + "\n(" + nb_laboratoire + ")");

        // The product button is hidden based on nb_produit even when its label shows the pharmacy
        // or recents count.
        if (nb_produit == 0) {
            btn_search_produit.setVisibility(View.GONE);
        } else {
            btn_search_produit.setVisibility(View.VISIBLE);
        }

        if (nb_composant == 0) {
            btn_search_composant.setVisibility(View.GONE);
        } else {
            btn_search_composant.setVisibility(View.VISIBLE);
        }

        if (nb_indication == 0) {
            btn_search_indication.setVisibility(View.GONE);
        } else {
            btn_search_indication.setVisibility(View.VISIBLE);
        }

        if (nb_laboratoire == 0) {
            btn_search_labo.setVisibility(View.GONE);
        } else {
            btn_search_labo.setVisibility(View.VISIBLE);
        }

        // The labels and button visibility are already set at this point. Only the whole button
        // bar is skipped if the layout is not found.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_MenuButton);
        if (layout == null) {
            return;
        }

        // The whole bar is hidden when no category has any result.
        if (nb_produit == 0 && nb_composant == 0 && nb_indication == 0 && nb_laboratoire == 0) {
            ((LinearLayout) rootView.findViewById(R.id.LinearLayout_MenuButton)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.LinearLayout_MenuButton)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the selection off an empty tab and onto the first category that has results. The order
     * is products, components, indications, then laboratories, with the current tab skipped.
     * Nothing changes when the current tab has results or when every count is zero.
     */
    private void activer_search_auto() {
        // The pharmacy light version always uses the product search.
        if (Utilitaire.isVersionPharmacieLight(monBCB, preferences) == true) {
            coloreBoutonSearch(btn_search_produit, true);
            return;
        }

        if ((nb_produit != 0) || (nb_composant != 0) || (nb_laboratoire != 0) || (nb_indication != 0)) {
            if ((currentBtnSearch == 0) && (nb_produit == 0)) {
                if (nb_composant != 0) {
                    coloreBoutonSearch(btn_search_composant, true);
                } else if (nb_indication != 0) {
                    coloreBoutonSearch(btn_search_indication, true);
                } else if (nb_laboratoire != 0) {
                    coloreBoutonSearch(btn_search_labo, true);
                }
                return;
            }

            if ((currentBtnSearch == 1) && (nb_composant == 0)) {
                if (nb_produit != 0) {
                    coloreBoutonSearch(btn_search_produit, true);
                } else if (nb_indication != 0) {
                    coloreBoutonSearch(btn_search_indication, true);
                } else if (nb_laboratoire != 0) {
                    coloreBoutonSearch(btn_search_labo, true);
                }
                return;
            }

            if ((currentBtnSearch == 2) && (nb_laboratoire == 0)) {
                if (nb_produit != 0) {
                    coloreBoutonSearch(btn_search_produit, true);
                } else if (nb_composant != 0) {
                    coloreBoutonSearch(btn_search_composant, true);
                } else if (nb_indication != 0) {
                    coloreBoutonSearch(btn_search_indication, true);
                }
                return;
            }

            if ((currentBtnSearch == 3) && (nb_indication == 0)) {
                if (nb_produit != 0) {
                    coloreBoutonSearch(btn_search_produit, true);
                } else if (nb_composant != 0) {
                    coloreBoutonSearch(btn_search_composant, true);
                } else if (nb_laboratoire != 0) {
                    coloreBoutonSearch(btn_search_labo, true);
                }
                return;
            }
        }
    }

    /**
     * Highlights the given search button, selects its tab and clears the special list flags. If
     * search is true, it runs the search for the current text, and then it rebuilds the list.
     */
    public void coloreBoutonSearch(TextView v, boolean search) {
        // Components, laboratories and indications need health professional access. A refused
        // check returns before any styling or tab change, so the current selection stays as it
        // was.
        if (v == btn_search_composant || v == btn_search_labo || v == btn_search_indication) {
            if (questionLevelVersion(Constantes.LEVEL_PS) == false) {
                return;
            }
        }

        // Every button is reset to the unselected colours first, so only v ends up highlighted.
        btn_search_produit.setBackgroundColor(getResources().getColor(R.color.blanc));
        btn_search_composant.setBackgroundColor(getResources().getColor(R.color.blanc));
        btn_search_indication.setBackgroundColor(getResources().getColor(R.color.blanc));
        btn_search_labo.setBackgroundColor(getResources().getColor(R.color.blanc));

        btn_search_produit.setTextColor(getResources().getColor(R.color.bleu));
        btn_search_composant.setTextColor(getResources().getColor(R.color.bleu));
        btn_search_indication.setTextColor(getResources().getColor(R.color.bleu));
        btn_search_labo.setTextColor(getResources().getColor(R.color.bleu));

        v.setTextAppearance(this, R.style.DialogText_Bold);
        v.setBackgroundColor(getResources().getColor(R.color.bleu));
        v.setTextColor(getResources().getColor(R.color.blanc));

        if (v == btn_search_produit) {
            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_livret_actif = false;
            btn_referents_actif = false;
            btn_equivalents_actif = false;
            btn_search_composant.setTextAppearance(this, R.style.DialogText);
            btn_search_indication.setTextAppearance(this, R.style.DialogText);
            btn_search_labo.setTextAppearance(this, R.style.DialogText);
            currentBtnSearch = 0;
            // Close-match search follows the "correcteur" preference, which is read again each
            // time the product tab is selected.
            search_proche = preferences.getBoolean("correcteur", false);

            if (search) {
                searchProductListe(currentSearch);
            }
        }
        if (v == btn_search_composant) {
            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_livret_actif = false;
            btn_referents_actif = false;
            btn_search_produit.setTextAppearance(this, R.style.DialogText);
            btn_search_indication.setTextAppearance(this, R.style.DialogText);
            btn_search_labo.setTextAppearance(this, R.style.DialogText);
            currentBtnSearch = 1;

            if (search) {
                searchCompoListe(currentSearch);
            }
        }
        if (v == btn_search_labo) {
            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_livret_actif = false;
            btn_referents_actif = false;
            btn_search_produit.setTextAppearance(this, R.style.DialogText);
            btn_search_indication.setTextAppearance(this, R.style.DialogText);
            btn_search_composant.setTextAppearance(this, R.style.DialogText);
            currentBtnSearch = 2;

            if (search) {
                searchLaboListe(currentSearch);
            }
        }

        if (v == btn_search_indication) {
            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_referents_actif = false;
            btn_search_produit.setTextAppearance(this, R.style.DialogText);
            btn_search_labo.setTextAppearance(this, R.style.DialogText);
            btn_search_composant.setTextAppearance(this, R.style.DialogText);
            currentBtnSearch = 3;

            if (search) {
                searchIndicationListe(currentSearch);
            }
        }

        // News mode is left whenever a search tab is chosen, so the list no longer shows the news
        // products.
        btn_actualite_actif = false;

        // Rebuilds the list even when search is false, using whatever the result lists already
        // hold.
        createListView(liste);
    }
}
