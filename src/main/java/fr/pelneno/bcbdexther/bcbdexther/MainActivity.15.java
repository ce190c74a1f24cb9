package fr.pelneno.bcbdexther.bcbdexther;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Actualite;
import fr.pelneno.bcbdexther.beans.BCBProduitsSponsor;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks,
		TabHost.OnTabChangeListener {

	protected static Actualite currentActualite;
	private static MainActivity monBCB = null;
	private static SharedPreferences preferences;
	public Runnable myThread3;

	private static int currentTab = 0;
	static BCBProduitsSponsor lstProduitsLabo = new BCBProduitsSponsor();
	static View rootView = null;
	private static List<Produit> listeFavoris = new ArrayList<Produit>();
	private static List<Produit> listeLivret = new ArrayList<Produit>();

	private Dialog dialog;
	private DataBaseHelper myDbHelper;
	private int currentPage;
	private static String currentSearch = "";
	private static Ordonnance ordonnance = new Ordonnance();
	static long nb_recent = 0;

	/**
	 * Does no background work. onPostExecute runs the recolouring on the UI thread once the task
	 * is executed.
	 */
	private class coloreBoutonMonographie extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			coloreBoutonMonographie();
		}

		@Override
		protected void onPreExecute() {
			// Tab 100 cancels the task before doInBackground, so onPostExecute, and with it the
			// recolouring, is skipped for that tab.
			if (currentTab == 100) {
				this.cancel(true);
			}
		}
	}

	// Modification de la couleur du bouton en fonction du menu courant
	public static void coloreBoutonMonographie() {

		TextView tabMono, tabPoso, tabDoc, tabSimilaire, tabOrdonnance, tabLivret, tabDocSponsor, tabActualite;
		tabMono = (TextView) rootView.findViewById(R.id.ongletMono);
		tabPoso = (TextView) rootView.findViewById(R.id.OngletPoso);
		tabDoc = (TextView) rootView.findViewById(R.id.OngletDoc);
		tabSimilaire = (TextView) rootView.findViewById(R.id.OngletProduitSimilaire);
		tabOrdonnance = (TextView) rootView.findViewById(R.id.OngletOrdonnance);
		tabLivret = (TextView) rootView.findViewById(R.id.OngletLivret);
		tabDocSponsor = (TextView) rootView.findViewById(R.id.OngletDocSponsor);
		tabActualite = (TextView) rootView.findViewById(R.id.OngletActualite);

		int sdkVersion = Build.VERSION.SDK_INT;

		// setBackground exists only from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable.
		if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			tabMono.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabPoso.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabDoc.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabSimilaire.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabOrdonnance.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabLivret.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabDocSponsor.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button));
		} else {
			tabMono.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabPoso.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabDoc.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabSimilaire.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabOrdonnance.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabLivret.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button));
			tabDocSponsor.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button));
		}
		tabMono.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabPoso.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabDoc.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabSimilaire.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabLivret.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabDocSponsor.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		if (currentTab == 1) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabMono.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			} else {
				tabMono.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			}
			tabMono.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		}
		if (currentTab == 2) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabPoso.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			} else {
				tabPoso.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			}
			tabPoso.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		}
		if (currentTab == 3) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabDoc.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			} else {
				tabDoc.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			}
			tabDoc.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		}
		if (currentTab == 4) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabSimilaire.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			} else {
				tabSimilaire.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			}
			tabSimilaire.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		}
		if (currentTab == 5) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabOrdonnance.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			} else {
				tabOrdonnance.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			}
			tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		} else {
			if (ordonnance.getListeAlerte().size() > 0) {
				tabOrdonnance.setBackgroundColor(monBCB.getResources().getColor(R.color.rouge_clair));
				tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.blanc));
			} else {
				tabOrdonnance.setBackgroundColor(monBCB.getResources().getColor(R.color.blanc));
				tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.bleu));
			}
		}
		// The livret and actualite tabs use flat colours rather than the drawable used for the
		// others.
		if (currentTab == 8) {
			tabLivret.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabLivret.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
		if (currentTab == 9) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabDocSponsor.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			} else {
				tabDocSponsor.setBackground(monBCB.getResources().getDrawable(R.drawable.rect_button_select));
			}
			tabDocSponsor.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		}
		if (currentTab == 10) {
			tabActualite.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabActualite.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
	}

	// Modification de la couleur du bouton en fonction du menu courant
	public static void coloreBoutonMonographieOld() {

		TextView tabMono, tabPoso, tabDoc, tabSimilaire, tabOrdonnance, tabLivret, tabDocSponsor, tabActualite;
		tabMono = (TextView) rootView.findViewById(R.id.ongletMono);
		tabPoso = (TextView) rootView.findViewById(R.id.OngletPoso);
		tabDoc = (TextView) rootView.findViewById(R.id.OngletDoc);
		tabSimilaire = (TextView) rootView.findViewById(R.id.OngletProduitSimilaire);
		tabOrdonnance = (TextView) rootView.findViewById(R.id.OngletOrdonnance);
		tabLivret = (TextView) rootView.findViewById(R.id.OngletLivret);
		tabDocSponsor = (TextView) rootView.findViewById(R.id.OngletDocSponsor);
		tabActualite = (TextView) rootView.findViewById(R.id.OngletActualite);

		int sdkVersion = Build.VERSION.SDK_INT;

		if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			tabMono.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabPoso.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabDoc.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabSimilaire.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabOrdonnance.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabLivret.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabDocSponsor.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button));
		} else {
			tabMono.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabPoso.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabDoc.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabSimilaire.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabOrdonnance.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabLivret.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button));
			tabDocSponsor.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button));
		}
		tabMono.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		tabPoso.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		tabDoc.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		tabSimilaire.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		tabLivret.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		tabDocSponsor.setTextColor(monBCB.getResources().getColor(R.color.bleu));
		if (currentTab == 1) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabMono.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			} else {
				tabMono.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			}
		}
		if (currentTab == 2) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabPoso.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			} else {
				tabPoso.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			}
		}
		if (currentTab == 3) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabDoc.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			} else {
				tabDoc.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			}
		}
		if (currentTab == 4) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabSimilaire.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			} else {
				tabSimilaire.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			}
		}
		if (currentTab == 5) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabOrdonnance.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			} else {
				tabOrdonnance.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			}
		} else {
			if (ordonnance.getListeAlerte().size() > 0) {
				tabOrdonnance.setBackgroundColor(monBCB.getResources().getColor(R.color.rouge_clair));
				tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.blanc));
			} else {
				tabOrdonnance.setBackgroundColor(monBCB.getResources().getColor(R.color.blanc));
				tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.bleu));
			}
		}
		if (currentTab == 8) {
			tabLivret.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabLivret.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
		if (currentTab == 9) {
			if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				tabDocSponsor.setBackgroundDrawable(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			} else {
				tabDocSponsor.setBackground(monBCB.getResources().getDrawable(R.drawable.shape_button_select));
			}
		}
		if (currentTab == 10) {
			tabActualite.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabActualite.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
	}

	// Modification de la couleur du bouton en fonction du menu courant
	public static void coloreBoutonMonographie_test() {

		TextView tabMono, tabPoso, tabDoc, tabSimilaire, tabOrdonnance, tabLivret, tabDocSponsor;
		tabMono = (TextView) rootView.findViewById(R.id.ongletMono);
		tabPoso = (TextView) rootView.findViewById(R.id.OngletPoso);
		tabDoc = (TextView) rootView.findViewById(R.id.OngletDoc);
		tabSimilaire = (TextView) rootView.findViewById(R.id.OngletProduitSimilaire);
		tabOrdonnance = (TextView) rootView.findViewById(R.id.OngletOrdonnance);
		tabLivret = (TextView) rootView.findViewById(R.id.OngletLivret);
		tabDocSponsor = (TextView) rootView.findViewById(R.id.OngletDocSponsor);

		tabMono.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
		tabPoso.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
		tabDoc.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
		tabSimilaire.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
		tabOrdonnance.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
		tabLivret.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
		tabDocSponsor.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
		tabMono.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabPoso.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabDoc.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabSimilaire.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabLivret.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		tabDocSponsor.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		if (currentTab == 1) {
			tabMono.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabMono.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
		if (currentTab == 2) {
			tabPoso.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabPoso.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
		if (currentTab == 3) {
			tabDoc.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabDoc.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
		if (currentTab == 4) {
			tabSimilaire.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabSimilaire.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
		if (currentTab == 5) {
			tabOrdonnance.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		} else {
			if (ordonnance.getListeAlerte().size() > 0) {
				tabOrdonnance.setBackgroundColor(monBCB.getResources().getColor(R.color.rouge_clair));
				tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.blanc));
			} else {
				tabOrdonnance.setBackgroundColor(monBCB.getResources().getColor(R.color.blanc));
				tabOrdonnance.setTextColor(monBCB.getResources().getColor(R.color.bleu));
			}
		}
		if (currentTab == 8) {
			tabLivret.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabLivret.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
		if (currentTab == 9) {
			tabDocSponsor.setBackgroundColor(monBCB.getResources().getColor(R.color.bleu));
			tabDocSponsor.setTextColor(monBCB.getResources().getColor(R.color.blanc));
		}
	}

	/**
	 * Compares the server database version with the local one. If the server is newer, it offers a
	 * download. Otherwise it says the data is up to date only when valMiseaJourSiAucuneMAJ is
	 * false, so passing true makes the "no update" case silent.
	 */
	private void controlMAJ(boolean valMiseaJourSiAucuneMAJ) {

		Log.d("TraceDB", "controlMAJ - debut");

		String code = preferences.getString("login", "");
		String clef = preferences.getString("password", "").toUpperCase();

		// Vérifie si une version plus récente de la base est disponible
		if (MainActivity.getVersionDBServer().compareTo(MainActivity.getVersionBD()) > 0) {
			AlertDialog alertDialog = new AlertDialog.Builder(monBCB).create();
			alertDialog.setCancelable(true);
			alertDialog.setMessage("Une mise à jour est disponible.\nSouhaitez-vous la télécharger maintenant ?");
			// The download starts only from this button. "Plus tard" and cancelling just close the
			// dialog.
			alertDialog.setButton("Télécharger maintenant", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// On télécharge la BD
					downloadBD();

				}
			});
			alertDialog.setButton2("Télécharger plus tard", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			alertDialog.show();
		} else {
			if (!valMiseaJourSiAucuneMAJ) {
				AlertDialog alertDialog = new AlertDialog.Builder(monBCB).create();
				alertDialog.setCancelable(true);
				alertDialog.setMessage("Aucune mise à jour disponible.\nVos données sont à jour.");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alertDialog.show();
			}
		}
		Log.d("TraceDB", "controlMAJ - fin");
	}

	public void setListeSponsor(BCBProduitsSponsor lstProduitsLabo) {
		MainActivity.lstProduitsLabo = lstProduitsLabo;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// 2 is the request code used by askForPermission. An empty result (cancelled request)
			// or a denial leaves the database path unchanged and does not start myThread3.
			case 2: {
				// if request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// The path is switched away from internal storage before the thread starts, so
					// myThread3 runs against the new location.
					myDbHelper.setPathInterne(false);
					new Thread(myThread3).start();
				}
			}
		}
	}

	private void askForPermission() {
		// Runtime permission requests exist only from Android M. Below that, nothing is asked
		// here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ActivityCompat.requestPermissions(monBCB,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		}
	}

	///////////////// Partie Livret ///////////

	// Charge la liste des produits du livret
	public synchronized void searchLivretListe() {

		String typeUser = preferences.getString("typeUser", "");
		if (!typeUser.equals("1")) {
			return;
		}
		Log.d("TraceDebut", "searchLivretListe - debut");
		listeLivret = new ArrayList<Produit>();
		// ouverture de la bdd
		ProduitBDD produitsBDD = new ProduitBDD(this);
		produitsBDD.open();
		listeLivret.addAll(produitsBDD.getListProduitLivret());
		if (listeLivret == null) {
			nb_recent = 0;
		} else {
			// nb_recent is shared with searchFavorisListe, so it holds the count from whichever
			// search ran last.
			nb_recent = listeLivret.size();
		}

		// fermeture de la BDD
		produitsBDD.close();

		Log.d("TraceDebut", "searchLivretListe - fin");
	}

	///////////////// Partie Actualité ///////////

	// Charge la liste des produits de l'actualité courante
	public synchronized static void searchActualiteListeProduit() {

		Log.d("TraceDebut", "searchActualiteListeProduit - debut");
		currentActualite.setListe_produits(new ArrayList<Produit>());

		// ouverture de la bdd
		ProduitBDD produitsBDD = new ProduitBDD(monBCB);
		produitsBDD.open();

		// The query is run twice, once for the null check and once for the values added.
		if (produitsBDD.getListProduitLivretWithIdV3(currentActualite.getListe_id_produits()) != null) {
			currentActualite.getListe_produits().addAll(
					produitsBDD.getListProduitLivretWithIdV3(currentActualite.getListe_id_produits()));
		}

		// fermeture de la BDD
		produitsBDD.close();

		Log.d("TraceDebut", "searchActualiteListeProduit - fin");
	}

	///////////////// Partie Recents ///////////

	public synchronized void searchFavorisListe() {
		Log.d("TraceDebut", "searchFavorisListe - debut");

		listeFavoris = new ArrayList<Produit>();
		// ouverture de la bdd
		ProduitBDD produitsBDD = new ProduitBDD(this);
		produitsBDD.open();

		// Stored favourites look like "7;5;9;". They become the comma list "7,5,9," for the id
		// query, and the same string is passed as the order for sorting, so the results follow the
		// most-recent-first order of the preferences.
		listeFavoris.addAll(Utilitaire.trierListe(
				produitsBDD.getListProduitWithId(preferences.getString("favoris", "").replace(";;", ";")
						.replace(";", ",")), preferences.getString("favoris", "").replace(";", ","), monBCB));

		if (listeFavoris == null) {
			nb_recent = 0;
		} else {
			nb_recent = listeFavoris.size();
		}

		// fermeture de la BDD
		produitsBDD.close();
		Log.d("TraceDebut", "searchFavorisListe - fin");
	}

	private void addProduitToFavoris(Produit produit) {

		Log.d("OptimisationInformation", "début du addProduitToFavoris");
		Date d = new Date();
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");

		String favoris = produit.getId() + ";";
		int cpt = 1;

		Log.d("OptimisationInformation", preferences.getString("favoris", ""));
		// An empty stored value splits into a single empty string, so the first favourite is saved
		// as "7;;". searchFavorisListe collapses the ";;" before it queries.
		Log.d("OptimisationInformation", preferences.getString("favoris", "").split(";").length + "");
		// Puts this product first, then copies the stored entries after it in their old order,
		// leaving out any entry whose part before ':' is this product's id, so a product never
		// appears twice. For example, stored "5;7;9;" plus product 7 gives "7;5;9;". cpt starts at
		// 1 and rises once per stored entry, so at most 19 old entries are scanned. Because the
		// last one kept is followed by ';', the new string always ends with ';'.
		for (String s_val : preferences.getString("favoris", "").split(";")) {
			if (!s_val.split(":")[0].equals(produit.getId() + "")) {
				favoris = favoris + s_val + ";";
			}
			cpt++;
			Log.d("OptimisationInformation", favoris + " / " + cpt);
			if (cpt >= 20) {
				break;
			}
		}

		// Edition de la liste des favoris
		SharedPreferences.Editor editor = preferences.edit();

		// Stocker les mots clefs de recherche
		if (currentPage == 0) {
			String mots_clef = preferences.getString("favoris_mots", "");
			String ajout = currentSearch;

			// Looks for the first space at or after the end of the search text. If the lower-cased
			// label starts with the search, the stored keyword is extended to that whole first
			// word. For example, search "dol" and label "Doliprane 500" give index 9, so the
			// keyword is "doliprane". With no space, indexOf returns -1, the test fails, and the
			// raw search text is kept.
			int cpt_ecart = produit.getLibelle().indexOf(" ", currentSearch.length());
			if (cpt_ecart >= currentSearch.length()) {
				if (produit.getLibelle().toLowerCase().startsWith(currentSearch)) {
					ajout = produit.getLibelle().toLowerCase().substring(0, cpt_ecart);
				}
			}
			// Removes an existing copy before prepending, so each keyword is stored once, most
			// recent first.
			if (mots_clef.contains(ajout.trim() + ";")) {
				mots_clef = mots_clef.replace(ajout.trim() + ";", "");
			}

			mots_clef = ajout.trim().toLowerCase() + ";" + mots_clef;
			// commit() writes synchronously, so the keywords are persisted before the favourites
			// list is written below.
			editor.putString("favoris_mots", mots_clef).commit();

		}
		editor.putString("favoris", favoris).commit();
	}
}
