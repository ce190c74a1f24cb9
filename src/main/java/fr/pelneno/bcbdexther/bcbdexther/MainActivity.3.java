package fr.pelneno.bcbdexther.bcbdexther;
import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.Profil;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.IntentIntegrator;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.webservices.BcbLicenceMobile;
import java.io.IOException;

public class MainActivity extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {


	static TextView tv_titlepage;

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private static CharSequence mTitle;

	private static Ordonnance ordonnance = new Ordonnance();
	protected static Produit currentProduit;

	private static int currentPositionListeOrdonnance;

	private static ImageView img_ordo;

	private static LinearLayout ib_information;
	private static LinearLayout ib_ordonnance;
	private static LinearLayout ib_profil;
	private static LinearLayout ib_recents;
	private static LinearLayout ib_search;

	private static LinearLayout menu_card_item_01;

	private static SharedPreferences preferences;


	private static TextView btn_search_produit;



	private static MainActivity monBCB;

	private static int currentTab = 0;

	private static boolean btn_maPharmacie_actif = false;
	private static boolean btn_recents_actif = false;
	private static boolean btn_referents_actif = false;
	private static boolean btn_equivalents_actif = false;
	private static boolean btn_livret_actif = false;
	private static boolean btn_actualite_actif = false;

	private static int check_alert_type = Constantes.CHECK_NO;

	static BcbLicenceMobile licenceMobile = new BcbLicenceMobile();


	private static Profil patient = new Profil(null);


private static Tracker mTracker;

	AnalyticsApplication application;
	NotificationCompat.Builder mBuilder;
	NotificationManager mNotifyManager;

	private LinearLayout menu_item_add_product;
	private LinearLayout menu_item_favoris;
	private LinearLayout menu_item_generique;
	private LinearLayout menu_item_infos_product;
	private LinearLayout menu_item_livret;
	private LinearLayout menu_item_mono_web;
	private LinearLayout menu_item_news;
	private LinearLayout menu_item_news_product;
	private LinearLayout menu_item_ordonnance;
	private LinearLayout menu_item_profil;
	private LinearLayout menu_item_recherhe;
	private LinearLayout menu_item_remove_product;
	private LinearLayout menu_item_scanner;
	private LinearLayout menu_item_settings;

	private DataBaseHelper myDbHelper;


	/**
	 * Rafraichit la barre d'action et le bouton flottant apres la selection d'un produit
	 */
	private class SelectProduct extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			restoreActionBar();
			updateFAB();
		}



	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		 // Lifts all StrictMode thread checks so the disk and network work done on the main thread
		 // in onCreate is not flagged. Examples are the preference reads, opening the database and
		 // the Firebase token lookup.
		 if (android.os.Build.VERSION.SDK_INT > 9)
		 {
		 StrictMode.ThreadPolicy policy = new
		 StrictMode.ThreadPolicy.Builder().permitAll().build();
		 StrictMode.setThreadPolicy(policy);
		 }

		// Initialisation de la fenetre
		monBCB = this;

		Log.d("TraceDebut", "onCreate - debut");

		ordonnance.set_context(monBCB);

		      // Obtain the shared Tracker instance.
        application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();







		if (FirebaseInstanceId.getInstance() != null) {
			Log.i("Token", FirebaseInstanceId.getInstance().toString());
		}
		// getToken may return null when no token has been issued yet. In that case setIdFirebase
		// below receives null.
		if (FirebaseInstanceId.getInstance().getToken() != null) {
			Log.i("Token", "Token Firebase disponible");
		}

		String token = FirebaseInstanceId.getInstance().getToken();

			try {
		preferences = PreferenceManager.getDefaultSharedPreferences(monBCB);
		} catch (Exception ex) {


		}

		mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// The channel id must match the one given to the NotificationCompat.Builder below, or the
		// download notification is posted to a channel that does not exist.
		String id = "my_channel_01";
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// Create a NotificationChannel

			int importance = NotificationManager.IMPORTANCE_LOW;
			// The channel is low importance with no sound and a one-entry zero vibration pattern.
			// On Android O and above these channel settings take precedence over the builder's
			// PRIORITY_MAX, sound and vibrate calls.
			NotificationChannel mChannel = new NotificationChannel(id , "my_channel", importance);
			mChannel.enableVibration(false);
			mChannel.setSound(null,null);
			long[] v = {0L};
			mChannel.setVibrationPattern(v);

			try
			{
				// This deletes the channel with id "my_channel", which is not the id being
				// created. Any failure is ignored so channel creation still goes ahead.
				mNotifyManager.deleteNotificationChannel("my_channel");

			}
			catch(Exception ex)
			{

			}



			mNotifyManager.createNotificationChannel(mChannel);


		}


		mBuilder = new NotificationCompat.Builder(monBCB, id);
		mBuilder.setContentTitle("Mise à jour BCBDexther")
				.setContentText("Téléchargement en cours ...")
				.setSmallIcon(R.drawable.ic_file_download)

				.setVibrate(new long[]{0L}).setSound(null)
				.setPriority(NotificationCompat.PRIORITY_MAX).setDefaults(0);

		Telephone tel = new Telephone(monBCB);

		licenceMobile.setIdAppareil(tel.getDeviceId());

		licenceMobile.setTypeAppareil(tel.getPhoneType() + "_Android");
	     licenceMobile.setCodeLicence(preferences.getString("password", ""));

		 licenceMobile.setDateFinContrat(preferences.getString("date_fin", ""));
		licenceMobile.setNomUserOuEtablissement(preferences.getString("nomUser", ""));

		// "-1" is the stored default when no user id has been saved.
		licenceMobile.setIdUser(preferences.getString("idUser", "-1"));

		licenceMobile.setMailSaisi(preferences.getString("email_notification", ""));

		licenceMobile.setTelSaisi(preferences.getString("sms_notification",""));

		// Id pour le service push firebase

		licenceMobile.setIdFirebase(token);

		PackageInfo pInfo;

		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);


			// Builds "osVersion;versionName;BRAND - model". For example, OS "13", app "4.2" and
			// brand "acme" give "13;4.2;ACME - X1".
			licenceMobile.setInfos(tel.getOSVersion() + ";" + pInfo.versionName  + ";"+ tel.getMarque().toUpperCase() +" - "+tel.getModel() );
		} catch (PackageManager.NameNotFoundException e) {

			// Keeps the same three fields with an empty version, for example "13;;ACME - X1", so
			// readers that split on ';' still find three parts.
			licenceMobile.setInfos(tel.getOSVersion() + ";" +  ";"+ tel.getMarque().toUpperCase() +" - "+tel.getModel() );
		}


		getPreferences();


		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		myDbHelper = new DataBaseHelper(this);

		// If the database is already installed, it is created or refreshed, opened, and then
		// checked for updates. Otherwise the user is asked where to store the bundled copy, or is
		// asked to download it when the assets hold none.
		if(myDbHelper.checkDataBase()){
			//base de donnees presente

			try {

				myDbHelper.createDataBase();

			} catch (IOException ioe) {

				Toast.makeText(this, ioe.getMessage(), Toast.LENGTH_LONG)
						.show();

			}
			try {

				myDbHelper.openDataBase();

			} catch (SQLException sqle) {
				// An open failure is rethrown, so onCreate stops here and the activity never
				// finishes building its menus.
				throw sqle;

			}
			controlMAJ(true);
		}else{
			//base de donnees absente
			if(myDbHelper.baseExistInAssets()){
				//base de donnees presente dans les assets
				myDbHelper.poserQuestionStockage();
			}else{
				//base de donnees absente dans les assets
				questionDownload();
			}
		}

		checkIdPhoneDB();

		/**-- MENU COVER --**/

		// Menu couvert par les cards
		menu_card_item_01 = (LinearLayout) findViewById(R.id.card_view_item_01);

		// Menu principaux
		menu_item_news = (LinearLayout) findViewById(R.id.option_item_actualite);
		menu_item_news.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Id 0 loads the general news feed, while the product news item passes the current
				// product id instead.
				monBCB.new LoadActualiteXML().execute(0);

				// Tab numbers used here are 1 product info, 4 generics, 5 prescription, 6 profile,
				// 7 web monograph, 8 booklet, 10 news, 11 recent products and 100 search. They
				// must match what onNavigationDrawerItemSelected expects.
				currentTab = 10;

				monBCB.onNavigationDrawerItemSelected(currentTab);

				fermerVoletNavigation();
			}
		});

		menu_item_news_product = (LinearLayout) findViewById(R.id.option_item_actualite_produit);
		menu_item_news_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {




				// currentProduit is dereferenced here with no null check, unlike the add and
				// remove items.
				monBCB.new LoadActualiteXML().execute(currentProduit.getId_produit());

				currentTab = 10;

				monBCB.onNavigationDrawerItemSelected(currentTab);

				fermerVoletNavigation();
			}
		});

		menu_item_add_product = (LinearLayout) findViewById(R.id.option_item_add_product);
		menu_item_add_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Adding to a prescription requires the subscriber level. If the level check
				// fails, nothing is added and the drawer stays open.
				if (questionLevelVersion(Constantes.LEVEL_ABONNE) == false) {

					return;

				}

				if (currentProduit == null) {
					Toast.makeText(monBCB,
							"Sélectionner le produit à ajouter dans l'ordonnance",
							Toast.LENGTH_LONG).show();
				}else{
					// The static prescription is recreated with the activity context if it has
					// been cleared.
					if (ordonnance == null) {
						ordonnance = new Ordonnance(monBCB);
					}
					ordonnance.addProduit(currentProduit);

					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(
							monBCB,
							"Le produit " + currentProduit.getLibelle()
							+ " a été ajouté à l'ordonnance.",
							0).show();

					// The alert type is set to product-level checking before AddProductTask runs,
					// so the task sees the new value.
					check_alert_type = Constantes.CHECK_PRODUIT;

					AddProductTask addProductTask = new AddProductTask();
					addProductTask.execute();





					monBCB.invalidateOptionsMenu();

					fermerVoletNavigation();
				}

			}
		});

		menu_item_remove_product = (LinearLayout) findViewById(R.id.option_item_remove_product);
		menu_item_remove_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (currentProduit == null) {
					Toast.makeText(monBCB,
							"Sélectionner le produit à retirer de l'ordonnance",
							Toast.LENGTH_LONG).show();
				}else{

					// After removal, previous alerts are cleared and the whole prescription is
					// re-checked against the patient profile before the lists are reloaded.
					ordonnance.getListeProduit().remove(currentProduit);

					Toast.makeText(
							monBCB,
							"Le produit " + currentProduit.getLibelle()
							+ " a été enlevé de l'ordonnance.",
							0).show();

					check_alert_type = Constantes.CHECK_NO;

					monBCB.invalidateOptionsMenu();

					ordonnance.initRetourAlerte();

					ordonnance.setPatient(patient);

					ordonnance.controlOrdonnance();

					chargerListOrdonnance(false);

					chargeListeControlOrdonnance(null);

					// Selection moves back to the first remaining product. If the list is now
					// empty, currentProduit still holds the removed product and the title is left
					// unchanged.
					currentPositionListeOrdonnance = 0;

					if (ordonnance.getListeProduit().size() > 0) {

						currentProduit = ordonnance.getListeProduit().get(
								currentPositionListeOrdonnance);

					}

					if (currentProduit != null) {

						mTitle = currentProduit.getLibelle();

					}

					// Mise à jour du bouton de l'ordonnance

					majButtonOrdonnance();

					// The action bar and floating button refresh only after this handler finishes,
					// through SelectProduct.onPostExecute.
					SelectProduct selectProduit = monBCB.new SelectProduct();
					selectProduit.execute();

					fermerVoletNavigation();

				}

			}
		});

		menu_item_generique = (LinearLayout) findViewById(R.id.option_item_generique);
		menu_item_generique.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each list tab sets exactly one of the btn_*_actif flags to true and clears the
				// others. Those flags record which list is shown.
				currentTab = 4;

				btn_recents_actif = false;
				btn_actualite_actif = false;
				btn_livret_actif = false;
				btn_referents_actif = true;
				btn_equivalents_actif = false;
				btn_maPharmacie_actif = false;

				monBCB.onNavigationDrawerItemSelected(currentTab);

				fermerVoletNavigation();

			}
		});

		menu_item_favoris = (LinearLayout) findViewById(R.id.option_item_histo_produit);
		menu_item_favoris.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				searchFavorisListe();

				currentTab = 11;

				btn_recents_actif = true;
				btn_actualite_actif = false;
				btn_livret_actif = false;
				btn_referents_actif = false;
				btn_equivalents_actif = false;
				btn_maPharmacie_actif = false;

				monBCB.onNavigationDrawerItemSelected(currentTab);

				fermerVoletNavigation();

			}
		});

		menu_item_mono_web = (LinearLayout) findViewById(R.id.option_item_mono_web);
		menu_item_mono_web.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				currentTab = 7;

				monBCB.onNavigationDrawerItemSelected(currentTab);

				fermerVoletNavigation();

			}
		});

		menu_item_settings = (LinearLayout) findViewById(R.id.option_item_parametre);
		menu_item_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivityForResult(new Intent(monBCB, MesPreferences.class), 0);

				fermerVoletNavigation();

			}
		});

		// The menu_item_settings field is reused for the quit item. The settings listener is
		// already attached, so it is not lost.
		menu_item_settings = (LinearLayout) findViewById(R.id.option_item_quitter);
		menu_item_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.this.finish();

			}
		});

		menu_item_scanner = (LinearLayout) findViewById(R.id.option_item_scanner);
		menu_item_scanner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh product is set before the scan starts, so the scan result fills a new
				// object rather than overwriting the previous selection.
				currentProduit = new Produit(monBCB);
				currentTab = 1;

				monBCB.onNavigationDrawerItemSelected(currentTab);

				btn_maPharmacie_actif = false;
				btn_recents_actif = false;
				btn_livret_actif = false;
				btn_referents_actif = false;
				btn_equivalents_actif = false;
				btn_actualite_actif = false;

				IntentIntegrator.initiateScan(monBCB);

				fermerVoletNavigation();

			}
		});

		menu_item_infos_product = (LinearLayout) findViewById(R.id.option_item_infos_produit);
		menu_item_infos_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				currentTab = 1;
				monBCB.onNavigationDrawerItemSelected(currentTab);

				fermerVoletNavigation();

			}
		});

		menu_item_ordonnance = (LinearLayout) findViewById(R.id.option_item_ordonnance);
		menu_item_ordonnance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (questionLevelVersion(Constantes.LEVEL_ABONNE) == true) {
					// When leaving the profile tab, the profile is reloaded first so the
					// prescription checks use the edited patient data.
					if (currentTab == 6) {
						chargerProfil();
					}
					currentTab = 5;

					monBCB.onNavigationDrawerItemSelected(currentTab);

					fermerVoletNavigation();

				}
			}
		});

		menu_item_profil = (LinearLayout) findViewById(R.id.option_item_profil);
		menu_item_profil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (questionLevelVersion(Constantes.LEVEL_ABONNE) == true) {
					currentTab = 6;

					monBCB.onNavigationDrawerItemSelected(currentTab);

					fermerVoletNavigation();

				}

			}
		});

		menu_item_livret = (LinearLayout) findViewById(R.id.option_item_livret);
		menu_item_livret.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				currentTab = 8;

				monBCB.onNavigationDrawerItemSelected(currentTab);

				fermerVoletNavigation();

			}
		});

		menu_item_recherhe = (LinearLayout) findViewById(R.id.option_item_recherche);
		menu_item_recherhe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				currentTab = 100;

				monBCB.onNavigationDrawerItemSelected(currentTab);
				fermerVoletNavigation();

				// Highlights the search button, because this item and the search image button both
				// open tab 100.
				coloreBoutonSearch(btn_search_produit, true);

			}

		});

		tv_titlepage = (TextView) findViewById(R.id.titlePage);

		img_ordo = (ImageView) findViewById(R.id.imageView13);

		// Image buttons
		ib_search = (LinearLayout) findViewById(R.id.Layout_Search);

		ib_ordonnance = (LinearLayout) findViewById(R.id.Layout_Ordonnance);
		ib_profil = (LinearLayout) findViewById(R.id.Layout_User);
		ib_recents = (LinearLayout) findViewById(R.id.Layout_ProduitsRecents);
		ib_information = (LinearLayout) findViewById(R.id.Layout_Actualite);

		ib_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				currentTab = 100;

				monBCB.onNavigationDrawerItemSelected(currentTab);
				fermerVoletNavigation();

				coloreBoutonSearch(btn_search_produit, true);


			}
		});

		ib_ordonnance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the drawer item, this button does not check the subscriber level.
				currentTab = 5;

				monBCB.onNavigationDrawerItemSelected(currentTab);
				fermerVoletNavigation();
			}
		});

		ib_profil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentTab = 6;

				monBCB.onNavigationDrawerItemSelected(currentTab);
				fermerVoletNavigation();

			}
		});

		ib_recents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchFavorisListe();

				currentTab = 11;

				btn_recents_actif = true;
				btn_actualite_actif = false;
				btn_livret_actif = false;
				btn_referents_actif = false;
				btn_equivalents_actif = false;
				btn_maPharmacie_actif = false;

				monBCB.onNavigationDrawerItemSelected(currentTab);
			}
		});

		ib_information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				monBCB.new LoadActualiteXML().execute(0);

				currentTab = 10;

				monBCB.onNavigationDrawerItemSelected(currentTab);

			}
		});

		// Cacher ou afficher le menu selon le niveau de version

		if (questionLevelVersion(Constantes.LEVEL_ABONNE, false) == true) {

			ib_profil.setVisibility(View.VISIBLE);
			ib_ordonnance.setVisibility(View.VISIBLE);

		}

		// Accès aux actualités désactivé si le nombre d'actualités vaut 0
		if (preferences.getString("nbactualite", "20").equals("0")) {

			ib_information.setVisibility(View.GONE);
		}




		if (  Utilitaire.isCompteDev(this))
		{
			preferences.edit().putString("auto_completion", "2").commit();

		}

		// A value of 1 records that the database was downloaded. Any other value, including a
		// missing setting, shows the reminder.
		if (preferences.getInt("db_download", 0) != 1) {

			afficherRappel();
		}


		searchLivretListe();

		// Search is the default tab. It is set before the extras are read so that a news
		// notification can replace it below.
		currentTab = 100;

		onNavigationDrawerItemSelected(currentTab);

		/*
		 *
		 * Extra depuis notification
		 */
		try {
			Bundle exBundle;
			exBundle = getIntent().getExtras();


			if (exBundle == null) {
				Log.d("EXTRA_ID", "Pas d'extras");
			} else {
				Log.d("EXTRA_ID", "" + exBundle.getInt("EXTRA_ID_PRODUIT", -1));
				// -1 means the intent carries no product id.
				int idProduit = exBundle.getInt("EXTRA_ID_PRODUIT", -1);

				if (idProduit != -1)
					selectProduit(idProduit);

				Log.d("EXTRA_NOTIF_ACTU", "" + exBundle.getString("EXTRA_NOTIF_ACTU", "-1"));
				// A non-numeric string throws NumberFormatException. The empty catch below then
				// skips the news steps, but any product already selected above stays selected.
				Long idActu = new Long(exBundle.getString("EXTRA_NOTIF_ACTU", "-1"));
				if (idActu != -1) {
					// Online news is loaded as well as the local feed. The local load is then
					// given the notified news id so it can be opened.
					monBCB.new LoadActualiteEnLigne().execute(0);
					monBCB.new LoadActualiteXML().execute(0, idActu);

					currentTab = 10;

					monBCB.onNavigationDrawerItemSelected(currentTab);
				}

			}
		} catch (Exception ex) {
		}



		Log.d("TraceDebut", "onCreate - fin");



	}

	private void fermerVoletNavigation() {

		// The drawer may be absent from the current layout, so the null check makes this call a
		// no-op in that case.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Accédez au volet de navigation depuis votre activité.
		if (drawer != null) {
			drawer.closeDrawers();
		}
	}


	public void requestPermissionForExternalStorage() {

		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			Toast.makeText(monBCB, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();

		} else {
			// 2 is the request code that the permission result callback receives for this storage
			// request.
			ActivityCompat.requestPermissions(monBCB, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		}

	}



	/**
	 * Starts AddProductTask without adding anything itself. The caller must already have put the
	 * product in the prescription and set check_alert_type.
	 */
	public void addProduit()
	{
		AddProductTask addProductTask = new AddProductTask();
		addProductTask.execute();
	}




}
