package fr.pelneno.bcbdexther.bcbdexther;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Actualite;
import fr.pelneno.bcbdexther.beans.Classification;
import fr.pelneno.bcbdexther.beans.Composant;
import fr.pelneno.bcbdexther.beans.Indication;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        TabHost.OnTabChangeListener {


    static View rootView = null;

    private static List<Actualite> listeActu = new ArrayList<>();

    static Logger log = new Logger();

    private static Tracker mTracker;

    private static MainActivity monBCB;

    /*
     * ============================================================
     * CLASSE CLEF : Produit, pour la monographie
     * => Produit CURRENT des objets de la monographie
     * ============================================================
     */
    protected static Produit currentProduit = null;



    /**
     * creation de la Monographie du Produit dans d'autres objets
     */
    public static void createListMonographieEmbarquee() {


        if (currentProduit == null)
            return;

        Log.d("TraceMonographie", "createListMonographieEmbarquee - debut");

        try {


            /*--------------------------------------
            |
            | CHAPITRE COMPOSTION
            |
            ---------------------------------------*/
            WebView w_composition = (WebView) rootView.findViewById(R.id.webview_mono_embarque_A);
            // The chapter title acts as the toggle that opens and closes this chapter. The inner
            // layout is the body that is shown or hidden, and the outer layout wraps the whole
            // chapter.
            TextView w_chapitre_composition = (TextView) rootView.findViewById(R.id.titre_chapitre_A);
            final LinearLayout w_linear_A = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_A);
            LinearLayout w_linear_global_A = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_A);
            String w_composition_text = "";
            // The "exprimée par" line is added only when its libelle is non-empty. It is shown in
            // italics above the table.
            if (currentProduit.getExprimee_par().getLibelle().length() > 0) {
                w_composition_text += "<i>" + String.format(rootView.getResources().getString(R.string.exprimee_par), currentProduit.getExprimee_par().getLibelle()) + "</i><br><br>";
            }

            w_composition_text += "<table border=0 ALIGN=CENTER CELLSPACING=0 CELLPADDING=0 WIDTH='90%'>";

            //Traitement des principes actifs
            w_composition_text += "<tr ALIGN=CENTER  height=30>";
            w_composition_text += "<th COLSPAN=2 WIDTH='70%'>";
            w_composition_text += "<b><font color='green' size='4'>Principes Actifs</font></b>";
            w_composition_text += "</th>";
            w_composition_text += "</tr>";
            int i = 0;
            // The counter i is one higher than the current position, so i - 1 gives the matching
            // index in the mesure and quantifieur lists.
            for (Composant elt : currentProduit.getPa()) {
                i++;

                String w_mesure = "";
                try {
                    // The mesure and quantifieur lists are read by the same position as the
                    // component in getPa(), so the three lists must stay aligned. Catching the
                    // exception here means that a shorter list, or a null entry, only leaves the
                    // mesure or the quantifieur empty and does not stop the row.
                    w_mesure = Utilitaire.unescapeHTML(currentProduit.getPaM().get(i - 1));
                } catch (Exception ex) {

                }
                String w_quantifieur = "";
                try {
                    // The space is added before the quantifieur is read, so a non-empty mesure
                    // ends with a space even when getPaQ() has no entry at this position.
                    if (w_mesure.length() > 0)
                        w_mesure += " ";
                    w_quantifieur = currentProduit.getPaQ().get(i - 1);
                } catch (Exception ex) {

                }
                // The leading space separates the mesure from the libelle in the cell, for example
                // "Paracetamol" + " 500 mg". This gives "Paracetamol 500 mg" and not
                // "Paracetamol500 mg". An empty mesure adds nothing.
                if (w_mesure.length() > 0)
                    w_mesure = " " + w_mesure;
                w_composition_text += "<tr>";
                w_composition_text += "<td>";
                w_composition_text += (elt.getLibelle() + w_mesure);
                w_composition_text += "</td>";

                w_composition_text += "<td ALIGN=right>";
                w_composition_text += w_quantifieur;
                w_composition_text += "</td>";

                w_composition_text += "</tr>";
            }
            w_composition_text += "</table>";
            w_composition_text += "<br><br>";

            //Traitement des exicipients
            w_composition_text += "<table border=0 ALIGN=CENTER CELLSPACING=0 CELLPADDING=0 WIDTH='90%'>";
            w_composition_text += "<tr COLSPAN=1 ALIGN=CENTER height=30>";
            w_composition_text += "<th>";
            w_composition_text += "<b><font color='green' size='4'>Excipients</font></b>";
            w_composition_text += "</th>";
            w_composition_text += "</tr>";
            i = 0;
            for (Composant elt : currentProduit.getExcipients()) {
                i++;

                String w_mesure = "";
                try {
                    w_mesure = Utilitaire.unescapeHTML(currentProduit.getExcipientsM().get(i - 1));
                } catch (Exception ex) {

                }

                if (w_mesure.length() > 0)
                    w_mesure = " " + w_mesure;
                w_composition_text += "<tr height=20>";
                w_composition_text += "<td>";
                // Only one style is applied, in this order: effet notoire first (blue and bold,
                // with its label), then any non-zero attribut (grey italics), then plain text. An
                // excipient with an effet notoire is never shown grey, even when it also has a
                // non-zero attribut.
                if (elt.isEffetnotoire())
                    w_composition_text += "<b><font color='blue'> " + elt.getLibelle() + w_mesure + "</font></b>&nbsp;&nbsp;&nbsp;(" + rootView.getResources().getString(R.string.effet_notoire) + ")";
                else if (elt.getAttribut() != 0)
                    w_composition_text += "<i><font color='grey'> " + elt.getLibelle() + w_mesure + "</font></i>";
                else
                    w_composition_text += (elt.getLibelle() + w_mesure);

                w_composition_text += "</td>";
                w_composition_text += "</tr>";
            }

            //Mise à jour du chapitre
            if (w_composition != null) {
                // The text is passed with a UTF-8 MIME type and encoding so that accented labels
                // show as they are stored. The same wrapper is used for every chapter below.
                w_composition.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                                "<html>" +
                                "<head>" +
                                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                                "<head>" +
                                "<body>" +
                                w_composition_text +
                                "</body>" +
                                "</html>"
                        , "text/html; charset=UTF-8", "UTF-8");
            }
            // Every chapter starts collapsed. Its title click listener shows or hides the body and
            // sends the tracking events only when the body is being opened.
            if (w_linear_A != null)
                w_linear_A.setVisibility(View.GONE);

            if (w_linear_global_A != null) {
                // The composition block is hidden only when there are no principes actifs and no
                // excipients. If either list has an entry, the block stays visible.
                if ((currentProduit.getExcipients().size() == 0) && (currentProduit.getPa().size() == 0))
                    w_linear_global_A.setVisibility(View.GONE);
                else
                    w_linear_global_A.setVisibility(View.VISIBLE);
            }

            //Listener
            if (w_chapitre_composition != null) {
                // The listener reads currentProduit when it is clicked, not when it is built. If
                // currentProduit changes before the click, the tracker and stats report that newer
                // product.
                w_chapitre_composition.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (w_linear_A.getVisibility() == View.VISIBLE) {
                            w_linear_A.setVisibility(View.GONE);
                        } else {
                            w_linear_A.setVisibility(View.VISIBLE);

                            //tracker
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                                    .setAction(Constantes.TRACKER_COMPO)
                                    .setLabel(currentProduit.getLibelle())
                                    .build());
                            //stats
                            Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "8", "22", monBCB);

                            Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_COMPO + " / 22 / " + currentProduit.getLibelle());

                        }

                    }
                });
            }


            /*--------------------------------------
            |
            | CHAPITRE CLASSES
            |
            ---------------------------------------*/

            WebView w_classes = (WebView) rootView.findViewById(R.id.webview_mono_embarque_B);
            TextView w_chapitre_classes = (TextView) rootView.findViewById(R.id.titre_chapitre_B);
            final LinearLayout w_linear_B = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_B);
            LinearLayout w_linear_global_B = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_B);
            String w_classes_text = "";
            for (Classification elt : currentProduit.getClasses()) {
                String w_indent = "";
                int nv = 0;
                // Each level of getNiveau() adds five non-breaking spaces of indent. For example,
                // level 2 gives ten spaces before the libelle, and level 0 or below gives none.
                while (nv < elt.getNiveau()) {
                    w_indent = w_indent + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                    nv++;
                }

                w_classes_text += w_indent + elt.getLibelle() + "<br>";
            }

            if (w_linear_global_B != null) {
                if (currentProduit.getClasses().size() == 0) {
                    w_linear_global_B.setVisibility(View.GONE);
                } else
                    w_linear_global_B.setVisibility(View.VISIBLE);
            }
            // Unlike the composition chapter, from here on the views are used without a null
            // check. A missing view throws, and the catch at the end of the method skips every
            // later chapter.
            w_classes.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                            "" +
                            "<html>" +
                            "<head>" +
                            "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                            "<head>" +
                            "<body>" +
                            w_classes_text +
                            "</body>" +
                            "</html>"
                    , "text/html; charset=UTF-8", "UTF-8");
            w_linear_B.setVisibility(View.GONE);

            //Listener
            w_chapitre_classes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (w_linear_B.getVisibility() == View.VISIBLE) {
                        w_linear_B.setVisibility(View.GONE);
                    } else {
                        w_linear_B.setVisibility(View.VISIBLE);

                        //tracker
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                                .setAction(Constantes.TRACKER_CLASSES)
                                .setLabel(currentProduit.getLibelle())
                                .build());
                        //stats
                        Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "8", "23", monBCB);

                        Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_CLASSES + " / 23 / " + currentProduit.getLibelle());
                    }
                }
            });


            /*--------------------------------------
            |
            | CHAPITRE TARIF
            |
            ---------------------------------------*/
            WebView w_tarif = (WebView) rootView.findViewById(R.id.webview_mono_embarque_C);
            TextView w_chapitre_tarif = (TextView) rootView.findViewById(R.id.titre_chapitre_C);
            final LinearLayout w_linear_C = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_C);
            LinearLayout w_linear_global_C = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_C);
            String w_tarif_text = "<table border=0 CELLSPACING=0 CELLPADDING=0 WIDTH='100%'>";
            // The sale price row is written only for a price strictly above zero. When this row is
            // written, it leaves a "<tr>" open so that the taux de remboursement cells below fall
            // inside a row. When it is skipped, those first cells have no opening "<tr>".
            if
            ((currentProduit.getPrix_vente().compareTo(new Float(0))) > 0) {
                w_tarif_text += "<tr>";
                w_tarif_text += "<td>";
                w_tarif_text += "Prix de vente :";
                w_tarif_text += "</td>";

                w_tarif_text += "<td>";
                w_tarif_text += currentProduit.getPrix_vente_libelle();
                w_tarif_text += "</td>";

                w_tarif_text += "</tr>";
                w_tarif_text += "<tr>";

            }

            w_tarif_text += "<td>";
            w_tarif_text += "Taux de remboursement :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            w_tarif_text += currentProduit.getTaux_ss();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            w_tarif_text += "<tr>";

            w_tarif_text += "<td>";
            w_tarif_text += "Taux de TVA :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            w_tarif_text += currentProduit.getTaux_tva();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            w_tarif_text += "<tr>";

            w_tarif_text += "<td>";
            w_tarif_text += "Liste :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            w_tarif_text += currentProduit.getListe();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            w_tarif_text += "<tr>";

            w_tarif_text += "<td>";
            w_tarif_text += "Laboratoire :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            w_tarif_text += currentProduit.getLaboratoire();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            w_tarif_text += "<tr>";

            w_tarif_text += "<td>";
            w_tarif_text += "Code CIP :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            // CIP13 is shown first when it is non-empty. Otherwise the method falls back to
            // getCip().
            if (currentProduit.getCip13().length() > 0)
                w_tarif_text += currentProduit.getCip13();
            else
                w_tarif_text += currentProduit.getCip();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            // The closing "</table>" is written only inside this UCD branch, so the table is
            // closed only when a UCD code exists.
            if (currentProduit.getUcd().length() > 0) {
                w_tarif_text += "<tr>";

                w_tarif_text += "<td>";
                w_tarif_text += "Code UCD :";
                w_tarif_text += "</td>";

                w_tarif_text += "<td>";
                w_tarif_text += currentProduit.getUcd();
                w_tarif_text += "</td>";
                w_tarif_text += "</tr>";

                w_tarif_text += "</table>";
            }


            w_tarif.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                            "" +
                            "<html>" +
                            "<head>" +
                            "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                            "<head>" +
                            "<body>" +
                            w_tarif_text +
                            "</body>" +
                            "</html>"
                    , "text/html; charset=UTF-8", "UTF-8");
            w_linear_C.setVisibility(View.GONE);

            //Listener
            w_chapitre_tarif.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (w_linear_C.getVisibility() == View.VISIBLE) {
                        w_linear_C.setVisibility(View.GONE);
                    } else {
                        w_linear_C.setVisibility(View.VISIBLE);

                        //tracker
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                                .setAction(Constantes.TRACKER_ECO)
                                .setLabel(currentProduit.getLibelle())
                                .build());
                        //stats
                        Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "8", "21", monBCB);
                        Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_ECO + " / 21 / " + currentProduit.getLibelle());

                    }
                }
            });


            //Chapitres 01 a 04 : indications, contre indications, precautions, effets indesirables
            for (i = 1; i <= 4; i++) {
                WebView w_chapitre = null;
                TextView w_chapitre_titre = null;
                LinearLayout w_linear_global = null;
                LinearLayout w_linear = null;
                // Each case adds "<LI>" items to this "<UL>" and closes it. When the list is
                // empty, the case resets the string to "". The empty string is what later hides
                // the chapter.
                String w_Interet = "<UL>";

                switch (i) {
                    case 1: {
                        w_chapitre = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                        w_chapitre_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                        w_linear_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                        w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                        w_linear.setVisibility(View.GONE);
                        if (currentProduit.getIndications().size() > 0) {

                            for (Indication elt : currentProduit.getIndications()) {
                                w_Interet = w_Interet + "<LI>" + elt.getLibelle();
                            }
                            w_Interet = w_Interet + "</UL>";
                        } else
                            w_Interet = "";
                        break;
                    }
                    case 2: {
                        w_chapitre = (WebView) rootView.findViewById(R.id.webview_mono_embarque_02);
                        w_chapitre_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                        w_linear_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_02);
                        w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_02);
                        w_linear.setVisibility(View.GONE);
                        if (currentProduit.getContre_indications().size() > 0) {

                            for (Indication elt : currentProduit.getContre_indications()) {
                                w_Interet = w_Interet + "<LI>" + elt.getLibelle();
                            }
                            w_Interet = w_Interet + "</UL>";
                        } else
                            w_Interet = "";
                        break;
                    }
                    case 3: {
                        w_chapitre = (WebView) rootView.findViewById(R.id.webview_mono_embarque_03);
                        w_chapitre_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                        w_linear_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_03);
                        w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_03);
                        w_linear.setVisibility(View.GONE);
                        if (currentProduit.getPrecautions_emploi().size() > 0) {

                            for (Indication elt : currentProduit.getPrecautions_emploi()) {
                                w_Interet = w_Interet + "<LI>" + elt.getLibelle();
                            }
                            w_Interet = w_Interet + "</UL>";
                        } else
                            w_Interet = "";
                        break;
                    }
                    case 4: {
                        w_chapitre = (WebView) rootView.findViewById(R.id.webview_mono_embarque_04);
                        w_chapitre_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                        w_linear_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_04);
                        w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_04);
                        w_linear.setVisibility(View.GONE);
                        if (currentProduit.getEffets_indesirables().size() > 0) {

                            for (Indication elt : currentProduit.getEffets_indesirables()) {
                                w_Interet = w_Interet + "<LI>" + elt.getLibelle();
                            }
                            w_Interet = w_Interet + "</UL>";
                        } else
                            w_Interet = "";
                        break;
                    }
                    default:
                        // This branch cannot be reached while the loop runs from 1 to 4. Because
                        // it returns, any other index would also skip the final debug log.
                        return;


                }

                // Unlike chapters A to C, the title text is set here from the chapter number and
                // is not left to the layout.
                w_chapitre_titre.setText(Monographie.getLibelleChapitreCourt(i));
                // The block is first made visible, then hidden again below when the chapter has no
                // entries. The final visibility depends only on whether w_Interet is empty.
                w_linear_global.setVisibility(View.VISIBLE);

                w_chapitre.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                                "" +
                                "<html>" +
                                "<head>" +
                                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                                "<head>" +
                                "<body>" +
                                w_Interet +
                                "</body>" +
                                "</html>"
                        , "text/html; charset=UTF-8", "UTF-8");

                // An empty w_Interet means the product's list for this chapter has no entries, so
                // the whole chapter block is removed from the screen.
                if (w_Interet.length() <= 0)
                    w_linear_global.setVisibility(View.GONE);
            }//for
        } catch (Exception ex) {

        }

        Log.d("TraceMonographie", "createListMonographieEmbarquee - fin");

    }

    /**
     * The file is opened through a plain file Uri with the image/jpeg type. When no application
     * can handle it, the ActivityNotFoundException is ignored and nothing is shown.
     */
    private void openImage(String filepath) {
        File file = new File(filepath);
        Uri pdfUri = Uri.fromFile(file);

        Intent intentUrl = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_CLEAR_TOP replaces any other flags already set on this intent.
        intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentUrl.setDataAndType(pdfUri, "image/jpeg");
        try {
            startActivity(intentUrl);
        } catch (ActivityNotFoundException e) {
        }

    }


    /**
     * This fills the list from the static listeActu, using the static monBCB as the context for
     * the adapter and the animation. Both must be set before the call. A null list returns before
     * any work is done.
     */
    public static void createListActu(ListView p_list) {

        log.i( "createListActu","debut");
        if(p_list == null)
            return;

        ArrayList<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        // Dates in debut_parution are expected as year, month and day written together as digits,
        // such as "20240115". The adapter then shows this as the day, the full month name and the
        // year in the default locale.
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");

        for (Actualite elt : listeActu) {

            // One bad entry, such as an unparsable date, drops only that news item. The other
            // items are still added.
            try {
                map = new HashMap<String, String>();
                map.put("titre",    elt.getTitre());

                map.put("desc",    elt.getAccroche());
                Date w_date = formater.parse(elt.getDebut_parution());
                // The same Date is passed three times because each %t conversion uses its own
                // argument.
                map.put("date", String.format("%td %tB %tY", w_date, w_date, w_date));

                mylist.add(map);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SimpleAdapter mSchedule;
        // The "img1" key is never put into the maps, so the adapter finds no value for R.id.img1.
        // The keys and the view ids are matched by position in the two arrays.
        mSchedule = new SimpleAdapter(monBCB, mylist, R.layout.listeitemactu,
                new String[] {"img1", "titre","desc", "date"},
                new int[] {R.id.img1, R.id.titre, R.id.description, R.id.dateActu});

        p_list.setAdapter(mSchedule);

        // Layout animation
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(monBCB, R.anim.list_layout_controller);

        // The layout animation is set after the adapter, so it plays as the rows are first laid
        // out.
        p_list.setLayoutAnimation(controller);

        log.i("createListActu", "fin");

    }





}
