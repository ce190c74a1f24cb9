/*
 * Types into the main screen's search fields and checks the chapter counts, the result rows and
 * the dialogs that follow, on the shipped database. The helpers set a query and then wait a fixed
 * time, because the tests read the screen straight afterwards. Counts are read from the chapter
 * buttons and rows from the product list. The chapters reserved for professionals are checked
 * before and after the licence state changes within a single test.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Searches from the search page, the action bar and the home field, on the shipped database.
 */
@RunWith(RobolectricTestRunner.class)
public class RechercheTest {

	/**
	 * With valider true the query is submitted, as on pressing enter. Either way, the 800 ms wait
	 * lets the search post its results before the caller reads them.
	 */
	static void taper(MainActivity a, int id, String texte, boolean valider) {
		((SearchView) a.findViewById(id)).setQuery(texte, valider);
		Ecrans.attendre(() -> false, 800);
	}

	/**
	 * Runs a toolbar menu item as a tap would, then waits 300 ms for the screen to change.
	 */
	static void menu(MainActivity a, int id) {
		((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(id, 0);
		Ecrans.attendre(() -> false, 300);
	}

	/**
	 * Button labels can span several lines; newlines become spaces so that a label compares as one
	 * line, e.g. "Produit (1)".
	 */
	private static String bouton(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().replace('\n', ' ');
	}

	static List<String> resultats(MainActivity a) {
		return Ecrans.lignes((ListView) a.findViewById(R.id.ListProduits));
	}

	@Test
	public void rechercheParNomDepuisLaPageLaBarreDActionEtLAccueil() throws Exception {
		MainActivity a = Ecrans.principal();
		taper(a, R.id.search_recherche, "dol", false);
		assertEquals("Produit (1)", bouton(a, R.id.Button_Search_Chap1));
		assertTrue(resultats(a).get(0), resultats(a).get(0).startsWith("Doliprane 500MG CPR"));

		// The action-bar search view is reached through a static field of MainActivity rather than
		// by id, and true submits the query.
		MainActivity.searchView.setQuery("PARACETAMOL", true);
		Ecrans.attendre(() -> false, 800);
		assertEquals(1, resultats(a).size());
		assertTrue(resultats(a).get(0).startsWith("Paracetamol BIOGARAN 500MG CPR"));

		menu(a, R.id.home);
		taper(a, R.id.tv_searchAccueil, "KARDEGIC", true);
		assertTrue(resultats(a).get(0).startsWith("Kardegic 75MG PDR SOL BUV"));
	}

	@Test
	public void lesSuggestionsDeLAccueilSuiventLeModeDAutoCompletion() throws Exception {
		MainActivity a = Ecrans.principal();
		menu(a, R.id.home);
		// commit writes the setting at once, so the typing that follows already sees mode 2, which
		// must give exactly 5 suggestions for "anti".
		android.preference.PreferenceManager.getDefaultSharedPreferences(a).edit().putString("auto_completion", "2").commit();
		taper(a, R.id.tv_searchAccueil, "anti", false);
		SearchView accueil = (SearchView) a.findViewById(R.id.tv_searchAccueil);
		assertEquals(5, accueil.getSuggestionsAdapter().getCursor().getCount());

		// from the global list to the favourite words
		android.preference.PreferenceManager.getDefaultSharedPreferences(a).edit().putString("auto_completion", "1").putString("favoris_mots", "zona;zyrtec").commit();
		taper(a, R.id.tv_searchAccueil, "z", false);
		assertEquals(2, accueil.getSuggestionsAdapter().getCursor().getCount());
	}

	@Test
	public void uneRechercheSansResultatProposeLesProduitsProches() throws Exception {
		MainActivity a = Ecrans.principal();
		// The product chapter is chosen before typing, so the search that finds nothing is a
		// product search, and it offers the near-names dialog.
		a.findViewById(R.id.Button_Search_Chap1).performClick();
		taper(a, R.id.search_recherche, "DOLIPRAMNE", false);
		assertEquals("Aucun résultat pour « DOLIPRAMNE ». Rechercher des produits proches ?", Ecrans.dialogue());
		// Accepting the dialog runs the near-name search; its first row must be the product with
		// the correct spelling.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Ecrans.attendre(() -> false, 800);
		assertTrue(resultats(a).get(0).startsWith("Doliprane 500MG CPR"));
	}

	@Test
	public void lesRecherchesParComposantIndicationEtLaboratoireSontReserveesAuxProfessionnels() throws Exception {
		MainActivity a = Ecrans.principal();
		taper(a, R.id.search_recherche, "PARAC", false);
		assertEquals("Composant (1)", bouton(a, R.id.Button_Search_Chap2));
		// Without this licence state, the component chapter shows a count but a tap only opens the
		// notice, and the list stays on products.
		a.findViewById(R.id.Button_Search_Chap2).performClick();
		assertTrue(Ecrans.dialogue().startsWith("Cette fonctionnalité est réservée aux professionnelles de santé."));
		assertEquals("Produit (1)", bouton(a, R.id.Button_Search_Chap1));

		// With this licence state the same tap opens the component list, whose first row is the
		// component itself.
		Ecrans.licenceAcceptee("0");
		a.findViewById(R.id.Button_Search_Chap2).performClick();
		Ecrans.attendre(() -> false, 300);
		assertEquals("Paracétamol", resultats(a).get(0));

		taper(a, R.id.search_recherche, "fièvre", false);
		assertEquals("Indication (1)", bouton(a, R.id.Button_Search_Chap3));
		taper(a, R.id.search_recherche, "BIOGA", false);
		assertEquals("Laboratoire (1)", bouton(a, R.id.Button_Search_Chap4));
		a.findViewById(R.id.Button_Search_Chap4).performClick();
		Ecrans.attendre(() -> false, 300);
		assertEquals("BIOGARAN", resultats(a).get(0));
	}
}
