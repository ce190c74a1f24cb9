package fr.pelneno.bcbdexther.bcbdexther;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.ParametreBDD;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.IntentIntegrator;
import fr.pelneno.bcbdexther.utils.IntentResult;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {

	private static LinearLayout menu_card_item_01;
	private static TextView btn_search_produit;
	private LinearLayout menu_item_add_product;
	private LinearLayout menu_item_ordonnance;
	private LinearLayout menu_item_remove_product;
	private LinearLayout menu_item_infos_product;
	private LinearLayout menu_item_generique;
	private LinearLayout menu_item_news_product;
	private LinearLayout menu_item_mono_web;
	private LinearLayout menu_item_livret;
	private LinearLayout menu_item_profil;
	private LinearLayout menu_item_recherhe;
	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private static CharSequence mTitle;

	private static SharedPreferences preferences;

	private class coloreBoutonMonographie extends AsyncTask<Void, Void, Void> {
		@Override
	     protected Void doInBackground(Void... params) {
	    	 
	        return null;
	     }
		 @Override
		 protected void onPostExecute(Void result) {
			 MainActivity.coloreBoutonMonographie();
		 }
		 @Override
		 protected void onPreExecute(){
			 if(currentTab == 100){
				cancel(true);
			}
		}
	}
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	protected static Produit currentProduit;
	
	static Logger log= new Logger();
	List<Integer> pile_ecran = new ArrayList<Integer>();
	private Dialog dialog;

	private DataBaseHelper myDbHelper;

	private static List<Produit> listeProd = new ArrayList<Produit>();

	private static MainActivity monBCB;

	private void updateMenuDrawer(){		
		Log.d("updateMenuDrawer", "" + currentTab);
		// The menu views are looked up elsewhere. Until all of them are set, nothing is updated,
		// which avoids null dereferences before the drawer layout exists.
		if(menu_card_item_01 == null 
				|| menu_item_infos_product == null
				|| menu_item_remove_product == null
				|| menu_item_add_product == null
				|| menu_item_news_product == null
				|| menu_item_generique == null
				|| menu_item_mono_web == null
				|| menu_item_livret == null
				|| menu_item_profil == null
				|| menu_item_ordonnance == null
				|| menu_item_recherhe == null){
		}else{
			// A product ID of 0 counts as no product, so the product card and info item are
			// hidden.
			if(currentProduit == null || currentProduit.getId_produit() == 0){
				menu_card_item_01.setVisibility(View.GONE);
				menu_item_infos_product.setVisibility(View.GONE);
			}else{
				menu_card_item_01.setVisibility(View.VISIBLE);
				
				if(     currentTab == 1
						|| currentTab == 2
						|| currentTab == 3
						|| currentTab == 4){
					menu_item_infos_product.setVisibility(View.GONE);
				}else{
					menu_item_infos_product.setVisibility(View.VISIBLE);
				}
				
				// This relies on the prescription list's contains, which matches through
				// Produit.equals, to decide whether to show add or remove.
				if(ordonnance.getListeProduit().contains(currentProduit)){
					Log.d("FAB", "Remove");
					menu_item_remove_product.setVisibility(View.VISIBLE);
					menu_item_add_product.setVisibility(View.GONE);
				}else{
					Log.d("FAB", "Add");
					menu_item_remove_product.setVisibility(View.GONE);
					menu_item_add_product.setVisibility(View.VISIBLE);
				}
				
				if(currentProduit.getActualites().size() > 0){
					menu_item_news_product.setVisibility(View.VISIBLE);
				}else{
					menu_item_news_product.setVisibility(View.GONE);
				}
				if(currentProduit.isGenerique()){
					menu_item_generique.setVisibility(View.VISIBLE);
				}else{
					menu_item_generique.setVisibility(View.GONE);
				}
			}
            Telephone mTelephone = new Telephone(monBCB);
			if (mTelephone.isConnect()) {
				menu_item_mono_web.setVisibility(View.VISIBLE);
			}else{
				menu_item_mono_web.setVisibility(View.GONE);
			}
			
			if(!preferences.getString("typeUser", "").equals("1")){
				menu_item_livret.setVisibility(View.GONE);
			}else{
				menu_item_livret.setVisibility(View.VISIBLE);
			}
			
			if(Utilitaire.getLevelVersion(monBCB) >= Constantes.LEVEL_ABONNE){
				((TextView) findViewById(R.id.option_item_textview_add_product)).setTextColor(monBCB.getResources().getColor(R.color.bleu));
				((TextView) findViewById(R.id.option_item_textview_remove_product)).setTextColor(monBCB.getResources().getColor(R.color.bleu));
				((TextView) findViewById(R.id.option_item_textview_ordonnance)).setTextColor(monBCB.getResources().getColor(R.color.bleu));
				if(currentTab == 6){	
					menu_item_profil.setVisibility(View.GONE);
				}
				// Profil is made visible right after the tab-6 check, so for subscribers it always
				// ends up visible. Likewise, Ordonnance ends up visible on every tab.
				menu_item_profil.setVisibility(View.VISIBLE);
			}else{
				((TextView) findViewById(R.id.option_item_textview_add_product)).setTextColor(monBCB.getResources().getColor(R.color.gris_clair));
				((TextView) findViewById(R.id.option_item_textview_remove_product)).setTextColor(monBCB.getResources().getColor(R.color.gris_clair));
				((TextView) findViewById(R.id.option_item_textview_ordonnance)).setTextColor(monBCB.getResources().getColor(R.color.gris_clair));
				menu_item_profil.setVisibility(View.GONE);
			}
			if(currentTab == 5){
				menu_item_ordonnance.setVisibility(View.GONE);
			}
			menu_item_ordonnance.setVisibility(View.VISIBLE);
			if(btn_search_produit == null){
				menu_item_recherhe.setVisibility(View.GONE);
			}else{
				menu_item_recherhe.setVisibility(View.VISIBLE);
			}
		}
	}

	private static int currentTab = 0;
			
	private static Ordonnance ordonnance = new Ordonnance();

	/**
	 * This recursively detaches background callbacks, then empties each group. Children are
	 * visited before removeAllViews, so the child indexes remain valid during the loop.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	private boolean checkIdPhoneDB(){
		Log.d("TraceDebut", "checkIdPhoneDB - debut");
		String VersionBD = getVersionBD();
		GregorianCalendar calendarDuJour  = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// A version name starting with '0' marks a beta build. Past the fixed end date, it
			// only shows a warning and does not block anything.
			if(info.versionName.charAt(0) == '0'){
				String dateCompare = sdf.format(calendarDuJour.getTime()).toString();
				if(dateCompare.compareToIgnoreCase( Constantes.DATE_FIN_VERSION_DEMO ) > 0){
					AlertDialog dialog = new AlertDialog.Builder(monBCB).create();
					dialog.setMessage("Ceci est une version beta-test de l'application.\n"
							+   "L'utilisation de la base est dépassée."); 
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				}
			}

			if (VersionBD.length() > 0){

				boolean newBase = false;
				
				log.d("date du jour", sdf.format(calendarDuJour.getTime()).toString());
				// Adding and then removing 20 days leaves the date unchanged; only the 12-month
				// step moves it.
				calendarDuJour.add(GregorianCalendar.DAY_OF_YEAR, 20);
				calendarDuJour.add(GregorianCalendar.DAY_OF_YEAR, -20);
				calendarDuJour.add(GregorianCalendar.MONTH, -12);
				log.d("date du jour - 12 mois", sdf.format(calendarDuJour.getTime()).toString());
				// base de plus de 12 mois : suppression
				if( sdf.format(calendarDuJour.getTime()).toString().compareToIgnoreCase  ( VersionBD  )   > 0)
						newBase = true;	
				else{
					// Nine months forward from the 12-month point equals three months before
					// today. A base older than that, but under a year old, makes the method return
					// early without the ID check.
					calendarDuJour.add(GregorianCalendar.MONTH, 9);
					log.d("date du jour - 9 mois", sdf.format(calendarDuJour.getTime()).toString());
					if( sdf.format(calendarDuJour.getTime()).toString().compareToIgnoreCase  ( VersionBD  )   > 0)
						return false;
				}
					
				if(newBase){
					myDbHelper = new DataBaseHelper(this);
					myDbHelper.dropDataBase();
				}
			}
			else{
				myDbHelper = new DataBaseHelper(this);
				myDbHelper.dropDataBase();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// myDbHelper may still be null here if the version read succeeded and the base was recent,
		// since it is only set on the drop paths or elsewhere.
		if(myDbHelper.checkDataBase()){
			ParametreBDD parametreBDD = new ParametreBDD(this);
			parametreBDD.open();
			
			String IdPhone = parametreBDD.getIdPhone();
			parametreBDD.close();

			// When no phone ID is stored, one is written and the method returns without the
			// comparison below.
			if(IdPhone == null){		
				ParametreBDD parametreBDD2 = new ParametreBDD(monBCB);
				parametreBDD2.open();
				parametreBDD2.insertIdPhone();
				parametreBDD2.close();
				return false;			
			}else{
				String identification = preferences.getString("identification", "");
				Telephone mTelephone = new Telephone(monBCB);
				// The base counts as damaged when the stored ID is empty, differs from this
				// device's encoded ID, or the saved identification is "-1"; the base is then
				// dropped.
				if( IdPhone.length() == 0
						|| IdPhone.compareTo(Utilitaire.encodeDeviceId(mTelephone.getDeviceId())) != 0
						|| identification.equals("-1")){

					AlertDialog dialog2 = new AlertDialog.Builder(monBCB).create();
					dialog2.setMessage("Votre base de données est endommagée.\nMerci de télécharger une nouvelle base. (Menu -> Mise à jour)"); 
					dialog2.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog2, int which) {
						}
					});
					dialog2.show();
					
					myDbHelper = new DataBaseHelper(this);
					myDbHelper.dropDataBase();
				}
			}
		}
		Log.d("TraceDebut", "checkIdPhoneDB - fin");
		// Every path returns false, so callers cannot rely on the result.
		return false;
	}

	public static String getVersionDBServer(){
		String file = "";
		try{
			file = preferences.getString("date_db_server", "");
			// A stored server date of exactly 8 characters (yyyyMMdd) is used as is. Otherwise
			// every line of DateBase.txt is concatenated, and read errors leave whatever was read
			// so far.
			if(file.length() == 8){
				return file;
			}else{
				try{
					FileInputStream flux = new FileInputStream(monBCB.getFilesDir().getPath().toString() + "/DateBase.txt");

					InputStreamReader lecture = new InputStreamReader(flux);

					BufferedReader buff = new BufferedReader(lecture); 

					String ligne; 

					while ((ligne = buff.readLine()) != null) 

					{ 

						System.out.println(ligne); 

						file += ligne; 

					} 

					buff.close();
				}catch (Exception e) {
				}
			}
		}catch (Exception e) { 
			if(e.getMessage() != null)
				log.d("Debug", e.getMessage().toString());
		}
		return file;

	}

	/**
	 * Any failure opening the parameter table returns "". checkIdPhoneDB treats that as no base
	 * and drops it.
	 */
	public static String getVersionBD() {
		try{
			ParametreBDD parametreBDD = new ParametreBDD(monBCB); 
			parametreBDD.open();
			String VersionBD = parametreBDD.getVersion();
			parametreBDD.close();
			return VersionBD;
		}catch (Exception e) {
			return "";
		}		
	}
	
	/**
	 * Only the end-date check decides the result; the login and password that are read are not
	 * used.
	 */
	public static boolean checkUser(){
		String Login = preferences.getString("login", "");
		String MotDePasse = preferences.getString("password", "").toUpperCase();
		
		if(Utilitaire.checkDateFin(monBCB))
			return true;
		else
			return false; 
	}
	
	/**
	 * Callback depuis le navigationDrawerFragment
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		fragmentManager
				.beginTransaction()
				.replace(R.id.container,
						PlaceholderFragment.newInstance(position + 1)).commitAllowingStateLoss();
		
		// Consecutive selections of the same position are stored once, so the screen stack holds
		// no adjacent duplicates.
		if(pile_ecran.size() ==0 || !pile_ecran.get(pile_ecran.size()-1).equals(position))
			pile_ecran.add(position);

		Log.d("FRAGMENT", ""+position);

		// onPreExecute cancels this task when currentTab is 100, so onPostExecute, and with it the
		// button colouring, is skipped on that tab.
		new coloreBoutonMonographie().execute();
		fermerVoletNavigation();

	}

	public void onSectionAttached(int number) {
		String nomProduit = "";
		if(currentProduit != null)
			nomProduit = currentProduit.getLibelle();
		Log.d("Section", number + " / " + nomProduit);
		switch (number) {
		case 1:
			mTitle = nomProduit;				
			break;
		case 2:
			mTitle = nomProduit;				
			break;
		case 3:
			mTitle = nomProduit;				
			break;
		case 4:
			mTitle = nomProduit;					
			break;
		case 5:
			mTitle = nomProduit;					
			break;
		case 6:
			mTitle = "Ordonnance";
			break;
			case 7:
				mTitle = "Profil Patient";
				break;
		case 101:
			mTitle = "Recherche";
			break;
		case 12:
			mTitle = "Produits récement consultés";
			break;
		case 11:
			mTitle = "Actualités";
			break;
		}
		restoreActionBar();
	}

	public void restoreActionBar() {
		// mTitle is static and set only for known section numbers. Another number keeps the
		// previous title, and a null title throws here.
		SpannableString sString = new SpannableString(mTitle);
		sString.setSpan(new TypefaceSpan("MyTypeface.otf"), 0, sString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar);
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(sString);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_parametre_white));
	    
		try{
			// invalidateOptionsMenu is guarded by an API level and any failure is swallowed, so
			// the menu may not refresh on those devices.
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { 
				monBCB.invalidateOptionsMenu(); 
			}	
		}catch(Exception e){}

		updateMenuDrawer();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {

			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			
			Log.d("getMenuInflater", "onCreateOptionsMenu");
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		// 49374 : code de requête du scanner de codes-barres
		if(requestCode ==  49374 && resultCode == RESULT_OK){
			IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
			if(result != null){
				String cip7 = "";
				String cip13 = "";
				boolean scanLisible = false;
				try{
					// Any exception while slicing the scanned text (too short, null format or
					// contents) lands in the catch below and shows the invalid-scan toast instead
					// of searching.
					boolean isDataMatrix = result.getFormatName().equalsIgnoreCase(Constantes.BARCODEFORMAT_DATA_MATRIX); 
					if(isDataMatrix){
						Produit mProduit = new Produit(monBCB);
						mProduit.decodeDataMatrix(result.getContents());
						cip13 = mProduit.getCip13();
						cip7 = mProduit.getCip();
					}else if(result.getContents().length() == 16){
						cip13 = result.getContents().substring(1, 14);
						cip7 = result.getContents().substring(1, 8);
					}else if(result.getContents().length() == 21){
						cip7 = result.getContents().substring(5, 13);
						cip13 = result.getContents().substring(5, 18);
					}else if(result.getContents().length() == 13){
						cip13 = result.getContents();
						cip7 = result.getContents().substring(5, 13);
					}else if(result.getContents().length() == 7){
						cip7    = result.getContents();
					}else{
						// When "340" is found, CIP7 is the 7 characters that start 5 past it, so
						// "340" at index 2 takes positions 7 to 13.
						int indexInP = result.getContents().indexOf("340");
						if(indexInP < 0){
							if(result.getContents().length() == 13){
								cip13 = result.getContents();
							}
							else{
								cip13 = result.getContents().substring(1, 14);
							}
						}else{
							cip7    = result.getContents().substring(indexInP + 5, indexInP + 12);
						}

					}
					scanLisible = true;
				}catch(Exception e){
					Toast.makeText(monBCB, getResources().getString(R.string.scan_invalide), Toast.LENGTH_LONG).show();
				}
				if(scanLisible){
					// A readable scan can still yield no code, for example a Data Matrix whose
					// decode leaves both values empty; that case shows the same toast as a failed
					// parse.
					if(cip7.length() == 0 && cip13.length() == 0){
						Toast.makeText(monBCB, getResources().getString(R.string.scan_invalide), Toast.LENGTH_LONG).show();
					}else{
						ProduitBDD mProduitBDD = new ProduitBDD(this);
						mProduitBDD.open();

						listeProd = mProduitBDD.getListProduitWithCip(cip7, cip13);
						mProduitBDD.close();
						// affichage de la seule monographie
						if(listeProd != null && listeProd.size()>0){
							
							// The first match is decoded again with the raw scan so that it
							// carries the scanned data before it becomes the current product.
							listeProd.get(0).decodeDataMatrix(result.getContents());
							
							currentProduit =  listeProd.get(0); 
							updateFAB();
							currentTab = 1;
							charger_monographie();
						}else{
							Toast.makeText(monBCB, getResources().getString(R.string.scan_invalide), Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}

		// This runs for every request code, so any activity that returns RESULT_OK reloads the
		// preferences, not only the scanner.
		if(resultCode == RESULT_OK){
			getPreferences();
		}
		// A cancelled result from any activity starts the database check: if no usable base is
		// found, the user is asked to copy it from assets or download it; otherwise it is created
		// and opened.
		if(resultCode ==  RESULT_CANCELED){
			myDbHelper = new DataBaseHelper(this);
			if (!myDbHelper.checkDataBase()){
				if(myDbHelper.baseExistInAssets()){
					myDbHelper.poserQuestionStockage();
				}else{
					questionDownload();
				}
			}else{
				try {
					myDbHelper.createDataBase();
				} catch (IOException ioe) {
					Toast.makeText(this, ioe.getMessage(), Toast.LENGTH_LONG).show();
					// This Error is not caught here, so a failed copy ends the activity after the
					// toast.
					throw new Error("Unable to create database");
				}

				try {
					myDbHelper.openDataBase();
				}catch(SQLException sqle){
					throw sqle;
				}
			}
			checkIdPhoneDB();
		}	
		super.onActivityResult(requestCode, resultCode, intent);
	}	

}
