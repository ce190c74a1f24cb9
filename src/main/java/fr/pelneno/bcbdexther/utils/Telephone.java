/*
 * Reads device facts for an Activity: Android id, phone type, build fields, account names and
 * connectivity. Each call asks the system again; nothing is cached.
 */
package fr.pelneno.bcbdexther.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Information on the device: identifier, brand, model, system, accounts and network.
 */
public class Telephone {

	private final Activity activity;

	public Telephone(Activity activity) {
		this.activity = activity;
	}

	public TelephonyManager getManager() {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getDeviceId() {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public int getPhoneType() {
		try {
			// Any exception, such as a null manager when the telephony service is absent, yields
			// PHONE_TYPE_NONE.
			return getManager().getPhoneType();
		} catch (Exception e) {
			return TelephonyManager.PHONE_TYPE_NONE;
		}
	}

	public String getMarque() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Names of the accounts of the device, separated by ";".
	 */
	public String getComptesUser() {
		// Each name is followed by ";", so two accounts give "a;b;" and none gives "".
		String comptes = "";
		try {
			// If the lookup fails part way, the names already added are kept.
			for (Account compte : AccountManager.get(activity).getAccounts())
				comptes += compte.name + ";";
		} catch (Exception e) {
		}
		return comptes;
	}

	public boolean isConnect() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network counts as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
