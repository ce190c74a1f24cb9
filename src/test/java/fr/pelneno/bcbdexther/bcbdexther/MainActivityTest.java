/*
 * Checks the main activity's own behaviour: the home screen's drawer, search bar and title, and
 * the system keeping keys the screen does not use. It also checks what the drawer entries and tabs
 * open when no product is chosen, and that each search tab shows its results again after a back
 * navigation. Every test prepares the device first, and Ecrans.principal or the local demarrer
 * builds the activity. Waits are either on a view appearing or fixed pauses.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs before each test so that every activity is built on a prepared device.
	 */
	@Before
	public void hote() {
		Ecrans.appareil();
	}

	/**
	 * Builds the activity through its whole start-up lifecycle, then pauses 300 ms for work posted
	 * during start-up.
	 */
	private MainActivity demarrer() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ecrans.attendre(() -> false, 300);
		return activity;
	}

	@Test
	public void accueilAvecVoletBarreEtRecherche() {
		MainActivity activity = demarrer();
		assertNotNull(activity.findViewById(R.id.navigation_drawer));
		assertNotNull(activity.findViewById(R.id.Layout_Search));
		assertNotNull(activity.findViewById(R.id.search_recherche));
		// The home page is the search, and its title says so.
		assertEquals("Recherche", ((TextView) activity.findViewById(R.id.titlePage)).getText().toString());
		// the keys that the screen does not use go to the system
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void uneEntreeDuVoletOuvreSonEcran() {
		MainActivity activity = demarrer();
		activity.findViewById(R.id.option_item_histo_produit).performClick();
		// The screen is replaced asynchronously, so the test waits up to 2000 ms for the list to
		// exist before asserting it.
		Ecrans.attendre(() -> activity.findViewById(R.id.listView_Produits_Livret) != null, 2000);
		assertNotNull(activity.findViewById(R.id.listView_Produits_Livret));
	}

	@Test
	public void sansProduitChoisiLesActualitesSontToutesEtLaMonographieRameneALAccueil() {
		MainActivity activity = demarrer();
		activity.findViewById(R.id.option_item_actualite_produit).performClick();
		Ecrans.attendre(() -> activity.findViewById(R.id.listActualites) != null, 2000);
		activity.findViewById(R.id.OngletActualite).performClick();
		Ecrans.attendre(() -> false, 300);
		// Without a chosen product, the news tab shows all news under the general title.
		assertEquals("Actualités", ((TextView) activity.findViewById(R.id.titlePage)).getText().toString());

		activity.findViewById(R.id.ongletMono).performClick();
		// With no product chosen, the monograph tab falls back to the home search. The search and
		// web menu actions below lead to the same home view.
		assertTrue(Ecrans.attendre(() -> activity.findViewById(R.id.tv_searchAccueil) != null, 2000));
		RechercheTest.menu(activity, R.id.action_search);
		RechercheTest.menu(activity, R.id.action_web);
		assertTrue(Ecrans.attendre(() -> activity.findViewById(R.id.tv_searchAccueil) != null, 2000));
	}

	/**
	 * Sends BACK straight to onKeyDown, ignoring its return value, then pauses 500 ms for the
	 * fragment change.
	 */
	private static void retour(MainActivity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Ecrans.attendre(() -> false, 500);
	}

	@Test
	public void revenuALaRechercheChaqueOngletMontreSesResultats() throws Exception {
		Ecrans.licenceAcceptee("1");
		MainActivity a = Ecrans.principal();
		// from a product's equivalents back to the search, then its components
		RechercheTest.taper(a, R.id.search_recherche, "PARAC", false);
		((ViewGroup) ((ListView) a.findViewById(R.id.ListProduits)).getChildAt(0)).getChildAt(0).performClick();
		Ecrans.attendre(() -> false, 1000);
		FicheProduitTest.clic(a, R.id.OngletProduitSimilaire);
		// Two backs, one from the equivalents tab and one from the sheet, lead back to the search
		// page, where the query is still present.
		retour(a);
		retour(a);
		a.findViewById(R.id.Button_Search_Chap2).performClick();
		Ecrans.attendre(() -> false, 300);
		// The components search for "PARAC" finds only Paracétamol.
		assertEquals(Arrays.asList("Paracétamol"), RechercheTest.resultats(a));

		// from the booklet back to the search, then its indications
		RechercheTest.taper(a, R.id.search_recherche, "fièvre", false);
		FicheProduitTest.clic(a, R.id.option_item_livret);
		retour(a);
		// A single back leaves the booklet; the indications tab then runs the "fièvre" query.
		a.findViewById(R.id.Button_Search_Chap3).performClick();
		Ecrans.attendre(() -> false, 300);
		assertEquals(1, RechercheTest.resultats(a).size());
		// The single result is checked by its start, because the row may carry more text after the
		// indication's name.
		assertTrue(RechercheTest.resultats(a).get(0), RechercheTest.resultats(a).get(0).startsWith("Fièvre"));
	}
}
