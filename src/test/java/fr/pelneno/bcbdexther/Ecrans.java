package fr.pelneno.bcbdexther;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.provider.FirebaseInitProvider;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import fr.pelneno.bcbdexther.bcbdexther.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: plays the host's part (the Firebase provider a device installs), waits for the
 * app's background tasks, and reads or saves what a screen shows.
 */
public class Ecrans {

	/**
	 * What a device gives the app: the Firebase provider of the manifest and an Android id.
	 */
	public static void appareil() {
		// Registered under the authority that this package's manifest gives the provider, as a
		// device does at install.
		Robolectric.setupContentProvider(FirebaseInitProvider.class, "fr.pelneno.free.version.bcbdexther.firebaseinitprovider");
		// A fixed Android id, so reading the device id gives a value during the tests.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
	}

	/**
	 * Installs the shipped bcb.db as the app does on its first start, dated today so that the
	 * database age check lets it through whenever the test runs.
	 */
	public static void installerBase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File base = context.getDatabasePath("bcb.db");
		base.getParentFile().mkdirs();
		InputStream in = context.getAssets().open("bcb.db");
		// REPLACE_EXISTING gives each test the shipped file, not one changed by an earlier test.
		Files.copy(in, base.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(base.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues date = new ContentValues();
		date.put("ValueParametre", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		// Parameter 1 gets today's date as yyyyMMdd; it is the date the age check reads.
		db.update("BCBParametres", date, "IdParametre = ?", new String[] { "1" });
		db.close();
	}

	/**
	 * Stores what an accepted licence answer stores (user, user type, end of contract), as a
	 * test's own step: typeUser "0" gives LEVEL_PS, "1" LEVEL_ABONNE.
	 */
	public static void licenceAcceptee(String typeUser) {
		// commit, not apply, so the values are stored before the activity reads them; "20991231"
		// keeps checkDateFin true.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("idUser", "4242")
				.putString("typeUser", typeUser).putString("date_fin", "20991231").commit();
	}

	/**
	 * A server of the test's own on loopback, each call answered by the given handler on its own
	 * thread; the setting bcb.serveur points the app at it.
	 */
	public static HttpServer serveur(HttpHandler reponse) throws IOException {
		// Port 0 takes any free port; a backlog of 0 uses the system default.
		HttpServer serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A cached pool answers calls in parallel, so a slow handler does not hold up the other
		// requests.
		serveur.setExecutor(Executors.newCachedThreadPool());
		serveur.createContext("/", reponse);
		serveur.start();
		// Constantes reads this property only once, when it is loaded, so this call must come
		// before that.
		System.setProperty("bcb.serveur", "http://127.0.0.1:" + serveur.getAddress().getPort());
		return serveur;
	}

	/**
	 * MainActivity started on the shipped database, as the app is after its first start.
	 */
	public static MainActivity principal() throws Exception {
		appareil();
		installerBase();
		// setup runs create, start and resume.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The condition never holds, so this always runs the full 300 ms and lets background
		// loading post its results.
		attendre(() -> false, 300);
		return activity;
	}

	/**
	 * Texts of the rows of a list.
	 */
	public static List<String> lignes(ListView liste) {
		List<String> lignes = new ArrayList<String>();
		for (int i = 0; i < liste.getAdapter().getCount(); i++) {
			// The adapter builds every row afresh, so rows outside the visible part of the list
			// are read too.
			View v = liste.getAdapter().getView(i, null, liste);
			List<String> t = new ArrayList<String>();
			collecterTout(v, t);
			// A row holding two texts gives "Doliprane | 500 mg".
			lignes.add(String.join(" | ", t));
		}
		return lignes;
	}

	/**
	 * Unlike collecter, this does not check isShown: a row built by the adapter is never attached,
	 * so it would count as hidden.
	 */
	private static void collecterTout(View v, List<String> textes) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			textes.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collecterTout(((ViewGroup) v).getChildAt(i), textes);
	}

	/**
	 * The last dialog's message, or null.
	 */
	public static String dialogue() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/**
	 * Runs the main looper, its clock going on with the real one, until the condition holds
	 * (background tasks post their results there, animations move on).
	 */
	public static boolean attendre(BooleanSupplier condition, long ms) {
		long finReel = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < finReel) {
			// Moves the looper clock on by 20 ms, then sleeps 20 ms of real time, so that both
			// delayed posts and background threads move forward.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Catching the exception clears the thread's interrupt flag; the wait then reports
				// false.
				return false;
			}
		}
		// One last pass runs what is already due before the final check.
		ShadowLooper.idleMainLooper();
		return condition.getAsBoolean();
	}

	/**
	 * The texts of the visible text views of the window, in the order of the view tree.
	 */
	public static List<String> textes(Activity activity) {
		List<String> textes = new ArrayList<String>();
		collecter(activity.getWindow().getDecorView(), textes);
		return textes;
	}

	private static void collecter(View v, List<String> textes) {
		// A hidden view hides its whole subtree, so its children are skipped as well.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			textes.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collecter(((ViewGroup) v).getChildAt(i), textes);
	}

	private static void finirAnimations(View v) {
		v.clearAnimation();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				finirAnimations(((ViewGroup) v).getChildAt(i));
	}

	/**
	 * Draws the window into target/ecrans/nom.png.
	 */
	public static File photo(Activity activity, String nom) throws Exception {
		View racine = activity.getWindow().getDecorView();
		// At least 1x1, because createBitmap refuses a zero size and a window not yet laid out has
		// one.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(racine.getWidth(), 1), Math.max(racine.getHeight(), 1), Bitmap.Config.ARGB_8888);
		// the screen as it stands once its layout animations have ended
		finirAnimations(racine);
		racine.draw(new Canvas(bitmap));
		// Relative to the working directory of the test run.
		File dossier = new File("target/ecrans");
		dossier.mkdirs();
		File f = new File(dossier, nom + ".png");
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}
}
