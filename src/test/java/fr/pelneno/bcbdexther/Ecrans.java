package fr.pelneno.bcbdexther;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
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
		Robolectric.setupContentProvider(FirebaseInitProvider.class, "fr.pelneno.free.version.bcbdexther.firebaseinitprovider");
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
		Files.copy(in, base.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(base.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues date = new ContentValues();
		date.put("ValueParametre", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		db.update("BCBParametres", date, "IdParametre = ?", new String[] { "1" });
		db.close();
	}

	/**
	 * Runs the main looper until the condition holds (background tasks post their results there).
	 */
	public static boolean attendre(BooleanSupplier condition, long ms) {
		long fin = SystemClock.uptimeMillis() + ms;
		long finReel = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < finReel) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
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
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			textes.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collecter(((ViewGroup) v).getChildAt(i), textes);
	}

	/**
	 * Draws the window into target/ecrans/nom.png.
	 */
	public static File photo(Activity activity, String nom) throws Exception {
		View racine = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(racine.getWidth(), 1), Math.max(racine.getHeight(), 1), Bitmap.Config.ARGB_8888);
		racine.draw(new Canvas(bitmap));
		File dossier = new File("target/ecrans");
		dossier.mkdirs();
		File f = new File(dossier, nom + ".png");
		FileOutputStream out = new FileOutputStream(f);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}
}
