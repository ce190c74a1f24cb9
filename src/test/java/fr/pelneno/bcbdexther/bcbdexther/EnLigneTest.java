/*
 * Drives the app's online jobs against a ServeurEditeur that serves the files of stubs/serveur on
 * a free port and is started once for the whole class. Its address goes into the bcb.serveur
 * system property before any test builds a screen, and both the server and the property are
 * removed after the last test. Each test reads its results from the default shared preferences,
 * the product base, the screens' lists or the URLs their WebViews last loaded. demarrage and prefs
 * are also reused by other test classes, which set their own server first.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.free.version.bcbdexther.Intro;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import serveur.ServeurEditeur;

/**
 * The online jobs, against the replacement of the publisher's server started on a free loopback
 * port: the splash's tasks, a product's online chapters, photo and documents, the web monograph,
 * the news and the laboratory documents.
 */
@RunWith(RobolectricTestRunner.class)
public class EnLigneTest {

	/**
	 * Shared by every test of the class; the tests also read its address to build the document and
	 * monograph URLs they expect.
	 */
	static ServeurEditeur serveur;

	@BeforeClass
	public static void demarrer() throws Exception {
		// Port 0 asks the system for any free port, so the real address can only be read back
		// through getAdresse, never built by hand.
		serveur = new ServeurEditeur(0, new File("stubs/serveur"));
		// Must be set before any activity is built in a test.
		System.setProperty("bcb.serveur", serveur.getAdresse());
	}

	@AfterClass
	public static void arreter() {
		serveur.arreter();
		// Cleared so that a later test class in the same JVM does not get the address of a server
		// that is already stopped.
		System.clearProperty("bcb.serveur");
	}

	/**
	 * The default preferences of the Robolectric application, the same store the app writes its
	 * start-up results to.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The splash with its start-up tasks, until it hands on to the end screen.
	 */
	static Intro demarrage() throws Exception {
		// The device set-up and the base are prepared before the splash is built, because setup()
		// runs its lifecycle and starts its tasks at once.
		Ecrans.appareil();
		Ecrans.installerBase();
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		// The hand-off is seen as the splash having started a next activity. The wait's result is
		// asserted, so a start that stalls past 20000 ms fails here and not in a later, less clear
		// assertion.
		assertTrue(Ecrans.attendre(() -> shadowOf(intro).getNextStartedActivity() != null, 20000));
		return intro;
	}

	/**
	 * The URL last loaded into the WebView with that id, as the Robolectric shadow records it.
	 */
	static String url(MainActivity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void leDemarrageEssuieLeRefusDeLaLicenceEtLitLaDateDeLaBase() throws Exception {
		Ecrans.licenceAcceptee("1");
		prefs().edit().putString("password", "ABC123").commit();
		Intro intro = demarrage();
		// The stub server refuses this password; the refusal is kept as code, label and -1 user
		// ids, and the start still goes on to fetch the base date below.
		assertEquals("4", prefs().getString("codeErreur", ""));
		assertEquals("Code non valide", prefs().getString("libelleErreur", ""));
		assertEquals("-1", prefs().getString("idUser", ""));
		assertEquals("-1", prefs().getString("typeUser", ""));
		// The version level falls to 0 once the licence is refused.
		assertEquals(0, Utilitaire.getLevelVersion(intro));
		assertEquals("20261210", prefs().getString("date_db_server", ""));
	}

	@Test
	public void leDemarrageChargeLesProduitsDesLaboratoiresPuisLesActualites() throws Exception {
		demarrage();
		// Two laboratory products are counted; product 6 is marked as sponsor in the base and
		// product 1 is not.
		assertEquals(2, prefs().getInt("sponsor_nb", 0));
		ProduitBDD bdd = new ProduitBDD(RuntimeEnvironment.getApplication());
		bdd.open();
		assertTrue(bdd.getProduitWithId(6).isSponsor());
		assertFalse(bdd.getProduitWithId(1).isSponsor());
		bdd.close();

		// the next start refreshes the news, as many as the settings ask
		prefs().edit().putString("nbactualite", "2").commit();
		// A second start inside the same test, now asking for two news items.
		demarrage();
		String actualites = prefs().getString("actualites", "");
		// Counts items by splitting: text holding two <actualite> tags splits into three pieces,
		// so length - 1 gives 2. The opening <actualites> and closing </actualites> tags do not
		// match "<actualite>", so only items are counted.
		assertEquals(2, actualites.split("<actualite>").length - 1);
		assertTrue(actualites.contains("<id>12</id>"));
	}

	@Test
	public void leLivretDeLEtablissementVientDuServeur() throws Exception {
		Ecrans.installerBase();
		ProduitBDD bdd = new ProduitBDD(RuntimeEnvironment.getApplication());
		bdd.open();
		// Calls the booklet web service directly, without any screen, and stores its answer in the
		// base.
		bdd.updateLivret(new fr.pelneno.bcbdexther.webservices.AppelWS().getLivretTherapeutique("4242", new fr.pelneno.bcbdexther.webservices.BCBSecurity()));
		assertEquals(Arrays.asList("Doliprane 500MG CPR", "Kardegic 75MG PDR SOL BUV", "Previscan 20MG CPR"),
				bdd.getListProduitLivret().stream().map(p -> p.getLibelle()).sorted().collect(java.util.stream.Collectors.toList()));
		bdd.close();
	}

	@Test
	public void laFicheChargeLesChapitresEnLigneLaPhotoEtLesDocuments() throws Exception {
		MainActivity a = FicheProduitTest.ouvrir("ADVIL");
		// A condition that never holds turns the wait into a fixed 1500 ms pause that leaves time
		// for the online chapters and photo to load.
		Ecrans.attendre(() -> false, 1500);
		assertTrue(Ecrans.textes(a).toString(), Ecrans.textes(a).contains("Mises en garde et précautions d'emploi"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_global_chapitre_photo).getVisibility());

		FicheProduitTest.clic(a, R.id.OngletDoc);
		ListView docs = a.findViewById(R.id.listView_Docs);
		assertEquals(2, docs.getAdapter().getCount());
		assertTrue(Ecrans.lignes(docs).toString(), Ecrans.lignes(docs).get(0).contains("Avis de la commission de la transparence"));
		shadowOf(docs).performItemClick(0);
		// A click on the first document loads its page from the stub server into the document
		// viewer.
		assertEquals(serveur.getAdresse() + "/documents/4301.html", url(a, R.id.webvViewerDoc));

		FicheProduitTest.clic(a, R.id.option_item_mono_web);
		// The web monograph option loads the product's page from the same server.
		assertEquals(serveur.getAdresse() + "/monographies/1003.html", url(a, R.id.webview_mono_site));
	}

	@Test
	public void lesActualitesEtLeursProduits() throws Exception {
		MainActivity a = Ecrans.principal();
		OrdonnanceTest.menu(a, R.id.action_actu);
		ListView liste = a.findViewById(R.id.listActualites);
		// Three news items are listed, and the first one is checked by its title.
		assertEquals(3, liste.getAdapter().getCount());
		assertTrue(Ecrans.lignes(liste).get(0), Ecrans.lignes(liste).get(0).contains("Antivitamines K : nouvelle surveillance"));

		shadowOf(liste).performItemClick(0);
		Ecrans.attendre(() -> false, 1000);
		ListView produits = a.findViewById(R.id.listView_Produits_Actualite);
		// The first item lists two products; clicking the first child of the first row opens that
		// product's sheet.
		assertEquals(2, produits.getAdapter().getCount());
		((android.view.ViewGroup) produits.getChildAt(0)).getChildAt(0).performClick();
		Ecrans.attendre(() -> false, 1000);
		assertTrue(Ecrans.textes(a).toString(), Ecrans.textes(a).contains("Monographie"));
	}

	@Test
	public void lesDocumentsDuLaboratoire() throws Exception {
		// The start-up tasks run first so that the laboratories' products are in the base, as the
		// second test shows, before the sheet is opened; the laboratory documents tab is checked
		// to be visible only after that.
		demarrage();
		MainActivity a = FicheProduitTest.ouvrir("ADVIL");
		assertEquals(View.VISIBLE, a.findViewById(R.id.OngletDocSponsor).getVisibility());
		FicheProduitTest.clic(a, R.id.OngletDocSponsor);
		ListView docs = a.findViewById(R.id.listView_Docs);
		// A single laboratory document row, with its cells joined by " | ".
		assertEquals(Arrays.asList("Fiche produit | Laboratoire PFIZER HEALTH | 15/03/2026"), Ecrans.lignes(docs));
		shadowOf(docs).performItemClick(0);
		assertEquals(serveur.getAdresse() + "/documents/7301.html", url(a, R.id.webvViewerDoc));
	}
}
