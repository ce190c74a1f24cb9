package fr.pelneno.bcbdexther.bcbdexther;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.Actualite;
import fr.pelneno.bcbdexther.beans.BCBProduitsSponsor;
import fr.pelneno.bcbdexther.beans.Composant;
import fr.pelneno.bcbdexther.beans.GeneriqueBDD;
import fr.pelneno.bcbdexther.beans.Indication;
import fr.pelneno.bcbdexther.beans.Laboratoire;
import fr.pelneno.bcbdexther.beans.Liens;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.beans.Profil;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BCBSecurity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity
                            implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        TabHost.OnTabChangeListener


{
	/**
	 * Utilisé pour gérer le tracker Google Analytics<br>
	 */
	private static Tracker mTracker;

	/** Instance de la classe MainActivity*/
    private static MainActivity monBCB;

	protected static Actualite currentActualite = null;

	protected static Produit currentProduit = null;

	private static int currentTab = 0;

	private static int currentPositionListeOrdonnance;
	
	/** Titre de l'action bar */
    private static CharSequence mTitle;

	/** Objet représentant les produits laboratoires*/
	static BCBProduitsSponsor lstProduitsLabo = new BCBProduitsSponsor();

	// Faire ca proprement
	static View rootView = null;

	/** Champ de recherche */
	static androidx.appcompat.widget.SearchView searchView;
	/** Indique s'il faut afficher le bouton referent, ou le bouton equivalent */
	private static boolean btn_referents_actif = false;
	/** Indique si on affiche une alerte ou non*/
	private static int check_alert_type = Constantes.CHECK_NO;

	/** Contient la liste des médicaments */
	private static List<Produit> listeProd = new ArrayList<>();
	private static List<Produit> listeFavoris = new ArrayList<>();
	private static List<Produit> listeLivret = new ArrayList<>();
	private static List<Laboratoire> listeLabo = new ArrayList<>();
	private static List<Composant> listeCompo = new ArrayList<>();
	private static List<Indication> listeIndication = new ArrayList<>();
	private static List<Produit> listeReferent = new ArrayList<>();
	/** Contient la liste des generiques */
	private static List<Produit> listeEquivalent = new ArrayList<>();

	/** 0: basé sur un produit, 1: basé sur un composant, 2: basé sur un laboratoire, 3: basé sur une indication */
	private static int currentBtnSearch = 0;

	/** Le patient courant de mon application */
	private static Profil patient = new Profil(null);

	/** L'ordonnance du patient courant */
	private static Ordonnance ordonnance = new Ordonnance();

	/** Origine de la recherche pour tracker */
	private static String tracker_origine_recherche = "";
	private static String tracker_origine_recherche2 = "";
	/** Origine libelle du produit choisi pour tracker */
	private static String tracker_origine_libelle = "";
	/** Origine code du produit choisi pour tracker */
	private static String tracker_origine_code = "";
	private static TextView btn_search_produit;

	FloatingActionButton fab_item_add;
	FloatingActionButton fab_item_remove;
	
	private int currentPositionListe;

	/** Détient le titre de la page */
	private TextView titre;

	/**
	 * Has no background work; it only queues the title and FAB refresh on the UI thread, behind
	 * tasks already started, such as LoadDocumentSite.
	 */
	private class SelectProduct extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			// On recharge le titre
			restoreActionBar();
			// On met à jour les boutons "ajout" et "retrait" liste d'ordonnance
			updateFAB();
		}
	}

	/**
	 * Handles a tap at position in the list for the current tab: 4 uses the referents or
	 * equivalents, 8 the livret, 11 the favourites, 5 the ordonnance, 10 the news item's products,
	 * and any other tab uses the search list picked by currentBtnSearch. The position must index
	 * the list that tab is showing.
	 */
	public void setOnClickListeProduit(final int position)
	{
		Log.d("setOnClickListeProduit", "debut " + currentTab);
		
		try
		{
			// Kept in a field because the branches below read currentPositionListe, not the
			// parameter.
			currentPositionListe = position;
			
			// On ferme le volet
			fermerVoletNavigation();
			
			// Tabs 4, 8, 11, 5 and 10 run the same steps and differ only in the list that position
			// indexes.
			if (currentTab == 4)
			{
				// On cherche le médicament associé au radio bouton sélectionné
				int idprod;
				// Si on doit afficher les référents
				if (btn_referents_actif)
				{
					idprod = listeReferent.get(currentPositionListe).getId();
				}
				else
				{
					idprod = listeEquivalent.get(currentPositionListe).getId();
				}
				// A negative id means the row has no product. This return leaves the method early,
				// so updateFAB at the end does not run for it.
				if(idprod < 0)
					return ;
				ProduitBDD produitBDD = new ProduitBDD(monBCB);
				produitBDD.open();
				Log.d("Search", "IdProd : " + idprod);
				Produit lProd = (Produit) produitBDD.getListProduitWithId(idprod);
				Log.d("Search", "CIP : " + lProd.getCip());
				
				// on rajoute l'alerte s'il y en a une et on selectionne le produit
				monBCB.invalidateOptionsMenu();
				currentProduit = lProd;
				// Charge le document principal (monographie par ex)
				new LoadDocumentSite().execute();
				
				// On ferme le drawer
				DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawerLayout.closeDrawers();
			
				addProduitToFavoris(currentProduit);
			
				// currentTab is set to 1 before the navigation callback, so the callback already
				// sees the product tab.
				currentTab = 1;
				monBCB.onNavigationDrawerItemSelected(1);
			}
			else if (currentTab == 8)
			{
				// On cherche le médicament du livret à la position sélectionnée
				int idprod;
				idprod = listeLivret.get(currentPositionListe).getId();

				if(idprod < 0)
					return ;
				ProduitBDD produitBDD = new ProduitBDD(monBCB);
				produitBDD.open();
				Log.d("Search", "IdProd : " + idprod);
				Produit lProd = (Produit) produitBDD.getListProduitWithId(idprod);
				Log.d("Search", "CIP : " + lProd.getCip());
				
				// on rajoute l'alerte s'il y en a une et on selectionne le produit
				monBCB.invalidateOptionsMenu();
				currentProduit = lProd;
				// Charge le document principal (monographie par ex)
				new LoadDocumentSite().execute();
				
				// On ferme le drawer
				DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawerLayout.closeDrawers();
			
				addProduitToFavoris(currentProduit);
			
				currentTab = 1;
				monBCB.onNavigationDrawerItemSelected(1);
			}
			else if (currentTab == 11)
			{
				// On cherche le médicament favori à la position sélectionnée
				int idprod;
				idprod = listeFavoris.get(currentPositionListe).getId();

				if(idprod < 0)
					return ;
				ProduitBDD produitBDD = new ProduitBDD(monBCB);
				produitBDD.open();
				Log.d("Search", "IdProd : " + idprod);
				Produit lProd = (Produit) produitBDD.getListProduitWithId(idprod);
				Log.d("Search", "CIP : " + lProd.getCip());
				
				// on rajoute l'alerte s'il y en a une et on selectionne le produit
				monBCB.invalidateOptionsMenu();
				currentProduit = lProd;
				// Charge le document principal (monographie par ex)
				new LoadDocumentSite().execute();
				
				// On ferme le drawer
				DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawerLayout.closeDrawers();
			
				addProduitToFavoris(currentProduit);
			
				currentTab = 1;
				monBCB.onNavigationDrawerItemSelected(1);
			}
			else if (currentTab == 5)
			{
				// On cherche le médicament de l'ordonnance à la position sélectionnée
				int idprod = ((Produit) ordonnance.getListeProduit().get(currentPositionListe)).getId();
				if(idprod < 0)
					return ;
				ProduitBDD produitBDD = new ProduitBDD(monBCB);
				produitBDD.open();
				Log.d("Search", "IdProd : " + idprod);
				Produit lProd = (Produit) produitBDD.getListProduitWithId(idprod);
				Log.d("Search", "CIP : " + lProd.getCip());
				
				// on rajoute l'alerte s'il y en a une et on selectionne le produit
				monBCB.invalidateOptionsMenu();
				currentProduit = lProd;
				// Charge le document principal (monographie par ex)
				new LoadDocumentSite().execute();
				
				// On ferme le drawer
				DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawerLayout.closeDrawers();
			
				addProduitToFavoris(currentProduit);
			
				currentTab = 1;
				monBCB.onNavigationDrawerItemSelected(1);
			}
			else if (currentTab == 10)
			{
				// On cherche le médicament de l'actualité à la position sélectionnée
				int idprod = ((Produit) currentActualite.getListe_produits().get(currentPositionListe)).getId();
				if(idprod < 0)
					return ;
				ProduitBDD produitBDD = new ProduitBDD(monBCB);
				produitBDD.open();
				Log.d("Search", "IdProd : " + idprod);
				Produit lProd = (Produit) produitBDD.getListProduitWithId(idprod);
				Log.d("Search", "CIP : " + lProd.getCip());
				
				// on rajoute l'alerte s'il y en a une et on selectionne le produit
				monBCB.invalidateOptionsMenu();
				currentProduit = lProd;
				// Charge le document principal (monographie par ex)
				new LoadDocumentSite().execute();
				
				// On ferme le drawer
				DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawerLayout.closeDrawers();
			
				addProduitToFavoris(currentProduit);
			
				currentTab = 1;
				monBCB.onNavigationDrawerItemSelected(1);
			}
			else
			{
				// currentBtnSearch: 0 product, 1 component, 2 laboratory, 3 indication. Only case
				// 0 opens a product. Cases 1 to 3 start a new product search from the chosen item.
				switch (currentBtnSearch)
				{
				case 0:
					// On cherche le médicament associé au radio bouton sélectionné
					int idprod = listeProd.get(currentPositionListe).getId();
					if(idprod < 0)
						return ;
					ProduitBDD produitBDD = new ProduitBDD(monBCB);
					produitBDD.open();
					Log.d("setOnClickListeProduit", "IdProd : " + idprod);
					Produit lProd = (Produit) produitBDD.getListProduitWithId(idprod);
					Log.d("setOnClickListeProduit", "CIP : " + lProd.getCip());
					currentProduit = lProd;
					// Set before the callback, as in the branches above.
					currentTab = 1;
					monBCB.onNavigationDrawerItemSelected(1);
					Log.d("setOnClickListeProduit", "load " + currentTab);
					// On cache le clavier virtuel
					try
					{
						InputMethodManager inputMethodManager = (InputMethodManager) monBCB.getSystemService(INPUT_METHOD_SERVICE);
		 				inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
					}
					catch (Exception e) {}
					// On envoie un tracking majeur : code barre ou autre
					if (currentProduit != null)
					{
						mTracker.send(new HitBuilders.EventBuilder()
							.setCategory(tracker_origine_recherche)
							.setAction(tracker_origine_libelle)
							.setLabel(currentProduit.getLibelle())
						        	.build()
						);
						// The "1" is the event type code passed to the app's own tracking,
						// alongside the Analytics event above.
						Utilitaire.sendTracking(currentProduit.getId_produit()+"", 
								"1", 
								tracker_origine_recherche2,
								tracker_origine_code, monBCB);
						Log.i("TRACKER", tracker_origine_recherche + " / " + tracker_origine_libelle + " / " + currentProduit.getLibelle() + " / " + tracker_origine_code);
					}
			
					addProduitToFavoris(currentProduit);
					break;
				case 1:
					// On cherche le composant et tous ses médicaments associés

					searchProduct(listeCompo.get(currentPositionListe));
					// on passe le bouton 1 à false
					coloreBoutonSearch(btn_search_produit, false);
					break;
				case 2:
					// On cherche le laboratoire et tous ses médicaments associés
					searchProduct(listeLabo.get(currentPositionListe));
					// on passe le bouton 1 à false
					coloreBoutonSearch(btn_search_produit, false);
					break;
				case 3:
					// On cherche l'indication et tous ses médicaments associés
					searchProduct(listeIndication.get(currentPositionListe));
					// on passe le bouton 1 à false
					coloreBoutonSearch(btn_search_produit, false);
					break;
				}
			}
		}
		catch (IndexOutOfBoundsException iobe)
		{
			Log.e("setOnClickListeProduit", "IndexOutOfBoundsException : " + iobe.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after every path that does not return early, so the FAB listeners always see the
		// latest currentProduit.
		updateFAB();

	}

	/**
	 * Shows either the add button or the remove button for currentProduit, and only at level
	 * LEVEL_ABONNE or above. Below that level both are hidden. rootView must already be inflated.
	 */
	private static void updateBtnActionOrdonnance()
	{
		LinearLayout buttonContainerAdd = (LinearLayout) rootView.findViewById(R.id.lin_add_ordonnance);
		LinearLayout buttonContainerRemove = (LinearLayout) rootView.findViewById(R.id.lin_remove_ordonnance);
		// on affiche les boutons uniquement si le level est au moins ABONNE
		if(Utilitaire.getLevelVersion(monBCB) >= Constantes.LEVEL_ABONNE)
		{
			// si le produit est dans la liste d'ordonnance, il faut afficher le bouton "supprimer"
			if (ordonnance.getListeProduit().contains(currentProduit))
			{
				if (buttonContainerAdd != null)
					buttonContainerAdd.setVisibility(View.GONE);
				if (buttonContainerRemove != null)
					buttonContainerRemove.setVisibility(View.VISIBLE);
			}
			else
			{
				if (buttonContainerAdd != null)
					buttonContainerAdd.setVisibility(View.VISIBLE);
				if (buttonContainerRemove != null)
					buttonContainerRemove.setVisibility(View.GONE);
			}
		}
		else
		{
			if (buttonContainerAdd != null)
				buttonContainerAdd.setVisibility(View.GONE);
			if (buttonContainerRemove != null)
				buttonContainerRemove.setVisibility(View.GONE);
		}

		buttonContainerAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentProduit != null)
				{
					// On crée l'ordonnance si elle n'existe pas
					if (ordonnance ==  null)
						ordonnance = new Ordonnance(monBCB);
					// puis on ajoute le produit
					ordonnance.addProduit(currentProduit);
					// on envoie un toast
					Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été ajouté à l'ordonnance.", Toast.LENGTH_SHORT).show();
					// Tells the menu to show a product alert check after the add.
					check_alert_type = Constantes.CHECK_PRODUIT;
					// On met à jour les 2 fab items
					monBCB.new AddProductTask().execute();
					monBCB.invalidateOptionsMenu();
					updateBtnActionOrdonnance();
				}
			}
		});

		buttonContainerRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentProduit != null)
				{
					// on supprime ce produit de la liste
					ordonnance.getListeProduit().remove(currentProduit);
					// on envoie un toast
					Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été enlevé de l'ordonnance.", Toast.LENGTH_SHORT).show();
					check_alert_type = Constantes.CHECK_NO;
					monBCB.invalidateOptionsMenu();
					// Order matters: clear the old alert results, attach the patient, then check
					// again, so the control list reloaded below reflects the ordonnance without
					// the removed product.
					ordonnance.initRetourAlerte();
					ordonnance.setPatient(patient);
					ordonnance.controlOrdonnance();

					// rechargement de la liste d'ordonnance (liste des produits)
					chargerListOrdonnance(false);
					// rechargement de la liste de controle (liste des controles)
					chargeListeControlOrdonnance(null);
					// The selection goes back to the first product. If the list is now empty,
					// currentProduit stays on the removed product and the title keeps its name.
					currentPositionListeOrdonnance = 0;
					// Si la liste n'est pas vide, on charge le premier médicament
					if (ordonnance.getListeProduit().size() > 0)
						currentProduit = (Produit) ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
					// on met à jour le nom du fragment pour retrouver les sources
					if (currentProduit!= null)
						mTitle = currentProduit.getLibelle();
					monBCB.majButtonOrdonnance();
					// On charge le médicament en cours
					monBCB.new SelectProduct().execute();
					// on met à jour le titre des bouton "ajout" et "retrait" liste d'ordonnance
					updateBtnActionOrdonnance();
				}
			}
		});
	}

	/**
	 * Rebinds the three floating buttons each time it runs, replacing earlier listeners, so they
	 * always act on the current static state.
	 */
	private void updateFAB()
	{
		invalidateOptionsMenu();

		// These locals hide the fields of the same name, which stay unassigned here.
		FloatingActionButton fab_item_add = (FloatingActionButton) findViewById(R.id.fab_item_add);
		FloatingActionButton fab_item_remove = (FloatingActionButton) findViewById(R.id.fab_item_remove);
		FloatingActionButton fab_item_alerte = (FloatingActionButton) findViewById(R.id.fab_item_alerte);

		fab_item_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentProduit != null)
				{
					// On crée l'ordonnance si elle n'existe pas
					if (ordonnance ==  null)
						ordonnance = new Ordonnance(monBCB);
					// puis on ajoute le produit
					ordonnance.addProduit(currentProduit);
					// on envoie un toast
					Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été ajouté à l'ordonnance.", Toast.LENGTH_SHORT).show();
					check_alert_type = Constantes.CHECK_PRODUIT;
					// On met à jour les 2 fab items
					new AddProductTask().execute();
					monBCB.invalidateOptionsMenu();
				}
			}
		});

		fab_item_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentProduit != null)
				{
					// on supprime ce produit de la liste
					ordonnance.getListeProduit().remove(currentProduit);
					// on envoie un toast
					Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été enlevé de l'ordonnance.", Toast.LENGTH_SHORT).show();
					check_alert_type = Constantes.CHECK_NO;
					monBCB.invalidateOptionsMenu();
					ordonnance.initRetourAlerte();
					ordonnance.setPatient(patient);
					ordonnance.controlOrdonnance();

					// rechargement de la liste d'ordonnance (liste des produits)
					chargerListOrdonnance(false);
					// rechargement de la liste de controle (liste des controles)
					chargeListeControlOrdonnance(null);
					currentPositionListeOrdonnance = 0;
					// Si la liste n'est pas vide, on charge le premier médicament
					if (ordonnance.getListeProduit().size() > 0)
						currentProduit = (Produit) ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
					// on met à jour le nom du fragment pour retrouver les sources
					if (currentProduit!= null)
						mTitle = currentProduit.getLibelle();
					// Unlike the layout button handler, this does not call
					// updateBtnActionOrdonnance.
					majButtonOrdonnance();
					// On charge le médicament en cours
					monBCB.new SelectProduct().execute();
				}
			}
		});

		fab_item_alerte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On affiche le panel des alertes d'ordonnance
				currentTab = 5;
				monBCB.onNavigationDrawerItemSelected(currentTab);
			}
		});
	}


	// Paramètres : en choisissant le produit, on charge les infos du laboratoire en fonction de ce produit
	public static void chargerInfosLabo(ListView listView)
	{
		ArrayList<HashMap<String, String>> listeDocument = new ArrayList<>();
		// On vérifie qu'il y a bien des documents pour cet id_produit

		List<Liens> liens = lstProduitsLabo.getDocumentsFromProduit(currentProduit.getId_produit());
		currentProduit.setLiensSponsor(liens);
		// Tap handlers index getLiensSponsor() by row position, so that list must have the same
		// order as listeDocument, which is built from the sorted liens.
		Collections.sort(liens);
		for (Liens l : liens)
		{
			HashMap<String, String> map = new HashMap<>();

			// On ajoute le logo PDF ou JPG en fonction du type de document
			if(l.getExtension().equalsIgnoreCase("PDF"))
				map.put("img2", String.valueOf(R.drawable.pdf));
			if(l.getExtension().equalsIgnoreCase("JPG"))
				map.put("img2", String.valueOf(R.drawable.png2x));

			map.put("nom", l.getTitre());
			// The source line is left out when the product has no laboratory name.
			if (currentProduit.getLaboratoire().length() > 0)
				map.put("source", "Laboratoire " + currentProduit.getLaboratoire());
			map.put("date", l.getDate());

			listeDocument.add(map);
		}

		// Aucun document disponible pour ce produit : on s'arrête

		if (listeDocument.size() != 0)
		{
			SimpleAdapter adapter = new SimpleAdapter(monBCB.getBaseContext(),
					listeDocument,
					R.layout.listeitemdocuments,
					new String[] {"img2", "titre", "date", "nom", "source", "img1"},
					new int[] {R.id.img_document, R.id.titre, R.id.date, R.id.nom, R.id.source, R.id.img1});
			// On associe l'adapter à la liste
			try
			{
				listView.setAdapter(adapter);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// On encode l'action d'un click sur un document pour charger l'affichage
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				// Configuration de l'écouteur sur le clic
				@Override
				public void onItemClick(AdapterView<?> a, View v, int position, long id)
				{

					Toast.makeText(monBCB,
							String.format(monBCB.getResources().getString(R.string.chargement_doc),
									((Liens) currentProduit.getLiensSponsor().get(position)).getTitre()),
							Toast.LENGTH_SHORT).show();
					TextView txt_titre = rootView.findViewById(R.id.titre_doc);
					txt_titre.setText(((Liens) currentProduit.getLiensSponsor().get(position)).getTitre());
					// On appelle la fonction de chargement de doc par url
					chargerDocumentViaUrl(((Liens) currentProduit.getLiensSponsor().get(position)).getUrl());
					// On envoie un tracking sur le document cliqué
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory(Constantes.TRACKER_CATEGORIE_DOC_LABO)
							.setAction(((Liens) currentProduit.getLiensSponsor().get(position)).getTitre())
							.setLabel(currentProduit.getLibelle())
								.build()
					);
					// "2" and "7" are the type codes sent for a laboratory document tap; the last
					// argument is the document id.
					Utilitaire.sendTracking(currentProduit.getId_produit()+"",
							"2",
							"7",
							((Liens) currentProduit.getLiensSponsor().get(position)).getId()+"", monBCB);
					Log.i("TRACKER", "ttt = " + Constantes.TRACKER_CATEGORIE_DOC_LABO + " / " + ((Liens) currentProduit.getLiensSponsor().get(position)).getTitre() + " / " + currentProduit.getLibelle());

					Log.i("TRACKER", ((Liens) currentProduit.getLiensSponsor().get(position)).getUrl());
				}

			});


		}
		else
			return ;
	}


	/*
	*	On charge la liste des referents liés au produit en cours
	*/
	private static void chargerReferents()
	{
		// Clears the old list object; the reassignment below then points the field at a new list.
		listeReferent.clear();

		// on cherche les médicaments associés par rapport à l'idGénérique
		GeneriqueBDD generBDD = new GeneriqueBDD(monBCB);
		generBDD.open();
		listeReferent = generBDD.getListReferentWithIdGenerique(currentProduit.getId()).getReferent();
		generBDD.close();

		TextView label_classe = (TextView) rootView.findViewById(R.id.libelle_classe);
		label_classe.setText("Référent(s) de " + currentProduit.getLibelle());

		// On ordonne la liste avant de charger la liste
		Collections.sort(listeReferent);

	}

	/**
	 * Fetches the monograph URL for currentProduit into url_mono_site off the UI thread. Nothing
	 * is shown when it finishes, so readers of url_mono_site must not assume it is already set.
	 */
	public class LoadDocumentSite extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			AppelWS as = new AppelWS();
			BCBSecurity myKey = new BCBSecurity();
			url_mono_site = as.getMonographieURL(currentProduit.getId_produit(), myKey);
			return null;
		}

		@Override
		protected void onPostExecute(Void Void)
		{
		}
	}

}
