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
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.webservices.AllChapitresMonographie;
import fr.pelneno.bcbdexther.webservices.ChapitresMonographie;

/**
 * Main screen. It shows a monograph split into up to 20 collapsible chapters, each made of a
 * title, a WebView body and a card.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        TabHost.OnTabChangeListener {

    /**
     * Static reference to the activity, used as the context for the Telephone connectivity checks.
     */
    private static MainActivity monBCB;
    /**
     * Full monograph used when createListMonographie gets empty content. While null, that path
     * does nothing.
     */
    static AllChapitresMonographie monographieComplete;
    /**
     * Root view that every chapter view is looked up in. It must be set before
     * createListMonographie is called, otherwise every lookup throws.
     */
    static View rootView = null;
    /**
     * Logger used only by the catch in createListMonographie.
     */
    static Logger log = new Logger();

    /** Mise à jour de l'affichage de la monographie selon le contenu ou pas saisir */
    public static void createListMonographie(String contenu){
        Log.d("TraceMonographie", "createListMonographie - debut");
        try {
            // A non-empty string shows only that content, as chapter 1 titled "Indications". An
            // empty string rebuilds every chapter from monographieComplete. A null string throws
            // here, and the catch at the end logs it.
            if (contenu.length() > 0) {
                WebView ligneV = (WebView) rootView.findViewById(R.id.webview_mono_ligne_01);
                WebView embarqueV = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                TextView column = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                LinearLayout linearO = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                LinearLayout linearG = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                CardView cardView = (CardView) rootView.findViewById(R.id.card_view_liste_01);

                // Récupération pour le nom de la colonne
                column.setText("Indications");

                // Récupération du code HTML
                String text = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>" + Utilitaire.unescapeHTML(contenu) + "</body></html>";
                // loadData takes the whole page inline. The mime type and encoding passed here
                // match the charset declared in the page's meta tag.
                ligneV.loadData(text, "text/html; charset=UTF-8", "UTF-8");

                // The Telephone helper is built from the static monBCB, which must already be set
                // before this method runs.
                Telephone teleWork = new Telephone(monBCB);
                // Visibilité selon la connexion
                if (teleWork.isConnect() == true) {
                    ligneV.setVisibility(View.VISIBLE);
                } else {
                    ligneV.setVisibility(View.GONE);
                }

                // In this path the outer block and the body are both opened, so the content is
                // visible right away.
                linearG.setVisibility(View.VISIBLE);
                linearO.setVisibility(View.VISIBLE);

                // Tapping the title toggles the body between VISIBLE and GONE. A new listener
                // replaces any earlier one on the same title, so taps never stack.
                column.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gestion de l'affichage de la ligne
                        if (linearO.getVisibility() == View.VISIBLE) {
                            linearO.setVisibility(View.GONE);
                        } else {
                            linearO.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Returns early so the full-monograph rebuild below is not run on top of the
                // single content.
                return;

            } else {
                // With no full monograph loaded, the empty-content path has nothing to show and
                // the screen is left as it was.
                if (monographieComplete == null)return;
                // Chapters are applied in list order. A later chapter that maps to the same views
                // replaces what an earlier one set.
                for(ChapitresMonographie monographie : monographieComplete.getListe()){
                    WebView ligneV = null;
                    WebView embarqueV = null;
                    TextView column = null;
                    LinearLayout linearO = null;
                    LinearLayout linearG = null;
                    CardView      cardView = null;

                    // Chapter ids map one to one onto the numbered view sets "_01" to "_20" in the
                    // layout. Supporting a new id means adding a case here and matching views in
                    // the layout.
                    switch (monographie.getId_chapitre()){
                        case 1:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_01);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_01);
                            break;
                        case 2:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_02);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_02);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_02);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_02);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_02);
                            break;
                        case 3:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_03);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_03);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_03);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_03);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_03);
                            break;
                        case 4:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_04);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_04);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_04);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_04);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_04);
                            break;
                        case 5:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_05);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_05);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_05);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_05);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_05);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_05);
                            break;
                        case 6:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_06);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_06);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_06);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_06);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_06);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_06);
                            break;
                        case 7:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_07);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_07);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_07);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_07);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_07);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_07);
                            break;
                        case 8:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_08);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_08);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_08);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_08);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_08);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_08);
                            break;
                        case 9:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_09);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_09);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_09);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_09);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_09);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_09);
                            break;
                        case 10:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_10);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_10);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_10);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_10);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_10);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_10);
                            break;
                        case 11:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_11);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_11);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_11);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_11);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_11);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_11);
                            break;
                        case 12:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_12);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_12);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_12);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_12);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_12);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_12);
                            break;
                        case 13:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_13);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_13);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_13);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_13);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_13);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_13);
                            break;
                        case 14:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_14);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_14);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_14);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_14);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_14);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_14);
                            break;
                        case 15:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_15);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_15);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_15);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_15);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_15);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_15);
                            break;
                        case 16:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_16);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_16);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_16);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_16);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_16);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_16);
                            break;
                        case 17:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_17);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_17);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_17);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_17);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_17);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_17);
                            break;
                        case 18:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_18);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_18);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_18);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_18);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_18);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_18);
                            break;
                        case 19:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_19);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_19);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_19);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_19);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_19);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_19);
                            break;
                        case 20:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                            break;
                        // Any chapter id outside 1 to 20 reuses the views of chapter 20. Several
                        // such chapters, or one of them next to a real chapter 20, overwrite the
                        // same card, so the last one processed in list order wins.
                        default:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                            break;
                    }

                    // Mettre à jour le code html (Important)
                    String text = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>" + Utilitaire.unescapeHTML(monographie.getTexte_html()) + "</body></html>";
                    // Trace
                    Log.d("CHAPITRE : ", monographie.getLibelle_chapitre());
                    // The id is logged next to the title so it is clear which numbered view set a
                    // chapter was written into.
                    Log.d("ID : ", "" + monographie.getId_chapitre());
                    // Affichage - Ligne
                    if (ligneV != null) {
                        ligneV.loadData(text, "text/html; charset=UTF-8", "UTF-8");

                        // Connectivity is checked once per chapter. A WebView loaded while offline
                        // is hidden, but its content is still loaded and appears only on the next
                        // rebuild.
                        Telephone teleWork = new Telephone(monBCB);
                        // Visibilité selon la connexion
                        if (teleWork.isConnect() == true) {
                            ligneV.setVisibility(View.VISIBLE);
                        } else {
                            ligneV.setVisibility(View.GONE);
                        }

                        // In the full rebuild every chapter body starts collapsed. Only the title
                        // stays visible until it is tapped. This is the opposite of the
                        // single-content path, which opens the body.
                        linearO.setVisibility(View.GONE);
                    }

                    // Chapitre affiché seulement s'il a un libellé
                    if (monographie.getLibelle_chapitre().length()>0){
                        // This block has no null check on linearG or cardView, unlike ligneV and
                        // column. Each of the 20 view sets must contain both views.
                        linearG.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.VISIBLE);
                        Log.d("VISIBLE : ", "A / "+monographie.getLibelle_chapitre());
                    }else{
                        linearG.setVisibility(View.GONE);
                        cardView.setVisibility(View.GONE);
                        Log.d("INVISIBLE : ", "B / "+monographie.getLibelle_chapitre());
                    }

                    // Titre du chapitre et repli au clic
                    if (column != null) {
                        // Titles are set even for hidden chapters, so a chapter keeps its old text
                        // until the next rebuild.
                        column.setText(monographie.getLibelle_chapitre());

                        // Gestion du click

                        final LinearLayout w_linear = linearO;
                        // The captured w_linear is the body view of this chapter only. Each title
                        // therefore toggles its own chapter, even when several chapters are
                        // processed in one call.
                        column.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Gestion de l'affichage de la ligne
                                if (w_linear.getVisibility() == View.VISIBLE) {
                                    w_linear.setVisibility(View.GONE);
                                } else {
                                    w_linear.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        }catch(Exception e){log.d("erreur", e.getMessage());}
        // Written on every run, whether the method ends normally or after a caught exception. It
        // is skipped only by the early returns.
        Log.d("TraceMonographie", "createListMonographie - fin");
    }


}
