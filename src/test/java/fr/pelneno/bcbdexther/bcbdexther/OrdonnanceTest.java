/*
 * Builds a prescription from the product sheet, the toolbar, the floating button and a search
 * result's "+". It then checks the list, the interaction card and the alert list, both before and
 * after one product is removed. The tab label's count shows each addition. chercher and menu are
 * reused by the settings, online and update-failure tests.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Arrays;

/**
 * The prescription built from the product sheet and checked against the patient profile.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdonnanceTest {

	/**
	 * The results of a product search from the drawer's search page.
	 */
	static ListView chercher(MainActivity a, String nom) {
		// Goes through the drawer's search entry first, so the helper works from whatever screen
		// is showing.
		FicheProduitTest.clic(a, R.id.option_item_recherche);
		((SearchView) a.findViewById(R.id.search_recherche)).setQuery(nom, false);
		Ecrans.attendre(() -> false, 800);
		return a.findViewById(R.id.ListProduits);
	}

	/**
	 * Opens the first result of a search through the first child of its first row, then pauses
	 * 1000 ms for the sheet.
	 */
	static void ouvrir(MainActivity a, String nom) {
		((ViewGroup) chercher(a, nom).getChildAt(0)).getChildAt(0).performClick();
		Ecrans.attendre(() -> false, 1000);
	}

	/**
	 * Returns null for a card that is not visible; otherwise returns the texts of every TextView
	 * inside it, each followed by " | ".
	 */
	static String carte(MainActivity a, int id) {
		View carte = a.findViewById(id);
		if (carte.getVisibility() != View.VISIBLE)
			return null;
		StringBuilder sb = new StringBuilder();
		texte(carte, sb);
		return sb.toString();
	}

	/**
	 * Walks the view tree depth-first in child order, so a card with title "A" and one row "B"
	 * gives "A | B | ". Buttons are TextViews too, so their labels are included.
	 */
	private static void texte(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texte(((ViewGroup) v).getChildAt(i), sb);
	}

	/**
	 * The prescription tab's label, whose count in brackets grows with each product added.
	 */
	static String onglet(MainActivity a) {
		return ((TextView) a.findViewById(R.id.OngletOrdonnance)).getText().toString();
	}

	/**
	 * Runs the toolbar's menu item directly by id, without clicking a view, then pauses 1500 ms.
	 */
	static void menu(MainActivity a, int id) {
		((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(id, 0);
		Ecrans.attendre(() -> false, 1500);
	}

	@Test
	public void ajoutsDepuisChaquePlaceEtRetrait() throws Exception {
		Ecrans.licenceAcceptee("1");
		MainActivity a = Ecrans.principal();
		ouvrir(a, "KARDEGIC");
		FicheProduitTest.clic(a, R.id.tv_add_produit);
		// Each addition is checked by waiting up to 3000 ms for the tab count to reach the next
		// number.
		Ecrans.attendre(() -> onglet(a).equals("Ordonnance (1)"), 3000);
		ouvrir(a, "PREVISCAN");
		menu(a, R.id.action_add_ordonnance);
		// Checked directly, because menu has already paused 1500 ms.
		assertEquals("Ordonnance (2)", onglet(a));
		ouvrir(a, "DOLIPRANE");
		a.findViewById(R.id.fab_item_add).performClick();
		Ecrans.attendre(() -> onglet(a).equals("Ordonnance (3)"), 3000);

		// the "+" of a search result, once confirmed
		((ViewGroup) chercher(a, "ADVIL").getChildAt(0)).getChildAt(4).performClick();
		// The "+" is the fifth child of the result row and asks for confirmation before adding the
		// product.
		assertEquals("Ajouter Advil 200MG CPR ENROBE à l'ordonnance ?", Ecrans.dialogue());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ecrans.attendre(() -> false, 1500);

		FicheProduitTest.clic(a, R.id.option_item_ordonnance);
		ListView liste = a.findViewById(R.id.listView_Ordonnance);
		// Rows keep the order in which the products were added.
		assertEquals(Arrays.asList("Kardegic 75MG PDR SOL BUV", "Previscan 20MG CPR", "Doliprane 500MG CPR", "Advil 200MG CPR ENROBE"), Ecrans.lignes(liste));
		String interactions = carte(a, R.id.card_control_ordonnance_interaction);
		assertTrue(interactions, interactions.contains("Kardegic 75MG PDR SOL BUV (ACIDE ACETYLSALICYLIQUE)") && interactions.contains("Previscan"));
		// the alert list of the screen: Kardegic with Previscan, Advil with Kardegic
		assertEquals(Arrays.asList("INTERACTIONS", "INTERACTIONS"), Ecrans.lignes((ListView) a.findViewById(R.id.listView_Alerte)));

		((ViewGroup) liste.getChildAt(1)).getChildAt(2).performClick();
		Ecrans.attendre(() -> false, 800);
		// Clicking the third child of the second row removed Previscan, so the interaction card no
		// longer names it but still names Advil.
		assertEquals(Arrays.asList("Kardegic 75MG PDR SOL BUV", "Doliprane 500MG CPR", "Advil 200MG CPR ENROBE"), Ecrans.lignes(liste));
		interactions = carte(a, R.id.card_control_ordonnance_interaction);
		assertTrue(interactions, interactions.contains("Advil") && !interactions.contains("Previscan"));
	}
}
