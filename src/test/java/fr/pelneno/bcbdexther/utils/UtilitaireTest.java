/*
 * Checks the string, zip and licence-level helpers of the utils package with fixed inputs. Only
 * the last test builds an activity, which it needs for the shared preferences that the level is
 * read from.
 */
package fr.pelneno.bcbdexther.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilitaireTest {

	@Test
	public void splitCoupeSurLeSeparateurLitteralEtSplit3GardeLesPositions() {
		// The separator is taken as literal text, not as a regular expression. Empty pieces are
		// dropped, so "12|7||9|" gives three ids.
		List<String> ids = Utilitaire.split("12|7||9|", "|");
		assertEquals(Arrays.asList("12", "7", "9"), ids);
		// remove must succeed, so the returned list can be changed.
		ids.remove(ids.size() - 1);
		// split3 keeps every position, including the empty one between separators and the one
		// after the last separator, which gives four entries.
		assertEquals(Arrays.asList("5 mg", "", "2 ml", ""), Utilitaire.split3("5 mg||2 ml|", "|"));
		// A null string gives an empty list rather than an exception.
		assertTrue(Utilitaire.split(null, "|").isEmpty());
	}

	@Test
	public void unescapeHtmlDecodeLesEntitesEtGardeLesBalises() {
		// Named, decimal and hexadecimal entities are decoded, with &#x20; becoming a space, while
		// the tags stay as text.
		assertEquals("<b>Paracétamol & codéine</b> 1 000", Utilitaire.unescapeHTML("<b>Parac&eacute;tamol &amp; cod&#233;ine</b> 1&#x20;000"));
		// Only the first word is put in title case; the rest of the string is left as it is.
		assertEquals("Doliprane 500 MG", Utilitaire.capitalizeFirstWord("DOLIPRANE 500 MG"));
	}

	@Test
	public void libellesProchesCouvrentUneLettreFausseOuEnTrop() {
		List<String> proches = Utilitaire.getLibelleProduitProche("dolipprane");
		assertTrue(proches.contains("doliprane"));
		// The near-names include one with a letter dropped and one with a letter replaced by an
		// underscore.
		assertTrue(proches.contains("dol_pprane"));
	}

	@Test
	public void zipExtraitLesFichiersAPlatDansLeDossier() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile();
		File zip = new File(dir, "bcb.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		zos.putNextEntry(new ZipEntry("export/bcb_iphone_temp.sql"));
		zos.write("base".getBytes("UTF-8"));
		zos.closeEntry();
		zos.close();
		File cible = new File(dir, "databases");
		// The entry's folder path is dropped and the target folder, which did not exist yet, is
		// there afterwards, so the file lands directly in databases.
		Zip.unzip(zip, cible, true);
		assertEquals("base", new String(Files.readAllBytes(new File(cible, "bcb_iphone_temp.sql").toPath()), "UTF-8"));
	}

	@Test
	public void niveauDAccesSuitCeQueLaLicenceAEnregistre() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// With no licence data saved, the level is 0.
		assertEquals(0, Utilitaire.getLevelVersion(activity));
		Calendar demain = Calendar.getInstance();
		demain.add(Calendar.DAY_OF_MONTH, 1);
		String fin = new SimpleDateFormat("yyyyMMdd").format(demain.getTime());
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("idUser", "123").putString("typeUser", "0").commit();
		// A user id with type 0 gives the professional level.
		assertEquals(Constantes.LEVEL_PS, Utilitaire.getLevelVersion(activity));
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("typeUser", "1").putString("date_fin", fin).commit();
		// Type 1 with an end date of tomorrow, written as yyyyMMdd, gives the subscriber level and
		// passes the date check.
		assertEquals(Constantes.LEVEL_ABONNE, Utilitaire.getLevelVersion(activity));
		assertTrue(Utilitaire.checkDateFin(activity));
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("date_fin", "20220630").commit();
		// Once the end date is past, the subscriber falls back to the professional level and the
		// date check fails.
		assertEquals(Constantes.LEVEL_PS, Utilitaire.getLevelVersion(activity));
		assertFalse(Utilitaire.checkDateFin(activity));
	}
}
