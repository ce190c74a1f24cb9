package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * A database update that cannot be made: too little room, or an archive that is no zip. The local
 * base stays, the download is not left pending, and the notification says so; the password it
 * sends reaches the server whole. A news feed cut midway leaves the news kept before.
 */
@RunWith(RobolectricTestRunner.class)
public class MiseAJourEchecTest {

	static HttpServer serveur;
	/**
	 * Volatile because these are written on the server's thread and read on the test thread.
	 */
	static volatile boolean coupe;
	static volatile String code;

	@BeforeClass
	public static void serveur() throws Exception {
		// answers the database download with bytes that are no zip archive
		serveur = Ecrans.serveur(ex -> {
			if (ex.getRequestURI().getPath().endsWith("actualites.xml")) {
				// the news feed: its connection drops after a first part
				ex.sendResponseHeaders(200, 0);
				ex.getResponseBody().write("<?xml version=\"1.0\" encoding=\"utf-8\"?><actualites><actualite><id>13</id>".getBytes());
				ex.getResponseBody().flush();
				coupe = true;
				// Throwing instead of closing ends the exchange without its final chunk.
				throw new IOException("connexion coupée");
			}
			// the password sent with the download, as the server reads it
			String q = ex.getRequestURI().getRawQuery();
			// A request without a query leaves the code as it was.
			for (String p : q == null ? new String[0] : q.split("&"))
				if (p.startsWith("code="))
					code = URLDecoder.decode(p.substring(5), "UTF-8");
			// 2000 bytes of 'x': a complete, well-formed response whose body is no zip.
			byte[] corps = new byte[2000];
			Arrays.fill(corps, (byte) 'x');
			ex.sendResponseHeaders(200, corps.length);
			ex.getResponseBody().write(corps);
			ex.close();
		});
	}

	@AfterClass
	public static void arreter() {
		serveur.stop(0);
		System.clearProperty("bcb.serveur");
	}

	/**
	 * The text of notification 1, or null while there is none.
	 */
	static String notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/**
	 * Each call builds a new main screen and accepts its update offer. The stored dates must make
	 * it offer one.
	 */
	static void telecharger() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Ecrans.attendre(() -> false, 300);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void uneMiseAJourImpossibleLaisseLaBaseEtLeDit() throws Exception {
		Ecrans.appareil();
		Ecrans.installerBase();
		// the splash has read a newer date on the server; the local base is a month old
		SimpleDateFormat jour = new SimpleDateFormat("yyyyMMdd");
		// The server's date is today and the local date a month back, so the main screen offers
		// the download.
		EnLigneTest.prefs().edit().putString("date_db_server", jour.format(Calendar.getInstance().getTime())).commit();
		Calendar mois = Calendar.getInstance();
		mois.add(Calendar.MONTH, -1);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("bcb.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE BCBParametres SET ValueParametre = ? WHERE IdParametre = 1", new Object[] { jour.format(mois.getTime()) });
		db.close();
		// A password with '+' and '&'. The server must read it back whole, upper-cased as
		// "MDP+2&X".
		EnLigneTest.prefs().edit().putString("password", "mdp+2&x").commit();

		// 4 kB free for a 2 kB archive: the download stops, says so and is no longer pending
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1, 1, 1);
		telecharger();
		// Both sizes round down to whole megabytes: 4 kB free and 2 kB needed both show as 0 Mo.
		String espace = "Espace insuffisant en mémoire interne : 0 Mo libres, 0 Mo nécessaires.";
		assertTrue(String.valueOf(notification()), Ecrans.attendre(() -> espace.equals(notification()), 10000));
		// The pending flag returning to 0 shows the download is no longer pending. -1 is only the
		// default for a missing key.
		assertTrue(Ecrans.attendre(() -> EnLigneTest.prefs().getInt("db_download", -1) == 0, 2000));

		// room enough, but the archive is unreadable: once the download has ended, the local base
		// is still there
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		telecharger();
		// Waits for a notification other than the space message and for the cleared flag, that is,
		// for the second attempt to have ended.
		assertTrue(Ecrans.attendre(() -> !espace.equals(notification()) && EnLigneTest.prefs().getInt("db_download", -1) == 0, 10000));
		assertEquals(jour.format(mois.getTime()), MiseAJourBaseTest.valeur("SELECT ValueParametre FROM BCBParametres WHERE IdParametre = 1"));
		assertEquals("MDP+2&X", code);
	}

	@Test
	public void unFilDActualitesCoupeGardeLesActualitesDAvant() throws Exception {
		MainActivity a = Ecrans.principal();
		String avant = "<?xml version=\"1.0\" encoding=\"utf-8\"?><actualites></actualites>";
		// An empty feed stored beforehand. The cut feed must not replace it.
		EnLigneTest.prefs().edit().putString("actualites", avant).commit();
		OrdonnanceTest.menu(a, R.id.action_actu);
		// Proves the feed was really requested, so the unchanged value does not come from a
		// request never made.
		assertTrue(coupe);
		assertEquals(avant, EnLigneTest.prefs().getString("actualites", ""));
	}
}
