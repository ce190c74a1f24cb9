/*
 * Checks the database update from end to end against a ServeurEditeur running on a temporary copy
 * of the stub data that announces today's date. The splash reads that date, the local base is made
 * older and loses a product, and building the main screen then offers the update. Once confirmed,
 * the download notification with id 1 must report success, and direct SQL reads then show that
 * bcb.db was replaced. A second test checks that the download service declared in the manifest can
 * be built by reflection.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import serveur.ServeurEditeur;

/**
 * The database update: the splash reads the server's database date, the main screen offers the
 * newer base, downloads its zip and puts it in place of bcb.db.
 */
@RunWith(RobolectricTestRunner.class)
public class MiseAJourBaseTest {

	/**
	 * Opens bcb.db read-only and returns the first column of the first row, or null when the query
	 * finds no row. The cursor and the database are closed before returning, so no handle stays
	 * open on the file the app replaces.
	 */
	static String valeur(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("bcb.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, null);
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return v;
	}

	@Test
	public void uneBasePlusRecenteEstTelechargeeEtRemplaceLaBaseLocale() throws Exception {
		// the server offers a base dated today: its own data set with that date
		File dossier = Files.createTempDirectory("serveur").toFile();
		// Today as yyyyMMdd, the same format as the base dates the app compares.
		String aujourdhui = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
		// replaceFirst changes only the first eight-digit date attribute of the copied
		// donnees.xml. The relative path of the base is made absolute so that the server finds the
		// file even though its data folder is the temporary one.
		Files.writeString(new File(dossier, "donnees.xml").toPath(), Files.readString(new File("stubs/serveur/donnees.xml").toPath())
				.replaceFirst("date=\"\\d{8}\"", "date=\"" + aujourdhui + "\"")
				.replace("target/assets/bcb.db", new File("target/assets/bcb.db").getAbsolutePath()));
		ServeurEditeur serveur = new ServeurEditeur(0, dossier);
		System.setProperty("bcb.serveur", serveur.getAdresse());
		// The finally block stops this class's own server and clears the property even when an
		// assertion fails.
		try {
			EnLigneTest.demarrage();
			// The splash stored the date announced by the server, today's date.
			assertEquals(aujourdhui, EnLigneTest.prefs().getString("date_db_server", ""));

			// the local base, a month old, lacks a product of the server's
			SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("bcb.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			Calendar mois = Calendar.getInstance();
			mois.add(Calendar.MONTH, -1);
			// Parameter 1 holds the base date, set here one month back so that the server's base
			// counts as newer.
			db.execSQL("UPDATE BCBParametres SET ValueParametre = ? WHERE IdParametre = 1", new Object[] { new SimpleDateFormat("yyyyMMdd").format(mois.getTime()) });
			// Product 3 is removed, so its return after the update proves that the downloaded base
			// replaced the local one.
			db.execSQL("DELETE FROM BCBProd WHERE IdProduit = 3");
			db.close();
			// Reports plenty of free external storage, so the download is not refused for lack of
			// room.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

			// Building the main screen is what raises the update offer; the 300 ms pause lets its
			// dialog appear.
			Robolectric.buildActivity(MainActivity.class).setup();
			Ecrans.attendre(() -> false, 300);
			AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Une mise à jour est disponible.\nSouhaitez-vous la télécharger maintenant ?", Ecrans.dialogue());
			question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			String succes = RuntimeEnvironment.getApplication().getString(R.string.telechargement_succes);
			// Waits up to 20000 ms for notification 1 to carry the success text, which marks the
			// end of download and replacement.
			assertTrue(Ecrans.attendre(() -> shadowOf(nm).getNotification(1) != null
					&& succes.equals(String.valueOf(shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))), 20000));
			assertEquals("ADVIL 200MG CPR ENROBE", valeur("SELECT LibelleProduit FROM BCBProd WHERE IdProduit = 3"));
			// The date now comes from the downloaded base itself, not from the date that
			// donnees.xml announced.
			assertEquals("20261201", valeur("SELECT ValueParametre FROM BCBParametres WHERE IdParametre = 1"));
		} finally {
			serveur.arreter();
			System.clearProperty("bcb.serveur");
		}
	}

	@Test
	public void leServiceDeTelechargementSeCreeCommeLeSystemeLeFait() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// getServiceInfo throws if the manifest does not declare MainActivity$MonServiceLourd.
		ServiceInfo service = app.getPackageManager().getServiceInfo(new ComponentName(app, MainActivity.class.getName() + "$MonServiceLourd"), 0);
		// Built through its no-argument constructor by reflection, the way the system creates
		// services; a non-static nested class would have no such constructor.
		assertTrue(Class.forName(service.name).getDeclaredConstructor().newInstance() instanceof IntentService);
	}
}
