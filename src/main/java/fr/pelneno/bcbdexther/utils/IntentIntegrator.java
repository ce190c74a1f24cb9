package fr.pelneno.bcbdexther.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts the barcode scanner app and reads its answer (request code 49374).
 */
public class IntentIntegrator {

	/**
	 * 0xc0de is 49374, the code the scanner's answer comes back with.
	 */
	public static final int REQUEST_CODE = 0x0000c0de;

	public static void initiateScan(Activity activity) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			// No result will come back in this case; the toast is the only sign to the user.
			Toast.makeText(activity, "Aucune application de lecture de codes-barres n'est installée", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Null for another request; a cancelled scan gives a result without contents.
	 */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		// Callers can pass every activity result through and keep only the non-null ones.
		if (requestCode != REQUEST_CODE)
			return null;
		if (resultCode == Activity.RESULT_OK && intent != null)
			return new IntentResult(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_RESULT_FORMAT"));
		// A cancelled scan, or an answer without data, gives null contents and a null format.
		return new IntentResult(null, null);
	}
}
