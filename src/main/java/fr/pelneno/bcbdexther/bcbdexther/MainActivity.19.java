package fr.pelneno.bcbdexther.bcbdexther;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Actualite;
import fr.pelneno.bcbdexther.beans.Liens;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BCBSecurity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {

	public class LoadDocumentEnLigne extends AsyncTask<Void, Void, Void> {
		String html = "";

		@Override
		protected Void doInBackground(Void... params) {
			AppelWS w = new AppelWS();
			this.html = w.getDocument(currentProduit.getId_produit(),
					current_doc_off.replace(".pdf", ""), new BCBSecurity());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (html != null && html.length() != 0) {

				byte[] fileAsBytes = Base64.decode(html);
				File doc = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "doc.pdf");

                /*
                check si le fichier est en cache il faut le retélécharger
                 */
				if (doc.exists())
					doc.delete();

				try {
					doc.createNewFile();
					FileOutputStream fos = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +"/doc.pdf");
					fos.write(fileAsBytes);
					fos.close();
					if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/doc.pdf").exists()) {
						openBook(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/doc.pdf");
					} else {
						Toast.makeText(monBCB, getResources().getString(R.string.document_introuvable), Toast.LENGTH_LONG).show();
					}

				} catch (IOException e) {
					e.printStackTrace();
					if (e.getMessage().contains("Permission")) {
						Toast.makeText(monBCB, "Telechargement refusé", Toast.LENGTH_LONG).show();
					}
				}

			}

		}

		@Override
		protected void onPreExecute() {
			TextView titre_doc = (TextView) rootView.findViewById(R.id.titre_doc);
			titre_doc.setText(((Liens) currentProduit.getLiens().get(currentPositionListDoc)).getTitre());
			chargerDocumentViaUrl("https://documents.pharma-docs.example/" + current_doc_off);
			cancel(true);
		}

	}

	public class LoadListeDocumentEnLigne extends AsyncTask<Void, Void, Void> {
		SoapObject html;

		@Override
		protected Void doInBackground(Void... params) {
			AppelWS w = new AppelWS();
			html = w.getListeDocuments(currentProduit.getId_produit(), new BCBSecurity());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			currentProduit.chargerDocuments(html);

		}

		@Override
		protected void onPreExecute() {

			if (currentProduit.getLiens().size() > 0)
				cancel(true);
		}

	}

	public class LoadActualiteEnLigne extends AsyncTask<Integer, Void, Void> {
		String html = "";

		@Override
		protected Void doInBackground(Integer... params) {

			StringBuilder buffer = new StringBuilder();
			try {
				URL url = new URL(Constantes.URL_ACTUALITES);
				URLConnection con = url.openConnection();
				InputStream in = con.getInputStream();
				byte[] contents = new byte[1000];

				int bytesRead = 0;

				while ((bytesRead = in.read(contents)) >= 0) {
					buffer.append(new String(contents, 0, bytesRead));
				}
				Log.d("test", buffer.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			html = buffer.toString();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			log.i("LoadActualiteEnLigne", "onPostExecute");
			if (html != null && html.length() > 0) {
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("actualites", html).commit();
				editor.putString("actualites_maj", sdf.format(date)).commit();

				check_actu = true;
			}
		}

		@Override
		protected void onPreExecute() {
			Log.d("LoadActualiteEnLigne", "onPreExecute");
			Telephone tel = new Telephone(monBCB);
			if (check_actu || !tel.isConnect()) {

				cancel(true);
			}
		}

	}

	public class LoadActualiteXML extends AsyncTask<Object, Void, Void> {
		String html = "";
		int id_2 = 0;
		long idActu = 0;

		@Override
		protected Void doInBackground(Object... params) {

			listeActu.clear();

			try {
				String str = preferences.getString("actualites", "");
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(str)));
				doc.getDocumentElement().normalize();

				NodeList listOfActualites = doc.getElementsByTagName("actualite");

				for (int s = 0; s < listOfActualites.getLength(); s++) {

					Node firstActu = listOfActualites.item(s);
					if (firstActu.getNodeType() == Node.ELEMENT_NODE) {

						boolean listeprod = false;
						if ((params.length == 0 || (params.length > 0 && ((Integer) params[0]) == 0)))
							listeprod = true;

						Element firstActuElement = (Element) firstActu;
						Actualite actu = new Actualite();

						actu.setTitre(new String(Base64.decode(getValue("titre", firstActuElement)), "UTF-8"));
						actu.setAccroche(new String(Base64.decode(getValue("accroche", firstActuElement)), "UTF-8"));
						actu.setDescription(new String(Base64.decode(getValue("description", firstActuElement)), "UTF-8"));
						actu.setArgumentaire(new String(Base64.decode(getValue("argumentaire", firstActuElement)), "UTF-8"));
						actu.setDebut_parution(getValue("dateDebutParution", firstActuElement));
						actu.setFin_parution(getValue("dateFinParution", firstActuElement));
						actu.setUrl_photo(getValue("photo", firstActuElement));
						try {
							actu.setId(new Long(getValue("id", firstActuElement)));
							if (params.length > 1 && (Long) params[1] > 0) {
								idActu = (Long) params[1];
								if (((Long) params[1]).longValue() != actu.getId())
									continue;
							}
						} catch (Exception e) {

						}

						/**
						 * récupération des produits doit passer dans la liste
						 * en fonction du produit
						 */
						NodeList listOfLabos = firstActuElement.getElementsByTagName("produits");
						String liste_id_produits = "";
						for (int t = 0; t < listOfLabos.getLength(); t++) {
							Node firstLabo = listOfLabos.item(t);
							if (firstLabo.getNodeType() == Node.ELEMENT_NODE) {

								Element firstLaboElement = (Element) firstLabo;
								if (getValue("id", firstLaboElement) != null) {
									Produit p1 = new Produit(new Integer(getValue("id", firstLaboElement)));
									actu.getListe_produits().add(p1);
									if (liste_id_produits.length() > 0)
										liste_id_produits += ",";
									liste_id_produits += p1.getId_produit();

									if (!listeprod && p1.getId_produit() == ((Integer) params[0])) {
										listeprod = true;
									}
								}
							}
						}
						actu.setListe_id_produits(liste_id_produits);
						if (listeprod) {
							listeActu.add(actu);
						}
					}
				}

				preferences.edit().putInt("actualites_nb", listeActu.size()).commit();

				if (params != null && ((Integer) params[0]) > 0) {
					currentProduit.setActualites(listeActu);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			TextView ongletActualites = (TextView) rootView.findViewById(R.id.OngletActualite);
			if (listeActu.size() > 0) {
				ongletActualites.setVisibility(View.VISIBLE);
			} else {
				ongletActualites.setVisibility(View.GONE);
			}
			createListActu(actu);
			if (idActu > 0 && listeActu.size() > 0) {
				currentActualite = listeActu.get(0);
				chargerDetailActualite(listeActu.get(0));
			}
		}

	}

	protected static Produit currentProduit;

	protected static Actualite currentActualite;

	private static MainActivity monBCB;

	private static List<Actualite> listeActu = new ArrayList<Actualite>();

	private boolean check_actu;

	private static SharedPreferences preferences;

	static ListView actu;

	/**
	 * page utilises pour les documents
	 */
	private static int currentPositionListDoc = 0;

	static String current_doc_off = "";

	static Logger log = new Logger();

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		WebView wv;

		WebView wv_document;

		ListView listeV;

		TextView ongletDoc, ongletProduitSimilaire, ongletPoso, ongletOrdo, ongletMono, ongletInfosLabo, ongletLivret, ongletActualites,
				ongletScanner;

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public static void hideKeyboard(Activity activity) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Find the currently focused view, so we can grab the correct
			// window token from it.
			View view = activity.getCurrentFocus();
			// If no view currently has focus, create a new one, just so we can
			// grab a window token from it
			if (view == null) {
				view = new View(activity);
			}
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	private class SSLTolerentWebViewClient extends WebViewClient {

	}

	static View rootView = null;
}
