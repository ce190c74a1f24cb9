/*
 * Shows the information screen: the month and year of the local database, the end date of the
 * update rights, the user name, and a technical report that can be toggled in place or sent by
 * mail. getInfosTech builds the report from the static licence object in MainActivity and from the
 * default shared preferences. getInfosTechDetail builds a longer dump in which each value follows
 * a code from getRefInfosTech, and it reads pinfo, which onCreate fills.
 */
package fr.pelneno.bcbdexther.bcbdexther;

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

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.Date;

public class Informations extends Activity{
	
	/**
	 * Filled in onCreate; it stays null if the package lookup throws.
	 */
	PackageInfo pinfo;
	
	@Override
    
	 public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
       
        setContentView(R.layout.iconographie);

        SharedPreferences myPreferences = PreferenceManager
        .getDefaultSharedPreferences(this);
        
        TextView tvinfostech = (TextView) findViewById(R.id.textView_infos_tech);
        TextView tvinfostechsend = (TextView) findViewById(R.id.textView_infos_tech_send);
        TextView tvintro = (TextView) findViewById(R.id.textView_date_maj_info);
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch(Exception e) {
           
        }
        
        
        String versionBD = MainActivity.getVersionBD();
        

        // The version is read as yyyyMMdd. The month is the fifth and sixth characters minus one,
        // because Date counts months from zero, and the day is everything after the eighth
        // character. Only the month name is printed, in the default locale, so the year passed to
        // Date does not change the text. The year shown is taken directly from the first four
        // characters.
        if(versionBD.length() >= 8){
        	String moisActu = Utilitaire.capitalize(String.format("%tB", new Date(new Integer(versionBD.substring(0, 4)),
    				new Integer(versionBD.substring(4,6)) - 1,
    				new Integer(versionBD.substring(6)))));
        	String anneeActu = versionBD.substring(0, 4);
        	tvintro.setText("Mise à jour de "+moisActu+" "+anneeActu);	
        }else{
        	tvintro.setText("");
        }
        // date_fin is expected as yyyyMMdd and is shown as dd/MM/yyyy together with the authorised
        // label. Any other length, including the empty default, hides that label and leaves the
        // date view as the layout set it.
        String date_fin = myPreferences.getString("date_fin", "");        
          if(date_fin.length() == 8) 
          {
        	TextView tv_date_fin = (TextView) findViewById(R.id.textView_date_fin_maj);
        	String dateActu = (date_fin.substring(6) + "/" + date_fin.substring(4,6) + "/"+  date_fin.substring(0,4));
        	tv_date_fin.setText(dateActu);
        	TextView tv_autorise_maj = (TextView) findViewById(R.id.textView_autorises);
        	tv_autorise_maj.setVisibility(View.VISIBLE);
 
          }else{
        		TextView tv_autorise_maj = (TextView) findViewById(R.id.textView_autorises);
            	tv_autorise_maj.setVisibility(View.GONE); 
          }
        
// si la date fin etait a 9999
          if(myPreferences.getString("date_fin", "").startsWith("9999")){
        		 // This runs after the block above and overrides it, blanking the date and hiding
        		 // the label again.
        		 TextView tv_date_fin = (TextView) findViewById(R.id.textView_date_fin_maj);
             	 tv_date_fin.setText(""); 
             	 TextView tv_autorise_maj = (TextView) findViewById(R.id.textView_autorises);
             	 tv_autorise_maj.setVisibility(View.GONE); 
          }
        
        
          String nomUser = myPreferences.getString("nomUser", "");
          TextView tvNomuser = (TextView) findViewById(R.id.textView_nom_user);
          tvNomuser.setText(nomUser);

        
        // Each click flips the detail panel between shown and hidden and rewrites its text, so the
        // report reflects the preferences at the moment of the click.
        tvinfostech.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				LinearLayout detail = (LinearLayout) findViewById(R.id.layout_infos_tech_detail);
				if(detail.getVisibility() == View.GONE){
					detail.setVisibility(View.VISIBLE);
				}else{
					detail.setVisibility(View.GONE);
				}
				
				
				TextView txtViewInfoTech = (TextView) findViewById(R.id.textView_infos_tech_details);
		    	txtViewInfoTech.setText(getInfosTech());   
				
			}
		});
        
        tvinfostechsend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				// The report is passed to a mail app through a mailto intent, with the report as
				// the body. FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO);

				sendIntent.setType("text/plain");
				
				String subject = "Rapport technique";
				String body = getInfosTech();
		
			 sendIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
			 sendIntent.putExtra(Intent.EXTRA_TEXT,body);
			 sendIntent.setData(Uri.parse("mailto:support@mail.example"));
			 sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 
			 startActivity(sendIntent);
		    	
			}
		});
         
    }
	
	/**
	 * Builds the short report, one item per line, each line starting with a newline.
	 * MainActivity.licenceMobile must already be set. The error text line appears only when it is
	 * non-empty, and the error code is appended in parentheses unless it equals -1, ignoring case.
	 */
	private  String getInfosTech(){
		
		Telephone telephone = new Telephone(this);
		
		String retour = "";
    	retour += "\nUtilisateur : "+MainActivity.licenceMobile.getCodeLicence() + " (" + MainActivity.licenceMobile.getIdAppareil() + ")";
    	retour += "\nAppareil : "+telephone.getMarque()+" " + telephone.getModel() + " ("+ MainActivity.licenceMobile.getTypeAppareil() + ")";
		if(MainActivity.licenceMobile.getLibelleErreur().length() > 0){
			retour += "\nErreur : " +MainActivity.licenceMobile.getLibelleErreur();		
		}
		if(!MainActivity.licenceMobile.getCodeErreur().equalsIgnoreCase("-1")){
			retour += " (" + MainActivity.licenceMobile.getCodeErreur()+")";
		}
		
		SharedPreferences myPreferences = PreferenceManager
        .getDefaultSharedPreferences(this);
		
		// These dates are read as yyyy-MM-dd followed by any tail. For example, yyyy-MM-dd hh:mm
		// with count n prints as dd/MM/yyyy hh:mm (n), and the count is -1 when it was never
		// stored. Any value shorter than ten characters, including the empty default, gives non
		// disponible.
		String date_maj_doc_lab = myPreferences.getString("sponsor_maj", "");
		int _nb_labs = myPreferences.getInt("sponsor_nb", -1);
		if(date_maj_doc_lab != null && date_maj_doc_lab.length()  >= 10){
			retour += "\nVersion des documents laboratoire : "+
		            date_maj_doc_lab.substring(8, 10)+"/"+date_maj_doc_lab.substring(5, 7)+"/"+ date_maj_doc_lab.substring(0, 4)+
		            date_maj_doc_lab.substring(10) + " ("+_nb_labs+")";
			
		}else{
			retour += "\nVersion des documents laboratoire : non disponible";
		}
		
		String date_maj_actu = myPreferences.getString("actualites_maj", "");
		int _id_actu = myPreferences.getInt("actualites_nb", -1);
		if(date_maj_actu != null && date_maj_actu.length()  >= 10){
			retour += "\nVersion des actualites : "+
		            date_maj_actu.substring(8, 10)+"/"+date_maj_actu.substring(5, 7)+"/"+ date_maj_actu.substring(0, 4)+
		            date_maj_actu.substring(10) + " ("+_id_actu+")";
			
		}else{
			retour += "\nVersion des actualites : non disponible";
		}
		
		String date_livret_maj = myPreferences.getString("livret_maj", "");
		int _id_livret = myPreferences.getInt("livret_nb", -1);
		// The booklet line is added only when typeUser is the string 1. For other users it is left
		// out entirely rather than marked unavailable.
		if(myPreferences.getString("typeUser", "").equals("1")){
			if(date_livret_maj != null && date_livret_maj.length()  >= 10){
				retour += "\nVersion du livret therapeutique : "+
			            date_livret_maj.substring(8, 10)+"/"+date_livret_maj.substring(5, 7)+"/"+ date_livret_maj.substring(0, 4)+
			            date_livret_maj.substring(10) + " ("+_id_livret+")";
				
			}else{
				retour += "\nVersion du livret therapeutique : non disponible";
			}
		}
		
		return retour;
	}
	
	
	/**
	 * Concatenates each licence field, preference and device value behind its reference code, with
	 * the codes as the only separators. Missing preferences print their defaults of false, 0 or
	 * empty. It reads pinfo.versionName, so pinfo must have been filled in onCreate.
	 */
	private  String getInfosTechDetail(){
	
    	Telephone telephone = new Telephone(this);
    	SharedPreferences myPreferences = PreferenceManager
        						.getDefaultSharedPreferences(this);
    	String retour = "";
    	
    	retour += getRefInfosTech("idAppareil")+MainActivity.licenceMobile.getIdAppareil();
    	retour += getRefInfosTech("typeAppareil")+MainActivity.licenceMobile.getTypeAppareil();
    	retour += getRefInfosTech("codeLicence")+MainActivity.licenceMobile.getCodeLicence();
    	retour += getRefInfosTech("idFirebase")+MainActivity.licenceMobile.getIdFirebase();
    	retour += getRefInfosTech("libelleErreur")+MainActivity.licenceMobile.getLibelleErreur();
    	retour += getRefInfosTech("codeErreur")+MainActivity.licenceMobile.getCodeErreur();
    	
    	retour += getRefInfosTech("correcteur")+myPreferences.getBoolean("correcteur",false);
    	retour += getRefInfosTech("rech_produit")+myPreferences.getBoolean("rech_produit",false);
    	retour += getRefInfosTech("rech_laboratoire")+myPreferences.getBoolean("rech_laboratoire",false);
    	retour += getRefInfosTech("rech_composition")+myPreferences.getBoolean("rech_composition",false);
    	retour += getRefInfosTech("rech_indication")+myPreferences.getBoolean("rech_indication",false);
    	
    	retour += getRefInfosTech("rappelNoteStore")+myPreferences.getInt("rappelNoteStore", 0);
    	retour += getRefInfosTech("rappelNotification")+myPreferences.getInt("rappelNotification", 0);
    	retour += getRefInfosTech("email_notification")+myPreferences.getString("email_notification", "");
    	retour += getRefInfosTech("sms_notification")+myPreferences.getString("sms_notification", "");
    	retour += getRefInfosTech("db_download")+myPreferences.getInt("db_download",0);
    	retour += getRefInfosTech("licence_status")+myPreferences.getString("licence_status", "");
    
    	retour += getRefInfosTech("identification")+myPreferences.getString("identification", "");
    	retour += getRefInfosTech("typeUser")+myPreferences.getString("typeUser", "");
    	retour += getRefInfosTech("idUser")+myPreferences.getString("idUser", "");
    	retour += getRefInfosTech("livret")+myPreferences.getString("livret", "");
    	retour += getRefInfosTech("livret_maj")+myPreferences.getString("livret_maj", "");
    	retour += getRefInfosTech("date_fin")+myPreferences.getString("date_fin", "");
    	retour += getRefInfosTech("rech_pas_a_pas")+myPreferences.getBoolean("rech_pas_a_pas",false);
    	
		retour += getRefInfosTech("date_db_server")+myPreferences.getString("date_db_server", "");
		retour += getRefInfosTech("date_ref")+myPreferences.getString("date_ref", "");
		retour += getRefInfosTech("version")+myPreferences.getString("version", "");

		retour += getRefInfosTech("version_application")+pinfo.versionName;
		retour += getRefInfosTech("version_db_server")+MainActivity.getVersionDBServer();
		retour += getRefInfosTech("version_db")+MainActivity.getVersionBD();
		retour += getRefInfosTech("version_os")+telephone.getOSVersion();
		retour += getRefInfosTech("phone_marque")+telephone.getMarque();
		retour += getRefInfosTech("phone_model")+telephone.getModel();
		
		retour += getRefInfosTech("check_user")+MainActivity.checkUser();
	
		return retour;
		
	}
	
	// Short reference code prefixed to each technical info value
	private String getRefInfosTech(String type){
		
		
		// Every result starts with #n, so a type with no case yields just #n; for example,
		// codeLicence gives #n#110CL. The switch compares strings case-sensitively, so keys must
		// match exactly.
		String retour = "#n";

		switch(type){
		
			case "idAppareil" : {retour +="#101IA";break;}
			case "idFirebase" : {retour +="#101IF";break;}
			case "typeAppareil" : {retour +="#101TA";break;}
			case "codeLicence" : {retour +="#110CL";break;}
			case "libelleErreur" : {retour +="#100LE";break;}
			case "codeErreur" : {retour +="#100CE";break;}
			case "correcteur" : {retour +="#201CO";break;}
			case "rech_produit" : {retour +="#211RP";break;}
			case "rech_laboratoire" : {retour +="#212RL";break;}
			case "rech_composition" : {retour +="#213RC";break;}
			case "rech_indication" : {retour +="#214RI";break;}
			case "rappelNoteStore" : {retour +="#211RS";break;}
			case "rappelNotification" : {retour +="#211RN";break;}
			case "email_notification" : {retour +="#221EN";break;}
			case "sms_notification" : {retour +="#222SN";break;}
			case "db_download" : {retour +="#011DD";break;}
			case "licence_status" : {retour +="#012LS";break;}
			case "identification" : {retour +="#013ID";break;}
			case "typeUser" : {retour +="#014TU";break;}
			case "idUser" : {retour +="#015IU";break;}
			case "livret" : {retour +="#016LI";break;}
			case "livret_maj" : {retour +="#017LM";break;}
			case "date_fin" : {retour +="#018DF";break;}
			case "rech_pas_a_pas" : {retour +="#019RP";break;}
			case "date_db_server" : {retour +="#051DS";break;}
			case "date_ref" : {retour +="#052DR";break;}
			case "version" : {retour +="#053VE";break;}
			case "version_application" : {retour +="#054VA";break;}
			case "version_db" : {retour +="#055VD";break;}
			case "check_user" : {retour +="#056CU";break;}
			case "version_os" : {retour +="#057OS";break;}
			case "phone_marque" : {retour +="#058PM";break;}
			case "phone_model" : {retour +="#059PO";break;}
			
			default :{ retour +="";}
		
		}

		return retour;
	}
	
}
