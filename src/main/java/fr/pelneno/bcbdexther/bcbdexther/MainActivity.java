package fr.pelneno.bcbdexther.bcbdexther;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import fr.pelneno.bcbdexther.beans.Actualite;
import fr.pelneno.bcbdexther.beans.Alerte;
import fr.pelneno.bcbdexther.beans.Allergie;
import fr.pelneno.bcbdexther.beans.BCBProduitsSponsor;
import fr.pelneno.bcbdexther.beans.BcbLots;
import fr.pelneno.bcbdexther.beans.Composant;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;
import fr.pelneno.bcbdexther.beans.Indication;
import fr.pelneno.bcbdexther.beans.Laboratoire;
import fr.pelneno.bcbdexther.beans.Ordonnance;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.beans.Profil;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.webservices.AllChapitresMonographie;
import fr.pelneno.bcbdexther.webservices.BcbLicenceMobile;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Ecran principal : etat de navigation, du produit courant, des allergies, pathologies
 * et de l'ordonnance, ainsi que les vues qui les affichent.
 */
public class MainActivity extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {

	// Constantes de visibilite
	static final int VISIBLE = 0;
	/**
	 * These three values equal android.view.View.VISIBLE, INVISIBLE and GONE. Keep them matched,
	 * or any value passed to setVisibility will pick the wrong state.
	 */
	static final int INVISIBLE = 4;
	static final int GONE = 8;

	/**
	 * Message kind codes 0, 1 and 2. Each must stay distinct from the others.
	 */
	public static final int MSG_ERR = 0;
	public static final int MSG_CNF = 1;
	public static final int MSG_IND = 2;

	static AllChapitresMonographie monographieComplete;
	static TextView tv_titlepage;
	static SearchView mySearch;
	static androidx.appcompat.widget.SearchView searchView;
	static androidx.appcompat.widget.SearchView searchZone;
	static SimpleCursorAdapter mAdapter;

	static HorizontalScrollView hsv;
	private static ImageView img_ordo;
	static ListView listeOrdonnance;

	static ListView actu;

	private static SpecialAdapter mScheduleListe;
	private EditText profil_rech_patho;
	private static Switch mySwitch_allaitement;

	private TextView taux_ss;
	private TextView taux_tva;
	private TextView prix_vente;

	private ListView listePA;
	private LinearLayout list_pa;

	private ListView liste_referents;
	private TextView texte_composants;
	/**
	 * This final field has no initializer, so every constructor must assign it exactly once.
	 */
	final Handler uiThreadCallback;
	/**
	 * The Float is unboxed into a primitive, so the constant holds 0.4f.
	 */
	static final float opacity = new Float(0.4);
	private Timer lastLetterTaped;

	protected Produit currentGenerique;
	private ImageView img_param;
	private int currentPositionListe;
	private ImageView ib_fullscreen;
	private LinearLayout linear_loadingPhoto;
	protected Produit currentEquivalent;
	/**
	 * Static fields like this one are shared by every MainActivity instance. They keep their
	 * values when the activity is recreated, as long as the process lives.
	 */
	private static int currentTab = 0;
	private View linearAge;
	private View linearFeminin;

	private static CardView card_control_ordonnance_allergie;
	private static LinearLayout list_control_ordonnance_allergie;
	private static CardView card_control_ordonnance_interaction;
	private static LinearLayout list_control_ordonnance_interaction;
	private static CardView card_control_ordonnance_contre_indication;
	private static LinearLayout list_control_ordonnance_contre_indication;
	private static CardView card_control_ordonnance_deconseille;
	private static LinearLayout list_control_ordonnance_deconseille;
	private static CardView card_control_ordonnance_redondance;
	private static LinearLayout list_control_ordonnance_redondance;
	private static CardView card_control_ordonnance_precaution;
	private static LinearLayout list_control_ordonnance_precaution;
	private static LinearLayout menu_card_item_01;
	/**
	 * Created once when the class loads and then shared by all instances. It is not rebuilt when
	 * the screen is recreated.
	 */
	static BCBProduitsSponsor lstProduitsLabo = new BCBProduitsSponsor();

	private TextView mono_liste;
	private static ListView listeAlerte;
	private int currentPositionListeAlerte;
	private static int limit_alerte_note_store  = 5;
	private static int limit_alerte_infos_notifications  = 9;

	static String url_mono_site = "";
	static View rootView = null;

	private LinearLayout linear_loadingListe;
	private LinearLayout linear_loadingAlerteListe;
	private LinearLayout linear_loadingAlerte;

	private static boolean btn_maPharmacie_actif = false;
	private static boolean btn_recents_actif = false;
	private static boolean btn_referents_actif = false;
	private static boolean btn_equivalents_actif = false;
	private static boolean btn_livret_actif = false;

	static String current_doc_off ="";
	private static boolean btn_actualite_actif = false;
	/**
	 * Alert checking starts in the Constantes.CHECK_NO state.
	 */
	private static int check_alert_type = Constantes.CHECK_NO;

	/**
	 * Single shared instance, created when the class loads.
	 */
	static BcbLicenceMobile licenceMobile = new BcbLicenceMobile();

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private static CharSequence mTitle;
	private DataBaseHelper myDbHelper;
	/**
	 * The product lists start as empty ArrayLists rather than null. Code can iterate them before
	 * anything has been loaded.
	 */
	private static List<Produit> listeProd = new ArrayList<Produit>();
	private static List<Produit> listeProdSimilaire = new ArrayList<Produit>();
	protected static Produit currentProduit;
	private static List<Produit> listeFavoris = new ArrayList<Produit>();
	private static List<Produit> listeLivret = new ArrayList<Produit>();
	private static List<Laboratoire> listeLabo = new ArrayList<Laboratoire>();
	private static List<Composant> listeCompo = new ArrayList<Composant>();
	private static List<Indication> listeIndication = new ArrayList<Indication>();
	private static List<Indication> listePathologie = new ArrayList<Indication>();
	private static List<Allergie> listeAllergie = new ArrayList<Allergie>();
	private static List<Produit> listePharmacie= new ArrayList<Produit>();  
	private static List<Produit> listeReferent= new ArrayList<Produit>();  
	private static List<Produit> listeEquivalent= new ArrayList<Produit>();  
	private static List<Actualite> listeActu= new ArrayList<Actualite>();  
	protected static Actualite currentActualite;
	private List<Produit> listeProdDefaut;

	/**
	 * Static ints default to 0, so every saved list position starts at the first row.
	 */
	private static int currentPositionListeOrdonnance;
	private static int currentBtnSearch = 0;
	/**
	 * Starts as an empty string rather than null, so it can be compared or measured before the
	 * first search.
	 */
	private static String currentSearch = "";

	private static List<Alerte> liste_alerte_courante= new ArrayList<Alerte>();  
	private static int currentPositionListDoc = 0;
	// Constantes 	
	static final int SEUIL_RECHERCHE  = 1;
	/**
	 * Final without an initializer, so every constructor must set it.
	 */
	private final int VOICE_RECOGNITION;

	private LinearLayout linear_loadingWeb;
	private LinearLayout linear_loadingWebChap;

	/**
	 * Defaults to false, so downloads are not locked until this is set.
	 */
	private boolean lock_download;
	private static int currentPositionListeAllergie;
	private static int currentPositionListePathologie;

	private Button btn_ordo_alerte;
	private Button btn_ordo_alerte2;
	private Button btn_ordo_contenu;

	private Button btn_scanner_produit;
	private Button btn_patient_profil;
	private Button btn_patient_patho;
	private Button btn_patient_allergie;

	private Button btn_favoris;

	private Button btn_mono_posologie;
	private Button btn_mono_precautionemploi;
	private Button btn_mono_effetindesirable;
	private Button btn_mono_contreindication;
	private Button btn_mono_donnees_tr;
	private Button btn_mono_indication;
	private Button btn_mono_classification;
	private Button btn_mono_composition;
	private Button btn_mono_monographie;

	private ImageButton btn_retour_patho;
	private ImageButton btn_retour_allergie;

	private static TextView btn_search_produit;
	private static TextView btn_search_composant;
	private static TextView btn_search_indication;
	private static TextView btn_search_labo;

	private ImageView ib_camera;
	ImageView iv_online;
	private AutoCompleteTextView autoText;
	private TextView libelle_produit;
	private TextView laboratoire;
	private TextView code_cip;
	private TextView titreproduit;
	private TextView info_msg_user;
	private WebView wvViewerDoc;
	private TextView titre;

	private static LinearLayout ib_search;	
	private static LinearLayout ib_pharmacie;
	private static LinearLayout ib_scanner;
	private static LinearLayout ib_profil;
	private static LinearLayout ib_ordonnance;
	private static LinearLayout ib_information;
	private static LinearLayout ib_prevention;
	private static LinearLayout ib_recents;

	private static ListView liste;

	private ImageView imgRecherche;

	private LinearLayout banniere_ordonnance;
	private LinearLayout banniere_alerte;

	private ViewFlipper vf;
	private ViewFlipper vf_ordo;
	private ViewFlipper vf_profil;
	private ViewFlipper vf_mono;
	private ViewFlipper vf_prevention;

	private static LinearLayout list_perso_allergie;
	private static LinearLayout list_perso_patho;


	Produit produit_to_check_pharm;

	private LinearLayout list_excipient;
	private TextView info_date_maj;
	private TextView info_validite;
	private TextView info_version;
	private TextView info_version_os;
	private TextView info_phone;
	private TextView info_adeli;
	private TextView info_download_maj;

	FloatingActionButton fab_item_add;
	FloatingActionButton fab_item_remove;

	MenuItem menu_maj;

	Drawable draw_btn;
	Drawable draw_btn2;

	// Declaration des listes de monographie
	private ListView listeContreIndications;
	private ListView listeEffetsIndesirables;

	// Declaration des elements du profil
	private static SeekBar profil_nb_age;
	private static SeekBar profil_nb_semaine;
	private static EditText profil_rech_all;
	private static ListView profil_rech_allergies;
	private static ListView profil_rech_pathologies;
	private ListView profil_list_pathologies;

	private static Spinner profil_sexe;
	private static Spinner profil_terrain;
	private static CheckBox profil_tgl_allaitement;

	ListView liste_mono;

	protected ProgressDialog mProgressDialog;

	/**
	 * The patient profile and the prescription are static. They are created once per process and
	 * shared across activity instances.
	 */
	private static Profil patient = new Profil(null);
	private static Ordonnance ordonnance = new Ordonnance(); 
	private static String[] items = {};
	private Dialog dialog;
	
	boolean search_proche;

	protected Composant currentAllergie;
	protected Indication currentPathologie;

	/**
	 * The counters are long and start at 0.
	 */
	static long nb_produit =0;
	static long nb_pharmacie =0;
	static long nb_recent =0;
	static long nb_composant =0;
	static long nb_indication =0;
	static long nb_laboratoire =0;

	// Le code base 64
	String base64EncodedPublicKey;

	/**
	 * The tracker is static and shared by all instances. It stays null until it is assigned.
	 */
	private static Tracker mTracker;
	private GoogleAnalytics mGaInstance;
	/**
	 * The tracking origin fields start empty rather than null, so they can be concatenated or sent
	 * before being set.
	 */
	private static String tracker_origine_recherche = "";
	private static String tracker_origine_recherche2 = "";
	private static String tracker_origine_libelle = "";
	private static String tracker_origine_code = "";
	private static String tracker_libelle_chapitre = "";

	private static SearchListeTask search_task;
	private boolean check_actu;
	int originePage;
	/**
	 * Final without an initializer, so every constructor must assign it.
	 */
	final Handler mHandler;

	ProgressDialog pdial;

	/**
	 * Both coordinates are static and start at 0.
	 */
	private static int posX,posY;

	// Constantes notifications
	NotificationManager mNotifyManager;
	NotificationCompat.Builder mBuilder; 
	String msgNotification;
	int valueNotification;

	ProgressBar pd;

	public Runnable myThread_old;
	public Runnable myThread3;
	private Handler handler_task;

	private ListView listePrecautionsEmploi;
	private ListView listeDocuments;
	private ListView listePosologies;
	private ListView listeIndications;
	private ListView listeChapitres;
	private ListView listeClassesTher;
	private ListView listeExcipients;
	private boolean user_ok;
	private LinearLayout menu_item_settings;
	private LinearLayout menu_item_recherhe;
	private LinearLayout menu_item_favoris;
	/**
	 * Static reference to a MainActivity instance. It stays null until it is assigned.
	 */
	private static MainActivity monBCB;
	private LinearLayout menu_item_news;
	private LinearLayout menu_item_mono_web;
	private LinearLayout menu_item_ordonnance;
	private LinearLayout menu_item_profil;
	private LinearLayout menu_item_scanner;
	private LinearLayout menu_item_livret;
	private LinearLayout menu_item_generique;
	private LinearLayout menu_item_add_product;
	private LinearLayout menu_item_infos_product;
	private LinearLayout menu_item_news_product;
	private LinearLayout menu_item_remove_product;
	WebView webview;
	private Thread thread;
	/**
	 * Defaults to false, so the prescription check is not locked at first.
	 */
	private boolean lock_controle_ordonnance;
	AnalyticsApplication application;
	private String contenu_fullscreen;
	/**
	 * The element type is Integer. remove(int) removes by index, while remove(Integer) removes by
	 * value. Box the argument when you mean the value.
	 */
	List<Integer> pile_ecran = new ArrayList<Integer>();
	/**
	 * These fields default to 0 until assigned.
	 */
	float x1,x2,y1,y2;

	private TextView UpdateLot;
	private TextView UpdatePeremption;

	private static SearchView search;
	private static SharedPreferences preferences;

	// Onglets courants des differents ecrans
	private int currentBtnProfil;
	private int currentBtnMono;
	private int currentBtnOrdo;
	private int currentPage;
	private int currentBtnPrevention;
	private int id_chapitre;

	BcbLots lots;
	ProduitBDD livreBdd;

	SynchronizeLivret sync_livret;
	SynchronizeSponsor sync_sponsor;

	/**
	 * One logger shared by the whole class.
	 */
	static Logger log = new Logger();
}
