package fr.pelneno.bcbdexther.bcbdexther;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.BCBProduitsSponsor;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.beans.Profil;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.webservices.AllChapitresMonographie;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BCBSecurity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks,
		TabHost.OnTabChangeListener {

	protected static Produit currentProduit;
	private static MainActivity monBCB;
	static AllChapitresMonographie monographieComplete;
	private static SharedPreferences preferences;
	private static int currentTab = 0;
	static BCBProduitsSponsor lstProduitsLabo = new BCBProduitsSponsor();
	static View rootView = null;
	private static int check_alert_type = Constantes.CHECK_NO;
	private static Profil patient = new Profil(null);
	private static Ordonnance ordonnance = new Ordonnance();
	private static String tracker_libelle_chapitre = "";
	static Logger log = new Logger();
	private DataBaseHelper myDbHelper;
	private boolean lock_download;
	private boolean lock_controle_ordonnance;

	private class SynchronizeSponsor extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Busy-waits until lock_download is false; this class never sets or clears that flag
			// itself, so the loop spins on a background thread until some other code releases it.
			while (lock_download) {
			}
			// The pharmacy build does nothing here, so lstProduitsLabo keeps its previous value,
			// which onPostExecute then writes back to the preferences and the database.
			if (Utilitaire.isVersionPharmacie(monBCB)) ;
			else {
				// A null result from the web service skips the whole update in onPostExecute, so
				// the previous sponsor list and its timestamp stay in place.
				lstProduitsLabo = new AppelWS().getProduitsSponsor("-1",
						new BCBSecurity());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ProduitBDD produitLabo = new ProduitBDD(monBCB);
			produitLabo.open();
			if (lstProduitsLabo != null) {
				Date aujourdhui = new Date();
				// "kk" is the 1 to 24 hour field, so midnight is shown as 24:00, not 00:00.
				SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy kk:mm");
				SharedPreferences.Editor e = preferences.edit();
				// Each commit writes synchronously on the UI thread; the same editor is reused, so
				// the second commit persists both values again.
				e.putString("sponsor_maj", date.format(aujourdhui)).commit();
				e.putInt("sponsor_nb", lstProduitsLabo.getLstProduit()
						.size()).commit();
				produitLabo.updateSponsor(lstProduitsLabo);
			}
			produitLabo.close();
			Log.d("TraceDebut", "SynchronizeSponsor - fin");
		}

		@Override
		protected void onPreExecute() {
			// Cancelling in onPreExecute prevents doInBackground and onPostExecute from running
			// for the SwissLife build, though the start is still logged.
			if (Utilitaire.isVersionSwissLife(monBCB))
				cancel(true);
			Log.d("TraceDebut", "SynchronizeSponsor - debut");
		}
	}

	private class SynchronizeLivret extends AsyncTask<Void, Void, Void> {
		List<String> livret;

		public SynchronizeLivret() {
			livret = new ArrayList<>();
		}

		@Override
		protected Void doInBackground(Void... params) {
			while (lock_download) {
			}
			if (Utilitaire.isVersionPharmacie(monBCB)) ;
			else if (preferences.getString("typeUser", "").equals("1")) {
				livret = new AppelWS().getLivretTherapeutique(
						preferences.getString("idUser", ""), new BCBSecurity());
			} else {
				ProduitBDD produitLabo = new ProduitBDD(monBCB);
				produitLabo.open();
				produitLabo.updateLivret(livret);
				produitLabo.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (Utilitaire.isVersionPharmacie(monBCB)) ;
			else if (preferences.getString("typeUser", "").equals("1")) {
				// The list is joined with a ";" after every entry, for example "A;B;", and this
				// string is compared with the stored "livret" value to detect changes.
				String livretString = "";
				for (String curString : livret)
					livretString += curString + ";";

				ProduitBDD produitLabo = new ProduitBDD(monBCB);
				produitLabo.open();

				// The database is rewritten when the joined list differs from the saved one,
				// ignoring case, or when the local list is empty, so a first install is always
				// filled.
				if (!livretString.equalsIgnoreCase(preferences.getString(
						"livret", "")) ||
						produitLabo.getListProduitLivret().size() == 0) {
					Date aujourdhui = new Date();
					SimpleDateFormat date = new SimpleDateFormat(
							"dd/MM/yyyy kk:mm");
					SharedPreferences.Editor e = preferences.edit();
					e.putString("livret", livretString).commit();
					e.putString("livret_maj", date.format(aujourdhui)).commit();
					// The count is read before updateLivret runs, so "livret_nb" holds the size of
					// the previous list, not the new one.
					e.putInt("livret_nb", produitLabo.getListProduitLivret()
							.size()).commit();

					produitLabo.updateLivret(livret);
				}
				produitLabo.close();

				// The displayed list refreshes even when nothing changed, because this call sits
				// outside the change check.
				searchLivretListe();
			}
			Log.d("TraceDebut", "SynchronizeLivret - fin");
		}

		@Override
		protected void onPreExecute() {
			if (Utilitaire.isVersionSwissLife(monBCB))
				cancel(true);
			Log.d("TraceDebut", "SynchronizeLivret - debut");
		}
	}

	private class getVersionDBOnServer extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				InputStream in;

				// on récupère le bdd_version sur le serveur

				if (Utilitaire.isVersionPharmacie(monBCB) ||
						Utilitaire.isVersionPharmacieFree(monBCB, preferences)) {
					in = new URL(Constantes.URL_SITE_PELNENO
							+ "update_bcbdexthergp_free/DateBase.plist")
							.openConnection().getInputStream();
				} else if (Utilitaire.isVersionSwissLife(monBCB)) {
					in = new URL(Constantes.URL_SITE_PELNENO
							+ "update_bcbdexthersl/DateBase.plist").openConnection()
							.getInputStream();
				} else {
					in = new URL(Constantes.URL_SITE_PELNENO
							+ "update_para/DateBase.plist").openConnection()
							.getInputStream();
				}
				// The plist is copied raw into DateBase.txt; if the download fails, the previous
				// file stays in place and its content is read back below.
				File ff = new File(monBCB.getFilesDir().getPath().toString()
						+ "/DateBase.txt");
				FileOutputStream out = new FileOutputStream(ff);
				// FileOutputStream has already created the file by this point, so this branch does
				// not run in normal conditions.
				if (!ff.exists()) {
					ff.createNewFile();
				}
				byte[] buffer = new byte[1024];
				int readsize = -1;
				while ((readsize = in.read(buffer)) > 0) {
					out.write(buffer, 0, readsize);
				}
				out.flush();
				out.close();
				in.close();
			} catch (Exception e) {
				log.d("DateBase", e.getMessage());
				System.out.println(e.getMessage());
			}
			// Every line of the file is concatenated with the line breaks removed; if the file
			// cannot be read, an empty string is stored as "date_db_server".
			String bdd_version = "";
			try {
				FileInputStream fin = new FileInputStream(monBCB.getFilesDir().getPath()
						.toString() + "/DateBase.txt");
				InputStreamReader inR = new InputStreamReader(fin);
				BufferedReader buf = new BufferedReader(inR);
				String line;
				while ((line = buf.readLine()) != null) {
					bdd_version += line;
				}
				buf.close();
			} catch (Exception e) {
			}
			preferences.edit().putString("date_db_server", bdd_version).commit();

			return null;
		}

		@Override
		protected void onPreExecute() {
			Log.d("TraceDebut", "getVersionDBOnServer - debut");
		}

		@Override
		protected void onPostExecute(Void result) {
			// The update check runs only when a local database already exists, and it runs after
			// the server date has been saved to the preferences.
			if (myDbHelper.checkDataBase()) {
				controlMAJ(true);
			}
			Log.d("TraceDebut", "getVersionDBOnServer - fin");
		}
	}

	private class LoadPhotoEnLigne extends AsyncTask<Void, Void, Void> {

		String	html	= "";

		@Override
		protected Void doInBackground(Void... params) {

			html = new AppelWS().getPhoto(
					currentProduit.getId_produit(),
					new BCBSecurity());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				TextView w_titre = (TextView) rootView
						.findViewById(R.id.titre_chapitre_photo);
				final LinearLayout w_linear_photo = (LinearLayout) rootView
						.findViewById(R.id.linear_chapitre_photo);

				if (w_titre != null) {
					w_titre.setText("Photo");
					w_titre.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							if (w_linear_photo.getVisibility() == View.VISIBLE) {
								w_linear_photo.setVisibility(View.GONE);
							} else {
								w_linear_photo.setVisibility(View.VISIBLE);

								Utilitaire.sendTracking(currentProduit
										.getId_produit() + "", "2", "8", "24", monBCB);
								Log.i("TRACKER",
										Constantes.TRACKER_CATEGORIE_MONOGRAPHIE
												+ " / "
												+ tracker_libelle_chapitre
												+ " / "
												+ 24
												+ " / "
												+ currentProduit
												.getLibelle());
							}

						}
					});
				}

				ImageView iv = (ImageView) rootView
						.findViewById(R.id.imageView_Photo);
				LinearLayout linear_global_chapitre_photo = (LinearLayout) rootView
						.findViewById(R.id.linear_global_chapitre_photo);
				// An empty or null answer hides the whole photo section and stops, so no click
				// handlers are set on the image.
				if (html == null || this.html.length() == 0) {
					if (linear_global_chapitre_photo != null) {
						linear_global_chapitre_photo.setVisibility(View.GONE);
					}
					return;
				} else if (linear_global_chapitre_photo != null) {
					linear_global_chapitre_photo.setVisibility(View.VISIBLE);
				}
				// The web service returns the image as a base64 text, which is decoded into raw
				// bytes before building the bitmap.
				final byte[] imageAsBytes = org.kobjects.base64.Base64
						.decode(html);

				iv.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes,
						0, imageAsBytes.length));
				iv.setVisibility(View.VISIBLE);

				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						try {
							Bitmap b = BitmapFactory.decodeByteArray(
									imageAsBytes, 0,
									imageAsBytes.length);

							// A click re-encodes the photo as a PNG at quality 100 into a fixed
							// path on external storage, overwriting the previous file each time.
							File test = new File("/sdcard/_bp.bin");
							FileOutputStream out = new FileOutputStream(test);
							b.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.flush();
							out.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				});

			} catch (Exception e) {
				Log.e("LoadPhotoEnLigne", e.getMessage());
			}
			Log.d("TraceMonographie", "LoadPhotoEnLigne - fin");
		}

		@Override
		protected void onPreExecute() {
			if (Utilitaire.isVersionPharmacie(monBCB))
				cancel(true);
			else if (Utilitaire.isVersionSwissLife(monBCB))
				cancel(true);
			else {
				// The lookup result is unused; this branch only matters because the other two
				// branches cancel the task.
				ImageView iv = (ImageView) rootView
						.findViewById(R.id.imageView_Photo);
			}
			Log.d("TraceMonographie", "LoadPhotoEnLigne - debut");
		}
	}

	private class SelectProduct extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			restoreActionBar();
			updateFAB();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	public static class Monographie {
		/**
		 * Chapter positions run from 1 to MAX_CHAPITRE; any other position returns an empty
		 * string.
		 */
		public static int MAX_CHAPITRE = 20;

		/**
		 * Only chapters 1, 2, 3, 4 and 9 have a tracking label; every other position returns "".
		 */
		public static String getLibelleChapitreTracker(int pos) {
			String libelle = "";
			switch (pos) {
				case 1:
					libelle = Constantes.TRACKER_INDICATION;
					break;
				case 2:
					libelle = Constantes.TRACKER_CONTRE_INDICATION;
					break;
				case 3:
					libelle = Constantes.TRACKER_PE;
					break;
				case 4:
					libelle = Constantes.TRACKER_EI;
					break;
				case 9:
					libelle = Constantes.TRACKER_POSO;
					break;
			}
			return libelle;
		}

		public static String getLibelleChapitre(int pos) {
			String libelle = "";
			switch (pos) {
				case 1:
					libelle = "Indications th\u00E9rapeutiques";
					break;
				case 2:
					libelle = "Contre-indications";
					break;
				case 3:
					libelle = "Mises en garde et pr\u00E9cautions d'emploi";
					break;
				case 4:
					libelle = "Effets ind\u00E9sirables";
					break;
				case 5:
					libelle = "Recommandations m\u00E9decins";
					break;
				case 6:
					libelle = "Recommandations patients";
					break;
				case 7:
					libelle = "Grossesse et allaitement";
					break;
				case 8:
					libelle = "Interactions avec d'autres m\u00E9dicaments et autres formes d'interactions";
					break;
				case 9:
					libelle = "Posologie et mode d'administration";
					break;
				case 10:
					libelle = "Dur\u00E9e et pr\u00E9cautions particuli\u00E9res de conservation";
					break;
				case 11:
					libelle = "Incompatibilit\u00E9s";
					break;
				case 12:
					libelle = "Surdosage";
					break;
				case 13:
					libelle = "Propri\u00E9t\u00E9s pharmacodynamiques";
					break;
				case 14:
					libelle = "Propri\u00E9t\u00E9s pharmacocin\u00E9tiques";
					break;
				case 15:
					libelle = "Effet sur l'aptitude \u00E9 conduire des v\u00E9hicules et \u00E9 utiliser des machines";
					break;
				case 16:
					libelle = "Donn\u00E9es de s\u00E9curit\u00E9 pr\u00E9cliniques";
					break;
				case 17:
					libelle = "Instructions pour l'utilisation, la manipulation et l'\u00E9limination";
					break;
				case 18:
					libelle = "Conditions de prescription et de d\u00E9livrance";
					break;
				case 19:
					libelle = "Aspect";
					break;
				case 20:
					libelle = "Nature et contenu de l'emballage ext\u00E9rieur";
					break;
			}
			return libelle;
		}

		public static String getLibelleChapitreCourt(int pos) {
			String libelle = "";
			switch (pos) {
				case 1:
					libelle = "Indications";
					break;
				case 2:
					libelle = "Contre-indications";
					break;
				case 3:
					libelle = "Pr\u00E9cautions d'emploi";
					break;
				case 4:
					libelle = "Effets ind\u00E9sirables";
					break;
				case 5:
					libelle = "Recommandations m\u00E9decins";
					break;
				case 6:
					libelle = "Recommandations patients";
					break;
				case 7:
					libelle = "Grossesse et allaitement";
					break;
				case 8:
					libelle = "Interactions";
					break;
				case 9:
					libelle = "Posologies";
					break;
				case 10:
					libelle = "Conservation";
					break;
				case 11:
					libelle = "Incompatibilit\u00E9s";
					break;
				case 12:
					libelle = "Surdosage";
					break;
				case 13:
					libelle = "Pharmacodynamie";
					break;
				case 14:
					libelle = "Pharmacocin\u00E9tique";
					break;
				case 15:
					libelle = "Conduire de machines";
					break;
				case 16:
					libelle = "S\u00E9curit\u00E9 pr\u00E9cliniques";
					break;
				case 17:
					libelle = "Instructions pour l'utilisation, la manipulation et l'\u00E9limination";
					break;
				case 18:
					libelle = "Conditions particuli\u00E9res de d\u00E9livrance";
					break;
				case 19:
					libelle = "Aspect";
					break;
				case 20:
					libelle = "Nature et contenu de l'emballage ext\u00E9rieur";
					break;
			}
			return libelle;
		}

	}

	private class coloreBoutonMonographie extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			coloreBoutonMonographie();
		}

		@Override
		protected void onPreExecute() {
			// Tab 100 skips the recolouring; cancelling before execution also prevents
			// onPostExecute from running.
			if (MainActivity.currentTab == 100)
				cancel(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	private class LoadIndicationEnLigne extends AsyncTask<Void, Void, Void> {

		String	html	= "";
		String	acm		= "";

		@Override
		protected Void doInBackground(Void... params) {

			html = new AppelWS().getChapitreMonographie(1,
					currentProduit.getId_produit(), new BCBSecurity());
			// The single chapter text is passed directly to createListMonographie; the full
			// monograph object is not built here.
			acm = html;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			createListMonographie(acm);
			Log.d("TraceMonographie", "LoadIndicationEnLigne - fin");
		}

		@Override
		protected void onPreExecute() {
			Log.d("TraceMonographie", "LoadIndicationEnLigne - debut");
		}
	}

	private class LoadMonographieEnLigne extends AsyncTask<Void, Void, Void> {

		String					html	= "";
		AllChapitresMonographie	acm		= null;

		@Override
		protected Void doInBackground(Void... params) {

			Telephone tel = new Telephone(monBCB);
			acm = new AllChapitresMonographie();

			// When there is no connection, or for a parapharmacy product below the subscriber
			// level, an empty AllChapitresMonographie is published in onPostExecute rather than
			// null.
			if (!tel.isConnect())
				return null;
			else if (
					currentProduit.isParapharmacie()
							&&
							Utilitaire.getLevelVersion(monBCB) < Constantes.LEVEL_ABONNE) {
				return null;
			}
			AppelWS aws = new AppelWS();
			Log.d("TraceMonographie", "getChapitreMonographie - debut");

			acm = aws.getChapitreMonographie(
					currentProduit.getId_produit(),
					new BCBSecurity(),
					currentProduit.isParapharmacie());

			// If the web service returns null, this line throws on the worker thread.
			html += acm.getMonographie();

			Log.d("TraceMonographie", "getChapitreMonographie - fin");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The static field is replaced on the UI thread only, after the download has finished.
			monographieComplete = acm;

			createListMonographie("");
			EnableMonographie();
			Log.d("TraceMonographie", "LoadMonographieEnLigne - fin");
		}

		@Override
		protected void onPreExecute() {
			Log.d("TraceMonographie", "LoadMonographieEnLigne - debut");
		}
	}

	private class LoadMonographie extends AsyncTask<Void, Void, Void> {

		String					html	= "";
		AllChapitresMonographie	acm		= null;

		@Override
		protected Void doInBackground(Void... params) {
			// charger_monographie runs on the worker thread, after onPreExecute has already reset
			// the action bar and the monograph view on the UI thread.
			charger_monographie();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("TraceMonographie", "LoadMonographie - fin");
		}

		@Override
		protected void onPreExecute() {
			restoreActionBar();
			initMonographie();
			Log.d("TraceMonographie", "LoadMonographie - debut");
		}
	}

	public class AddProductTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The busy-wait and the flag assignment after it are two separate steps, so two tasks
			// can both see false and enter the check together; the field is also not volatile.
			while (lock_controle_ordonnance) {
			}

			log.i("AddProductTask", check_alert_type + "");
			// Set before the prescription check and cleared only in onPostExecute, so a cancelled
			// or failing run leaves the flag set and blocks later runs.
			lock_controle_ordonnance = true;

			// Interaction data and the patient profile must be loaded before controlOrdonnance,
			// which reads them.
			currentProduit.chargerClassesIAM();
			currentProduit.chargerCompoIAM();

			MainActivity.chargerProfil();
			ordonnance.initRetourAlerte();
			ordonnance.setPatient(patient);

			ordonnance.controlOrdonnance();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			chargerListOrdonnance(false);
			chargeListeControlOrdonnance(null);
			lock_controle_ordonnance = false;
			majButtonOrdonnance();
			TextView value = (TextView) rootView
					.findViewById(R.id.OngletOrdonnance);
			value.setText(getResources().getString(R.string.ordonnance)
					+ " (" + ordonnance.getListeProduit().size() + ")");

			updateFAB();

			Utilitaire.sendTracking(currentProduit.getId_produit() + "",
					"1", "10", "",
					monBCB);
		}

		@Override
		protected void onPreExecute() {
			// Below the subscriber level the task is cancelled, so no lock is taken and the tab
			// label is left unchanged.
			if (!questionLevelVersion(Constantes.LEVEL_ABONNE)) {
				cancel(true);
			} else {
				TextView value = (TextView) rootView
						.findViewById(R.id.OngletOrdonnance);
				// The label shows "(...)" while the check runs; onPostExecute replaces it with the
				// product count.
				value.setText(getResources().getString(R.string.ordonnance)
						+ " (...)");
				ordonnance.setCheckNewAlert(check_alert_type);
				chargerListOrdonnance(true);
			}
		}

	}
}
