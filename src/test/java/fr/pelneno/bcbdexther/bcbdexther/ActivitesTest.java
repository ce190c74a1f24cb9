/*
 * Robolectric tests that start activities directly by intent. Informations shows the stored user
 * name and sends its technical report as a mailto intent. ReadPDFActivity hands a document to a
 * viewer through a content URI, then deletes it on return. MonographieActivity loads the product
 * page from a local publisher server. Each test sets up its own database, preferences, files or
 * server property before building the activity.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import serveur.ServeurEditeur;

/**
 * The activities that the manifest registers and no screen opens, each started by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitesTest {

	@Test
	public void informationsMontreEtEnvoieLeRapportTechnique() throws Exception {
		// Database and a subscriber licence (typeUser "1") are stored before the activity is
		// built.
		Ecrans.installerBase();
		Ecrans.licenceAcceptee("1");
		EnLigneTest.prefs().edit().putString("nomUser", "Pharmacie du Port").commit();
		Informations infos = Robolectric.buildActivity(Informations.class).setup().get();
		assertEquals("Pharmacie du Port", ((TextView) infos.findViewById(R.id.textView_nom_user)).getText().toString());
		// Clicking the technical-info row fills the details view; the report must not be empty.
		infos.findViewById(R.id.textView_infos_tech).performClick();
		String rapport = ((TextView) infos.findViewById(R.id.textView_infos_tech_details)).getText().toString();
		assertTrue(rapport, rapport.length() > 0);

		infos.findViewById(R.id.textView_infos_tech_send).performClick();
		// The mailed text must equal the report shown, character for character.
		Intent mail = shadowOf(infos).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@mail.example", mail.getDataString());
		assertEquals(rapport, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void readPDFActivityConfieLeDocumentALaVisionneuseEtLEffaceAuRetour() throws Exception {
		File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.pdf");
		// A doc.pdf beginning with a PDF header is placed in the files directory before the
		// activity starts.
		java.nio.file.Files.write(doc.toPath(), "%PDF-1.4".getBytes());
		ActivityController<ReadPDFActivity> pdf = Robolectric.buildActivity(ReadPDFActivity.class).setup();
		Intent vue = shadowOf(pdf.get()).getNextStartedActivity();
		// The viewer receives a content URI with read permission granted, not a file path.
		assertEquals("content", vue.getData().getScheme());
		assertTrue((vue.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertTrue(doc.exists());
		// back from the viewer
		pdf.pause().stop().restart().start().resume();
		// After the full pause-to-resume cycle, the document must be gone.
		assertFalse(doc.exists());
	}

	@Test
	public void monographieActivityChargeLaMonographieDuProduit() throws Exception {
		// Port 0 lets the server take a free port; Constantes reads bcb.serveur when its class is
		// initialized.
		ServeurEditeur serveur = new ServeurEditeur(0, new File("stubs/serveur"));
		System.setProperty("bcb.serveur", serveur.getAdresse());
		try {
			MonographieActivity mono = Robolectric.buildActivity(MonographieActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), MonographieActivity.class).putExtra("IdProduit", 1003)).setup().get();
			// Runs the main looper for one second so the page load is posted.
			Ecrans.attendre(() -> false, 1000);
			// The WebView is taken as the first child of the content view.
			WebView vue = (WebView) ((android.view.ViewGroup) mono.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(serveur.getAdresse() + "/monographies/1003.html", shadowOf(vue).getLastLoadedUrl());
		} finally {
			// Stops the server and clears the property even when an assertion fails, so later
			// tests do not use this address.
			serveur.arreter();
			System.clearProperty("bcb.serveur");
		}
	}
}
