package fr.pelneno.bcbdexther.bcbdexther;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Allergie;
import fr.pelneno.bcbdexther.beans.Composant;
import fr.pelneno.bcbdexther.beans.Indication;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.Profil;
import fr.pelneno.bcbdexther.beans.RAllergieBDD;
import fr.pelneno.bcbdexther.beans.RMotsBDD;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Activité d'affichage principale (fiche médicament, navigation, ...)
 *
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, android.widget.TabHost.OnTabChangeListener {

    /**
     * Views de la page
     */
    static View  rootView = null;

    private static LinearLayout menu_card_item_01;

    /** garde en mémoire le type d'alerte à surveiller*/
    private static int check_alert_type = Constantes.CHECK_NO;

    /**listes des pathologies recherchées*/
    private static List<Indication> listePathologie=new ArrayList<Indication>();

    /**listes des allergies recherchées*/
    private static List<Allergie> listeAllergie=new ArrayList<Allergie>();

    /**gestion du profil*/
    static SimpleCursorAdapter mAdapter;
    private static CheckBox profil_tgl_allaitement;
    private static LinearLayout list_perso_patho;
    private static LinearLayout list_perso_allergie;
    private static Spinner profil_sexe;
    private static Spinner profil_terrain;
    private static SharedPreferences preferences;
    private static Switch mySwitch_allaitement;
    private static SeekBar profil_nb_semaine;
    private static SeekBar profil_nb_age;
    private static ListView profil_rech_allergies;
    private static Profil patient = new Profil(null);
    private static String[] items = {};

    // search pathologies
    private EditText profil_rech_patho;
    private static ListView profil_rech_pathologies;

    /** contexte */
    private static MainActivity monBCB;

    /**
     * Produit en cours sur la page
     */
    protected static Produit currentProduit;

    /**
     * Fragment de la page principale (profil patient, menu)
     *
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * Alimente les suggestions d'autocomplétion commençant par le texte saisi
         */
        private void populateAdapter(String query) {
            // "1" : mots favoris, "0" : aucune suggestion, "2" : liste globale
            if (preferences.getString("auto_completion", "0").equals("1") && items.length == 0) {
                // Mode "1" builds the word list from the saved favourites only once, while items
                // is still empty; a later change to the favourites is not picked up until items is
                // emptied again, which mode "0" does.
                List<String> favoris = Utilitaire.split(preferences.getString("favoris_mots", ""), ";");
                items = new String[favoris.size()];
                int i = 0;
                for (String mot : favoris) {
                    items[i] = mot;
                    i++;
                }
            }
            if (preferences.getString("auto_completion", "0").equals("0")) {
                items = new String[0];
            }
            // Mode "2" swaps in the global list only when the length differs, so a favourites list
            // of exactly the same length as the global one would be kept as is.
            if (preferences.getString("auto_completion", "0").equals("2") && items.length != Constantes.ITEMS_GLOBAL.length) {
                items = Constantes.ITEMS_GLOBAL;
            }
            // The column "_id" is required by cursor adapters; the row index i serves as that id,
            // so ids follow the position in items, not the filtered position.
            MatrixCursor c = new MatrixCursor(new String[]{ "_id", "cityName" });
            for (int i = 0; i < items.length; i++) {
                // The match is a case-insensitive prefix test: with items {"Asthme", "Angine"} and
                // query "as", only "Asthme" is kept. An empty query keeps every item.
                if (items[i].toLowerCase().startsWith(query.toLowerCase())) {
                    c.addRow(new Object[] {i, items[i]});
                }
            }
            // changeCursor closes the previous cursor, so the adapter always owns only the latest
            // suggestion cursor.
            mAdapter.changeCursor(c);
        }

        /**
         * fonction d'ouverture du menu
         */
        public void openDrawer(){
            DrawerLayout drawer = ( DrawerLayout ) monBCB.findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.START);

            // A product id of 0 is treated like no product at all, so the first drawer card stays
            // hidden until a real product is loaded.
            if (MainActivity.currentProduit==null || MainActivity.currentProduit.getId_produit() == 0) {
                menu_card_item_01. setVisibility(View.GONE);
            } else {
                menu_card_item_01. setVisibility(View.VISIBLE);
            }
        }


        /**
         * Chargement du profil patient
         */
        private void loadProfil() {

            profil_tgl_allaitement = (CheckBox) rootView.findViewById(R.id.checkBox_Allaitement);

            // sexe sélectionné
            profil_sexe = (Spinner) rootView.findViewById(R.id.spinner_sexe);

            // Spinner position 1 stands for "F" and position 0 for any other value; this mapping
            // must match the order of the spinner entries.
            if (patient.getSexe().equals("F")) {
                profil_sexe.setSelection(1);
            } else {
                profil_sexe.setSelection(0);
            }

            profil_sexe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    // Sélection du sexe

                    LinearLayout linearLayout_Feminin = (LinearLayout) rootView.findViewById(R.id.linearLayout_Feminin);
                    // These two tests are separate ifs, not else-if: the pregnancy/breastfeeding
                    // block is hidden when sex is 0 or terrain is 0, and shown only for sex 1 with
                    // a terrain other than 0; any other pair leaves it unchanged.
                    if (profil_sexe.getSelectedItemId() == 0 || profil_terrain.getSelectedItemId() == 0) {
                        linearLayout_Feminin.setVisibility(View.GONE);
                    } if (profil_sexe.getSelectedItemId() == 1 && profil_terrain.getSelectedItemId() != 0) {
                        linearLayout_Feminin.setVisibility(View.VISIBLE);
                    }
                    // Every selection, including the first one the spinner fires at start-up,
                    // records the sex as the alert type to check.
                    check_alert_type = Constantes.CHECK_SEXE;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    // Do nothing
                }
            });


            // terrain sélectionné
            profil_terrain = (Spinner) rootView.findViewById(R.id.spinner_terrain);
            // The stored terrain value is used directly as the spinner position, so the terrain
            // codes must follow the spinner order.
            profil_terrain.setSelection(patient.getTerrain());
            profil_terrain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    // Sélection du terrain
                    LinearLayout linearLayout_Feminin = (LinearLayout) rootView.findViewById(R.id.linearLayout_Feminin);
                    LinearLayout linearLayout_Age = (LinearLayout) rootView.findViewById(R.id.linearLayout_Age);

                    // profil_nb_age is assigned after this listener is set; a selection event
                    // delivered before that assignment would find it null.
                    if (profil_sexe.getSelectedItemId() == 0 || profil_terrain.getSelectedItemId() == 0) {
                        linearLayout_Feminin.setVisibility(View.GONE);
                    } if (profil_sexe.getSelectedItemId() == 1 && profil_terrain.getSelectedItemId() != 0) {
                        linearLayout_Feminin.setVisibility(View.VISIBLE);
                    } if (profil_terrain.getSelectedItemId() == 0) {
                        linearLayout_Age.setVisibility(View.VISIBLE);
                        // Terrain 0 measures age in months (up to 36) and terrain 1 in years (up
                        // to 18); the age label below uses the same split.
                        profil_nb_age.setMax(36);
                    } else if (profil_terrain.getSelectedItemId() == 1) {
                        linearLayout_Age.setVisibility(View.VISIBLE);
                        profil_nb_age.setMax(18);
                    } else {
                        // For any other terrain the age block is hidden and the seek bar keeps its
                        // last maximum and progress.
                        linearLayout_Age.setVisibility(View.GONE);
                    }
                    check_alert_type = Constantes.CHECK_TERRAIN;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    // Do nothing
                }
            });

            // allaitement
            profil_tgl_allaitement.setChecked(patient.isAllaitement());

            // seekBar
            profil_nb_semaine = (SeekBar) rootView.findViewById(R.id.seekBar_Grossesse);
            profil_nb_semaine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int                   progressChanged = 0 ;
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    TextView tv = (TextView) rootView.findViewById(R.id.textView_nbSemaine);
                    tv.setText(progress + " semaine(s)");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            profil_nb_age = (SeekBar) rootView.findViewById(R.id.seekBar_Age);
            profil_nb_age.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int                   progressChanged = 0 ;
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only terrains 0 and 1 have an age label; for other terrains the text is left
                    // as it was.
                    if (profil_terrain.getSelectedItemPosition() == 0){
                        TextView tv = (TextView) rootView.findViewById(R.id.textView_Age);
                        tv.setText(progress + " mois");
                    }
                    if (profil_terrain.getSelectedItemPosition() == 1){
                        TextView tv = (TextView) rootView.findViewById(R.id.textView_Age);
                        tv.setText(progress + " an(s)");
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // allaitement
            mySwitch_allaitement = (Switch) rootView.findViewById(R.id.SwitchbuttonAllaitement);
            if (patient.isAllaitement()) {
                mySwitch_allaitement.setChecked(true);
            } else {
                mySwitch_allaitement.setChecked(false);
            }

            // grossesse
            final Switch mySwitch_grossesse = (Switch) rootView.findViewById(R.id.SwitchbuttonGrossesse);
            if (patient.getAge_grossesse() > 0) {
                mySwitch_grossesse.setChecked(true);
            } else {
                mySwitch_grossesse.setChecked(false);
            }
            mySwitch_grossesse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profil_nb_semaine.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) rootView.findViewById(R.id.textView_nbSemaine);
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        profil_nb_semaine.setVisibility(View.GONE);
                        TextView tv = (TextView) rootView.findViewById(R.id.textView_nbSemaine);
                        tv.setVisibility(View.GONE);
                    }
                }
            });

            // The stored pregnancy age in weeks restores the seek bar; a value of 0 also leaves
            // the pregnancy switch off above.
            profil_nb_semaine.setProgress(patient.getAge_grossesse());
            if (patient.getTerrain() == 0) { // nourrisson
                Log.d("Age", "Nourrisson");
                // Infants keep their age in months, which fits the 0..36 range set for terrain 0.
                profil_nb_age.setProgress(new Integer(patient.getAge()));
            }
            if (patient.getTerrain() == 1) { // enfant
                Log.d("Age", "Enfant");
                // The age is stored in months, so children are shown in whole years: 30 months
                // gives 2, as integer division drops the remainder.
                profil_nb_age.setProgress(new Integer(patient.getAge()/12));
                Log.d("Age", patient.getAge() + "");
                Log.d("Age", (new Integer(patient.getAge()/12)) + "");
            }

            // search
            SearchView simpleSearchView = (SearchView) rootView.findViewById(R.id.searchView_patho);
            simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String query) {

                    Log.d("Patho1", query);
                    // An empty submit is reported as handled so no search is run.
                    if (query.length() == 0) {
                        return true;
                    }
                    // Search failures are swallowed: the previous result list and display stay as
                    // they were.
                    try {
                        searchPathologie(query);
                        chargeListePatho();
                    } catch (Exception e) {
                        // recherche impossible : l'erreur est ignorée
                    }
                    // Returning false lets the SearchView apply its default submit behaviour after
                    // the search.
                    return false;
                }
                public boolean onQueryTextChange(String newText) {
                    Log.d("Patho2", newText);
                    // Clearing the text hides the pathology results and shows the allergy list
                    // block again.
                    if (newText.length() == 0) {
                        LinearLayout linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_patho);
                        linearLayout_rech_patho.setVisibility(View.GONE);
                        linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Allergies);
                        linearLayout_rech_patho.setVisibility(View.VISIBLE);
                        return true;
                    } else if (newText.length() > 2) {
                        try {
                            searchPathologie(newText);
                            chargeListePatho();
                        } catch (Exception e) {
                            // recherche impossible : l'erreur est ignorée
                        }
                    }
                    return false;
                }
            });
            simpleSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TEST","Search close button clicked");
                    LinearLayout linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_patho);
                    linearLayout_rech_patho.setVisibility(View.GONE);
                    linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Allergies);
                    linearLayout_rech_patho.setVisibility(View.VISIBLE);
                }
            });


            list_perso_allergie = (LinearLayout)rootView.findViewById(R.id.linearLayout_perso_allergie);
            list_perso_patho = (LinearLayout)rootView.findViewById(R.id.linearLayout_perso_patho);

            // search
            SearchView simpleSearchView2 = (SearchView) rootView.findViewById(R.id.searchView_allergie);

            profil_rech_allergies = (ListView) rootView.findViewById(R.id.profil_rech_allergie);

            // Ajout au profil au clic sur une allergie.
            profil_rech_allergies.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position , long id) {
                    // position indexes listeAllergie, which must still match the list shown in the
                    // adapter at click time.
                    Allergie all = listeAllergie.get(position);

                    //si l'allergie existe déjà, l'ajout est impossible
                    if (patient.getListeAllergie().contains(all)) return;

                    patient.addAllergie(listeAllergie.get(position));
                    chargeListeAllergie2();

                    Toast.makeText(monBCB, String.format(getResources().getString(R.string.allergie_ajoutee), listeAllergie.get(position).getLibelle()), Toast.LENGTH_SHORT).show();
                    // A newly added allergy makes allergies the alert type to check.
                    check_alert_type = Constantes.CHECK_ALLERGIES;
                }

            });

            simpleSearchView2.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String query) {

                    if (query.length() == 0) {
                        return true;
                    }
                    try {
                        searchAllergie(query);
                        chargeListeAllergie();
                    } catch (Exception e) {
                        // recherche impossible : l'erreur est ignorée
                    }
                    return false;
                }
                public boolean onQueryTextChange(String newText) {
                    Log.d("Patho2", newText);
                    // Clearing the allergy text hides the allergy results and shows the pathology
                    // list block again.
                    if (newText.length() == 0) {
                        LinearLayout linearLayout_rech_allergie = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_allergie);
                        linearLayout_rech_allergie.setVisibility(View.GONE);
                        linearLayout_rech_allergie = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Pathologies);
                        linearLayout_rech_allergie.setVisibility(View.VISIBLE);
                        return true;
                    } else if (newText.length() > 2) {
                        try {
                            searchAllergie(newText);
                            chargeListeAllergie();
                        } catch (Exception e) {
                            // recherche impossible : l'erreur est ignorée
                        }
                    }
                    return false;
                }
            });
            simpleSearchView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TEST","Search close button clicked");
                    LinearLayout linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_allergie);
                    linearLayout_rech_patho.setVisibility(View.GONE);
                    linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Pathologies);
                    linearLayout_rech_patho.setVisibility(View.VISIBLE);
                }
            });

            profil_rech_pathologies = (ListView) rootView.findViewById(R.id.profil_rech_patho);
            // Ajout au profil au clic sur une pathologie.
            profil_rech_pathologies.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position , long id) {
                    // Pathologies are compared by label ignoring case, so two entries differing
                    // only in case count as one.
                    for (Indication ind : patient.getListePathologie()) {
                        if (ind.getLibelle().equalsIgnoreCase(listePathologie.get(position).getLibelle())) return;
                    }

                    patient.addPathologie(listePathologie.get(position));
                    chargeListePatho2();

                    Toast.makeText(monBCB, String.format(getResources().getString(R.string.pathologie_ajoutee), listePathologie.get(position).getLibelle()), Toast.LENGTH_SHORT).show();
                    check_alert_type = Constantes.CHECK_PATHOLOGIES;
                }

            });

            // Charges les listes.
            chargeListePatho2();
            chargeListeAllergie2();
        }

        /**
         * Charges les listes des allergies
         */
        public void chargeListeAllergie2() {
            // Index 0 is always the "add an allergy" entry; the patient's allergies follow from
            // index 1, in list order.
            list_perso_allergie.removeAllViewsInLayout();
            ArrayList<HashMap<String, String>> myList2 = new ArrayList<HashMap<String, String>> ();
            int i=0;
            addItem(list_perso_allergie,getResources().getDrawable(R.drawable.btn_ajouter_ordonnance2),getResources().getString(R.string.ajouter_une_allergie),0);
            for (Allergie all : patient.getListeAllergie()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", all.getLibelle());
                map.put("img", String.valueOf(R.drawable.icone_supprimer_produit));
                    myList2.add(map);
                i++;
                addItem(list_perso_allergie,getResources().getDrawable(R.drawable.icone_supprimer_produit2),all.getLibelle(),i);
            }
            // Set image/Icone.
            SimpleAdapter mSchedule2 = new SimpleAdapter(monBCB, myList2, R.layout.liste_icone_texte,
                    new String[] {"img", "item" }, new int[] {R.id.item_img, R.id.item_texte});
        }

        /**
         * Charges les listes des pathologies
         */
        public void chargeListePatho2() {
            // Index 0 is always the "add a pathology" entry; the patient's pathologies follow from
            // index 1, in list order.
            list_perso_patho.removeAllViewsInLayout();
            ArrayList<HashMap<String, String>> myList2 = new ArrayList<HashMap<String, String>> ();
            int i=0;
            addItem(list_perso_patho,getResources().getDrawable(R.drawable.btn_ajouter_ordonnance2),getResources().getString(R.string.ajouter_une_pathologie),0);
            for (Indication patho : patient.getListePathologie()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", patho.getLibelle());
                map.put("img", String.valueOf(R.drawable.icone_supprimer_produit));
                    myList2.add(map);
                i++;
                addItem(list_perso_patho,getResources().getDrawable(R.drawable.icone_supprimer_produit2),patho.getLibelle(),i);
            }
            // Set image/Icone.
            SimpleAdapter mSchedule2 = new SimpleAdapter(monBCB, myList2, R.layout.liste_icone_texte,
                    new String[] {"img", "item" }, new int[] {R.id.item_img, R.id.item_texte});
        }

        /**
         * Recherche des pathologies par libellé
         */
        public void searchPathologie(String query) {
            // The query is uppercased before the lookup, so the search does not depend on the case
            // typed by the user.
            listePathologie=new ArrayList<Indication>();

            Log.d("Patho", query);
            RMotsBDD rGBDD = new RMotsBDD(monBCB);
            // The database is opened for this single lookup and closed right after; an exception
            // in the lookup skips the close.
            rGBDD.open();
            listePathologie= rGBDD.getListComposantWithLibelle( new Indication(query.toUpperCase()).getLibelle());
            Log.d("Patho", listePathologie.size() + "");
            rGBDD.close();

        }

        /**
         * Recherche des allergies par libellé
         */
        public void searchAllergie(String query) {
            listeAllergie=new ArrayList<Allergie>();

            Log.d("Allergie", query);
            RAllergieBDD rAllBDD = new RAllergieBDD(monBCB);
            rAllBDD.open();
            // The allergy query is uppercased like the pathology one, and the results are sorted
            // by the natural order of Allergie before display.
            listeAllergie= rAllBDD.getListComposantWithLibelle( new Composant(query.toUpperCase()).getLibelle());
            Collections.sort(listeAllergie);
            Log.d("Allergie", listeAllergie.size() + "");
            rAllBDD.close();

        }

        /**
         * Charges la liste des allergies recherchées
         */
        public void chargeListeAllergie() {
            // The old adapter is removed first so the list never shows stale rows while the new
            // one is built; an empty result gives an empty list.
            profil_rech_allergies.setAdapter(null);
            ArrayList<HashMap<String, String>> myList2 = new ArrayList<HashMap<String, String>> ();
            for (Allergie all : listeAllergie) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", all.getLibelle());
                myList2.add(map);
            }

            SimpleAdapter mSchedule3 = new SimpleAdapter(monBCB, myList2, R.layout.liste_simple,
                    new String[] {"item" }, new int[] {R.id.item_simple });

            profil_rech_allergies.setAdapter(mSchedule3);
        }
    }

}
