package fr.pelneno.bcbdexther.bcbdexther;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;
import fr.pelneno.bcbdexther.beans.ParametreBDD;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.utils.Zip;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BCBSecurity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener
{

	// Variables partagees
	protected static Produit currentProduit;
	private static MainActivity monBCB;

	private static SharedPreferences preferences;
	private boolean lock_download;

	static androidx.appcompat.widget.SearchView searchView;
	static String url_mono_site= "";
	static View rootView=null;

	private Dialog dialog;



	public class LoadDocumentSite extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			BCBSecurity bcbSecurity=new BCBSecurity();


			AppelWS ws = new AppelWS();
			url_mono_site = ws.getMonographieURL(currentProduit.getId_produit(), bcbSecurity);

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{

		}
	}

	/**
	 * Tache qui telecharge la bdd
	 */
	private class DownloadBD2 extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected void onPostExecute(Void result)
		{

		}

		@Override
		protected Void doInBackground(Void... arg0)
		{

			SharedPreferences.Editor ed = preferences.edit();

			ed.putString("livret", "").commit();
			ed.putString("livret_maj", "").commit();

			ed.putInt("db_download", 1).commit();


			String veille = getVersionDBServer();


			if(veille.length() > 0)
			{
				String annee, mois, jour;

				annee = veille.substring(0, 4);
				int int_annee = (new Integer(annee)).intValue();
				mois = veille.substring(4, 6);
				int int_mois = ((new Integer(mois)).intValue()) - 1;
				jour = veille.substring(6);
				int int_jour = (new Integer(jour)).intValue();

				Date d = new Date(int_annee, int_mois, int_jour);

				mois = String.format("%tB", d);
				mois = Utilitaire.capitalize(mois);

				veille = veille.substring(0, 4);

				veille = mois + " " + veille;
			}

			mNotifyManager.cancel(1);
			mBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
			mBuilder.setContentTitle("Mise à jour BCBDexther " + veille);
			mBuilder.setSmallIcon(R.drawable.ic_file_download);
			lock_download = true;


			try
			{

				String save_path = myDbHelper.getDB_PATH();
				File file = new File(save_path);
				file.mkdir();

				File rep_ext = Environment.getExternalStorageDirectory();
				String path = rep_ext.getPath();
				File file_ext = new File(path);

				StatFs stats = new StatFs(file_ext.getPath());

				long octets_dispo = ((long) stats.getBlockSize() * (long) stats.getAvailableBlocks());
				// en megaoctets
				long espace_dispo = octets_dispo / 1048576;

				Telephone telephone = new Telephone(monBCB);
				String defaultValue = "";
				String login = preferences.getString("login", defaultValue);
				String code = preferences.getString("password", defaultValue).toUpperCase();
				String msg = getResources().getString(R.string.telechargement_en_cours);

				String adeli_zippe = preferences.getString("identification", "");
				String uniqueid = telephone.getDeviceId();
				String model = telephone.getPhoneType() + "_Android";
				String name = telephone.getMarque().replace(" ", "_").toUpperCase() + "_-_" + telephone.getModel().replace(" ", "_");

				String comptesUser = telephone.getComptesUser();

				String versionbcb = "1.0";
				try
				{
					PackageManager manager = MainActivity.this.getPackageManager();
					PackageInfo info = manager.getPackageInfo(MainActivity.this.getPackageName(), 0);
					versionbcb = info.versionName;
				} catch (PackageManager.NameNotFoundException e2)
				{
				}

				String versionos = telephone.getOSVersion();

				save_path = myDbHelper.getDB_PATH();
				String name_bd_zip = DataBaseHelper.getDB_NAME_ZIP();

				URL url;
				if (Utilitaire.isVersionPharmacie(monBCB))
				{
					String zip = Constantes.URL_SITE_PELNENO + "download_bcbdexthergp.asp?adeli=" + login +
							"&code=" + code + "&model=" + model + "&uniqueid=" + uniqueid + "&versionbcb="
							+ versionbcb + "&name=" + name + "&versionos=" + versionos + "&users=" + comptesUser + "&cle=" + adeli_zippe + "&package=" + monBCB.getPackageName();

					url = new URL(zip);

				} else
				{
					if (Utilitaire.isVersionSwissLife(monBCB))
					{
						String zip = Constantes.URL_SITE_PELNENO + "download_bcbdexthersl.asp?adeli=" + login +
								"&code=" + code + "&model=" + model + "&uniqueid=" + uniqueid + "&versionbcb="
								+ versionbcb + "&name=" + name + "&versionos=" + versionos + "&users=" + comptesUser + "&cle=" + adeli_zippe + "&package=" + monBCB.getPackageName();

						url = new URL(zip);
					} else
					{
						String zip = Constantes.URL_SITE_PELNENO + "download_para_zip.asp?adeli=" + login +
								"&code=" + code + "&model=" + model + "&uniqueid=" + uniqueid + "&versionbcb="
								+ versionbcb + "&name=" + name + "&versionos=" + versionos;

						url = new URL(zip);


					}
				}


				String PATH = myDbHelper.getDB_PATH();
				name_bd_zip = DataBaseHelper.getDB_NAME_ZIP();
				File file_zip = new File(PATH, name_bd_zip);


				long startTime = System.currentTimeMillis();


				URLConnection ucon = url.openConnection();

				InputStream is = ucon.getInputStream();
				int lenghtOfFile = ucon.getContentLength();
				int total = 0;
				byte data[] = new byte[1024];
				int count;

				double espace_necessaire = lenghtOfFile * 6.5;


				if (octets_dispo > espace_necessaire)
				{
					Float progress;
					FileOutputStream fos = new FileOutputStream(file_zip);

					Date date_depart = new Date();
					// download
					while ((count = is.read(data)) > 0)
					{

						fos.write(data, 0, count);

						total += count;

						mBuilder.setProgress(lenghtOfFile, total, false);

						progress = (float) ((float) total / (float) lenghtOfFile);

						try
						{
							progress.valueOf(progress);

							long temps_depuis_depart = ((new Date()).getTime() - date_depart.getTime());
							float dwl_restant = (lenghtOfFile - total);

							float coefficient_normalisateur = (float) dwl_restant / (float) total;

							long temps_restant = (long) (coefficient_normalisateur * temps_depuis_depart) / (1000 * 60);

							if(temps_restant < 1)
							{

								temps_restant = ((long) ((coefficient_normalisateur * temps_depuis_depart) / 1000));
								mBuilder.setContentText(((int) (temps_restant)) + " " + getResources().getString(R.string.seconde) + "(s)");
							}
							else
							{
								temps_restant = (long) (coefficient_normalisateur * temps_depuis_depart) / (1000 * 60);
								mBuilder.setContentText(((int) (temps_restant)) + " " + getResources().getString(R.string.minute) + "(s)");
							}
							mNotifyManager.notify(1, mBuilder.build());
						} catch (Exception e)
						{
						}

					}

					fos.close();

					mBuilder.setContentText(getResources().getString(R.string.remplacement_base));
					mBuilder.setProgress(0, 0, false);

					mNotifyManager.notify(1, mBuilder.build());

					/**
					 * Si le telechargement c'est bien passe
					 */
					try
					{

						if (file_zip.getName().endsWith(".zip"))
						{

							Zip.unzip(file_zip, new File(myDbHelper.getDB_PATH()), true);

							/*
							 * On renomme la base temporaire en base copie
							 */
							File f = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_TEMP());
							f.renameTo(new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_COPIE()));
						}

						/*
						 * Si la copie a pu se dzzipper correctement alors on efface la base actuelle et
						 * on remplace par la nouvelle
						 */
						File f = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME());
						f.delete();

					} catch (Exception e)
					{
					}


					/*
					 * Rename la base commune
					 */
					File fc = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_COPIE());
					fc.renameTo(new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME()));

					ParametreBDD database = new ParametreBDD(monBCB);
					database.open();
					database.insertIdPhone();
					database.close();

					mBuilder.setContentText(getResources().getString(R.string.telechargement_succes));
					mBuilder.setSmallIcon(R.drawable.ic_done);
					mNotifyManager.notify(1, mBuilder.build());

					ed.putInt("db_download", 0).commit();

				} else
				{
					/**
					 * Espace disque insuffisant
					 */
					if (DataBaseHelper.isStockage_interne())
					{
						msg = String.format(getResources().getString(R.string.espace_dipso_insuffisant_interne), espace_dispo,
								(long) (espace_necessaire / 1048576.0));
					} else
					{
						msg = String.format(getResources().getString(R.string.espace_dipso_insuffisant_externe), espace_dispo,
								(long) (espace_necessaire / 1048576.0));
					}

					return null;
				}
			} catch (IllegalArgumentException e)
			{
				mBuilder.setContentText("Echec du téléchargement. Merci de recommencer.")
						.setSmallIcon(R.drawable.ic_priority_high).setProgress(0, 0, false);
				mNotifyManager.notify(1, mBuilder.build());

				ed.putInt("db_download", 0).commit();

			} catch (UnknownHostException e)
			{
				new Telephone(monBCB);
				/* Reseau injoignable ou deconnection en cours de download */
				mBuilder.setContentText(getResources().getString(R.string.telechargement_echec_reseau))
						.setSmallIcon(R.drawable.ic_priority_high).setProgress(0, 0, false);

				mNotifyManager.notify(1, mBuilder.build());


				ed.putInt("db_download", 0).commit();

			} catch (Exception e)
			{
				mBuilder.setContentText(getResources().getString(R.string.telechargement_echec))
						.setSmallIcon(R.drawable.ic_priority_high).setProgress(0, 0, false);

				mNotifyManager.notify(1, mBuilder.build());

				ed.putInt("db_download", 0).commit();

			}

			lock_download = false;

			return null;
		}

	}

	private class SearchListeTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPostExecute(Void result)
		{
			try {
				LinearLayout y = findViewById(R.id.LinearLayout_MenuButton);
				y.setVisibility(View.VISIBLE);
			}
			catch (Exception e)
			{

			}
			liste = rootView.findViewById(R.id.ListProduits);
			if (liste != null)
			{
				liste.setOnTouchListener(new View.OnTouchListener()
				{

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
						return false;
					}
				});

				btn_actualite_actif = false;
				liste.setVisibility(View.VISIBLE);
				createListView(liste);
			}

			/* Boite de dialogue pour rechercher similaire */
			if (nb_produit == 0 && nb_composant == 0 && nb_indication == 0 && nb_laboratoire == 0 && !search_proche
					&& (currentSearch != null && currentSearch.length() > 0) && !monBCB.isFinishing())
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(monBCB);
				AlertDialog ad = alert.create();
				ad.setCancelable(true);
				ad.setMessage(String.format(
						getResources().getString(R.string.question_recherche_proche), currentSearch));
				ad.setButton(getResources().getString(R.string.oui),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								search_proche = true;

								new SearchListeTask().execute();
							}
						});
				ad.setButton2(getResources().getString(R.string.non),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								return;
							}
						});
				ad.show();

			}


			afficherResultatSearch();

			activer_search_auto();

		}

		@Override
		protected void onPreExecute()
		{
			if (lastLetterTaped != null)
			{
				lastLetterTaped.cancel();
			}
			btn_equivalents_actif = false;

			tracker_origine_recherche = Constantes.TRACKER_CATEGORIE_RECHERCHE_NOM;
			tracker_origine_libelle = "N/A";
			tracker_origine_recherche2 = "9";
			tracker_origine_code = "";

			if (liste != null)
			{
				liste.setAdapter(null);
			}
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			Log.d("Search", "debut");
			if (currentSearch.trim().length() == 0 && listeProdDefaut.size() > 0)
			{
				listeProd = listeProdDefaut;
			} else
			{
				searchListe(true);
			}
			Log.d("Search", "fin");
			return null;

		}

	}



	private Timer lastLetterTaped;

	private static boolean btn_equivalents_actif = false;
	private static boolean btn_actualite_actif = false;
	private static List<Produit> listeProd = new ArrayList<Produit>();
	private static String currentSearch = "";
	boolean search_proche;
	private List<Produit> listeProdDefaut;
	private static ListView liste;
	private DataBaseHelper myDbHelper;
	static long nb_produit = 0;
	static long nb_composant = 0;
	static long nb_indication = 0;
	static long nb_laboratoire = 0;


	private static String tracker_origine_recherche = "";
	private static String tracker_origine_recherche2 = "";
	private static String tracker_origine_libelle = "";
	private static String tracker_origine_code = "";



	/* Update Notification */
	NotificationCompat.Builder mBuilder;
	NotificationManager mNotifyManager;


}
