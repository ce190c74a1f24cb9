/*
 * Opens products through the main screen's search and checks what the product sheet shows: its
 * embedded chapters, the posology tab, the equivalents and generics list, and the drawer's booklet
 * and recently viewed lists. ouvrir and clic are shared with the online, prescription and settings
 * tests. Each step is followed by a fixed pause instead of a wait on a condition.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A product opened from the search: its sheet, posology, equivalents and referents; the booklet
 * and the recently viewed products.
 */
@RunWith(RobolectricTestRunner.class)
public class FicheProduitTest {

	/**
	 * Turns the HTML last given to loadDataWithBaseURL into plain text: every tag and &nbsp;
	 * becomes a space, then each run of whitespace becomes one space, so "<b>Prix</b>&nbsp;:"
	 * gives " Prix :". The WebView must have been filled through loadDataWithBaseURL.
	 */
	static String page(MainActivity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>|&nbsp;", " ").replaceAll("\\s+", " ");
	}

	/**
	 * Sets the query without submitting it and waits 800 ms for the result list to fill. It then
	 * clicks the first child of the first row, which opens the first result, and leaves 1000 ms
	 * for the sheet to load.
	 */
	static MainActivity ouvrir(String recherche) throws Exception {
		MainActivity a = Ecrans.principal();
		((SearchView) a.findViewById(R.id.search_recherche)).setQuery(recherche, false);
		Ecrans.attendre(() -> false, 800);
		ListView liste = a.findViewById(R.id.ListProduits);
		((ViewGroup) liste.getChildAt(0)).getChildAt(0).performClick();
		Ecrans.attendre(() -> false, 1000);
		return a;
	}

	/**
	 * A click followed by a fixed 800 ms pause for the screen it leads to.
	 */
	static void clic(MainActivity a, int id) {
		a.findViewById(id).performClick();
		Ecrans.attendre(() -> false, 800);
	}

	@Test
	public void laFicheMontreLesChapitresEmbarques() throws Exception {
		MainActivity a = ouvrir("PARACETAMOL BIO");
		assertTrue(Ecrans.textes(a).contains("Paracetamol BIOGARAN 500MG CPR"));
		// The first argument is the page text, shown only if the assertion fails.
		assertTrue(page(a, R.id.webview_mono_embarque_A), page(a, R.id.webview_mono_embarque_A).contains("Principes Actifs PARACETAMOL mg 500 Excipients AMIDON DE MAIS"));
		assertTrue(page(a, R.id.webview_mono_embarque_B).contains("ANALGESIQUES ANTALGIQUES NON OPIOIDES PARACETAMOL SEUL"));
		String prix = page(a, R.id.webview_mono_embarque_C);
		// The price chapter holds both the sale price with its reimbursement rate and the
		// laboratory.
		assertTrue(prix, prix.contains("Prix de vente : 1.5 Euro(s) Taux de remboursement : 15 %"));
		assertTrue(prix.contains("Laboratoire : BIOGARAN"));
		assertTrue(page(a, R.id.webview_mono_embarque_01).contains("Fièvre"));
		assertTrue(page(a, R.id.webview_mono_embarque_02).contains("Insuffisance hépatocellulaire sévère"));
	}

	@Test
	public void posologieEquivalentsEtReferents() throws Exception {
		MainActivity a = ouvrir("PARACETAMOL BIO");
		clic(a, R.id.OngletPoso);
		assertTrue(page(a, R.id.webview_poso).contains("Adulte 1 à 2 comprimés par prise, 3 g par jour au maximum"));

		// The equivalents tab lists the class's products, and a booklet entry is marked as such in
		// its row.
		clic(a, R.id.OngletProduitSimilaire);
		assertTrue(Ecrans.textes(a).contains("Produits de la classe PARACETAMOL SEUL"));
		assertEquals(Arrays.asList("Doliprane 500MG CPR | Médicament de ville - Présent au livret", "Paracetamol BIOGARAN 500MG CPR | Médicament de ville"),
				Ecrans.lignes((ListView) a.findViewById(R.id.listView_Produits_Similaires)));

		// The generics option keeps only Doliprane in the same list view.
		clic(a, R.id.option_item_generique);
		assertEquals(Arrays.asList("Doliprane 500MG CPR | Médicament de ville - Présent au livret"),
				Ecrans.lignes((ListView) a.findViewById(R.id.listView_Produits_Similaires)));
	}

	@Test
	public void livretEtProduitsRecents() throws Exception {
		// Sets the licence state to "1" before the main screen is built, as the other booklet and
		// prescription tests do.
		Ecrans.licenceAcceptee("1");
		MainActivity a = ouvrir("KARDEGIC");
		clic(a, R.id.option_item_livret);
		assertEquals(Arrays.asList("Doliprane 500MG CPR | Médicament de ville - Présent au livret", "Amoxicilline BIOGARAN 1G CPR | Médicament de ville - Présent au livret"),
				Ecrans.lignes((ListView) a.findViewById(R.id.listView_Produits_Livret)));

		// The history reuses the booklet's list view and holds only the product opened in this
		// test.
		clic(a, R.id.option_item_histo_produit);
		assertEquals(Arrays.asList("Kardegic 75MG PDR SOL BUV | Médicament de ville"),
				Ecrans.lignes((ListView) a.findViewById(R.id.listView_Produits_Livret)));
	}
}
