package fr.pelneno.bcbdexther.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.webservices.BcbLicenceMobile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers, the version of the application (read from its package name) and the access
 * level that the licence answer stored in the preferences.
 */
public class Utilitaire {

	/**
	 * Entity names map to characters. Names are case-sensitive: "eacute" and "Eacute" differ.
	 */
	private static final Map<String, String> ENTITES = new HashMap<String, String>();
	static {
		String[] t = { "amp", "&", "lt", "<", "gt", ">", "quot", "\"", "apos", "'", "nbsp", "\u00a0", "eacute", "é",
				"egrave", "è", "ecirc", "ê", "euml", "ë", "agrave", "à", "acirc", "â", "ccedil", "ç", "icirc", "î",
				"iuml", "ï", "ocirc", "ô", "ugrave", "ù", "ucirc", "û", "Eacute", "É", "deg", "°", "micro", "µ",
				"laquo", "«", "raquo", "»", "oelig", "œ", "rsquo", "’" };
		// The array holds name and value pairs, so its length must stay even.
		for (int i = 0; i < t.length; i += 2)
			ENTITES.put(t[i], t[i + 1]);
	}

	/**
	 * Upper-cases the first letter and keeps the rest.
	 */
	public static String capitalize(String s) {
		// Null and empty strings come back as they were.
		if (s == null || s.length() == 0)
			return s;
		// The first letter is upper-cased in the default locale.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * The first word is written with a capital then lower case; the rest is kept.
	 */
	public static String capitalizeFirstWord(String s) {
		if (s == null || s.length() == 0)
			return s;
		int fin = s.indexOf(' ');
		if (fin < 0)
			fin = s.length();
		// "ASPIRINE du RHONE" gives "Aspirine du RHONE"; without a space the whole string is
		// treated as the first word.
		return s.substring(0, 1).toUpperCase() + s.substring(1, fin).toLowerCase() + s.substring(fin);
	}

	/**
	 * Decodes the HTML entities; tags are kept as they are.
	 */
	public static String unescapeHTML(String s) {
		// Null, or a string without "&", is returned as it is.
		if (s == null || s.indexOf('&') < 0)
			return s;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int fin = c == '&' ? s.indexOf(';', i) : -1;
			// An entity is tried only when its name, between "&" and ";", has 1 to 9 characters;
			// otherwise the "&" is copied as text.
			if (fin > i + 1 && fin - i <= 10) {
				String nom = s.substring(i + 1, fin);
				String valeur = ENTITES.get(nom);
				try {
					// "&#233;" and "&#xE9;" give the same character as "&eacute;".
					if (nom.startsWith("#x") || nom.startsWith("#X"))
						valeur = new String(Character.toChars(Integer.parseInt(nom.substring(2), 16)));
					else if (nom.startsWith("#"))
						valeur = new String(Character.toChars(Integer.parseInt(nom.substring(1))));
				} catch (Exception e) {
					// A number that cannot be parsed, or is not a valid code point, leaves the
					// entity as written.
					valeur = null;
				}
				if (valeur != null) {
					sb.append(valeur);
					// Reading goes on after the ";".
					i = fin + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/**
	 * Splits on the literal separator and leaves out the empty pieces; the list can be changed.
	 */
	public static List<String> split(String s, String separateur) {
		List<String> liste = new ArrayList<String>();
		// "a,,b," split on "," gives [a, b].
		for (String morceau : split3(s, separateur))
			if (morceau.length() > 0)
				liste.add(morceau);
		return liste;
	}

	/**
	 * Splits on the literal separator and keeps every position, empty ones included, so that
	 * lists read by the same index stay aligned.
	 */
	public static List<String> split3(String s, String separateur) {
		List<String> liste = new ArrayList<String>();
		// Null or empty input gives an empty list, not a list holding "".
		if (s == null || s.length() == 0)
			return liste;
		int debut = 0;
		int pos;
		// The separator must not be empty; with "" the search never moves past debut.
		while ((pos = s.indexOf(separateur, debut)) >= 0) {
			liste.add(s.substring(debut, pos));
			debut = pos + separateur.length();
		}
		// "a,,b," split on "," gives [a, "", b, ""]: the last piece is always added, even when it
		// is empty.
		liste.add(s.substring(debut));
		return liste;
	}

	public static boolean isNumeric(String s) {
		if (s == null || s.length() == 0)
			return false;
		// Any Unicode digit counts, not only 0 to 9. Signs are refused and there is no length
		// limit, so the value may still not fit in an int.
		for (int i = 0; i < s.length(); i++)
			if (!Character.isDigit(s.charAt(i)))
				return false;
		return true;
	}

	/**
	 * Puts the products in the order of the ids of the list ("7,5,9," or "7;5;9;"); an id may be
	 * followed by ":" and more text.
	 */
	public static List<Produit> trierListe(List<Produit> produits, String ordre, Activity activity) {
		List<Produit> trie = new ArrayList<Produit>();
		// ordre must not be null. ";" is turned into "," so both separators work, and empty pieces
		// are dropped.
		for (String id : split(ordre.replace(";", ","), ",")) {
			// "7:2" keeps "7".
			id = id.split(":")[0];
			for (Produit p : produits)
				if ((p.getId() + "").equals(id) && !trie.contains(p))
					trie.add(p);
		}
		// Products not named in ordre follow, in their original order.
		for (Produit p : produits)
			if (!trie.contains(p))
				trie.add(p);
		return trie;
	}

	/**
	 * Names close to the typed one, to search with LIKE: one letter wrong ("_") or one letter too
	 * many, at each place.
	 */
	public static List<String> getLibelleProduitProche(String libelle) {
		List<String> proches = new ArrayList<String>();
		if (libelle == null)
			return proches;
		// "abc" gives "_bc", "bc", "a_c", "ac", "ab_", "ab".
		for (int i = 0; i < libelle.length(); i++) {
			String substitue = libelle.substring(0, i) + "_" + libelle.substring(i + 1);
			String supprime = libelle.substring(0, i) + libelle.substring(i + 1);
			if (!proches.contains(substitue))
				proches.add(substitue);
			// Deletions that leave a single character are dropped, so "ab" gives only "_b" and
			// "a_".
			if (supprime.length() > 1 && !proches.contains(supprime))
				proches.add(supprime);
		}
		return proches;
	}

	/**
	 * Device id as it is kept in the database, one character at a time: the code of a string is
	 * the codes of its characters put end to end, and coding a coded character changes nothing.
	 */
	public static String encodeDeviceId(String id) {
		if (id == null)
			return "";
		// Locale.ROOT keeps the result the same whatever the device language. Upper-casing twice
		// gives the same string, and null gives "".
		return id.toUpperCase(Locale.ROOT);
	}

	/**
	 * Publisher secret: the same derivation as the licence's.
	 */
	public static String generateKey(String codeEditeur, String idPS) {
		// Delegates so that both places derive the same key.
		return BcbLicenceMobile.generateKey(codeEditeur, idPS);
	}

	/**
	 * True while the end of the contract (date_fin, yyyyMMdd) is not past.
	 */
	public static boolean checkDateFin(Activity activity) {
		String dateFin = PreferenceManager.getDefaultSharedPreferences(activity).getString("date_fin", "");
		// A missing date, or one that is not 8 characters long, counts as no valid contract.
		if (dateFin == null || dateFin.length() != 8)
			return false;
		// The same yyyyMMdd form, so string order is date order. The end day itself still counts
		// as within the contract.
		String aujourdhui = new SimpleDateFormat("yyyyMMdd", Locale.FRANCE).format(new Date());
		return aujourdhui.compareTo(dateFin) <= 0;
	}

	/**
	 * Access level from what the licence answer stored: none without a known user, LEVEL_ABONNE
	 * for a subscriber (typeUser 1) within the contract, LEVEL_PS for an identified health
	 * professional.
	 */
	public static int getLevelVersion(Activity activity) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		String idUser = preferences.getString("idUser", "-1");
		String typeUser = preferences.getString("typeUser", "");
		// "-1" is the default, so a missing idUser means no user.
		if (idUser == null || idUser.length() == 0 || idUser.equals("-1"))
			return 0;
		// A subscriber past the contract end is not dropped to 0: they fall through to LEVEL_PS
		// below.
		if (typeUser.equals("1") && checkDateFin(activity))
			return Constantes.LEVEL_ABONNE;
		if (typeUser.equals("0") || typeUser.equals("1"))
			return Constantes.LEVEL_PS;
		return 0;
	}

	/**
	 * A development build is a debuggable one.
	 */
	public static boolean isCompteDev(Activity activity) {
		return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isVersionFree(Activity activity) {
		// This only matches a substring of the package name: "fr.pelneno.free.version.bcbdexther"
		// is free and contains "bcbdexther", but does not contain ".full".
		return activity.getPackageName().contains(".free.");
	}

	public static boolean isVersionFull(Activity activity) {
		return activity.getPackageName().contains(".full");
	}

	public static boolean isVersionBcbDextherFull(Activity activity) {
		return isVersionFull(activity) && activity.getPackageName().contains("bcbdexther");
	}

	public static boolean isVersionLight(Activity activity) {
		return activity.getPackageName().contains(".light");
	}

	public static boolean isVersionPharmacie(Activity activity) {
		return activity.getPackageName().contains("pharma");
	}

	public static boolean isVersionPharmacieFree(Activity activity, SharedPreferences preferences) {
		// preferences is not read.
		return isVersionPharmacie(activity) && isVersionFree(activity);
	}

	/**
	 * A pharmacy version without a subscription.
	 */
	public static boolean isVersionPharmacieLight(Activity activity, SharedPreferences preferences) {
		// Any typeUser other than "1", a missing one included, counts; the contract date is not
		// checked.
		return isVersionPharmacie(activity) && !preferences.getString("typeUser", "").equals("1");
	}

	public static boolean isVersionSwissLife(Context context) {
		return context.getPackageName().contains("swisslife");
	}

	/**
	 * The application's own statistics: what was consulted or chosen. They are written to the log.
	 */
	public static void sendTracking(String idProduit, String type, String code, String extra, Activity activity) {
		// This is only logged at info level; null arguments appear as "null".
		Log.i("Tracking", idProduit + ";" + type + ";" + code + ";" + extra);
	}
}
