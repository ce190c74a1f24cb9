package fr.pelneno.bcbdexther.bcbdexther;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.BCBProduitsSponsor;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.beans.Profil;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.IntentIntegrator;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.webservices.AllChapitresMonographie;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BCBSecurity;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Main screen. The current tab, the product lists, the prescription and the search state are
 * static, so they are shared by every instance of this activity. Handlers reach the activity
 * through monBCB.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {

    private static MainActivity monBCB;

    private static Tracker mTracker;

    ProduitBDD livreBdd;

    //Position dans la liste des produits
    private int currentPositionListe;
    private static int currentPositionListeOrdonnance;

    //Onglet sélectionnée
    private static int currentTab = 0;

    //Pile des onglets visités
    List<Integer> pile_ecran = new ArrayList<>();

    private Dialog dialog;

    static AllChapitresMonographie monographieComplete;
    static BCBProduitsSponsor lstProduitsLabo = new BCBProduitsSponsor();

    static View rootView = null;

    private static SearchView search;

    //ONGLET EN COURS
    private static boolean btn_maPharmacie_actif = false;
    private static boolean btn_recents_actif = false;
    private static boolean btn_referents_actif = false;
    private static boolean btn_equivalents_actif = false;
    private static boolean btn_livret_actif = false;
    private static boolean btn_actualite_actif = false;

    private static int check_alert_type = Constantes.CHECK_NO;

    //Liste des produits affichés
    private static List<Produit> listeProd = new ArrayList<Produit>();
    private static List<Produit> listeFavoris = new ArrayList<Produit>();
    private static List<Produit> listeLivret = new ArrayList<Produit>();
    private static List<Produit> listeReferent = new ArrayList<Produit>();
    private static List<Produit> listeEquivalent = new ArrayList<Produit>();
    private static String currentSearch = "";

    //NomProduitSelectionné titre
    private static CharSequence mTitle;
    protected static Produit currentProduit;

    //POSOLOGIE
    private static Profil patient = new Profil(null);

    private static Ordonnance ordonnance = new Ordonnance();

    private static SearchListeTask search_task;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);
        Log.d("getMenuInflater", "onPrepareOptionsMenu");

        searchView = (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setQueryHint("Rechercher un produit, un composant, une indication ou un laboratoire");

        // A new search resets every list-button flag, so no list mode stays active while the
        // search tab (code 100) is shown.
        menu.findItem(R.id.action_search).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                btn_maPharmacie_actif = false;
                btn_recents_actif = false;
                btn_livret_actif = false;
                btn_referents_actif = false;
                btn_equivalents_actif = false;
                btn_actualite_actif = false;

                //Onglet de recherche
                currentTab = 100;
                monBCB.onNavigationDrawerItemSelected(currentTab);
                return false;
            }
        });

        menu.findItem(R.id.home).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Code -1 is passed straight to onNavigationDrawerItemSelected to open the home
                // screen.
                currentTab = -1;
                monBCB.onNavigationDrawerItemSelected(currentTab);
                return false;
            }
        });

        menu.findItem(R.id.back).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Drops the current screen from the stack, then shows the one below it. If nothing
                // is left, the user is asked whether to quit instead of the activity closing. For
                // example, with [0, 4] one tap shows tab 0, and a second tap opens the quit
                // dialog.
                if (MainActivity.this.pile_ecran.size() > 0) {
                    MainActivity.this.pile_ecran.remove(MainActivity.this.pile_ecran.size() - 1);
                    if (MainActivity.this.pile_ecran.size() > 0) {
                        currentTab = MainActivity.this.pile_ecran.get(MainActivity.this.pile_ecran.size() - 1);
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                    } else {
                        try {
                            AlertDialog dialog = new AlertDialog.Builder(monBCB).create();
                            dialog.setCancelable(true);
                            dialog.setMessage(MainActivity.this.getResources().getString(R.string.question_quitter_application));
                            dialog.setButton(MainActivity.this.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the "oui" button closes the activity. "non" and cancel
                                    // leave it as it is.
                                    MainActivity.this.finish();
                                }
                            });
                            dialog.setButton2(MainActivity.this.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            Log.d("BACK", e.getMessage());
                        }

                    }
                }
                return false;
            }
        });

        menu.findItem(R.id.ordo).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //Onglet ordonnance
                currentTab = 5;
                monBCB.onNavigationDrawerItemSelected(currentTab);
                return false;
            }
        });


        final androidx.appcompat.widget.SearchView.OnQueryTextListener queryTextListener = new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d("Search", "onQueryTextSubmit");
                // currentSearch is stored before the search task is created and started.
                currentSearch = s;

                btn_maPharmacie_actif = false;
                btn_recents_actif = false;
                btn_livret_actif = false;
                btn_referents_actif = false;
                btn_equivalents_actif = false;
                btn_actualite_actif = false;

                currentTab = 100;
                monBCB.onNavigationDrawerItemSelected(currentTab);

                // Any search still running is cancelled, so each new query starts exactly one
                // task.
                if (search_task != null) {
                    search_task.cancel(true);
                }
                search_task = new SearchListeTask();
                search_task.execute();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Log.d("Search", "onQueryTextChange");
                // Every keystroke restarts the search with the current text. Only the newest task
                // is kept in search_task.
                currentSearch = s;
                if (search_task != null) {
                    search_task.cancel(true);
                }
                search_task = new SearchListeTask();
                search_task.execute();

                currentTab = 100;
                monBCB.onNavigationDrawerItemSelected(currentTab);
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        Log.d("getMenuInflater", "mySearch");
        restoreActionBar();
        return true;
    }

    static androidx.appcompat.widget.SearchView searchView;

    /**
     * The listener argument is ignored. The call always opens the search tab.
     */
    public void setOnSearchClickListener(View.OnClickListener onClickListener) {

        currentTab = 100;
        monBCB.onNavigationDrawerItemSelected(currentTab);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        log.d("Menu id", "" + id);

        if (id == R.id.action_scanner) {
            //Ouvre le scan pour récupérer le produit correspondant et ouvrir sa mono
            currentProduit = new Produit(monBCB);
            currentTab = 1;
            monBCB.onNavigationDrawerItemSelected(currentTab);


            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_livret_actif = false;
            btn_referents_actif = false;
            btn_equivalents_actif = false;
            btn_actualite_actif = false;

            try {
                // Any exception raised while starting the scan is swallowed, so the menu action
                // still returns true.
                IntentIntegrator.initiateScan(monBCB);
            } catch (Exception ex) {

            }
            return true;
        } else if (id == R.id.action_generique) {
            //Affiche la liste des génériques
            currentTab = 4;
            btn_referents_actif = true;
            btn_equivalents_actif = false;
            btn_recents_actif = false;
            btn_actualite_actif = false;
            btn_livret_actif = false;
            btn_maPharmacie_actif = false;

            monBCB.onNavigationDrawerItemSelected(currentTab);
            return true;
        } else if (id == R.id.action_actu) {
            //Charge et affiche les actualités
            monBCB.new LoadActualiteEnLigne().execute(0);
            monBCB.new LoadActualiteXML().execute(0);

            currentTab = 10;
            monBCB.onNavigationDrawerItemSelected(currentTab);
            return true;
        } else if (id == R.id.action_add_ordonnance) {
            // Adding to the prescription needs the subscriber level. If the check fails, the item
            // is still reported as handled.
            if (!questionLevelVersion(Constantes.LEVEL_ABONNE))
                return true;

            if (currentProduit == null) {
                Toast.makeText(monBCB, "Sélectionner le produit é ajouter dans l'ordonnance", Toast.LENGTH_LONG).show();
                return true;
            }
            // The prescription is created on first use if it is null.
            if (ordonnance == null) {
                ordonnance = new Ordonnance(monBCB);
            }
            ordonnance.addProduit(currentProduit);
            Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été ajouté à l'ordonnance.", Toast.LENGTH_SHORT).show();
            // CHECK_PRODUIT marks that the alerts must be checked for the product just added.
            // AddProductTask then runs in the background.
            check_alert_type = Constantes.CHECK_PRODUIT;

            new AddProductTask().execute();
            monBCB.invalidateOptionsMenu();

            return true;
        } else if (id == R.id.action_remove_ordonnance) {
            if (currentProduit == null) {
                Toast.makeText(monBCB, "Sélectionner le produit é retirer de l'ordonnance", Toast.LENGTH_LONG).show();
                return true;
            }
            // The product is removed by object here, whereas setOnClickRemoveProduit removes it by
            // position.
            ordonnance.getListeProduit().remove(currentProduit);
            Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été enlevé de l'ordonnance.", Toast.LENGTH_SHORT).show();

            check_alert_type = Constantes.CHECK_NO;
            monBCB.invalidateOptionsMenu();
            // After a removal, the alerts are cleared and the prescription is checked again
            // against the patient profile. Then both displayed lists are rebuilt.
            ordonnance.initRetourAlerte();
            ordonnance.setPatient(patient);
            ordonnance.controlOrdonnance();
            chargerListOrdonnance(false);
            chargeListeControlOrdonnance(null);

            currentPositionListeOrdonnance = 0;
            //Sélectionne le premier produit restant de l'ordonnance
            if (ordonnance.getListeProduit().size() > 0)
                currentProduit = (Produit) ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
            if (currentProduit != null)
                mTitle = currentProduit.getLibelle();

            majButtonOrdonnance();
            monBCB.new SelectProduct().execute();

            return true;
        } else if (id == R.id.action_web) {
            //Affiche l'onglet web
            currentTab = 7;
            monBCB.onNavigationDrawerItemSelected(currentTab);
            return true;
        } else if (id == R.id.action_settings) {
            Intent myIntent = new Intent(MainActivity.this, MesPreferences.class);
            MainActivity.this.startActivityForResult(myIntent, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Touche menu : ouvre les préférences ; touche retour : écran précédent
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed because the method always returns true. The system back action
        // therefore never closes the activity directly, and the menu key opens the preferences.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Intent myIntent = new Intent(MainActivity.this, MesPreferences.class);
            MainActivity.this.startActivityForResult(myIntent, 0);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("BACK", "" + currentTab);
            // Tab 0 is the root screen, so back there asks whether to quit.
            if (currentTab == 0) {
                try {
                    AlertDialog dialog = new AlertDialog.Builder(monBCB).create();
                    dialog.setCancelable(true);
                    dialog.setMessage(getResources().getString(R.string.question_quitter_application));
                    dialog.setButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialog.setButton2(getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    Log.d("BACK", e.getMessage());
                }
            } else if (pile_ecran.size() > 0) {
                pile_ecran.remove(pile_ecran.size() - 1);
                // If the stack is empty after the pop, get(-1) throws. The exception is ignored
                // and the current tab is shown again.
                try {
                    currentTab = pile_ecran.get(pile_ecran.size() - 1);

                } catch (Exception e) {
                }
                monBCB.onNavigationDrawerItemSelected(currentTab);
            }
        }
        return true;
    }

    static Logger log = new Logger();

    /**
     * Needs currentProduit to be non-null. It fills the product from the embedded database, then
     * starts loading the online document list.
     */
    public void chargerInformationsEmbarquees() {
        Log.d("TraceMonographie", "chargerInformationsEmbarquees - debut");
        currentProduit.chargerIndication();
        currentProduit.chargerContreIndication();
        currentProduit.chargerPrecautionEmploi();
        currentProduit.chargerEffets_indesirables();
        currentProduit.chargerClasses();
        currentProduit.chargerPA();
        currentProduit.chargerExcipient();
        currentProduit.chargerPosologies();

        monBCB.new LoadListeDocumentEnLigne().execute();
        Log.d("TraceMonographie", "chargerInformationsEmbarquees - fin");
    }

    /**
     * Met à jour la barre d'action et le bouton flottant après sélection d'un produit
     */
    private class SelectProduct extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            MainActivity.this.restoreActionBar();
            MainActivity.this.updateFAB();
        }
    }

    /**
     * Récupère l'URL de la monographie du produit courant sur le site
     */
    public class LoadDocumentSite extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppelWS appelWS = new AppelWS();
            // url_mono_site is written on the background thread and read elsewhere. It is not set
            // until the task has finished.
            url_mono_site = appelWS.getMonographieURL(currentProduit.getId_produit(), new BCBSecurity());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    public class LoadListeDocumentEnLigne extends AsyncTask<Void, Void, Void> {
        SoapObject html;

        @Override
        protected void onPreExecute() {
            // If the product already has links, the task is cancelled before it runs.
            // onPostExecute is then not called, so the documents are not loaded twice.
            if (currentProduit.getLiens().size() > 0) {
                this.cancel(true);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppelWS appelWS = new AppelWS();
            html = appelWS.getListeDocuments(currentProduit.getId_produit(), new BCBSecurity());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // chargerDocuments runs on the UI thread with the SOAP result from doInBackground.
            currentProduit.chargerDocuments(html);
        }
    }

    /**
     * Charge la monographie embarquée en base
     */
    public void charger_monographie() {
        Log.d("TraceMonographie", "charger_monographie - debut");

        //Réinitialiser la monographie complete
        monographieComplete = new AllChapitresMonographie();

        restoreActionBar();

        initMonographie();

        // Only products with a positive id are loaded, tracked and counted. Otherwise the screen
        // is only reset.
        if (currentProduit != null && currentProduit.getId_produit() > 0) {
            chargerInformationsEmbarquees();

            createListMonographieEmbarquee();

            new LoadMonographieEnLigne().execute();
            new LoadPhotoEnLigne().execute();

            EnableMonographie();

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(Constantes.TRACKER_CATEGORIE_VUE_MONOGRAPHIE)
                    .setAction("N/A")
                    .setLabel(currentProduit.getLibelle())
                    .build());

            Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_VUE_MONOGRAPHIE + " / " + "N/A" + " / " +
                    currentProduit.getLibelle());

            Utilitaire.sendTracking("" + currentProduit.getId_produit(), "2", "1", "", monBCB);
        }
        Log.d("TraceMonographie", "charger_monographie - fin");
    }

    public void selectProduit(int idProduit) {
        // The product is read with getListProduitWithIdV3, while setOnClickAddProduit uses
        // getListProduitWithId. The result is used without a null check.
        livreBdd = new ProduitBDD(monBCB);
        livreBdd.open();
        Log.d("Search", "IdProd : " + idProduit);
        Produit livre = livreBdd.getListProduitWithIdV3(idProduit);
        Log.d("Search", "CIP : " + livre.getCip());

        TextView tv = (TextView) rootView.findViewById(R.id.OngletDocSponsor);

        // The sponsor documents tab is shown only when the lab list has at least one document for
        // this product.
        if (lstProduitsLabo != null&&lstProduitsLabo.hasDocumentLob(livre.getId_produit())>0)
            tv.setVisibility(View.VISIBLE);
        else
            tv.setVisibility(View.GONE);

        monBCB.invalidateOptionsMenu();

        // currentProduit must be set before charger_monographie and LoadDocumentSite, because both
        // read it.
        currentProduit = livre;

        charger_monographie();

        new LoadDocumentSite().execute();

        //Ferme le menu latéral
        DrawerLayout drawer = ((DrawerLayout) findViewById(R.id.drawer_layout));
        drawer.closeDrawers();

        currentTab = 1;
        monBCB.onNavigationDrawerItemSelected(currentTab);

        // Unlike the menu action, which passes 0, the news for this product is loaded by passing
        // its id.
        monBCB.new LoadActualiteEnLigne().execute(0);
        monBCB.new LoadActualiteXML().execute(idProduit);

    }

    /**
     * pos indexes the list that the current tab shows: referents or equivalents for tab 4, the
     * booklet for tab 8, favourites for tab 11, and the search results for any other tab. pos must
     * be a valid index in that list.
     */
    public void setOnClickAddProduit(int pos) {
        currentPositionListe = pos;

        int id_produit = -1;
        if (currentTab == 4) {
            if (btn_referents_actif) {
                id_produit = listeReferent.get(currentPositionListe).getId();
            } else {
                id_produit = listeEquivalent.get(currentPositionListe).getId();
            }
        } else if (currentTab == 8) {
            id_produit = listeLivret.get(currentPositionListe).getId();
        } else if (currentTab == 11) {
            id_produit = listeFavoris.get(currentPositionListe).getId();
        } else {
            id_produit = listeProd.get(currentPositionListe).getId();
        }

        // A negative id means there is no product to add, so nothing is opened.
        if (id_produit < 0)
            return;

        ProduitBDD livreBdd = new ProduitBDD(monBCB);
        livreBdd.open();
        Log.d("Search", "IdProd : " + id_produit);
        Produit livre = livreBdd.getListProduitWithId(id_produit);
        Log.d("Search", "CIP : " + livre.getCip());
        // currentProduit is replaced before the user answers, so it changes even if they choose
        // "Non".
        currentProduit = livre;

        AlertDialog dialog = new AlertDialog.Builder(monBCB).create();
        dialog.setCancelable(true);
        dialog.setMessage("Ajouter " + livre.getLibelle() + " à l'ordonnance ?");
        dialog.setButton2("Non", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        dialog.setButton("Oui", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (ordonnance == null) {
                    ordonnance = new Ordonnance(monBCB);
                }
                ordonnance.addProduit(currentProduit);
                Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été ajouté à l'ordonnance.", Toast.LENGTH_SHORT).show();

                check_alert_type = Constantes.CHECK_PRODUIT;
                // Contraindications, precautions, active ingredients and excipients are loaded
                // before AddProductTask runs the prescription check.
                currentProduit.chargerContreIndication();
                currentProduit.chargerPrecautionEmploi();
                currentProduit.chargerPA();
                currentProduit.chargerExcipient();
                new AddProductTask().execute();

            }
        });
        dialog.show();
    }

    public void setOnClickRemoveProduit(int pos) {
        currentPositionListe = pos;

        // pos is an index into the prescription list. The item is removed by that index before the
        // prescription is checked again.
        if (ordonnance.getListeProduit().get(currentPositionListe) != null) {
            Produit livre = (Produit) ordonnance.getListeProduit().get(currentPositionListe);

            ordonnance.getListeProduit().remove(currentPositionListe);

            Toast.makeText(monBCB, "Le produit " + livre.getLibelle() + " a été enlevé de l'ordonnance.", Toast.LENGTH_SHORT).show();

            check_alert_type = Constantes.CHECK_NO;
            monBCB.invalidateOptionsMenu();
            ordonnance.initRetourAlerte();
            ordonnance.setPatient(patient);
            ordonnance.controlOrdonnance();
            chargerListOrdonnance(false);
            chargeListeControlOrdonnance(null);

            currentPositionListeOrdonnance = 0;
            //Sélectionne le premier produit restant de l'ordonnance
            if (ordonnance.getListeProduit().size() > 0)
                currentProduit = (Produit) ordonnance.getListeProduit().get(currentPositionListeOrdonnance);

            if (currentProduit != null)
                mTitle = currentProduit.getLibelle();

            majButtonOrdonnance();
            monBCB.new SelectProduct().execute();

        }
    }
}
