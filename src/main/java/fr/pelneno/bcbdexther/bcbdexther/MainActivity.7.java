package fr.pelneno.bcbdexther.bcbdexther;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Alerte;
import fr.pelneno.bcbdexther.beans.Liens;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.Posologie;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Main screen. It keeps the views, the current product and the prescription in static fields, so
 * the static helpers below work through monBCB and rootView.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {
    static Logger log = new Logger();
    static View rootView = null;
    private static MainActivity monBCB;
    private static int currentTab = 0;
    private static int check_alert_type = Constantes.CHECK_NO;
    private static List<Alerte> liste_alerte_courante = new ArrayList<>();
    private static Ordonnance ordonnance = new Ordonnance();
    private static int currentPositionListDoc = 0;
    private static Tracker mTracker;
    protected static Produit currentProduit;
    static ListView listeOrdonnance;
    private static ListView listeAlerte;

    private static CardView card_control_ordonnance_redondance;
    private static LinearLayout list_control_ordonnance_deconseille;
    private static LinearLayout list_control_ordonnance_contre_indication;
    private static CardView card_control_ordonnance_precaution;
    private static LinearLayout list_control_ordonnance_redondance;
    private static LinearLayout list_control_ordonnance_interaction;
    private static CardView card_control_ordonnance_deconseille;
    private static CardView card_control_ordonnance_contre_indication;
    private static LinearLayout list_control_ordonnance_precaution;
    private static LinearLayout list_control_ordonnance_allergie;
    private static CardView card_control_ordonnance_interaction;
    private static CardView card_control_ordonnance_allergie;
    private TextView titre;
    static String current_doc_off = "";
    
    /**
     * Shows the document view and opens the URL by its extension.
     */
    private static void chargerDocumentViaUrl(String url) {
        String urlDoc= "";
        WebView webV;

        Log.i("URL", url);

        webV = rootView.findViewById(R.id.webvViewerDoc);

        CardView V = rootView.findViewById(R.id.card_view1);
        V.setVisibility(View.GONE);

        LinearLayout Docs = rootView.findViewById(R.id.linearLayout_doc);
        Docs.setVisibility(View.VISIBLE);
        // Stops any document still loading before the view is reused for the new one.
        webV.stopLoading();

        TextView textV = rootView.findViewById(R.id.description_doc);
        // Tapping the description leaves the document view by reselecting the current drawer
        // section.
        textV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monBCB.onNavigationDrawerItemSelected(currentTab);
            }
        });

        WebSettings webSettings = webV.getSettings();

        //Active JavaScript et le stockage DOM
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webV.clearHistory();
        // Les PDF sont affichés via le lecteur Google Docs
        if (url.endsWith(".pdf")) {
            urlDoc = "https://docs.google.com/viewer?url=";
        }

        if (url.endsWith(".pdf")) {
            webV.loadUrl(urlDoc + url);
        } else if (url.endsWith(".avi"))
        {
            // For .avi, the URL is put in an img tag inside inline HTML at full width, not loaded
            // directly.
            String summary = "<html><body >" +
                    "<img id=\"resizeImage\" " +
                    "src=\"" + urlDoc + url + "\" width=\"100%\" alt=\"\" align=\"middle\" /></body></html>";

            webV.loadData(summary, "text/html; charset=UTF-8", null);

        } else if (url.endsWith(".mp4")) // le mp4 est ouvert par une application externe
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(url), "video/*");
            webV.getContext().startActivity(i);
        }else{
            webV.loadUrl(urlDoc + url);
        }
        // The client is set after the load call. WebView loads run asynchronously on the UI
        // thread, so its callbacks still apply to this load.
        webV.setWebViewClient(Objects.requireNonNull(monBCB).new SSLTolerentWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On error, the page is cleared, and the message tells whether the device has no
                // connection or the load failed anyway.
                view.loadUrl("");
                Telephone tel = new Telephone(monBCB);
                if (!tel.isConnect())
                    Toast.makeText(monBCB, "Erreur de chargement, merci de vérifier votre connexion internet.", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(monBCB, "Erreur de chargement", Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once the page has loaded, the first element with this class set is hidden. If
                // the page has no such element, only the page's script fails.
                view.loadUrl("javascript:(function() { document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; })()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }
        });
    }
    
    
    /**
     * Fills the document list from the current product's links, with an icon chosen by source;
     * unknown sources get the generic PDF icon.
     */
    public static void chargerDocuments(ListView laListViewDocument) {
        List<Liens> liens;
        List<HashMap<String, String>> fillMaps = new ArrayList<>();
        ListAdapter adapter1;

        liens = currentProduit.getLiens();
        // Sorting happens in place on the product's own list, so the click handler below can use
        // pos to index currentProduit.getLiens() and land on the same link the row shows.
        Collections.sort(liens);
        for (Liens Lien : liens) {
            HashMap<String, String> map = new HashMap<>();

            if (Lien.getSource().equals("AFSSAPS")) {
                map.put("img2", String.valueOf(R.drawable.afssaps2x));
            } else if (Lien.getSource().equals("ANSM")) {
                map.put("img2", String.valueOf(R.drawable.ansm2x));
            } else if (Lien.getSource().equals("HAS")) {
                map.put("img2", String.valueOf(R.drawable.has2x));
            } else if (Lien.getSource().equals("JO")) {
                map.put("img2", String.valueOf(R.drawable.jo2x));
            } else if (Lien.getSource().equals("INCA")) {
                map.put("img2", String.valueOf(R.drawable.inca2x));
            } else if (Lien.getSource().equals("HCSP")) {
                map.put("img2", String.valueOf(R.drawable.hcsp2x));
            } else {
                map.put("img2", String.valueOf(R.drawable.pdf2x));
            }

            map.put("titre", Lien.getCategorie());
            map.put("nom", Lien.getTitre());
            map.put("source", Lien.getSource());
            map.put("img1", String.valueOf(R.drawable.icone_pdf));

            map.put("date", Lien.getDate());
            fillMaps.add(map);
        }

        // With no links, no adapter or click listener is set, so the list keeps whatever it showed
        // before.
        if (fillMaps.size() != 0) {
            adapter1 = new SimpleAdapter(monBCB.getBaseContext(), fillMaps,
                    R.layout.listeitemdocuments, new String[]{"img2", "titre", "date", "nom", "source", "img1"},
                    new int[]{R.id.img_document, R.id.titre, R.id.date, R.id.nom, R.id.source, R.id.img1});

            try {
                laListViewDocument.setAdapter(adapter1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            laListViewDocument.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> listView, View view, int pos, long position) {
                    // The position is kept for later use, and the file name is stored before
                    // loading.
                    currentPositionListDoc = pos;
                    Toast.makeText(monBCB, String.format(monBCB.getResources().getString(R.string.chargement_doc),
                            currentProduit.getLiens().get(pos).getTitre()), Toast.LENGTH_SHORT).show();

                    current_doc_off = currentProduit.getLiens().get(pos).getNom_fichier();
                    chargerDocumentViaUrl(currentProduit.getLiens().get(pos).getUrl());
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Constantes.TRACKER_CATEGORIE_DOC_OFF)
                            .setAction(currentProduit.getLiens().get(pos).getTitre())
                            .setLabel(currentProduit.getLibelle())
                            .build());

                    // Reports the document opened, with the product id and link id.
                    Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "2", currentProduit.getLiens().get(pos).getId() + "", monBCB);

                    Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_DOC_OFF + " / " + currentProduit.getLiens().get(pos).getTitre() + " / " + currentProduit.getLibelle());
                }
            });
        }
    }

    /**
     * Rebuilds the grouped alert cards for a product, or for the whole prescription when produit
     * is null.
     */
    public static void chargeListeControlOrdonnance(Produit produit) {
        //Ordonnance
        LinearLayout itemsLayout;
        CardView card_item;
        // All six sections are emptied and hidden first, so a section only reappears when
        // addItemControl puts an alert in it.
        list_control_ordonnance_redondance.removeAllViewsInLayout();
        list_control_ordonnance_precaution.removeAllViewsInLayout();
        list_control_ordonnance_deconseille.removeAllViewsInLayout();
        list_control_ordonnance_contre_indication.removeAllViewsInLayout();
        list_control_ordonnance_interaction.removeAllViewsInLayout();
        list_control_ordonnance_allergie.removeAllViewsInLayout();

        list_control_ordonnance_redondance.setVisibility(View.GONE);
        list_control_ordonnance_precaution.setVisibility(View.GONE);
        list_control_ordonnance_deconseille.setVisibility(View.GONE);
        list_control_ordonnance_contre_indication.setVisibility(View.GONE);
        list_control_ordonnance_interaction.setVisibility(View.GONE);
        list_control_ordonnance_allergie.setVisibility(View.GONE);

        card_control_ordonnance_redondance.setVisibility(View.GONE);
        card_control_ordonnance_precaution.setVisibility(View.GONE);
        card_control_ordonnance_deconseille.setVisibility(View.GONE);
        card_control_ordonnance_contre_indication.setVisibility(View.GONE);
        card_control_ordonnance_interaction.setVisibility(View.GONE);
        card_control_ordonnance_allergie.setVisibility(View.GONE);

        List<HashMap<String, String>> fillMaps = new ArrayList<>();
        ListAdapter adapter;

        String titre_alerte_encours = "";
        int i = 0;
        // With no product, every alert of the prescription is shown; with one, only the alerts for
        // its id.
        liste_alerte_courante = (produit != null) ? ordonnance.getListeAlerte(produit.getId()) : ordonnance.getListeAlerte();
        for (Alerte alerte : liste_alerte_courante) {
            HashMap<String, String> map = new HashMap<>();
            map.put("partie1", alerte.getDescriptionHtmlSpan().toString());
            map.put("partie2", alerte.getDetail());
            fillMaps.add(map);
            i = i + 1;

            titre_alerte_encours = alerte.getTitre();
            // The level picks the section: 10 contraindication, 15 allergy, 20 not recommended, 30
            // precaution, 40 redundancy, 0 interaction. Any other level still adds a row to
            // fillMaps but gets no section.
            switch (alerte.getNiveau()) {
                case 10: {
                    itemsLayout = list_control_ordonnance_contre_indication;
                    card_item = card_control_ordonnance_contre_indication;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(""), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 15: {
                    itemsLayout = list_control_ordonnance_allergie;
                    card_item = card_control_ordonnance_allergie;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(""), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 20: {
                    itemsLayout = list_control_ordonnance_deconseille;
                    card_item = card_control_ordonnance_deconseille;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(""), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 30: {
                    itemsLayout = list_control_ordonnance_precaution;
                    card_item = card_control_ordonnance_precaution;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(""), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 40: {
                    itemsLayout = list_control_ordonnance_redondance;
                    card_item = card_control_ordonnance_redondance;
                    // Redundancy alerts show their span as the detail text; the other levels pass
                    // an empty detail, except interactions, which use the HTML detail.
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), alerte.getDescriptionHtmlSpan(), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 0: {
                    itemsLayout = list_control_ordonnance_interaction;
                    card_item = card_control_ordonnance_interaction;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(alerte.getDetailHtml()), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
            }
        }

        adapter = new SimpleAdapter(monBCB, fillMaps, R.layout.listeitemalerte, new String[]{"titre", "partie1", "partie2"},
                new int[]{R.id.titre, R.id.partie1, R.id.partie2});
    }
    
    /**
     * Adds one alert row to a section and makes the section and its card visible.
     */
    private static void addItemControl(LinearLayout itemsLayout, CardView card_item, Spanned spanned, Spanned spanned1, String titre, int i, int gravite) {
        final LinearLayout.LayoutParams param2wc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final ViewGroup.LayoutParams withdip = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);

        LinearLayout item;
        LinearLayout items;
        TextView atext_titre = null;
        View separateur = null;
        ImageView tab_image = null;

        itemsLayout.setVisibility(View.VISIBLE);
        card_item.setVisibility(View.VISIBLE);
        atext_titre = new TextView(monBCB);
        separateur = new View(monBCB);
        tab_image = new ImageView(monBCB);
        tab_image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.alerte_iam));
        tab_image.setPadding(0, 0, 0, rootView.getResources().getDimensionPixelSize(R.dimen.dix_dp));

        // The first alert added to a section gets the red centred title; later ones get a grey
        // separator instead.
        if (itemsLayout.getChildCount() == 0) {
            atext_titre.setText(titre);
            atext_titre.setTextSize(dp(11));
            atext_titre.setTextColor(rootView.getResources().getColor(R.color.rouge));
            atext_titre.setGravity(Gravity.CENTER);
            atext_titre.setTextAppearance(monBCB, R.style.DialogText_Title_High);
        } else {
            separateur.setBackgroundColor(rootView.getResources().getColor(R.color.gris));
            separateur.setPadding(0, 0, 0, rootView.getResources().getDimensionPixelSize(R.dimen.dix_dp));
        }

        ImageView image = new ImageView(monBCB);
        image.setPadding(rootView.getResources().getDimensionPixelSize(R.dimen.dix_dp), 0, rootView.getResources().getDimensionPixelSize(R.dimen.dix_dp), 0);

        // Gravity 1 and 2 give a yellow bullet, 3 orange, and 4 or any other value red.
        switch (gravite) {
            case 1:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_jaune));
                break;
            case 2:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_jaune));
                break;
            case 3:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_orange));
                break;
            case 4:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_rouge));
                break;
            default:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_rouge));
        }


        TextView texte_libelle = new TextView(monBCB);
        texte_libelle.setText(spanned);
        texte_libelle.setTextColor(rootView.getResources().getColor(R.color.forecolor));

        TextView texte_detail = new TextView(monBCB);
        texte_detail.setText(spanned1);
        texte_detail.setTextColor(rootView.getResources().getColor(R.color.forecolor));

        final LinearLayout.LayoutParams param1wc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final LinearLayout.LayoutParams param1wc_noMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        items = new LinearLayout(monBCB);
        items.setOrientation(LinearLayout.HORIZONTAL);
        item = new LinearLayout(monBCB);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // The tag is the alert's 1-based rank across the whole loop, not within its section.
        item.setTag("" + i);
        itemsLayout.addView(item, param1wc);
        // A non-empty title adds the title view. An empty title adds a separator 2 px high, from
        // withdip.
        if (!titre.equals("")) {
            item.addView(atext_titre, param1wc);
        } else {
            item.addView(separateur, withdip);
        }
        texte_detail.setPadding(10, 0, 10, 0);

        items.addView(image, param1wc_noMargin);
        items.addView(texte_libelle, param1wc_noMargin);
        // The detail column is added only when there is detail text, so the label takes the full
        // width otherwise.
        if (spanned1.length() > 0) {
            items.addView(texte_detail, param1wc_noMargin);
        }
        item.addView(items);

        LinearLayout.LayoutParams param = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT, 1);
        texte_libelle.setLayoutParams(param);
        texte_libelle.setGravity(Gravity.FILL_VERTICAL);

        LinearLayout.LayoutParams param0 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT, 1);
        texte_detail.setLayoutParams(param0);
        texte_detail.setGravity(Gravity.CENTER_VERTICAL);
    }
    
    private static int dp(float value) {
        // This converts dp to pixels for this screen. At density 2.0, dp(11) = 22; at 1.5, 11 *
        // 1.5 = 16.5 rounds to 17.
        return Math.round(value * rootView.getResources().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the prescription list and, unless affichageSil is set, reports alerts and rebuilds
     * the alert list.
     */
    public static void chargerListOrdonnance(boolean affichageSil) {
        if (ordonnance == null) {
            return;
        }

        listeOrdonnance.setAdapter(null);

        // One flag per product, all left at 0 and handed to SpecialAdapter2 in product order.
        int[] checkeds = new int[ordonnance.getListeProduit().size()];
        int numero = 0;
        List<HashMap<String, String>> fillMaps = new ArrayList<>();
        ListAdapter adapter;

        for (Produit produit : ordonnance.getListeProduit()) {
            checkeds[numero] = 0;
            numero++;

            HashMap<String, String> map = new HashMap<>();

            map.put("titre", produit.getLibelle());

            int warning = ordonnance.ProduitWarning(produit);
            // The warning code picks the icon: 20 orange, 30 yellow, and 0, 10, 40 and 50 the
            // default one. Any other code leaves img3 unset.
            switch (warning) {
                case 0: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement));
                    break;
                }
                case 10: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement));
                    break;
                }
                case 20: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement_orange));
                    break;
                }
                case 30: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement_jaune));
                    break;
                }
                case 40: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement));
                    break;
                }

                case 50: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement));
                    break;
                }
            }

            map.put("img4", String.valueOf(R.drawable.ic_action_cancel_circle));
            fillMaps.add(map);
        }

        adapter = new SpecialAdapter2(monBCB, monBCB.getBaseContext(), fillMaps,
                R.layout.listeitemordonnance, new String[]{"img3", "img4", "titre"},
                new int[]{R.id.img3, R.id.img4, R.id.titre}, checkeds);
        ((SpecialAdapter2) adapter).set_context(monBCB);
        listeOrdonnance.setAdapter(adapter);

        // A silent refresh stops after the prescription list is rebuilt: no toast, no vibration,
        // and the alert list is not rebuilt.
        if (affichageSil) {
            return;
        }

        Vibrator vibrator = (Vibrator) monBCB.getSystemService(Context.VIBRATOR_SERVICE);
        // The return value is used as a count. 0 shows nothing, 1 uses the singular string, and
        // more use the plural one, each with a 300 ms vibration.
        switch (ordonnance.getRetourAlerte()) {
            case 0:
                break;
            case 1:
                Toast.makeText(monBCB, String.format(monBCB.getResources().getString(R.string.allergie_detectee), "" + ordonnance.getRetourAlerte(), getLibelleAlerteDectectee()), Toast.LENGTH_LONG).show();
                log.i("UpdateProfilOrdonnance", String.format(monBCB.getResources().getString(R.string.allergie_detectee), "" + ordonnance.getRetourAlerte(), getLibelleAlerteDectectee()));
                vibrator.vibrate(300);
                break;
            default:
                Toast.makeText(monBCB, String.format(monBCB.getResources().getString(R.string.allergies_detectees), "" + ordonnance.getRetourAlerte(), getLibelleAlerteDectectee()), Toast.LENGTH_LONG).show();
                log.i("UpdateProfilOrdonnance", String.format(monBCB.getResources().getString(R.string.allergies_detectees), "" + ordonnance.getRetourAlerte(), getLibelleAlerteDectectee()));
                vibrator.vibrate(300);
                break;
        }
        // This is reset only after the message is built, so the message still says "ce produit."
        // when a product check triggered it. Later messages default to "ce profil."
        check_alert_type = Constantes.CHECK_NO;
        listeAlerte.setAdapter(null);

        List<HashMap<String, String>> fillMaps1 = new ArrayList<>();

        for (Alerte alerte : ordonnance.getListeAlerte()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("titre", alerte.getTitre());
            map.put("description", alerte.getDescriptionHtmlSpan().toString());

            fillMaps1.add(map);
        }
        ListAdapter adapter1 = new SimpleAdapter(monBCB.getBaseContext(), fillMaps1, R.layout.listeitem, new String[]{"img1", "img2", "titre"},
                new int[]{R.id.img1, R.id.img2, R.id.titre});
        // Keeps the shared current alert list in step with the list just shown.
        liste_alerte_courante = ordonnance.getListeAlerte();
        listeAlerte.setAdapter(adapter1);
    }

    /**
     * Builds the end of the detection message from the kind of check in progress.
     */
    private static String getLibelleAlerteDectectee() {
        String libelle = "";
        if (check_alert_type == Constantes.CHECK_PRODUIT) {
            libelle = "ce produit.";
        } else {
            libelle = "ce profil.";
        }
        return libelle;
    }
    
    /**
     * Builds an HTML table of the current product's dosages, one block per entry: the condition,
     * then the text split at its first newline. It then loads the table into the given WebView.
     */
    public static void chargerPosologies(WebView poso) {
        Log.d("Poso", "Debut chargerPosologies");

        String lignes;
        Produit produit = currentProduit;
        Log.d("Poso", "" + produit.getPosologies().size() + " poso");

        lignes = "<table border=0 ALIGN=CENTER CELLSPACING=10 CELLPADDING=0 WIDTH='100%'>";

        for (Posologie pos : produit.getPosologies()) {
            lignes += "<tr><td valign=top>" + pos.getTerrain() + "</td>";
            lignes += "<td valign=top><b><font size=3>";
            // Text before and including the first newline goes in the bold row. For "2
            // cp/j\nPendant 5 j", indexOf gives 6, so "2 cp/j\n" is bold and "Pendant 5 j" goes in
            // the smaller row below.
            lignes += pos.getTexte().substring(0, pos.getTexte().indexOf("\n") + 1);
            lignes += "</font></b></td></tr><tr height=5></tr>";
            lignes += "<tr><td></td><td><font size=2>&nbsp;&nbsp;&nbsp;&nbsp;";
            // With no newline, indexOf returns -1 and the +1 makes it 0, so the bold row is empty
            // and the whole text lands here.
            lignes += pos.getTexte().substring(pos.getTexte().indexOf("\n") + 1);
            lignes += "</font></td></tr>" + "<tr height=20></tr>";
        }
        lignes += "</table>";

        Log.d("Poso", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>"
                + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>"
                + lignes + "</body></html>");
        poso.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>" + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>" + lignes + "</body></html>",
                "text/html; charset=UTF-8",
                "UTF-8");

        // Reports the dosage view for the current product.
        Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "3", "", monBCB);

        Log.d("Poso", "Fin chargerPosologies");
    }

    private class SSLTolerentWebViewClient extends WebViewClient {
    }
}
