/*
 * Drives the main screen through the profile menu and checks that each profile change appears on,
 * or leaves, the prescription's control cards. One test adds two products, then sets the sex and
 * breastfeeding, then the age slider, then adds and removes an allergy. After each change it goes
 * back to the prescription, so the cards are read again. All steps share one activity and one
 * profile, so each later check runs with the earlier settings still in place.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static fr.pelneno.bcbdexther.bcbdexther.OrdonnanceTest.carte;
import static fr.pelneno.bcbdexther.bcbdexther.OrdonnanceTest.onglet;
import static fr.pelneno.bcbdexther.bcbdexther.OrdonnanceTest.ouvrir;

/**
 * The patient profile (sex, breastfeeding, age, allergies) and the control of the prescription that
 * follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilPatientTest {

	@Test
	public void leProfilDuPatientCommandeLeControle() throws Exception {
		// Called before the activity is built, so the activity starts with this licence state.
		Ecrans.licenceAcceptee("1");
		MainActivity a = Ecrans.principal();
		ouvrir(a, "AMOXICILLINE");
		FicheProduitTest.clic(a, R.id.tv_add_produit);
		ouvrir(a, "KARDEGIC");
		FicheProduitTest.clic(a, R.id.tv_add_produit);
		// Waits up to 3000 ms for the tab label to count both products, so the profile checks run
		// against a prescription of two products.
		Ecrans.attendre(() -> onglet(a).equals("Ordonnance (2)"), 3000);

		// a breastfeeding woman: the precaution of aspirin shows on the prescription
		FicheProduitTest.clic(a, R.id.option_item_profil);
		((Spinner) a.findViewById(R.id.spinner_sexe)).setSelection(1);
		// The condition never holds, so this only lets 300 ms of queued work run, such as the
		// spinner's selection listener, before the switch is set.
		Ecrans.attendre(() -> false, 300);
		((Switch) a.findViewById(R.id.SwitchbuttonAllaitement)).setChecked(true);
		FicheProduitTest.clic(a, R.id.Layout_Ordonnance);
		// When the check fails, the message shows the card's text, or null if the card is absent.
		assertTrue(String.valueOf(carte(a, R.id.card_control_ordonnance_precaution)), carte(a, R.id.card_control_ordonnance_precaution).contains("Allaitement"));

		// the age slider of a child shows its age
		FicheProduitTest.clic(a, R.id.option_item_profil);
		((Spinner) a.findViewById(R.id.spinner_terrain)).setSelection(1);
		// Lets the terrain spinner's selection take effect before the slider is moved, so progress
		// 5 is shown as "5 an(s)".
		Ecrans.attendre(() -> false, 300);
		((SeekBar) a.findViewById(R.id.seekBar_Age)).setProgress(5);
		assertEquals("5 an(s)", ((TextView) a.findViewById(R.id.textView_Age)).getText().toString());

		// an allergy to penicillins, added then removed
		FicheProduitTest.clic(a, R.id.option_item_profil);
		((android.widget.SearchView) a.findViewById(R.id.searchView_allergie)).setQuery("penicil", false);
		Ecrans.attendre(() -> false, 300);
		// Clicks the first row that the query found; the 300 ms wait before it lets the result
		// list fill.
		shadowOf((ListView) a.findViewById(R.id.profil_rech_allergie)).performItemClick(0);
		FicheProduitTest.clic(a, R.id.Layout_Ordonnance);
		assertTrue(String.valueOf(carte(a, R.id.card_control_ordonnance_allergie)), carte(a, R.id.card_control_ordonnance_allergie).contains("Amoxicilline"));

		// Back on the profile, the view at index 1 of the personal allergy list is clicked to
		// remove the allergy just added.
		FicheProduitTest.clic(a, R.id.option_item_profil);
		((ViewGroup) a.findViewById(R.id.linearLayout_perso_allergie)).getChildAt(1).performClick();
		Ecrans.attendre(() -> false, 300);
		// The removal is confirmed only if a dialog is showing, so the step works whether or not
		// removal asks first.
		if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing())
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FicheProduitTest.clic(a, R.id.Layout_Ordonnance);
		// With the allergy gone, the allergy card must be missing altogether, which carte reports
		// as null.
		assertEquals(null, carte(a, R.id.card_control_ordonnance_allergie));
	}
}
