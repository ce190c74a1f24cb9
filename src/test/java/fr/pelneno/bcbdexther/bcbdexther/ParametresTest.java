/*
 * Checks a setting through the settings activity and its result sent back to the main screen, and
 * the start-up reminders, one leading to the store and one to the settings. Preference counters
 * are preset before the main screen is built so that its start shows the reminder under test.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen and the reminders that lead to it or to the store.
 */
@RunWith(RobolectricTestRunner.class)
public class ParametresTest {

	/**
	 * Counts the results of a search, giving 0 when the list has no adapter yet.
	 */
	static int resultats(MainActivity a, String recherche) {
		ListView liste = OrdonnanceTest.chercher(a, recherche);
		return liste.getAdapter() == null ? 0 : liste.getAdapter().getCount();
	}

	@Test
	public void unReglageChangeLaRecherche() throws Exception {
		MainActivity a = Ecrans.principal();
		// With the default settings, AVENE finds one product.
		assertEquals(1, resultats(a, "AVENE"));

		FicheProduitTest.clic(a, R.id.option_item_parametre);
		// The main screen starts the settings for a result. The test builds MesPreferences itself
		// from that intent, unticks dermo products, and hands the result code back through
		// receiveResult, as the system would.
		Intent demande = shadowOf(a).getNextStartedActivityForResult().intent;
		MesPreferences reglages = Robolectric.buildActivity(MesPreferences.class, demande).setup().get();
		((CheckBoxPreference) reglages.findPreference("produit_dermo")).setChecked(false);
		reglages.finish();
		shadowOf(a).receiveResult(demande, shadowOf(reglages).getResultCode(), null);

		assertEquals(0, resultats(a, "AVENE"));
	}

	@Test
	public void lesRappelsMenentAuStoreEtAuxReglages() throws Exception {
		Ecrans.licenceAcceptee("0");
		// With these preset counters and the licence state "0", the start shows the store rating
		// reminder.
		EnLigneTest.prefs().edit().putInt("rappelNoteStore", 4).putInt("rappelNotification", 7).commit();
		MainActivity a = Ecrans.principal();
		assertEquals("Vous aimez l'application ? Notez la !", Ecrans.dialogue());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ecrans.attendre(() -> false, 100);
		assertEquals("market://details?id=fr.pelneno.free.version.bcbdexther", shadowOf(a).getNextStartedActivity().getDataString());
		// Accepting sets the store counter to -1 and leaves the notification counter at 7.
		assertEquals(-1, EnLigneTest.prefs().getInt("rappelNoteStore", 0));
		assertEquals(7, EnLigneTest.prefs().getInt("rappelNotification", 0));

		// the next starts count up to the e-mail and SMS reminder
		a.finish();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Each further start raises the notification counter, here from 7 to 8.
		assertEquals(8, EnLigneTest.prefs().getInt("rappelNotification", 0));
		MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ecrans.attendre(() -> false, 300);
		// The next start shows the e-mail and SMS reminder.
		assertEquals(true, Ecrans.dialogue().startsWith("Pensez à renseigner votre e-mail"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ecrans.attendre(() -> false, 100);
		// Accepting that reminder opens the settings for a result.
		assertEquals(MesPreferences.class.getName(), shadowOf(b).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
