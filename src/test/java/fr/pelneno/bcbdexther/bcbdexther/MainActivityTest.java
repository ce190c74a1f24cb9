package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void hote() {
		Ecrans.appareil();
	}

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
		assertEquals("Recherche", ((TextView) activity.findViewById(R.id.titlePage)).getText().toString());
	}

	@Test
	public void uneEntreeDuVoletOuvreSonEcran() {
		MainActivity activity = demarrer();
		activity.findViewById(R.id.option_item_histo_produit).performClick();
		Ecrans.attendre(() -> activity.findViewById(R.id.listView_Produits_Livret) != null, 2000);
		assertNotNull(activity.findViewById(R.id.listView_Produits_Livret));
	}
}
