package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scan from the drawer: the scanner app's answer opens the product of a CIP13, a CIP7 or a
 * DataMatrix code; an unknown code gets the code's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * Scans from the drawer and hands back the scanner's answer as the scanner app does; the title
	 * of the screen reached.
	 */
	static String scanner(MainActivity a, String code, String format) {
		FicheProduitTest.clic(a, R.id.option_item_scanner);
		// The scan is asked for as an activity started for a result, with the scanner app's SCAN
		// action.
		Intent demande = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", demande.getAction());
		// The answer carries the code and its format in the extras the scanner app sets.
		shadowOf(a).receiveResult(demande, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", format));
		// Gives the product screen 1 s to open before its title is read.
		Ecrans.attendre(() -> false, 1000);
		return ((TextView) a.findViewById(R.id.titlePage)).getText().toString();
	}

	@Test
	public void unCodeScanneOuvreSonProduit() throws Exception {
		MainActivity a = Ecrans.principal();
		List<String> titres = new ArrayList<String>();
		titres.add(scanner(a, "3400930000035", "EAN_13"));
		titres.add(scanner(a, "3000004", "CODE_39"));
		// GS1 DataMatrix: the group separator, 01 with the 14-digit GTIN whose leading 0 is
		// dropped to give the CIP13, 17 with the expiry date, then 10 with the lot.
		titres.add(scanner(a, "\u001d01034009300000661727123110LOT42", "DATA_MATRIX"));
		assertEquals(Arrays.asList("Advil 200MG CPR ENROBE", "Kardegic 75MG PDR SOL BUV", "Previscan 20MG CPR"), titres);

		// A code absent from the database leaves a toast with the scan_invalide text.
		scanner(a, "3400999999999", "EAN_13");
		assertEquals(a.getString(R.string.scan_invalide), ShadowToast.getTextOfLatestToast());
	}
}
