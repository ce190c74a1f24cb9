package fr.pelneno.bcbdexther.bcbdexther;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Indication;
import fr.pelneno.bcbdexther.beans.Profil;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {


    static Logger log = new Logger();
    /**
     * Static reference used as the Context by the fragment code, so it must be set before any row
     * is built.
     */
    private static MainActivity monBCB = null;
    private static int check_alert_type = Constantes.CHECK_NO;
    static View rootView = null;
    private static List<Indication> listePathologie = new ArrayList<>();
    private static Profil patient = new Profil(null);
    private static int currentPositionListeAllergie = 0;
    private static int currentPositionListePathologie = 0;
    private static ListView profil_rech_pathologies = null;
    private static LinearLayout list_perso_allergie = null;
    private static LinearLayout list_perso_patho = null;


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {


        /**
         * Adds one clickable row with an icon and a label to listePerso. unNombre is 0 for the add
         * row, otherwise the 1-based position of the entry.
         */
        private void addItem(LinearLayout listePerso, Drawable image, String element, int unNombre) {

            // 1. cree une image
            // 2. affecte l'image à l'attribut src
            ImageView icon = new ImageView(monBCB);
            icon.setImageDrawable(image);
            // Right padding separates the icon from the label text.
            icon.setPadding(0, 0, dp(10), 0);

            // 3. cree un texte
            TextView texte = new TextView(monBCB);
            // affecte le texte
            texte.setText(element);

            float density = monBCB.getResources().getDisplayMetrics().density;
            log.d("density", "" + density);

            //  affecte une police [COMPLEX_UNIT_SP = 2]
            float taillePx = 30 / density;
            texte.setTextSize(2, taillePx);

            texte.setTextColor(getResources().getColor(R.color.noir));

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // ajoute une ligne dans LineaireLayout
            LinearLayout ligne = new LinearLayout(monBCB);
            ligne.setOrientation(LinearLayout.HORIZONTAL);
            // The number is stored as a string tag; the click handler parses it back to locate the
            // entry.
            ligne.setTag("" + unNombre);

            // The row is attached before its children are added. The same WRAP_CONTENT params
            // object is reused for the row and the text.
            listePerso.addView(ligne, p);   // Ajout de ligne dans LineaireLayout (listePerso)

            // ajoute l'image
            ligne.addView(icon, new LinearLayout.LayoutParams(dp(30), dp(28))); // Ajout de l'image dans ligne (image)
            // ajoute le texte
            ligne.addView(texte, p); // Ajout de texte dans ligne

            // ajoute un click sur la ligne
            ligne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The parent container tells which list was clicked. Both lists share this
                    // listener and are told apart by identity with the stored layouts.
                    LinearLayout l = (LinearLayout) v.getParent();
                    // If the parent is neither list, typeListe stays 0 and no branch runs, but
                    // check_alert_type is still reset.
                    int typeListe = 0;      // 1 = allergie // 2 = pathologie
                    if (l == monBCB.list_perso_allergie)
                        typeListe = 1;
                    if (l == monBCB.list_perso_patho)
                        typeListe = 2;

                    // A row tagged "0" opens the search panel of its list instead of removing an
                    // entry.
                    if (v.getTag().toString().equals("0")) {
                        if (typeListe == 1) {
                            // The allergy search panel is shown and the pathology list is hidden,
                            // so only one panel is visible at a time.
                            LinearLayout liste_allergie = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_allergie);
                            liste_allergie.setVisibility(View.VISIBLE);

                            LinearLayout liste_rech_pathologie = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Pathologies);
                            liste_rech_pathologie.setVisibility(View.GONE);

                            SearchView liste_allergie_search_allergie = (SearchView) rootView.findViewById(R.id.searchView_allergie);
                            // Expanding the search view lets typing start at once.
                            liste_allergie_search_allergie.setIconified(false);
                        }
                        if (typeListe == 2) {
                            LinearLayout liste_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_patho);
                            liste_patho.setVisibility(View.VISIBLE);

                            LinearLayout liste_rech_allergie = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Allergies);
                            liste_rech_allergie.setVisibility(View.GONE);

                            SearchView liste_patho_search_patho = (SearchView) rootView.findViewById(R.id.searchView_patho);
                            liste_patho_search_patho.setIconified(false);

                        }

                    } else {

                        if (typeListe == 1) {
                            // The tag is the 1-based position written by addItem, so 1 is
                            // subtracted to get the index into the allergy list. Tag "0" is
                            // handled above as the add row.
                            currentPositionListeAllergie = (new Integer(v.getTag().toString())) - 1;
                            // The label is read before removal so the toast can still name the
                            // removed allergy.
                            String texte = patient.getListeAllergie().get(currentPositionListeAllergie).getLibelle();
                            patient.removeAllergie(currentPositionListeAllergie);

                            // The list is rebuilt after removal, so every remaining row gets a new
                            // tag and stale positions are not reused.
                            PlaceholderFragment.this.chargeListeAllergie2();

                            Toast.makeText(monBCB, String.format(getResources().getString(R.string.allergie_enlevee), texte), Toast.LENGTH_SHORT).show();
                        }
                        if (typeListe == 2) {
                            currentPositionListePathologie = (new Integer(v.getTag().toString())) - 1;
                            String texte = patient.getListePathologie().get(currentPositionListePathologie).getLibelle();
                            patient.removePathologie(currentPositionListePathologie);

                            PlaceholderFragment.this.chargeListePatho2();


                            Toast.makeText(monBCB, String.format(getResources().getString(R.string.pathologie_enlevee), texte), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Any change to the profile, or opening a search, resets the alert check state
                    // so it must be run again.
                    check_alert_type = Constantes.CHECK_NO;

                }
            });

        }

        /**
         * The host must be a MainActivity and the arguments must hold "section_number", otherwise
         * the cast or getArguments fails.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(
                    getArguments().getInt("section_number"));
        }

        /**
         * Rebuilds the pathology search results from listePathologie. Clearing the adapter first
         * drops the previous rows, and an empty list yields an empty view.
         */
        public void chargeListePatho() {
            // Remise à zero de la liste
            profil_rech_pathologies.setAdapter(null);
            // Remplissage de profil_rech_pathologies
            ArrayList<Map<String, String>> liste_profil_rech_pathologies = new ArrayList<Map<String, String>>();

            for (Indication unePatho : listePathologie) {
                HashMap<String, String> element = new HashMap<String, String>();
                element.put("item", unePatho.getLibelle());
                liste_profil_rech_pathologies.add(element);
            }

            // Each map's "item" key is bound to R.id.item_simple in the liste_simple layout.
            SimpleAdapter mesProfilAllRech = new SimpleAdapter(monBCB.getBaseContext(),
                    liste_profil_rech_pathologies, R.layout.liste_simple,
                    new String[]{"item"}, new int[]{R.id.item_simple});

            profil_rech_pathologies.setAdapter(mesProfilAllRech);


        }

        private void coloreMainFrame(){
        }

    }

    /**
     * Chapitre de monographie : titre et contenus en ligne / embarqué.
     */
    public static class ChapitreMonographie {
        String titre;
        String contenu_en_ligne;
        String contenu_en_embarque;
    }


    enum ErrorStatus {NO_ERROR, ERROR_1, ERROR_2}

}
