/*
 * Builds an information screen about the installed data and the licence. It formats the database
 * version from MainActivity and the end date from shared preferences, and shows the user name. One
 * text view toggles a detail panel filled by getInfosTech, and another sends that same report by
 * e-mail. getInfosTech reads the static MainActivity.licenceMobile and preference keys, so those
 * must be set before either click. getInfosTechDetail and getRefInfosTech build a longer string in
 * which each value follows a tagged marker.
 */
package fr.pelneno.bcbdexther;

import fr.pelneno.bcbdexther.bcbdexther.MainActivity;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.Date;

public class Informations extends Activity {
	/**
	 * Package info of this app, set in onCreate; it stays null if the lookup throws, because the
	 * exception is swallowed, and getInfosTechDetail reads its versionName.
	 */
	PackageInfo pinfo;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iconographie);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		TextView txt_infos_tech = (TextView) findViewById(R.id.textView_infos_tech);
		TextView txt_infos_tech_send = (TextView) findViewById(R.id.textView_infos_tech_send);
		TextView txt_date_maj_info = (TextView) findViewById(R.id.textView_date_maj_info);
		
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch(Exception e) {}
		
		String versionDB = MainActivity.getVersionBD();
		// Expects the version to start with YYYYMMDD. %tB uses only the month of the built Date,
		// so the year offset of the Date constructor does not matter, and the year shown is cut
		// straight from the string. A version with month 03 gives month index 2, and the label
		// becomes "Mise à jour de ", the capitalized month name in the default locale, a space and
		// the year. Non-digit characters make new Integer throw NumberFormatException.
		if (versionDB.length()>=8) {
			txt_date_maj_info.setText("Mise à jour de " + Utilitaire.capitalize(String.format("%tB", new Date(new Integer(versionDB.substring(0, 4)), new Integer(versionDB.substring(4, 6)) - 1, new Integer(versionDB.substring(6))))) + " " + versionDB.substring(0, 4));
		} else {
			txt_date_maj_info.setText("");
		}
		
		String date_fin = sp.getString("date_fin", "");
		// A date_fin of exactly eight characters, read as YYYYMMDD, is shown as DD/MM/YYYY and the
		// authorised label is made visible; any other length hides the label.
		if (date_fin.length()==8) {
			((TextView) findViewById(R.id.textView_date_fin_maj)).setText(date_fin.substring(6) + "/" + date_fin.substring(4, 6) + "/" + date_fin.substring(0, 4));
			((TextView) findViewById(R.id.textView_autorises)).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.textView_autorises)).setVisibility(View.GONE);
		}		

		// Runs after the branch above and overrides it: a date_fin starting with 9999 blanks the
		// date and hides the label again.
		if ( sp.getString("date_fin", "").startsWith("9999") ) {
			((TextView) findViewById(R.id.textView_date_fin_maj)).setText("");
			((TextView) findViewById(R.id.textView_autorises)).setVisibility(View.GONE);
		}
		
		((TextView) findViewById(R.id.textView_nom_user)).setText(sp.getString("nomUser", ""));
		
		// Each click flips the detail layout between GONE and VISIBLE and rebuilds the report. The
		// text therefore reflects licence and preference values at click time, even when the panel
		// is being hidden.
		txt_infos_tech.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LinearLayout ll = (LinearLayout) findViewById(R.id.layout_infos_tech_detail);
				if (ll.getVisibility() == View.GONE) {
					ll.setVisibility(View.VISIBLE);
				} else {
					ll.setVisibility(View.GONE);
				}
				
				((TextView)findViewById(R.id.textView_infos_tech_details)).setText(getInfosTech());
			}
		});
		
		txt_infos_tech_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				// Sends the same report as the detail panel under a fixed subject;
				// FLAG_ACTIVITY_NEW_TASK starts the mail app in its own task.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Rapport technique");
				emailIntent.putExtra(Intent.EXTRA_TEXT, getInfosTech());
				emailIntent.setData(Uri.parse("mailto:support@mail.example"));
				emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				startActivity(emailIntent);
			}
		});		
	}
	
	/**
	 * Each line is prefixed with a newline, so the result starts with one. The report holds the
	 * licence code and device id, then make and model with device type, then the error, then one
	 * version line per document set.
	 */
	private String getInfosTech() {
		Telephone tel = new Telephone(Informations.this);
		
		String rst = "";  
		
		// Licence
		rst += "\nUtilisateur : " + MainActivity.licenceMobile.getCodeLicence() + " (" + MainActivity.licenceMobile.getIdAppareil() + ")";
		rst += "\nAppareil : " + tel.getMarque() + " " + tel.getModel() + " (" + MainActivity.licenceMobile.getTypeAppareil() + ")";		
		if ( MainActivity.licenceMobile.getLibelleErreur().length() > 0) {
			rst += "\nErreur : " + MainActivity.licenceMobile.getLibelleErreur(); 		
		}
		// The code is appended in brackets whenever it differs from "-1", ignoring case, even when
		// no error line was written; in that case it ends the device line.
		if ( !MainActivity.licenceMobile.getCodeErreur().equalsIgnoreCase("-1") ) {
			rst += " (" + MainActivity.licenceMobile.getCodeErreur() + ")"; 
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Documents
		String date_sponsor = sp.getString("sponsor_maj", "");
		int number_sponsor = sp.getInt("sponsor_nb", -1);
		// Reads the value as YYYY-MM-DD plus a tail. Characters 8-9 give the day, 5-6 the month
		// and 0-3 the year, and the tail from index 10 is kept. "YYYY-MM-DD hh:mm" with count 12
		// prints "DD/MM/YYYY hh:mm (12)". The count is -1 when never stored, and shorter values
		// print "non disponible".
		if ( date_sponsor != null && date_sponsor.length() >= 10 )  
			rst += "\nVersion des documents laboratoire : " + date_sponsor.substring(8, 10) + "/" + date_sponsor.substring(5, 7) + "/" + date_sponsor.substring(0, 4) + date_sponsor.substring(10) + " (" + number_sponsor + ")"; 
		else
			rst += "\nVersion des documents laboratoire : non disponible";
		
		// Actualités
		String date_actualites = sp.getString("actualites_maj", "");
		int number_actualites = sp.getInt("actualites_nb", -1);
		if ( date_actualites != null && date_actualites.length() >= 10 )
			rst += "\nVersion des actualites : " + date_actualites.substring(8, 10) + "/" + date_actualites.substring(5, 7) + "/" + date_actualites.substring(0, 4) + date_actualites.substring(10) + " (" + number_actualites + ")";
		else
			rst += "\nVersion des actualites : non disponible";
		
		// Livret Thérapeutique
		String date_livret = sp.getString("livret_maj", "");
		int number_livret = sp.getInt("livret_nb", -1);		
		// Only user type "1" gets the livret line, formatted like the two lines above.
		if( sp.getString("typeUser", "").equals("1") ) {
			if ( date_livret != null && date_livret.length() >= 10 ) {
				rst += "\nVersion du livret therapeutique : " + date_livret.substring(8, 10) + "/" + date_livret.substring(5, 7) + "/" + date_livret.substring(0, 4) + date_livret.substring(10) + " (" + number_livret + ")";
			} else {
				rst += "\nVersion du livret therapeutique : non disponible";
			}
		}
		
		return rst;
	}
	
	@SuppressWarnings("unused")
	private String getInfosTechDetail() {
		Telephone tel = new Telephone(Informations.this);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		String rst = "";  
		
		rst += getRefInfosTech("idAppareil") + MainActivity.licenceMobile.getIdAppareil();
		rst += getRefInfosTech("typeAppareil") + MainActivity.licenceMobile.getTypeAppareil();
		rst += getRefInfosTech("codeLicence") + MainActivity.licenceMobile.getCodeLicence();
		rst += getRefInfosTech("idFirebase") + MainActivity.licenceMobile.getIdFirebase();
		rst += getRefInfosTech("libelleErreur") + MainActivity.licenceMobile.getLibelleErreur();
		rst += getRefInfosTech("codeErreur") + MainActivity.licenceMobile.getCodeErreur();
		
		rst += getRefInfosTech("correcteur") + sp.getBoolean("correcteur", false);
		rst += getRefInfosTech("rech_produit") + sp.getBoolean("rech_produit", false);
		rst += getRefInfosTech("rech_laboratoire") + sp.getBoolean("rech_laboratoire", false);
		rst += getRefInfosTech("rech_composition") + sp.getBoolean("rech_composition", false);
		rst += getRefInfosTech("rech_indication") + sp.getBoolean("rech_indication", false);
		rst += getRefInfosTech("rappelNoteStore") + sp.getInt("rappelNoteStore", 0);
		rst += getRefInfosTech("rappelNotification") + sp.getInt("rappelNotification", 0);
		rst += getRefInfosTech("email_notification") + sp.getString("email_notification", "");
		rst += getRefInfosTech("sms_notification") + sp.getString("sms_notification", "");
		rst += getRefInfosTech("db_download") + sp.getInt("db_download", 0);
		rst += getRefInfosTech("licence_status") + sp.getString("licence_status", "");
		rst += getRefInfosTech("identification") + sp.getString("identification", "");
		rst += getRefInfosTech("typeUser") + sp.getString("typeUser", "");
		rst += getRefInfosTech("idUser") + sp.getString("idUser", "");
		rst += getRefInfosTech("livret") + sp.getString("livret", "");
		rst += getRefInfosTech("livret_maj") + sp.getString("livret_maj", "");
		rst += getRefInfosTech("date_fin") + sp.getString("date_fin", "");
		rst += getRefInfosTech("rech_pas_a_pas")+ sp.getBoolean("rech_pas_a_pas", false);
		rst += getRefInfosTech("date_db_server") + sp.getString("date_db_server", "");
		
		rst += getRefInfosTech("date_ref") + sp.getString("date_ref", "");
		rst += getRefInfosTech("version") + sp.getString("version", "");
		rst += getRefInfosTech("version_application") + pinfo.versionName; 
		rst += getRefInfosTech("version_db_server") + MainActivity.getVersionDBServer();
		rst += getRefInfosTech("version_db") + MainActivity.getVersionBD();
		rst += getRefInfosTech("version_os") + tel.getOSVersion();
		rst += getRefInfosTech("phone_marque") + tel.getMarque();
		rst += getRefInfosTech("phone_model") + tel.getModel();
		rst += getRefInfosTech("check_user") + MainActivity.checkUser();
		
		return rst;
	}
	
	/**
	 * Returns "#n" followed by a fixed code for the key; a key with no case, such as
	 * version_db_server, yields only "#n".
	 */
	private String getRefInfosTech(String ref) {
		String rst1 = "#n";
		
		switch(ref) {
			case "idAppareil" : rst1 += "#101IA"; break;
			case "typeAppareil" : rst1 += "#101TA"; break;
			case "codeLicence" : rst1 += "#110CL"; break;
			case "idFirebase" : rst1 += "#101IF"; break;
			case "libelleErreur" : rst1 += "#100LE"; break;
			case "codeErreur" : rst1 += "#100CE"; break;
			
			case "correcteur" : rst1 += "#201CO"; break;
			case "rech_produit" : rst1 += "#211RP"; break;
			case "rech_laboratoire" : rst1 += "#212RL"; break;
			case "rech_composition" : rst1 += "#213RC"; break;
			case "rech_indication" : rst1 += "#214RI"; break;
			case "rappelNoteStore" : rst1 += "#211RS"; break;
			case "rappelNotification" : rst1 += "#211RN"; break;
			case "email_notification" : rst1 += "#221EN"; break;
			case "sms_notification" : rst1 += "#222SN"; break;		
			case "db_download" : rst1 += "#011DD"; break;		
			case "licence_status" : rst1 += "#012LS"; break;		
			case "identification" : rst1 += "#013ID"; break;		
			case "typeUser" : rst1 += "#014TU"; break;		
			case "idUser" : rst1 += "#015IU"; break;		
			case "livret" : rst1 += "#016LI"; break;		
			case "livret_maj" : rst1 += "#017LM"; break;		
			case "date_fin" : rst1 += "#018DF"; break;		
			case "rech_pas_a_pas" : rst1 += "#019RP"; break;
			case "date_db_server" : rst1 += "#051DS"; break;
			
			case "date_ref" : rst1 += "#052DR"; break;
			case "version" : rst1 += "#053VE"; break;
			case "version_application" : rst1 += "#054VA"; break;
			case "version_db" : rst1 += "#055VD"; break;
			case "check_user" : rst1 += "#056CU"; break;
			case "version_os" : rst1 += "#057OS"; break;
			case "phone_marque" : rst1 += "#058PM"; break;
			case "phone_model" : rst1 += "#059PO"; break;
		}

		return rst1;
	}
}
