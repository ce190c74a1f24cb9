package fr.pelneno.bcbdexther.bcbdexther;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;

public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        TabHost.OnTabChangeListener {

    /**
     * Single activity instance used as the context for connectivity checks and tracking from the
     * static methods below.
     */
    private static MainActivity monBCB;
    /**
     * Product whose monograph is on screen. Chapter click listeners read it at click time, not
     * when they are wired, so a later product change is reflected in their tracking labels.
     */
    protected static Produit currentProduit;
    private static Tracker mTracker;

    /**
     * Address loaded by chargerMonographieSite. It must be assigned before that call.
     */
    static String url_mono_site = "";

    /**
     * View holding all monograph widgets. Every static method here looks up views through it, so
     * it must be set before any of them runs.
     */
    static View rootView = null;

    /**
     * Shows or hides the chapter sections of the monograph screen and wires
     * each chapter title to expand or collapse its content.
     */
    public static void EnableMonographie() {
        Log.d("TraceMonographie", "EnableMonographie - debut");
        // The loop runs from 0 to MAX_CHAPITRE - 1. Index 0 resolves to the same widgets as
        // chapter 20, so those views can be configured twice and the last listener set on them
        // wins.
        for (int i = 0; i < Monographie.MAX_CHAPITRE; i++) {
            WebView w_ligne;
            WebView w_embarque;
            TextView w_titre;
            LinearLayout w_linear;
            LinearLayout w_global;
            CardView w_liste;
            Log.d("CLEAR_debut", i+"");
            switch (i) {
                case 1:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_01);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_01);
                    break;
                case 2:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_02);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_02);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_02);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_02);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_02);
                    break;
                case 3:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_03);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_03);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_03);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_03);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_03);
                    break;
                case 4:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_04);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_04);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_04);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_04);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_04);
                    break;
                case 5:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_05);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_05);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_05);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_05);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_05);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_05);
                    break;
                case 6:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_06);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_06);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_06);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_06);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_06);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_06);
                    break;
                case 7:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_07);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_07);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_07);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_07);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_07);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_07);
                    break;
                case 8:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_08);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_08);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_08);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_08);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_08);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_08);
                    break;
                case 9:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_09);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_09);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_09);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_09);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_09);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_09);
                    break;
                case 10:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_10);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_10);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_10);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_10);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_10);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_10);
                    break;
                case 11:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_11);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_11);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_11);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_11);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_11);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_11);
                    break;
                case 12:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_12);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_12);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_12);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_12);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_12);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_12);
                    break;
                case 13:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_13);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_13);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_13);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_13);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_13);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_13);
                    break;
                case 14:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_14);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_14);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_14);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_14);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_14);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_14);
                    break;
                case 15:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_15);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_15);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_15);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_15);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_15);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_15);
                    break;
                case 16:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_16);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_16);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_16);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_16);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_16);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_16);
                    break;
                case 17:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_17);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_17);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_17);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_17);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_17);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_17);
                    break;
                case 18:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_18);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_18);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_18);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_18);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_18);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_18);
                    break;
                case 19:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_19);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_19);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_19);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_19);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_19);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_19);
                    break;
                case 20:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                    break;
                default:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                    break;
            }
            // w_ligne is handled on its own, so a chapter without an online view can still get its
            // title handling below.
            if (w_ligne != null) {
                // The online monograph view is only shown when a connection is available
                if (new Telephone(monBCB).isConnect()) {
                    w_ligne.setVisibility(View.VISIBLE);
                } else {
                    w_ligne.setVisibility(View.GONE);
                }
                Log.d("CLEAR", i+"");
            }
            // A chapter counts as present only if its title has text. Titles emptied by
            // InitChapitre and not refilled have their card hidden.
            if (w_titre != null) {
                // Any title text, even a single space, keeps the card visible.
                if (w_titre.getText().length() == 0){
                    w_liste.setVisibility(View.GONE);
                } else {
                    w_liste.setVisibility(View.VISIBLE);
                }
                // Final copies are needed because the anonymous listener can only capture
                // effectively final locals. chap keeps the loop index so each listener reports its
                // own chapter.
                final LinearLayout w_linear2 = w_linear;
                final int chap = i;
                // Calling this again replaces the previous listener, so repeated calls do not
                // stack handlers.
                w_titre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the title toggles the content. Only the expand direction sends
                        // tracking, so collapsing is never counted.
                        if (w_linear2.getVisibility() == View.VISIBLE){
                            w_linear2.setVisibility(View.GONE);
                        } else {
                            w_linear2.setVisibility(View.VISIBLE);
                            String libTrack = Monographie.getLibelleChapitreTracker(chap);
                            // The analytics event is skipped when the chapter has no tracker label
                            // or the label is "N/A". The call to Utilitaire.sendTracking below
                            // still runs on every expand.
                            if (libTrack.length() > 0 && ! libTrack.equalsIgnoreCase("N/A")){
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                                        .setAction(libTrack)
                                        .setLabel(currentProduit.getLibelle()).build());
                            }
                            // The product id and chapter index are sent as strings along with the
                            // fixed codes "2" and "8". chap is the loop index, so it is 0 for the
                            // default-mapped pass.
                            Utilitaire.sendTracking(currentProduit.getId_produit()+"","2","8",chap+"",monBCB);
                            Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + libTrack+ " / "  +chap + " / " + currentProduit.getLibelle());
                        }
                    }
                });
            }
        }
        Log.d("TraceMonographie", "EnableMonographie - fin");
    }

    /**
     * Empties every chapter title. After this, EnableMonographie hides the card of any chapter
     * whose title was not filled again, so titles should be refilled before EnableMonographie
     * runs.
     */
    public static void InitChapitre() {
        // Same index-to-widget mapping as EnableMonographie: index 0 and any value outside 1 to 20
        // go to the _20 title.
        for (int i = 0; i < Monographie.MAX_CHAPITRE; i++) {
            TextView w_titre;
            Log.d("CLEAR_debut", i+"");
            switch (i) {
                case 1:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                    break;
                case 2:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                    break;
                case 3:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                    break;
                case 4:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                    break;
                case 5:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_05);
                    break;
                case 6:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_06);
                    break;
                case 7:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_07);
                    break;
                case 8:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_08);
                    break;
                case 9:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_09);
                    break;
                case 10:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_10);
                    break;
                case 11:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_11);
                    break;
                case 12:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_12);
                    break;
                case 13:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_13);
                    break;
                case 14:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_14);
                    break;
                case 15:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_15);
                    break;
                case 16:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_16);
                    break;
                case 17:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_17);
                    break;
                case 18:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_18);
                    break;
                case 19:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_19);
                    break;
                case 20:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    break;
                default:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    break;
            }
            // Titles absent from the layout are skipped instead of failing.
            if (w_titre != null) {
                w_titre.setText("");
            }
        }
    }
    /**
     * Loads the full monograph page into the site view and records one analytics event for each
     * call, including repeated loads of the same product.
     */
    public static void chargerMonographieSite(){
        WebView w_site = (WebView) rootView.findViewById(R.id.webview_mono_site);
        // JavaScript is enabled before loadUrl so the page's scripts run from the first load.
        w_site.getSettings().setJavaScriptEnabled(true);
        w_site.loadUrl(url_mono_site);
        // The event label comes from currentProduit, so a product must be set before this is
        // called.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                .setAction(Constantes.TRACKER_MONO_LIGNE)
                .setLabel(currentProduit.getLibelle()).build());
        Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_MONO_LIGNE+ " / " + currentProduit.getLibelle());
    }
}
