package fr.pelneno.bcbdexther.bcbdexther;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.utils.Telephone;

public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {
    private static MainActivity monBCB;
    static View rootView = null;
    
    /**
     * Resets every chapter slot of rootView: empties and hides its web view, hides its block and
     * card, then sets the title text and its click toggle. rootView and monBCB must already be
     * set, since both are read without a null check. Because setOnClickListener replaces any
     * earlier listener, calling this again leaves one toggle per title, not a growing stack.
     */
    public void initMonographie(){
        Log.d("TraceMonographie", "initMonographie - debut");
        WebView wv;
        TextView w_titre;
        LinearLayout w_linear;
        LinearLayout w_linear_global_chapitre;
        CardView w_cardview;
        WebView wv_images;
        // Loops over chapter indices 0 to Monographie.MAX_CHAPITRE - 1. The switch names views for
        // indices 1 to 20 only; every other index takes the default branch, which uses the _20
        // views.
        for (int i = 0; i < Monographie.MAX_CHAPITRE; i++) {
            Log.d("CLEAR_debut", "" + i);
            switch (i) {
                case 1:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_01);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_01);
                    break;
                case 2:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_02);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_02);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_02);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_02);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_02);
                    break;
                case 3:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_03);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_03);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_03);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_03);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_03);
                    break;
                case 4:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_04);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_04);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_04);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_04);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_04);
                    break;
                case 5:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_05);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_05);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_05);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_05);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_05);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_05);
                    break;
                case 6:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_06);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_06);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_06);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_06);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_06);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_06);
                    break;
                case 7:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_07);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_07);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_07);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_07);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_07);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_07);
                    break;
                case 8:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_08);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_08);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_08);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_08);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_08);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_08);
                    break;
                case 9:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_09);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_09);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_09);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_09);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_09);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_09);
                    break;
                case 10:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_10);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_10);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_10);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_10);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_10);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_10);
                    break;
                case 11:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_11);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_11);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_11);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_11);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_11);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_11);
                    break;
                case 12:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_12);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_12);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_12);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_12);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_12);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_12);
                    break;
                case 13:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_13);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_13);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_13);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_13);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_13);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_13);
                    break;
                case 14:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_14);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_14);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_14);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_14);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_14);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_14);
                    break;
                case 15:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_15);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_15);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_15);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_15);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_15);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_15);
                    break;
                case 16:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_16);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_16);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_16);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_16);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_16);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_16);
                    break;
                case 17:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_17);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_17);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_17);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_17);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_17);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_17);
                    break;
                case 18:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_18);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_18);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_18);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_18);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_18);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_18);
                    break;
                case 19:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_19);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_19);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_19);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_19);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_19);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_19);
                    break;
                case 20:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                    break;
                default:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                    break;
            }
            // Each view is null-checked because findViewById returns null when the layout has no
            // view with that id, so a layout lacking some chapter slots is skipped rather than
            // crashing.
            if (wv != null) {
                // Loading an empty HTML document drops the page the web view showed, so a hidden
                // chapter keeps no stale content.
                wv.loadData("", "text/html; charset=UTF-8", "UTF-8");
                Log.d("CLEAR", "" + i);
                // GONE rather than INVISIBLE, so an emptied chapter takes no room in the layout.
                wv.setVisibility(View.GONE);
            }
            if (w_linear_global_chapitre != null) {
                w_linear_global_chapitre.setVisibility(View.GONE);
            }
            if (w_cardview != null) {
                w_cardview.setVisibility(View.GONE);
            }
            if (w_titre != null) {
                // The title is left blank when Telephone reports a connection, and gets the
                // chapter label from Monographie only when it does not. A new Telephone is built
                // for each chapter, so the check runs once per loop pass.
                if (new Telephone(monBCB).isConnect()) {
                    w_titre.setText("");
                }else{
                    w_titre.setText(Monographie.getLibelleChapitre(i));
                }

                // Objets à afficher ou cacher si clic sur le titre du chapitre
                final LinearLayout w_linear2 = w_linear;

                // A click on the title shows the chapter's inner block if it is hidden and hides
                // it if it is shown. Only w_linear2 is toggled; the outer block and card hidden
                // above stay as they are.
                w_titre.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Any state other than VISIBLE, including INVISIBLE, is treated as hidden,
                        // so the first click after the reset shows the block.
                        if (w_linear2.getVisibility() == View.VISIBLE) {
                            w_linear2.setVisibility(View.GONE);
                        }else{
                            w_linear2.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        Log.d("TraceMonographie", "initMonographie - fin");
    }
}
