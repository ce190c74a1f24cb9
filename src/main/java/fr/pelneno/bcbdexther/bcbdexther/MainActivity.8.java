package fr.pelneno.bcbdexther.bcbdexther;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Actualite;
import fr.pelneno.bcbdexther.beans.Composant;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;
import fr.pelneno.bcbdexther.beans.Indication;
import fr.pelneno.bcbdexther.beans.Laboratoire;
import fr.pelneno.bcbdexther.beans.LaboratoireBDD;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.beans.RComposantBDD;
import fr.pelneno.bcbdexther.beans.RIndicationBDD;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {

	private static MainActivity monBCB;
	private static SharedPreferences preferences;
	static Logger log = new Logger();

	private DataBaseHelper myDbHelper;

	private Dialog dialog;

	private boolean lock_download;

	private boolean user_ok;

	private static SearchView search;
	boolean search_proche;
	private static int limit_alerte_note_store = 5;
	private static int limit_alerte_infos_notifications = 9;

	static View rootView = null;
	private static boolean btn_maPharmacie_actif = false;
	private static boolean btn_recents_actif = false;
	private static boolean btn_referents_actif = false;
	private static boolean btn_equivalents_actif = false;
	private static boolean btn_livret_actif = false;
	private static boolean btn_actualite_actif = false;
	private static List<Produit> listeProd = new ArrayList<Produit>();
	private static int currentBtnSearch = 0;
	private static String currentSearch = "";
	
	public Runnable myThread3;
	
	static long nb_produit = 0;
	 static long nb_composant = 0;
	 static long nb_indication = 0;
	 static long nb_laboratoire = 0;
	 private static String tracker_origine_recherche = "";
	 private static String tracker_origine_recherche2 = "";
	 private static String tracker_origine_libelle = "";
	 private static String tracker_origine_code = "";
	  private boolean shouldAskPermission(){

	        // True from API 23 (Marshmallow) on, where runtime permissions apply.
	        return(Build.VERSION.SDK_INT> 22);
	    }
	 
			 /**
				 * Getting node value
				 * */
			
			 private static String getValue(String tag, Element element) {
				 // Returns the text of the first child of the first element named tag. Any failure
				 // gives null instead of an exception: a missing tag, an element with no children,
				 // or a null element.
				 try {
				 NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
				 Node node = (Node) nodes.item(0);
				 return node.getNodeValue();
				 } catch (Exception e) {
					 return null;
				 }
			 	}
	 
	public void openBook(String nom_fichier)
	{

	    File file = new File(nom_fichier);
	    Uri path = Uri.fromFile(file);

	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.setDataAndType(path, "application/pdf");

	    // When no app can open PDFs, the error is ignored and nothing is shown.
	    try {
	        startActivity(intent);
	    } 
	    catch (ActivityNotFoundException e) {
	    }
	}


	private void getPreferences() {
		
		// This also sets the static preferences field that the other methods read, so it must run
		// before they use it.
		preferences = PreferenceManager.getDefaultSharedPreferences(this.monBCB);
		String login = preferences.getString("login", "");
		    String password = preferences.getString("password", "").toUpperCase();
		    user_ok = Utilitaire.checkDateFin(monBCB);
		    
		    if(preferences.getBoolean("correcteur", false)){
		    	search_proche = true;
		    }
	}


	public synchronized  void search(boolean in2panels) {
		
		// Product search runs only when it is enabled in the preferences and the current button is
		// not 0.
		if(preferences.getBoolean("rech_produit", true) && currentBtnSearch != 0){
		
			searchProduct(currentSearch);
			
		}

	}
	
	
	public synchronized  void  searchProduct(String searcharg){
		 // The list is reset first, so callers see an empty list rather than stale results.
		 listeProd = new ArrayList<Produit>();

			ProduitBDD progBdd = new ProduitBDD(this);
			progBdd.open();

			// The search text is upper-cased before the count. Only the count is stored here, and
			// listeProd stays empty.
			Produit prod = new Produit(searcharg.toUpperCase(), this.monBCB);
			
			nb_produit = progBdd.getCountProduitWithLibelle(prod.getLibelle());

			progBdd.close();

			tracker_origine_recherche = Constantes.TRACKER_CATEGORIE_RECHERCHE_NOM;
			tracker_origine_libelle = "N/A";
			tracker_origine_recherche2 = "9";
		    tracker_origine_code = "";
			
	 }
	 

		public  void  searchProduct(Indication indication){
			 // The list is cleared before the null check. A null indication leaves an empty list
			 // and does not change the tracker fields.
			 listeProd = new ArrayList<Produit>();

				if(indication == null){
					return;
				}
				

				ProduitBDD bdd_produit = new ProduitBDD(this);
				bdd_produit.open();
				
				listeProd = bdd_produit
							.getListProduitWithIndication(indication);

					// When the query returns null, the count is set to 0 but listeProd stays null.
					if (listeProd == null) {
						
						 nb_produit = 0;
						
					} else {
						
						 nb_produit = listeProd.size();

						// Sorting uses the natural ordering of Produit, so Produit must be
						// Comparable.
						Collections.sort(listeProd);

					}
				 bdd_produit.close();

									 tracker_origine_recherche = Constantes.TRACKER_CATEGORIE_RECHERCHE_INDICATION;
									 tracker_origine_libelle = indication.getLibelle();
									 tracker_origine_recherche2 = "4";
								     // The code is the id turned into text, as a string.
								     tracker_origine_code = indication.getId()+"";
				
		 }
		
		
		public  void  searchProduct(Composant composition){
			 listeProd = new ArrayList<Produit>();

				if(composition == null){
					return;
				}
				

				ProduitBDD bdd_produit = new ProduitBDD(this);
				bdd_produit.open();
				
				listeProd = bdd_produit
							.getListProduitWithComposant(composition);

					if (listeProd == null) {
						
						 nb_produit = 0;
						
					} else {
						
						 nb_produit = listeProd.size();

						Collections.sort(listeProd);

					}
				 bdd_produit.close();

									 tracker_origine_recherche = Constantes.TRACKER_CATEGORIE_RECHERCHE_COMPOSANT;
									 tracker_origine_libelle = composition.getLibelle();
									 tracker_origine_recherche2 = "5";
								     tracker_origine_code = composition.getId()+"";
				
		 }
		

					public  void  searchProduct(Laboratoire laboratoire){

						listeProd = new ArrayList<Produit>();
					
						if(laboratoire == null){
							return;
						}
						

						ProduitBDD bdd_produit = new ProduitBDD(this);
						bdd_produit.open();
						
						listeProd = bdd_produit
									.getListProduitWithIdLaboratoire2(laboratoire.getId());

							if (listeProd == null) {
								
								 nb_produit = 0;
								
							} else {
								
								 nb_produit = listeProd.size();

								Collections.sort(listeProd);

							}
							
						 bdd_produit.close();

											 tracker_origine_recherche = Constantes.TRACKER_CATEGORIE_RECHERCHE_LABO;
											 tracker_origine_libelle = laboratoire.getLibelle();
											 tracker_origine_recherche2 = "6";
										     tracker_origine_code = laboratoire.getId()+"";
					
	 }


	public  void  searchCompo(String listeCompCompet2){
		
		// The SwissLife version skips counting composants.
		if(Utilitaire.isVersionSwissLife(monBCB)){
            return;
		}
		final RComposantBDD bdd_composant = new RComposantBDD(this);
		bdd_composant.open();
		Composant compo = new Composant(listeCompCompet2.toUpperCase());
		nb_composant = bdd_composant
				.getCountComposantWithLibelle(compo.getLibelle());

		bdd_composant.close();
	}
	public  void  searchIndication(String listeIndiOrga){
		
		// Indication counts are skipped for both the Pharmacie and SwissLife versions.
		if(Utilitaire.isVersionPharmacie(monBCB)){
            return;
		}
		
        if(Utilitaire.isVersionSwissLife(monBCB)){
            return;
		}

		RIndicationBDD indicationBdd = new RIndicationBDD(this);
		indicationBdd.open();

		Indication indication = new Indication(listeIndiOrga.toUpperCase());
	
		nb_indication = indicationBdd.getCountComposantWithLibelle(
				indication.getLibelle());

		indicationBdd.close();
	}
	public  void  searchLabo(String listeLaboCompet2){
		
		// The SwissLife version skips counting laboratoires.
		if(Utilitaire.isVersionSwissLife(monBCB)){
            return;
		}

			final LaboratoireBDD bdd_labo = new LaboratoireBDD(this);
			bdd_labo.open();
			Laboratoire lab = new Laboratoire(listeLaboCompet2.toUpperCase(), monBCB);
			nb_laboratoire = bdd_labo.getCountLaboratoireWithLibelle(lab.getLibelle());

			bdd_labo.close();
	
	}
	
	
	private void afficherRappel() {
		
		final Telephone tel = new Telephone(monBCB);
		final SharedPreferences.Editor editor = preferences.edit();
		
		// -1 : rappel désactivé
		int rappelNoteStore = preferences.getInt("rappelNoteStore", 0);
		int rappelNotification = preferences.getInt("rappelNotification", 0);
			
			if(rappelNoteStore >= 0){
				// The counter goes up by one on each call until it reaches limit minus one. With a
				// limit of 5, stored values 0 to 3 become 1 to 4, and at 4 the check 4+1 >= 5
				// opens the dialog. A value of -1 fails the outer check, so the reminder stops for
				// good.
				if(rappelNoteStore + 1 >= limit_alerte_note_store){
					// When offline, nothing is written and there is no early return. The counter
					// stays at the limit, so the dialog comes back on the first call made while
					// connected.
					if(tel.isConnect()){
		
							 AlertDialog alerte = new AlertDialog.Builder(this.monBCB).create();
							alerte.setCancelable(true);
								alerte.setMessage("Vous aimez l'application ? Notez la !");
			
								alerte.setButton3("Plus tard", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// "Later" sets the counter back to 0, which starts a new
										// full cycle before the next prompt.
										editor.putInt("rappelNoteStore", 0).commit();
										
									}
									
									});
				
								alerte.setButton2("Non merci", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Both "No thanks" and "Yes" store -1, so after any choice
										// other than "Later" the rating prompt never appears
										// again.
										editor.putInt("rappelNoteStore", -1).commit();
										
									}
									
									});
				
								alerte.setButton("Oui", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										editor.putInt("rappelNoteStore", -1).commit();
										
					        		Intent emailIntent2 = new Intent(
					        		android.content.Intent.ACTION_VIEW);
									emailIntent2
									.setData(Uri
									.parse(
									"market://details?id=fr.pelneno.free.version.bcbdexther"));
									startActivity(emailIntent2);
									}
									});
									alerte.show();
									// Returning here means at most one reminder dialog is shown
									// per call. The notification reminder is not checked until a
									// later call.
									return;
					
					}
				}
				else{
					editor.putInt("rappelNoteStore", rappelNoteStore+1).commit();
				}
			}
		//Alert Notifications
			if(rappelNotification >= 0){
					// The notification reminder only applies when neither an e-mail nor an SMS
					// contact is saved and the version level is above 0.
					if(preferences.getString("email_notification", "").length() == 0 && preferences.getString("sms_notification", "").length() == 0 && Utilitaire.getLevelVersion(monBCB) > 0){
							
						// This uses the same threshold rule as the rating prompt, with a limit of
						// 9.
						if(rappelNotification + 1 >= limit_alerte_infos_notifications){
					
							AlertDialog alerte = new AlertDialog.Builder(this.monBCB).create();
							alerte.setCancelable(true);
								alerte.setMessage("Pensez à renseigner votre e-mail et/ou votre numéro de téléphone pour être tenu informé des alertes ANSM, alertes sanitaires, etc ...");
		
								alerte.setButton3("Plus tard", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										editor.putInt("rappelNotification", 0).commit();
										
									}
									
									});
			
								alerte.setButton2("Non merci", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										editor.putInt("rappelNotification", -1).commit();
										
									}
									
									});
			
								alerte.setButton("Oui", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										
										Intent intent3 = new Intent(monBCB,
					                            MesPreferences.class);
					                        // "Yes" opens the preferences screen but does not
					                        // change the counter. The reminder can come back until
					                        // a contact is entered, which makes the outer
					                        // condition false.
					                        startActivityForResult(intent3, 0);
									
									}
									});
								
								alerte.show();
					
							return;
						}
					}
					else{
						// When a contact is already saved or the level is 0, the counter is reset
						// to 0 rather than incremented.
						editor.putInt("rappelNotification", 0).commit();
					}
			}

	}

	private void questionDownload() {


			// A stored value of 1 for db_download means the data is already handled, so no prompt
			// is shown.
			if(preferences.getInt("db_download", 0) == 1){
				return;
			}

			// While lock_download is true, this dialog is not shown again.
			if(lock_download == true){
				return;
			}


			Log.d("TraceBD", "questionDownload - debut");
			String login = preferences.getString("login", "");
		    String password = preferences.getString("password", "").toUpperCase();
			Telephone tel = new Telephone(monBCB);

			if (tel.isConnect() == false) {
				AlertDialog alerte = new AlertDialog.Builder(monBCB).create();
				alerte.setCancelable(true);

					alerte.setMessage("L'application nécessite le téléchargement de données supplémentaires.\nMerci d'activer une connexion réseau puis relancer l'application.");


				alerte.setButton("Fermer l'application",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
			                  	System.exit(0);
							}

						});

				// "Retry" calls this method again from the dialog. Each retry runs the same
				// checks, including the connectivity test.
				alerte.setButton2(("Réessayer"),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						questionDownload();
					}

				});

				alerte.show();
				return;
			}

			 Log.i("Avant Check","");
			 Log.i("Apres Check","");
			 String license_status = preferences.getString("licence_status", "");
			 Log.d("TraceBD", "questionDownload");

					AlertDialog alerte = new AlertDialog.Builder(monBCB).create();
					alerte.setCancelable(true);
					String memoirePhone = "Mémoire interne";
					// The memory/SD choice is offered only when the version is not Pharmacie
					// Light, not SwissLife, and external storage is available. SwissLife always
					// gets the two-choice wording. Every other case gets a single "Install"
					// button.
					if(!Utilitaire.isVersionPharmacieLight(monBCB,preferences) && !Utilitaire.isVersionSwissLife(monBCB) && myDbHelper.hasExternalStorageAvailable()){
						alerte.setMessage("L'application nécessite le téléchargement de données supplémentaires.\nSouhaitez-vous installer les données dans la mémoire interne ou dans la carte SD ?");
					}
					else if(Utilitaire.isVersionSwissLife(monBCB)){
						alerte.setMessage("L'application nécessite le téléchargement de données supplémentaires.\nSouhaitez-vous installer les données dans la mémoire interne ou dans la carte SD ?");
					}
					else{
						alerte.setMessage("L'application nécessite le téléchargement de données supplémentaires.\nSouhaitez-vous installer les données maintenant ?");
						memoirePhone="Installer";
					}
					alerte.setButton(memoirePhone, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
		                		// The internal path must be set before the download thread starts,
		                		// because that thread reads the chosen path.
		                		myDbHelper.setPathInterne(true);
		                		new Thread(myThread3).start();
		                        }

					});

					if(!Utilitaire.isVersionPharmacieLight(monBCB,preferences) && myDbHelper.hasExternalStorageAvailable()){
						alerte.setButton2("Carte SD", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

											// From API 23 on, writing to external storage needs a
											// permission granted at runtime.
											if (Build.VERSION.SDK_INT >= 23) {
												// When the rationale is due, the download starts on
												// external storage straight away. Otherwise the
												// permission is requested with request code 2, and
												// the download does not start from here.
												if (ActivityCompat.shouldShowRequestPermissionRationale(monBCB,
														Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

													myDbHelper.setPathInterne(false);
													new Thread(myThread3).start();
												} else {
														ActivityCompat.requestPermissions(monBCB,
																new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
																2);
												}
											} else {
												// permission is automatically granted on sdk<23 upon installation
												myDbHelper.setPathInterne(false);
												new Thread(myThread3).start();
											}
										}

						});
						}
					else {
						// "Cancel" only closes the dialog. The download question will come back on
						// a later call to downloadBD.
						alerte.setButton3("Annuler", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});
					}
					alerte.show();
    	
    	    Log.d("TraceDebut", "questionDownload - fin");

	}

	public void downloadBD(){

	    String login = preferences.getString("login", "");
	    String password = preferences.getString("password", "").toUpperCase();

		Log.d("TraceBD", "downloadBD");

		// When the database check fails, a copy bundled in the assets leads to the storage
		// question. Without one, the download prompt is shown. When the check passes, the loading
		// thread runs directly.
		if(!myDbHelper.checkDataBase()){

            if(myDbHelper.baseExistInAssets()){
                Log.d("TraceBD", "Asset exist");
                myDbHelper.poserQuestionStockage();
            }
            else{
                questionDownload();
            }

		}
		else{
			new Thread(myThread3).start();
		}
	}


	private static void chargerDetailActualite(Actualite actu){


		TextView desc = (TextView) rootView.findViewById(R.id.description_actu);
		desc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				CardView listA = (CardView) rootView
						.findViewById(R.id.card_view_liste_actu);
				listA.setVisibility(LinearLayout.VISIBLE);

				LinearLayout a = (LinearLayout) rootView
						.findViewById(R.id.linearLayout_actu);
				a.setVisibility(LinearLayout.GONE);
			}
		});

		CardView listA = (CardView) rootView
				.findViewById(R.id.card_view_liste_actu);
		listA.setVisibility(LinearLayout.GONE);

		LinearLayout a = (LinearLayout) rootView
				.findViewById(R.id.linearLayout_actu);
		a.setVisibility(LinearLayout.VISIBLE);

		WebView photo_actu = (WebView) rootView.findViewById(R.id.actu_photo);

		photo_actu.getSettings().setJavaScriptEnabled(false);
		photo_actu.getSettings().setLoadWithOverviewMode(true);
		photo_actu.getSettings().setUseWideViewPort(true);
		photo_actu.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		photo_actu.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		photo_actu.setScrollbarFadingEnabled(true);
		// The photo URL is HTML-encoded before it goes into the src attribute, so quotes in it
		// cannot end the attribute. A null URL gives an empty src.
		String url_photo = actu.getUrl_photo() == null ? "" : TextUtils.htmlEncode(actu.getUrl_photo());
		String url_d = "<html><body><p align=\"center\"><img src=\""+ url_photo+ "\" width=\"300px\" \"/></p></body></html>";

		photo_actu.loadData(url_d, "text/html", null);

		Log.d("HTML", url_d);

		// Any exception while filling the text and web views is swallowed. The button flags and
		// the product list below are still set up even if the content is only partly filled.
		try {

			((TextView) rootView.findViewById(R.id.actu_titre))
					.setText(actu.getTitre());
			((TextView) rootView.findViewById(R.id.actu_description))
					.setText(actu.getDescription());
			
			String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>";
			
			WebView argu = (WebView) rootView.findViewById(R.id.actu_description2);
			
			header += Utilitaire.unescapeHTML(actu.getDescription());
			
			header += "<br><br><b>Plus d&apos;infos</b> : "+Utilitaire.unescapeHTML(actu.getArgumentaire());
			
			header +="</body></html>";

			argu.loadData(header, "text/html; charset=UTF-8", "UTF-8");
			

			((TextView) rootView.findViewById(R.id.actu_accroche))
					.setText(actu.getAccroche());
			
			String str = "<html><body><b>Plus d&apos;infos</b> : "+Utilitaire.unescapeHTML(actu.getArgumentaire())+"</body></html>";
			((WebView) rootView.findViewById(R.id.actu_argumentaire2)).loadData(str, "text/html", null);
		} catch (Exception e) {

		}

		// Only the news button stays marked active. Every other tab flag is cleared.
		btn_equivalents_actif = false;
		btn_recents_actif = false;
		btn_livret_actif = false;
		btn_actualite_actif = true;
		btn_referents_actif = false;
		btn_maPharmacie_actif = false;

		ListView liste2 = (ListView) rootView
				.findViewById(R.id.listView_Produits_Actualite);

		createListView(liste2);

	}


	    public synchronized  void  searchListe(boolean in2panels) {
			
			Log.i("searchListe", "recherche de la chaine 1 : "+currentSearch);

			Log.i("searchListe", "etape1");
			// A blank search, after trimming, does nothing, except in the SwissLife version, where
			// it still runs.
			if(currentSearch.trim().length() < 1 && !Utilitaire.isVersionSwissLife(monBCB)){
				return;
			}
			
			
			btn_equivalents_actif = false;
			btn_recents_actif = false;
			btn_livret_actif = false;
			btn_actualite_actif = false;
			btn_referents_actif = false;
			btn_maPharmacie_actif = false;

		 	// Counts are computed for each enabled category except the one currently selected. The
		 	// selected category is handled by the switch below.
		 	if(preferences.getBoolean("rech_produit", true) && currentBtnSearch != 0){
		 		
				   searchProduct(currentSearch);
		 	
		 	}
		    if(preferences.getBoolean("rech_laboratoire", true) && currentBtnSearch != 1){
		    	
				   searchCompo(currentSearch);
		    	
		    }
		    if(preferences.getBoolean("rech_composition", true) && currentBtnSearch != 2){
				
		    	searchIndication(currentSearch);
		    	
		    }
		    if(preferences.getBoolean("rech_indication", true) && currentBtnSearch != 3){
				
		    	searchLabo(currentSearch);
		    	
		    }

		    // currentBtnSearch picks which category loads its full list. Values outside 0 to 3
		    // load no list.
		    switch(currentBtnSearch){
		 	case 0:
			 	if(preferences.getBoolean("rech_produit", true)){
			    	searchProductListe(currentSearch);
	            }
		 		break;
		 	case 1:
		 		if(preferences.getBoolean("rech_laboratoire", true)){
		 			searchCompoListe(currentSearch);
		        }
		 		break;
		 	case 2:
		 		if(preferences.getBoolean("rech_indication", true)){
			    	searchLaboListe(currentSearch);
		    	}
		 		break;
		 	case 3:
		 		if(preferences.getBoolean("rech_composition", true)){
		 			searchIndicationListe(currentSearch);
		    	}
		 		break;
		 	}

		 	log.i("searchListe", "fin");
		
	 }


}
