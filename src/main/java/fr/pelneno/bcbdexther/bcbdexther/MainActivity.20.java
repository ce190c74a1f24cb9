package fr.pelneno.bcbdexther.bcbdexther;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Actualite;
import fr.pelneno.bcbdexther.beans.BCBProduitsSponsor;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.Profil;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BCBSecurity;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks,
        TabHost.OnTabChangeListener{

    static TextView tv_titlepage;
    static androidx.appcompat.widget.SearchView searchView;
    static androidx.appcompat.widget.SearchView searchZone;
    static SimpleCursorAdapter mAdapter;
    private static MainActivity monBCB = null;
    private static Tracker mTracker = null;

    /**
     * Used to store the last screen title.
     */
    private static CharSequence mTitle;

    static ListView listeOrdonnance = null;
    static ListView listeAlerte = null;

    final static float opacity = new Float(0.4);
    private static LinearLayout ib_ordonnance = null;
    private static LinearLayout ib_profil = null;
    private static LinearLayout ib_recents = null;
    private static LinearLayout ib_search = null;
    private static LinearLayout ib_information = null;
    static ListView actu = null;

    static BCBProduitsSponsor lstProduitsLabo = new BCBProduitsSponsor();

    private static TextView btn_search_composant;
    private static TextView btn_search_indication;
    private static TextView btn_search_labo;
    private static TextView btn_search_produit;
    private static CardView card_control_ordonnance_allergie;
    private static CardView card_control_ordonnance_contre_indication;
    private static CardView card_control_ordonnance_deconseille;
    private static CardView card_control_ordonnance_interaction;
    private static CardView card_control_ordonnance_precaution;
    private static CardView card_control_ordonnance_redondance;
    protected static Actualite currentActualite;
    private static int currentPositionListeOrdonnance;
    protected static Produit currentProduit;
    private static LinearLayout list_control_ordonnance_allergie;
    private static LinearLayout list_control_ordonnance_contre_indication;
    private static LinearLayout list_control_ordonnance_deconseille;
    private static LinearLayout list_control_ordonnance_interaction;
    private static LinearLayout list_control_ordonnance_precaution;
    private static LinearLayout list_control_ordonnance_redondance;
    private static ListView liste;
    private static SharedPreferences preferences;
    private static SeekBar profil_nb_age;
    private static Spinner profil_sexe;
    private static Spinner profil_terrain;
    private static CheckBox profil_tgl_allaitement;
    private static SearchListeTask search_task;
    private static int currentTab = 0;
    static View rootView = null;
    private static boolean btn_maPharmacie_actif = false;
    private static boolean btn_recents_actif = false;
    private static boolean btn_referents_actif = false;
    private static boolean btn_equivalents_actif = false;
    private static boolean btn_livret_actif = false;
    private static boolean btn_actualite_actif = false;
    private static int check_alert_type = Constantes.CHECK_NO;
    private static List<Produit> listeFavoris = new ArrayList<>();
    private static List<Produit> listeLivret = new ArrayList<>();
    private static List<Actualite> listeActu = new ArrayList<>();
    private static String currentSearch = "";
    private static Profil patient = new Profil(null);
    private static Ordonnance ordonnance = new Ordonnance();
    private static String tracker_origine_recherche = "";
    private static String tracker_origine_recherche2 = "";
    private static String tracker_origine_libelle = "";
    private static String tracker_origine_code = "";
    static Logger log = new Logger();

    /**
     * This task does no background work. Its onPostExecute runs on the UI thread, so execute()
     * only puts restoreActionBar and updateFAB after the current UI callback.
     */
    private class SelectProduct extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            MainActivity.this.restoreActionBar();
            MainActivity.this.updateFAB();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * This task also does no background work. It defers coloreBoutonMonographie until after the
     * tab switch that was just asked for has been handled.
     */
    private class coloreBoutonMonographie extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            MainActivity.coloreBoutonMonographie();
        }

        /**
         * Cancelling in onPreExecute stops onPostExecute from running, so the monograph buttons
         * are never coloured while currentTab is 100.
         */
        @Override
        protected void onPreExecute() {
            // No colouring on the search page
            if (currentTab == 100){
                this.cancel(true);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Fetches the site monograph URL for currentProduit off the UI thread. currentProduit must be
     * non-null when the task runs, and url_mono_site is written from the worker thread.
     */
    public class LoadDocumentSite extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            AppelWS appelWS = new AppelWS();
            BCBSecurity security = new BCBSecurity();
            url_mono_site = appelWS.getMonographieURL(currentProduit.getId_produit(), security);

            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
        }
    }

    /**
     * Fragment building the view of the current tab.
     */
    public static class PlaceholderFragment extends Fragment {

        TextView ongletMono;
        TextView ongletPoso;
        TextView ongletDoc;
        TextView ongletProduitSimilaire;
        TextView ongletOrdo;
        TextView ongletLivret;
        TextView ongletInfosLabo;
        TextView ongletActualites;
        WebView wv;
        ListView listeV;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Every ordonnance view field is looked up on a fragment_ordonnance inflation first,
            // so the shared statics point at live views even when the tab builds another layout.
            // Case 5 then inflates a second copy and looks them all up again, so lookups kept
            // after the switch must use the view that case returns.
            rootView = inflater.inflate(R.layout.fragment_ordonnance, container, false);
            listeOrdonnance = (ListView) rootView.findViewById(R.id.listView_Ordonnance);
            listeAlerte = (ListView) rootView.findViewById(R.id.listView_Alerte);

            list_control_ordonnance_redondance = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_redondance);
            list_control_ordonnance_contre_indication = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_conte_indication);
            list_control_ordonnance_precaution = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_precaution);
            list_control_ordonnance_deconseille = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_deconseille);
            list_control_ordonnance_interaction = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_interaction);
            list_control_ordonnance_allergie = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_allergie);

            card_control_ordonnance_redondance = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_redondance);
            card_control_ordonnance_contre_indication = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_conte_indication);
            card_control_ordonnance_precaution = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_precaution);
            card_control_ordonnance_deconseille = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_deconseille);
            card_control_ordonnance_interaction = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_interaction);
            card_control_ordonnance_allergie = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_allergie);

            hideKeyboard(monBCB);
            Log.i("currentTab", "" + currentTab);
            // currentTab selects the layout and its wiring: 1 monographie, 2 posologie, 3
            // documents, 4 similar products, 5 ordonnance, 6 patient profile, 7 site monographie,
            // 8 livret, 9 laboratory information, 10 actualités, 11 history, 100 search. Any other
            // value, 0 included, gives the home screen.
            switch (currentTab) {
                case 5:
                    tv_titlepage.setText("Ordonnance");
                    rootView = inflater.inflate(R.layout.fragment_ordonnance, container, false);
                    ib_ordonnance.setAlpha(new Float(1));
                    ib_profil.setAlpha(new Float(opacity));
                    ib_recents.setAlpha(new Float(opacity));
                    ib_search.setAlpha(new Float(opacity));
                    ib_information.setAlpha(new Float(opacity));

                    TextView btn = (TextView) rootView.findViewById(R.id.lien_update_profil);
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            currentTab = 6;
                            monBCB.onNavigationDrawerItemSelected(currentTab);
                        }
                    });

                    ImageView btnProfil = (ImageView) rootView.findViewById(R.id.img_profil);
                    btnProfil.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            currentTab = 6;
                            monBCB.onNavigationDrawerItemSelected(currentTab);
                        }
                    });

                    listeOrdonnance = (ListView) rootView.findViewById(R.id.listView_Ordonnance);

                    list_control_ordonnance_redondance = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_redondance);
                    list_control_ordonnance_interaction = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_interaction);
                    list_control_ordonnance_contre_indication = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_conte_indication);
                    list_control_ordonnance_precaution = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_precaution);
                    list_control_ordonnance_deconseille = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_deconseille);
                    list_control_ordonnance_allergie = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_allergie);

                    card_control_ordonnance_redondance = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_redondance);
                    card_control_ordonnance_contre_indication = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_conte_indication);
                    card_control_ordonnance_precaution = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_precaution);
                    card_control_ordonnance_deconseille = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_deconseille);
                    card_control_ordonnance_interaction = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_interaction);
                    card_control_ordonnance_allergie = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_allergie);

                    listeOrdonnance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            currentPositionListeOrdonnance = position;
                            // The position is taken as an index into ordonnance.getListeProduit().
                            // This assumes the list adapter shows that list in the same order.
                            currentProduit = ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
                            if (currentProduit != null) {
                                mTitle = currentProduit.getLibelle();
                            }
                            monBCB.new SelectProduct().execute();

                            // Tracking uses currentProduit without a null check, unlike the title
                            // update just above.
                            mTracker.send(new HitBuilders.EventBuilder().setCategory(tracker_origine_recherche).setAction(tracker_origine_libelle).setLabel(currentProduit.getLibelle()).build());
                            Utilitaire.sendTracking("" + currentProduit.getId_produit(), "1", tracker_origine_recherche2, tracker_origine_code, monBCB);

                            Log.i("TRACKER", tracker_origine_recherche + " / " + tracker_origine_libelle + " / " + currentProduit.getLibelle());
                        }
                    });

                    ImageView imageView = (ImageView) rootView.findViewById(R.id.img_profil);
                    // Terrain 0 gives an age in months and terrain 1 an age in years, with "an" up
                    // to an age of 1 and "ans" above it. For example, an age of 1 gives "Enfant de
                    // 1 an" and an age of 7 gives "Enfant de 7 ans". Terrains 2 and 3 show no age,
                    // and any other value leaves the image and text as they are in the layout.
                    switch (patient.getTerrain())
                    {
                        case 0:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.patientnourrisson));
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Nourrisson de " + patient.getAge() + " mois");
                            break;
                        case 1:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.patientenfant));
                            if (patient.getAge() > 1)
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Enfant de " + patient.getAge() + " ans");
                            else
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Enfant de " + patient.getAge() + " an");
                            break;
                        case 2:
                            // Any sexe other than "F" is shown as male. getSexe() must not be null
                            // here.
                            if (patient.getSexe().equals("F")) {
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.patientfemme));
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Adulte Féminin");
                            } else {
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.patienthomme));
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Adulte Masculin");
                            }
                            break;
                        case 3:
                            if (patient.getSexe().equals("F")) {
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.patientfemme));
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Sujet Agé Féminin");
                            } else {
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.patienthomme));
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Sujet Agé Masculin");
                            }
                            break;
                    }
                    // Pregnancy and breastfeeding reminders only appear for sexe "F". The
                    // pregnancy reminder also needs an age_grossesse above 0 weeks.
                    if (patient.getSexe().equals("F")) {
                        if (patient.getAge_grossesse() > 0) {
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_grossesse)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_grossesse)).setText("Grossesse de " + patient.getAge_grossesse() + " semaine(s)");
                        } else
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_grossesse)).setVisibility(View.GONE);
                        if (patient.isAllaitement()) {
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allaitement)).setVisibility(View.VISIBLE);
                        } else {
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allaitement)).setVisibility(View.GONE);
                        }
                    } else {
                        ((TextView) rootView.findViewById(R.id.tv_rappel_profil_grossesse)).setVisibility(View.GONE);
                        ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allaitement)).setVisibility(View.GONE);
                    }
                    // A count of 0 hides the line, 1 uses the singular form, and any higher count
                    // uses the plural form with the number.
                    switch (patient.getListeAllergie().size()) {
                        case 0:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setVisibility(View.GONE);
                            break;
                        case 1:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setText("1 allergie");
                            break;
                        default:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setText(patient.getListeAllergie().size() + " allergies");
                            break;
                    }
                    switch (patient.getListePathologie().size()) {
                        case 0:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setVisibility(View.GONE);
                            break;
                        case 1:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setText("1 pathologie");
                            break;
                        default:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setText(patient.getListePathologie().size() + " pathologies");
                            break;
                    }

                    // The alerts are reset and the patient is reattached before the list is
                    // reloaded, so the shown controls reflect the current profile.
                    ordonnance.initRetourAlerte();
                    ordonnance.setPatient(patient);
                    chargerListOrdonnance(false);
                    chargeListeControlOrdonnance(null);
                    break;
                default:
                    rootView = inflater.inflate(R.layout.fragment_main, container, false);

                    TextView lien_historique = (TextView) rootView.findViewById(R.id.tv_lien_historique);
                    lien_historique.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.searchFavorisListe();
                            currentTab = 11;
                            btn_recents_actif = true;
                            btn_actualite_actif = false;
                            btn_livret_actif = false;
                            btn_referents_actif = false;
                            btn_equivalents_actif = false;
                            btn_maPharmacie_actif = false;
                            monBCB.onNavigationDrawerItemSelected(currentTab);
                        }
                    });

                    final androidx.appcompat.widget.SearchView searchAccueil = (androidx.appcompat.widget.SearchView) rootView.findViewById(R.id.tv_searchAccueil);
                    // Expanding the view and de-iconifying it shows the field open. The clearFocus
                    // posted 300 ms later then drops focus, presumably so the keyboard does not
                    // pop up on its own.
                    searchAccueil.onActionViewExpanded();
                    searchAccueil.setIconified(false);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            searchAccueil.clearFocus();
                        }
                    }, 300);

                    searchAccueil.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // A submitted query is forwarded to the shared searchView with
                            // submit=true, and the text is also kept in currentSearch. Returning
                            // false lets the default submit handling run as well.
                            searchView.setQuery(query, true);
                            searchView.setIconified(false);
                            currentSearch = query;
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            populateAdapter(newText);
                            return false;
                        }
                    });

                    searchAccueil.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            searchAccueil.setIconified(false);
                            return false;
                        }
                    });

                    searchAccueil.setOnSuggestionListener(new androidx.appcompat.widget.SearchView.OnSuggestionListener() {
                        @Override
                        public boolean onSuggestionSelect(int position) {
                            return false;
                        }

                        @Override
                        public boolean onSuggestionClick(int position) {
                            // Column 1 of the suggestion cursor holds the term to search. Column 0
                            // is taken to be the cursor _id.
                            CursorAdapter ca = searchAccueil.getSuggestionsAdapter();
                            MatrixCursor cursor = (MatrixCursor) ca.getItem(position);
                            String term = cursor.getString(1);
                            searchAccueil.setQuery(term, true);
                            return false;
                        }
                    });

                    // The column name "cityName" must match the column that populateAdapter puts
                    // in the MatrixCursor it builds, or the suggestions show no text.
                    String[] from = new String[] {"cityName"};
                    int[] to = new int[] {android.R.id.text1};
                    mAdapter = new SimpleCursorAdapter(monBCB,
                            android.R.layout.simple_list_item_1, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                    SearchManager searchManager =
                            (SearchManager) monBCB.getSystemService(Context.SEARCH_SERVICE);
                    searchAccueil.setSearchableInfo(
                            searchManager.getSearchableInfo(monBCB.getComponentName()));
                    searchAccueil.setSuggestionsAdapter(mAdapter);

                    break;
                case 1:

                    // The monograph tab reads currentProduit without the null fallback that tabs
                    // 2, 3, 4 and 9 have, so it must only be selected once a product is set.
                    tv_titlepage.setText(currentProduit.getLibelle());
                    rootView = inflater.inflate(R.layout.fragment_monographie, container, false);

                    TextView btn_moins = (TextView) rootView.findViewById(R.id.tv_remove_produit);
                    btn_moins.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (currentProduit != null) {
                                // After a removal, currentProduit moves to the first remaining
                                // product. If the list is now empty, it still refers to the
                                // removed product.
                                ordonnance.getListeProduit().remove(currentProduit);
                                Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été enlevé de l'ordonnance.", Toast.LENGTH_SHORT).show();
                                check_alert_type = Constantes.CHECK_NO;
                                monBCB.invalidateOptionsMenu();
                                ordonnance.initRetourAlerte();
                                ordonnance.setPatient(patient);
                                ordonnance.controlOrdonnance();
                                chargerListOrdonnance(false);
                                chargeListeControlOrdonnance(null);
                                currentPositionListeOrdonnance = 0;
                                if (ordonnance.getListeProduit().size() > 0) {
                                    currentProduit = ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
                                }
                                if (currentProduit != null) {
                                    mTitle = currentProduit.getLibelle();
                                }
                                monBCB.new SelectProduct().execute();
                            }
                        }
                    });
                    TextView btn_begin_ordonnance = (TextView) rootView.findViewById(R.id.tv_add_produit);
                    btn_begin_ordonnance.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (currentProduit != null) {
                                // This null branch uses the Ordonnance(Context) constructor, while
                                // the field itself is initialised with the no-argument one.
                                if (ordonnance == null)
                                    ordonnance = new Ordonnance(monBCB);
                                ordonnance.addProduit(currentProduit);
                                Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été ajouté à l'ordonnance.", Toast.LENGTH_SHORT).show();
                                check_alert_type = Constantes.CHECK_PRODUIT;
                                monBCB.addProduit();
                                monBCB.invalidateOptionsMenu();
                                currentTab = 5;
                                monBCB.onNavigationDrawerItemSelected(currentTab);
                            }
                        }
                    });
                    createListMonographieEmbarquee();
                    createListMonographie("");

                    updateBtnActionOrdonnance();

                    TextView docSponsor = (TextView) rootView.findViewById(R.id.OngletDocSponsor);
                    // The sponsor document tab is shown only when hasDocumentLob returns a count
                    // above 0 for this product.
                    if (lstProduitsLabo != null && lstProduitsLabo.hasDocumentLob(currentProduit.getId_produit()) > 0)
                        docSponsor.setVisibility(View.VISIBLE);
                    else
                        docSponsor.setVisibility(View.GONE);

                    monBCB.invalidateOptionsMenu();
                    monBCB.new LoadDocumentSite().execute();
                    // Online news is loaded for page 0, and the XML news is loaded with the
                    // product id, so the Actualités tab is ready for this product.
                    monBCB.new LoadActualiteEnLigne().execute(0);
                    monBCB.new LoadActualiteXML().execute(currentProduit.getId_produit());

                    monBCB.updateMenuDrawer();

                    monBCB.charger_monographie();
                    updateBtnActionOrdonnance();
                    break;
                case 2:
                    // With no product selected, the tab falls back to the home screen and opens
                    // the drawer. This still leaves rootView set to the layout inflated at the
                    // top, which goes through the tab wiring below.
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                    } else {
                        tv_titlepage.setText(currentProduit.getLibelle());
                        rootView = inflater.inflate(R.layout.fragment_posologie, container, false);
                        wv = (WebView)rootView.findViewById(R.id.webview_poso);
                        chargerPosologies(wv);
                    }
                    updateBtnActionOrdonnance();
                    break;
                case 3:
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                    } else {
                        tv_titlepage.setText(currentProduit.getLibelle());
                        rootView = inflater.inflate(R.layout.fragment_document, container, false);
                        listeV = (ListView) rootView.findViewById(R.id.listView_Docs);
                        chargerDocuments(listeV);
                        mTracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE).setAction(Constantes.TRACKER_DOCS).setLabel(currentProduit.getLibelle()).build());
                        Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_DOCS + " / " + currentProduit.getLibelle());
                    }
                    updateBtnActionOrdonnance();
                    break;
                case 9:
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                    } else {
                        tv_titlepage.setText(currentProduit.getLibelle());
                        rootView = inflater.inflate(R.layout.fragment_document, container, false);
                        listeV = (ListView) rootView.findViewById(R.id.listView_Docs);
                        chargerInfosLabo(listeV);
                    }
                    updateBtnActionOrdonnance();
                    break;
                case 4:
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                        // This early break skips the similar-products setup when there is no
                        // product.
                        break;
                    }
                    tv_titlepage.setText(currentProduit.getLibelle());
                    rootView = inflater.inflate(R.layout.fragment_produits_similaires, container, false);
                    // The referents list is used only when it was already active. Otherwise the
                    // equivalents list becomes the single active list and the others are cleared.
                    if (btn_referents_actif) {
                        chargerReferents();
                    } else {
                        btn_equivalents_actif = true;
                        btn_recents_actif = false;
                        btn_livret_actif = false;
                        btn_actualite_actif = false;
                        btn_referents_actif = false;
                        btn_maPharmacie_actif = false;
                        searchProductSimialires();
                    }
                    btn_actualite_actif = false;
                    createListView((ListView) rootView.findViewById(R.id.listView_Produits_Similaires));
                    updateBtnActionOrdonnance();
                    break;
                case 7:
                    tv_titlepage.setText(currentProduit.getLibelle());
                    rootView = inflater.inflate(R.layout.fragment_monographie_site, container, false);
                    chargerMonographieSite();
                    break;

                // The search layout has no tab bar, so this case returns directly and skips the
                // shared tab wiring and coloreMainFrame below.
                case 100:
                    // Search page: built without the tab bar
                    log.i("LoadSearch", "1");
                    rootView = inflater.inflate(R.layout.fragment_recherche, container, false);

                    tv_titlepage.setText("Recherche");
                    ib_ordonnance.setAlpha(new Float(opacity));
                    ib_profil.setAlpha(new Float(opacity));
                    ib_recents.setAlpha(new Float(opacity));
                    ib_search.setAlpha(new Float(1));
                    ib_information.setAlpha(new Float(opacity));

                    liste = (ListView) rootView.findViewById(R.id.ListProduits);

                    btn_search_produit = (TextView) rootView.findViewById(R.id.Button_Search_Chap1);
                    btn_search_composant = (TextView) rootView.findViewById(R.id.Button_Search_Chap2);
                    btn_search_indication = (TextView) rootView.findViewById(R.id.Button_Search_Chap3);
                    btn_search_labo = (TextView) rootView.findViewById(R.id.Button_Search_Chap4);

                    liste.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            try{
                                // Hiding the keyboard can fail while a SearchView is detached or
                                // null, so any exception is ignored. Returning false lets the list
                                // still scroll and handle clicks.
                                InputMethodManager imm = (InputMethodManager) monBCB.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                                imm.hideSoftInputFromWindow(searchZone.getWindowToken(), 0);
                            }
                            catch (Exception ex)
                            {

                            }
                            return false;
                        }
                    });

                    btn_search_produit.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.coloreBoutonSearch(btn_search_produit, true);
                        }
                    });
                    btn_search_composant.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.coloreBoutonSearch(btn_search_composant, true);
                        }
                    });
                    btn_search_indication.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.coloreBoutonSearch(btn_search_indication, true);
                        }
                    });
                    btn_search_labo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.coloreBoutonSearch(btn_search_labo, true);
                        }
                    });

                    searchZone = (androidx.appcompat.widget.SearchView) rootView.findViewById(R.id.search_recherche);
                    searchZone.onActionViewExpanded();

                    searchZone.setIconified(false);
                    // The previous query is restored without submitting it, so coming back to the
                    // search page does not trigger a search by itself.
                    searchZone.setQuery(currentSearch, false);

                    searchZone.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            searchZone.setIconified(false);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            currentSearch = newText;
                            // Each keystroke cancels the search in flight before starting a new
                            // one, so only the newest query's results are shown. The query is
                            // stored in currentSearch for the task to read.
                            if (search_task != null)
                                search_task.cancel(true);
                            search_task = monBCB.new SearchListeTask();
                            search_task.execute();
                            return false;
                        }
                    });
                    searchZone.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            searchZone.setIconified(false);
                            return false;
                        }
                    });
                    btn_actualite_actif = false;
                    createListView(liste);
                    afficherResultatSearch();
                    // Returning here is what keeps the tab lookups after the switch from running
                    // against fragment_recherche.
                    return rootView;
                case 6:
                    tv_titlepage.setText("Profil patient");
                    rootView = inflater.inflate(R.layout.fragment_profil, container, false);
                    ib_ordonnance.setAlpha(new Float(opacity));
                    ib_profil.setAlpha(new Float(1));
                    ib_recents.setAlpha(new Float(opacity));
                    ib_search.setAlpha(new Float(opacity));
                    ib_information.setAlpha(new Float(opacity));

                    loadProfil();
                    chargeListeAllergie2();
                    chargeListePatho2();
                    TextView btnretour = (TextView) rootView.findViewById(R.id.retour_profil);
                    btnretour.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            chargerProfil();
                            currentTab = 5;
                            monBCB.onNavigationDrawerItemSelected(currentTab);
                        }
                    });

                    // The female section shows only when sexe id is 1 and terrain id is not 0. The
                    // age slider runs from 0 to 36 months for terrain 0 and from 0 to 18 years for
                    // terrain 1, and is hidden for any other terrain.
                    profil_terrain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView,
                                                   View selectedItemView, int position, long id) {
                            LinearLayout layoutFeminin = (LinearLayout) rootView.findViewById(R.id.linearLayout_Feminin);
                            LinearLayout layoutAge = (LinearLayout) rootView.findViewById(R.id.linearLayout_Age);
                            // The two checks can both be false. In that case the female section
                            // keeps the visibility it already had.
                            if (profil_sexe.getSelectedItemId() == 0 || profil_terrain.getSelectedItemId() == 0)
                                layoutFeminin.setVisibility(View.GONE);
                            if (profil_sexe.getSelectedItemId() == 1 && profil_terrain.getSelectedItemId() != 0)
                                layoutFeminin.setVisibility(View.VISIBLE);
                            if (profil_terrain.getSelectedItemId() == 0) {
                                layoutAge.setVisibility(View.VISIBLE);
                                profil_nb_age.setMax(36);
                            } else if (profil_terrain.getSelectedItemId() == 1) {
                                layoutAge.setVisibility(View.VISIBLE);
                                profil_nb_age.setMax(18);
                            } else
                                layoutAge.setVisibility(View.GONE);
                            // Setting check_alert_type before chargerProfil marks the terrain as
                            // the cause of the recheck that follows.
                            check_alert_type = Constantes.CHECK_TERRAIN;
                            chargerProfil();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });

                    profil_sexe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView,
                                                   View selectedItemView, int position, long id) {
                            LinearLayout layoutFeminin = (LinearLayout) rootView.findViewById(R.id.linearLayout_Feminin);
                            if (profil_sexe.getSelectedItemId() == 0 || profil_terrain.getSelectedItemId() == 0)
                                layoutFeminin.setVisibility(View.GONE);
                            if (profil_sexe.getSelectedItemId() == 1 && profil_terrain.getSelectedItemId() != 0)
                                layoutFeminin.setVisibility(View.VISIBLE);
                            check_alert_type = Constantes.CHECK_SEXE;
                            chargerProfil();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });

                    profil_tgl_allaitement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            chargerProfil();
                        }

                    });

                    // Ajout listener
                    profil_nb_age.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        // Quand cela progresse
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int incr, boolean fromUser) {
                            // Every progress step, including changes made in code, saves the
                            // profile again through chargerProfil.
                            chargerProfil();
                        }

                        // Quand l'utilisateur débute un tracking
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        // Quand l'utilisateur termine un tracking
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }


                    });
                    break;
                case 10:
                    Log.d("LoadActualiteEnLigne", "1");
                    int page = 0;
                    boolean refresh = false;
                    // The news refresh flag is used once: page 0 is reloaded, then the flag is
                    // cleared so later visits skip the reload.
                    if (preferences.getBoolean("refresh_actualite", refresh))
                    {
                        monBCB.new LoadActualiteXML().execute(page);
                        preferences.edit().putBoolean("refresh_actualite", false).commit();
                    }
                    rootView = inflater.inflate(R.layout.fragment_actualites, container, false);
                    tv_titlepage.setText("Actualités");
                    ib_ordonnance.setAlpha(new Float(opacity));
                    ib_profil.setAlpha(new Float(opacity));
                    ib_recents.setAlpha(new Float(opacity));
                    ib_search.setAlpha(new Float(opacity));
                    ib_information.setAlpha(new Float(1));

                    actu = (ListView) rootView.findViewById(R.id.listActualites);

                    actu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // This guards against a click on a row that listeActu no longer holds,
                            // for example when the list was replaced after it was drawn.
                            if (listeActu.size() > position)
                            {
                                currentActualite = listeActu.get(position);
                                searchActualiteListeProduit();
                                chargerDetailActualite(listeActu.get(position));
                                if (currentActualite.getListe_produits().size() == 0)
                                    ((LinearLayout) rootView.findViewById(R.id.linear_liste_produits)).setVisibility(View.GONE);
                                else
                                    ((LinearLayout) rootView.findViewById(R.id.linear_liste_produits)).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    Log.d("LoadActualiteEnLigne", "2");
                    break;
                case 8:
                    Log.d("LoadSearch", "Nb element livret " + listeLivret.size());
                    tv_titlepage.setText("Livret thérapeutique");
                    rootView = inflater.inflate(R.layout.fragment_produits_livret, container, false);
                    btn_recents_actif = false;
                    btn_livret_actif = true;
                    btn_equivalents_actif = false;
                    btn_actualite_actif = false;
                    btn_referents_actif = false;
                    btn_maPharmacie_actif = false;
                    createListView((ListView) rootView.findViewById(R.id.listView_Produits_Livret));
                    break;
                case 11:
                    Log.d("LoadSearch", "Nb element favoris " + listeFavoris.size());
                    rootView = inflater.inflate(R.layout.fragment_produits_livret, container, false);
                    tv_titlepage.setText("Historique des produits consultés");
                    ib_ordonnance.setAlpha(new Float(opacity));
                    ib_profil.setAlpha(new Float(opacity));
                    ib_recents.setAlpha(new Float(1));
                    ib_search.setAlpha(new Float(opacity));
                    ib_information.setAlpha(new Float(opacity));

                    btn_recents_actif = true;
                    btn_livret_actif = false;
                    btn_equivalents_actif = false;
                    btn_actualite_actif = false;
                    btn_referents_actif = false;
                    btn_maPharmacie_actif = false;
                    createListView((ListView) rootView.findViewById(R.id.listView_Produits_Livret));
                    break;
            }
            // This code runs for every tab except 100, which returns early. Each layout inflated
            // above must therefore contain every tab view found here by id (ongletMono through
            // OngletActualite), or findViewById returns null and setOnClickListener throws.
            ongletMono = (TextView) rootView.findViewById(R.id.ongletMono);
            ongletMono.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 1;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                    monBCB.new coloreBoutonMonographie().execute();
                }
            });

            ongletPoso = (TextView) rootView.findViewById(R.id.OngletPoso);
            ongletPoso.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 2;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });
            ongletDoc = (TextView) rootView.findViewById(R.id.OngletDoc);
            ongletDoc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 3;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });
            ongletProduitSimilaire = (TextView) rootView.findViewById(R.id.OngletProduitSimilaire);
            ongletProduitSimilaire.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 4;
                    btn_equivalents_actif = true;
                    btn_referents_actif = false;
                    btn_recents_actif = false;
                    btn_actualite_actif = false;
                    btn_livret_actif = false;
                    btn_maPharmacie_actif = false;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });
            ongletOrdo = (TextView) rootView.findViewById(R.id.OngletOrdonnance);
            ongletOrdo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The ordonnance tab only opens at subscriber level. Leaving the profile tab
                    // saves the profile first.
                    if (questionLevelVersion(Constantes.LEVEL_ABONNE)) {
                        if (currentTab == 6)
                            chargerProfil();
                        currentTab = 5;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                    }
                }
            });
            ongletLivret = (TextView) rootView.findViewById(R.id.OngletLivret);
            ongletLivret.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 8;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });

            ongletInfosLabo = (TextView) rootView.findViewById(R.id.OngletDocSponsor);
            ongletInfosLabo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 9;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });

            ongletActualites = (TextView) rootView.findViewById(R.id.OngletActualite);
            ongletActualites.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    monBCB.new LoadActualiteEnLigne().execute(0);
                    // currentProduit must be non-null here. This button is on every tab layout,
                    // including layouts shown before any product is chosen.
                    monBCB.new LoadActualiteXML().execute(currentProduit.getId_produit());
                    currentTab = 10;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });
            // The sponsor tab is hidden when there is no product, no sponsor list, or any failure
            // while checking for a document.
            try {
                if (currentProduit != null && lstProduitsLabo != null && lstProduitsLabo.hasDocumentLob(currentProduit.getId_produit()) > 0)
                    ongletInfosLabo.setVisibility(View.VISIBLE);
                else
                    ongletInfosLabo.setVisibility(View.GONE);
            }
            catch (Exception ex)
            {
                ongletInfosLabo.setVisibility(View.GONE);
            }

            coloreMainFrame();
            return rootView;
        }
    }
}
