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
import com.google.gson.Gson;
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;
import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.ParametreBDD;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.utils.Zip;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Date;
import android.Manifest;
import android.app.NotificationChannel;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import fr.pelneno.bcbdexther.utils.IntentIntegrator;
import java.io.IOException;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.ViewGroup;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import fr.pelneno.bcbdexther.utils.IntentResult;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import android.view.KeyEvent;
import android.view.MenuInflater;
import androidx.core.view.MenuItemCompat;
import com.google.android.gms.analytics.HitBuilders;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BCBSecurity;
import org.ksoap2.serialization.SoapObject;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import fr.pelneno.bcbdexther.beans.GeneriqueBDD;
import fr.pelneno.bcbdexther.beans.Liens;
import java.util.Collections;
import java.util.HashMap;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import fr.pelneno.bcbdexther.beans.Posologie;
import java.util.Objects;
import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import fr.pelneno.bcbdexther.beans.LaboratoireBDD;
import fr.pelneno.bcbdexther.beans.RComposantBDD;
import fr.pelneno.bcbdexther.beans.RIndicationBDD;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import fr.pelneno.bcbdexther.beans.Classification;
import fr.pelneno.bcbdexther.beans.ClassificationBDD;
import fr.pelneno.bcbdexther.webservices.ChapitresMonographie;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import java.util.Map;
import android.app.IntentService;
import android.app.Notification;
import android.graphics.BitmapFactory;
import java.io.FileNotFoundException;
import android.view.MotionEvent;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import android.app.SearchManager;
import android.database.MatrixCursor;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import androidx.cursoradapter.widget.CursorAdapter;
import fr.pelneno.bcbdexther.beans.RAllergieBDD;
import fr.pelneno.bcbdexther.beans.RMotsBDD;

/**
 * Ecran principal : etat de navigation, du produit courant, des allergies, pathologies
 * et de l'ordonnance, ainsi que les vues qui les affichent.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {

	// Constantes de visibilite
	static final int VISIBLE = View.VISIBLE;
	static final int INVISIBLE = View.INVISIBLE;
	static final int GONE = View.GONE;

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

    static ListView listeOrdonnance = null;
    static ListView actu = null;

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
    final Handler uiThreadCallback = new Handler();
	static final float opacity = 0.4f;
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
    static ListView listeAlerte = null;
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
	public static BcbLicenceMobile licenceMobile = new BcbLicenceMobile();

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private static CharSequence mTitle;
	private static DataBaseHelper myDbHelper;
	/**
	 * The product lists start as empty ArrayLists rather than null. Code can iterate them before
	 * anything has been loaded.
	 */
	private static List<Produit> listeProd = new ArrayList<Produit>();
	private static List<Produit> listeProdSimilaire = new ArrayList<Produit>();

	protected static Produit currentProduit = null;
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

	protected static Actualite currentActualite = null;

    private List<Produit> listeProdDefaut = new ArrayList<>();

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

    private final int VOICE_RECOGNITION = 1234;

	private LinearLayout linear_loadingWeb;
	private LinearLayout linear_loadingWebChap;

    private static volatile boolean lock_download =false;
    private static int currentPositionListeAllergie = 0;
    private static int currentPositionListePathologie = 0;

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

    private static TextView btn_search_produit = null;
    private static TextView btn_search_composant = null;
    private static TextView btn_search_indication = null;
    private static TextView btn_search_labo = null;

	private ImageView ib_camera;
	ImageView iv_online;
	private AutoCompleteTextView autoText;
	private TextView libelle_produit;

    private TextView laboratoire = null;
	private TextView code_cip;
	private TextView titreproduit;
	private TextView info_msg_user;
	private WebView wvViewerDoc;
    private TextView titre = null;
    private static LinearLayout ib_search = null;	
	private static LinearLayout ib_pharmacie;
	private static LinearLayout ib_scanner;
    private static LinearLayout ib_profil = null;
    private static LinearLayout ib_ordonnance = null;
    private static LinearLayout ib_information = null;
	private static LinearLayout ib_prevention;
    private static LinearLayout ib_recents = null;
    private static ListView liste = null;

	private ImageView imgRecherche;

	private LinearLayout banniere_ordonnance;
	private LinearLayout banniere_alerte;

	private ViewFlipper vf;
	private ViewFlipper vf_ordo;
	private ViewFlipper vf_profil;
	private ViewFlipper vf_mono;
	private ViewFlipper vf_prevention;
    private static LinearLayout list_perso_allergie = null;
    private static LinearLayout list_perso_patho = null;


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
    private static ListView profil_rech_pathologies = null;
	private ListView profil_list_pathologies;

	private static Spinner profil_sexe;
	private static Spinner profil_terrain;
	private static CheckBox profil_tgl_allaitement;
    ListView liste_mono = null;

	protected ProgressDialog mProgressDialog;

	/**
	 * The patient profile and the prescription are static. They are created once per process and
	 * shared across activity instances.
	 */
	private static Profil patient = new Profil(null);
	private static Ordonnance ordonnance = new Ordonnance(); 
	private static String[] items = {};
	private Dialog dialog;
    boolean search_proche = false;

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
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private static Tracker mTracker = null;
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
    private boolean check_actu = false;
    int originePage = 0;

    // what : 0 = erreur, 1 = fin du traitement, 2 = mise à jour du message de progression
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    String texte = (String) msg.obj;
                    Toast.makeText(monBCB, "Erreur : " + texte, Toast.LENGTH_LONG).show();
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                }
                case 1: {
                    String texte = (String) msg.obj;
                    Toast.makeText(monBCB, texte, Toast.LENGTH_LONG).show();
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                }
                case 2:
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.setMessage((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

	ProgressDialog pdial;

	/**
	 * Both coordinates are static and start at 0.
	 */
	private static int posX,posY;

	// Constantes notifications
	static NotificationManager mNotifyManager;
	static NotificationCompat.Builder mBuilder;

    // Notification de téléchargement
    String msgNotification = "";
    int valueNotification = 0;
    ProgressBar pd = null;

    public Runnable myThread_old = new Runnable() {
        @Override
        public void run() {

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("livret", "").commit();
            editor.putString("livret_maj","").commit();
            lock_download = true;
            String message = "";

            try {

                String dir = myDbHelper.getDB_PATH();
                File dossier = new File(dir);
                dossier.mkdir();

                String phoneStorage= Environment.getExternalStorageDirectory().getPath();
                StatFs stat = new StatFs(phoneStorage);
                long availableBlocks = stat.getAvailableBlocks();
                long blockSize = stat.getBlockSize();

                long free = blockSize*availableBlocks;

                long freeKO = free / 1024 ;
                long freeMO = freeKO / 1024;

                // récupération compte utilisateur
                Telephone tel = new Telephone(monBCB);

                // récupération ADELI et mot de passe
                String ADELI = URLEncoder.encode(preferences.getString("login", ""), "UTF-8");
                String passwd = preferences.getString("password","");
                passwd = URLEncoder.encode(passwd.toUpperCase(), "UTF-8");

                String textNotif = getResources().getString(R.string.telechargement_en_cours);
                Message msg1 =  mHandler.obtainMessage(2, textNotif);
                mHandler.sendMessage(msg1);

                // authentification
                String identification = "";
                identification = preferences.getString("identification", "");
                String androidID = tel.getDeviceId();
                String phoneID = tel.getPhoneType()+"_Android";
                String phoneName = tel.getMarque().replace(" ", "_").toUpperCase() + "_-_" + tel.getModel().replace(" ", "_");
                String user = tel.getComptesUser();

                String versionAPP;
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionAPP = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    versionAPP = "1.0";
                }
                String vOS = tel.getOSVersion();

                java.net.URL url = null;

                if (Utilitaire.isVersionPharmacie(monBCB)) {
                    url = new URL(Constantes.URL_SITE_PELNENO+ "download_bcbdexthergp.asp?adeli="
                            + ADELI + "&code=" + passwd + "&model=" + phoneID
                            + "&uniqueid=" + androidID + "&versionbcb=" + versionAPP + "&name=" + phoneName
                            + "&versionos=" + vOS + "&users=" + user+ "&cle=" +identification+ "&package="+monBCB.getPackageName());
                } else if (Utilitaire.isVersionSwissLife(monBCB)) {
                    url = new URL(Constantes.URL_SITE_PELNENO + "download_bcbdexthersl.asp?adeli=" + ADELI
                            + "&code=" + passwd + "&model=" + phoneID
                            + "&uniqueid=" + androidID + "&versionbcb=" + versionAPP + "&name=" + phoneName + "&versionos=" + vOS+ "&users=" + user+ "&cle=" +identification + "&package="+monBCB.getPackageName());
                } else {
                    url = new URL(Constantes.URL_SITE_PELNENO + "download_para_zip.asp?adeli=" + ADELI
                            + "&code=" + passwd + "&model=" + phoneID
                            + "&uniqueid=" + androidID + "&versionbcb=" + versionAPP + "&name=" + phoneName + "&versionos=" + vOS);
                }
                File placeDb = new File(myDbHelper.getDB_PATH(), myDbHelper.getDB_NAME_ZIP());
                URLConnection ucon = url.openConnection();
                // Chargement de la base
                InputStream is = ucon.getInputStream();

                final int MEGABYTE = 1024 * 1024;
                int lengthOfFile = ucon.getContentLength();

                // L'espace libre doit couvrir 6,5 fois la taille du fichier téléchargé
                double coeff = 6.5;
                long checkSize = (long) (lengthOfFile * coeff);

                if (free <= checkSize) {
                    if (myDbHelper.isStockage_interne()) {
                        message = String.format(getResources().getString(R.string.espace_dipso_insuffisant_interne), freeMO, checkSize / MEGABYTE);

                    } else {
                        message = String.format(getResources().getString(R.string.espace_dipso_insuffisant_externe), freeMO, checkSize / MEGABYTE);
                    }

                    Message msg =  mHandler.obtainMessage(0,message);
                    mHandler.sendMessage(msg);

                    lock_download = false;
                    return;
                }

                mProgressDialog.setMax(lengthOfFile);

                FileOutputStream fos = new FileOutputStream(placeDb);
                byte[] buf = new byte[1024];
                int len;
                int nb_reads = 0;

                Float currentTime;
                Float calculateTime;
                Float result;
                Date initial_time_1;
                initial_time_1 = new Date();
                Date current_time_1;
                while ((len = is.read(buf)) > 0) {

                    fos.write(buf, 0, len);
                    nb_reads += len;
                    mProgressDialog.setProgress(nb_reads);
                    result = nb_reads / (float) lengthOfFile;
                    try{
                        // Estimation du temps restant
                        current_time_1 = new Date();
                        currentTime = (float) (current_time_1.getTime() - initial_time_1.getTime());
                        calculateTime = (lengthOfFile-nb_reads)/(float) nb_reads;
                        long resultTime = (long) (calculateTime * currentTime)/60000;

                        Message progressMessage;
                        if (resultTime < 1){
                            progressMessage =  mHandler.obtainMessage(2,getResources().getString(R.string.telechargement_en_cours)
                                    +"\n" + ((int) (calculateTime * currentTime / 1000)) +" " +getResources().getString(R.string.seconde)
                                    + "(s)"+"\n"+((int) (result * 100))  + " %");
                        } else {
                            progressMessage =  mHandler.obtainMessage(2,getResources().getString(R.string.telechargement_en_cours)
                                    +"\n" + ((int) (calculateTime * currentTime / 60000)) +" " +getResources().getString(R.string.minute)
                                    + "(s)"+"\n"+((int) (result * 100))  + " %");
                        }
                        mHandler.sendMessage(progressMessage);
                    } catch (Exception e) {
                        // Do nothing
                    }

                }


                // Fin copie de la base , on ferme l'ouverture

                fos.close();

                String textMAJ = getResources().getString(R.string.remplacement_base);
                Message msg1_1 =  mHandler.obtainMessage(2,textMAJ);
                mHandler.sendMessage(msg1_1);

                try {

                    if (placeDb.getName().endsWith(".zip")) {
                        // Extraction du .zip
                        Zip.unzip(placeDb, new File(myDbHelper.getDB_PATH()), true);

                        // Renommage de la base extraite
                        File oldfile =  new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_TEMP());
                        if (!oldfile.renameTo(new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_COPIE())))
                            throw new IOException("Base absente de l'archive");

                    }

                    File oldfile = new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME());
                    oldfile.delete();
                } catch (Exception e) {
                    // Archive illisible : la base reste en place et l'échec est annoncé
                    throw e;
                }

                // Remplacement de la base
                File oldfile =  new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_COPIE());
                if (!oldfile.renameTo(new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME())))
                    throw new IOException("Remplacement de la base impossible");

                // Enregistrement de l'ID du téléphone
                ParametreBDD enrPara = new ParametreBDD(monBCB);
                enrPara.open();
                enrPara.insertIdPhone();
                enrPara.close();
                message =  getResources().getString(R.string.telechargement_succes);
                Message endMessage =  mHandler.obtainMessage(1,message);
                mHandler.sendMessage(endMessage);


            } catch (Exception e) {

                Message endMessage = null;
                if (e instanceof IllegalArgumentException) {
                    endMessage =  mHandler.obtainMessage(1,getResources().getString(R.string.telechargement_echec));
                    mHandler.sendMessage(endMessage);
                } else if (e instanceof UnknownHostException) {
                    new Telephone(monBCB);
                    endMessage =  mHandler.obtainMessage(1,getResources().getString(R.string.telechargement_echec_reseau));
                    mHandler.sendMessage(endMessage);
                } else {
                    endMessage =  mHandler.obtainMessage(1,getResources().getString(R.string.telechargement_echec));
                    mHandler.sendMessage(endMessage);
                }
            }

            lock_download = false;

        }
    };

    public Runnable myThread3 = new Runnable() {

        long mMinTimeNanos = 500000000;
        long mMaxtTimeoutNanos = 1000000000;
        long mLastTimeNanos = 0;

        private void updateNotification(){

            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // we use that to limit the refresh rate

                    if(System.nanoTime() - mLastTimeNanos > mMaxtTimeoutNanos && System.nanoTime() - mLastTimeNanos > mMinTimeNanos){
                        Log.d("Notification", msgNotification);
                        mLastTimeNanos = System.nanoTime();
                        mBuilder.setContentText(msgNotification);
                        mBuilder.setProgress(totalSize,downloadedSize,false);
                        mNotifyManager.notify(1, mBuilder.build());
                        mBuilder.setVibrate(new long[] {0L});
                    }
                }
            });
        }

        int totalSize = 0;
        int downloadedSize = 0;
        @Override
        public void run() {

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("livret", "").commit();

            editor.putString("livret_maj","").commit();
            editor.putInt("db_download",1).commit();
            String numeroVersion = MainActivity.getVersionDBServer();

            // Version au format AAAAMMJJ affichée sous la forme "Mois AAAA"
            if(numeroVersion.length() > 0){
                try {
                    String mois1 = String.format("%tB", new Date(new Integer(numeroVersion.substring(0,4)),new Integer(numeroVersion.substring(4,6)) -1,new Integer(numeroVersion.substring(6))));
                    numeroVersion = Utilitaire.capitalize(mois1) +" "+ numeroVersion.substring(0,4);
                } catch (Exception e) {

                }

            }


            mNotifyManager.cancel(1);

            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
            mBuilder.setContentTitle("Mise à jour BCBDexther "+numeroVersion);
            mBuilder.setSmallIcon(R.drawable.ic_file_download);

            lock_download = true;
            String message = "";

            try {

                String dir = myDbHelper.getDB_PATH();
                File dossier = new File(dir);
                dossier.mkdir();

                String phoneStorage= Environment.getExternalStorageDirectory().getPath();
                StatFs stat = new StatFs(phoneStorage);
                long availableBlocks = stat.getAvailableBlocks();
                long blockSize = stat.getBlockSize();

                long free = blockSize*availableBlocks;

                long freeKO = free / 1024 ;
                long freeMO = freeKO / 1024;

                // récupération compte utilisateur
                Telephone tel = new Telephone(monBCB);

                // récupération ADELI et mot de passe
                String ADELI = URLEncoder.encode(preferences.getString("login", ""), "UTF-8");
                String passwd = preferences.getString("password","");
                passwd = URLEncoder.encode(passwd.toUpperCase(), "UTF-8");


                // authentification
                String identification = "";
                identification = preferences.getString("identification", "");
                String androidID = tel.getDeviceId();
                String phoneID = tel.getPhoneType()+"_Android";
                String phoneName = tel.getMarque().replace(" ", "_").toUpperCase() + "_-_" + tel.getModel().replace(" ", "_");
                String user = tel.getComptesUser();

                String versionAPP;
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionAPP = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    versionAPP = "1.0";
                }
                String vOS = tel.getOSVersion();

                java.net.URL url = null;

                if (Utilitaire.isVersionPharmacie(monBCB)) {
                    url = new URL(Constantes.URL_SITE_PELNENO+ "download_bcbdexthergp.asp?adeli="
                            + ADELI + "&code=" + passwd + "&model=" + phoneID
                            + "&uniqueid=" + androidID + "&versionbcb=" + versionAPP + "&name=" + phoneName
                            + "&versionos=" + vOS + "&users=" + user+ "&cle=" +identification+ "&package="+monBCB.getPackageName());
                } else if (Utilitaire.isVersionSwissLife(monBCB)) {
                    url = new URL(Constantes.URL_SITE_PELNENO + "download_bcbdexthersl.asp?adeli=" + ADELI
                            + "&code=" + passwd + "&model=" + phoneID
                            + "&uniqueid=" + androidID + "&versionbcb=" + versionAPP + "&name=" + phoneName + "&versionos=" + vOS+ "&users=" + user+ "&cle=" +identification + "&package="+monBCB.getPackageName());
                } else {
                    url = new URL(Constantes.URL_SITE_PELNENO + "download_para_zip.asp?adeli=" + ADELI
                            + "&code=" + passwd + "&model=" + phoneID
                            + "&uniqueid=" + androidID + "&versionbcb=" + versionAPP + "&name=" + phoneName + "&versionos=" + vOS);
                }
                File placeDb = new File(myDbHelper.getDB_PATH(), myDbHelper.getDB_NAME_ZIP());
                URLConnection ucon = url.openConnection();
                // Chargement de la base
                InputStream is = ucon.getInputStream();



                totalSize = ucon.getContentLength();

                // L'espace libre doit couvrir 6,5 fois la taille du fichier téléchargé
                double coeff = 6.5;
                long checkSize = (long) (totalSize * coeff);

                if (free <= checkSize) {
                    if (myDbHelper.isStockage_interne()) {
                        message = getResources().getString(R.string.espace_dipso_insuffisant_interne);
                        message = String.format(message, freeMO, checkSize / (1024 * 1024));

                    } else {
                        message = getResources().getString(R.string.espace_dipso_insuffisant_externe);
                        message = String.format(message, freeMO, checkSize / (1024 * 1024));
                    }
                    mBuilder.setContentText(message).setSmallIcon(R.drawable.ic_priority_high).setProgress(0,0,false);
                    mNotifyManager.notify(1, mBuilder.build());
                    editor.putInt("db_download",0).commit();
                    lock_download = false;
                    return;
                }

                downloadedSize = 0;

                FileOutputStream fos = new FileOutputStream(placeDb);
                byte[] buf = new byte[1024];
                int len;


                Float currentTime;
                Float calculateTime;
                Date initial_time_1;





                initial_time_1 = new Date();
                Date current_time_1;

                mBuilder.setProgress(totalSize,downloadedSize,false);
                mNotifyManager.notify(1, mBuilder.build());

                while ((len = is.read(buf)) > 0) {

                    fos.write(buf, 0, len);
                    downloadedSize += len;

                    valueNotification = downloadedSize;
                    try{
                        // Estimation du temps restant
                        current_time_1 = new Date();
                        currentTime = (float) (current_time_1.getTime() - initial_time_1.getTime());
                        calculateTime = ((float) (totalSize-downloadedSize))/(float) downloadedSize;
                        long resultTime = (long) (calculateTime * currentTime)/60000;


                        if (resultTime < 1){
                            msgNotification = (int) (calculateTime * currentTime / 1000) +" " +getResources().getString(R.string.seconde)
                                    + "(s)";
                        } else {
                            msgNotification = (int) (calculateTime * currentTime / 60000) +" " +getResources().getString(R.string.minute)
                                    + "(s)";
                        }
                        updateNotification();


                    } catch (Exception e) {
                        // Do nothing
                    }

                }


                // Fin copie de la base , on ferme l'ouverture

                fos.close();

                String textMAJ = getResources().getString(R.string.remplacement_base);
                msgNotification = textMAJ;
                valueNotification = 0;
                updateNotification();

                try {

                    if (placeDb.getName().endsWith(".zip")) {
                        // Extraction du .zip
                        Zip.unzip(placeDb, new File(myDbHelper.getDB_PATH()), true);


                        // Renommage de la base extraite
                        File oldfile =  new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_TEMP());
                        if (!oldfile.renameTo(new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_COPIE())))
                            throw new IOException("Base absente de l'archive");


                    }

                    File oldfile = new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME());
                    oldfile.delete();
                } catch (Exception e) {
                    // Archive illisible : la base reste en place et l'échec est annoncé
                    throw e;
                }

                // Remplacement de la base
                File oldfile =  new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_COPIE());
                if (!oldfile.renameTo(new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME())))
                    throw new IOException("Remplacement de la base impossible");

                // Enregistrement de l'ID du téléphone
                ParametreBDD enrPara = new ParametreBDD(monBCB);
                enrPara.open();
                enrPara.insertIdPhone();
                enrPara.close();
                mBuilder.setContentText(getResources().getString(R.string.telechargement_succes));
                mBuilder.setSmallIcon(R.drawable.ic_done);
                mNotifyManager.notify(1, mBuilder.build());


            } catch (Exception e) {
                if (e instanceof IllegalArgumentException) {
                    mBuilder.setContentText("Echec du téléchargement. Merci de recommencer.")
                            .setSmallIcon(R.drawable.ic_priority_high)
                            .setProgress(0,0,false);
                    mNotifyManager.notify(1, mBuilder.build());
                } else if (e instanceof UnknownHostException) {
                    new Telephone(monBCB);
                    mBuilder.setContentText(getResources().getString(R.string.telechargement_echec_reseau))
                            .setSmallIcon(R.drawable.ic_priority_high)
                            .setProgress(0,0,false);
                    mNotifyManager.notify(1, mBuilder.build());
                } else {
                    mBuilder.setContentText(getResources().getString(R.string.telechargement_echec))
                            .setSmallIcon(R.drawable.ic_priority_high)
                            .setProgress(0,0,false);
                    mNotifyManager.notify(1, mBuilder.build());
                }
            }

            editor.putInt("db_download",0).commit();

            lock_download = false;

        }
    };

    private Handler handler_task = new Handler();

	private ListView listePrecautionsEmploi;
	private ListView listeDocuments;
	private ListView listePosologies;
	private ListView listeIndications;
	private ListView listeChapitres;
	private ListView listeClassesTher;
	private ListView listeExcipients;
    private boolean user_ok = false;
	private LinearLayout menu_item_settings;
	private LinearLayout menu_item_recherhe;
	private LinearLayout menu_item_favoris;


    private static MainActivity monBCB = null;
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
    private volatile boolean lock_controle_ordonnance = false;
	AnalyticsApplication application;
    private String contenu_fullscreen = "";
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
    private int currentBtnProfil = 0;
    private int currentBtnMono = 0;
    private int currentBtnOrdo = 0;
    private int currentPage = 0;
    private int currentBtnPrevention = 0;
    private int id_chapitre = 0;

    BcbLots lots =  new BcbLots();
	ProduitBDD livreBdd;

	SynchronizeLivret sync_livret;
	SynchronizeSponsor sync_sponsor;

	/**
	 * One logger shared by the whole class.
	 */
	static Logger log = new Logger();

    /**
     * Met à jour la barre d'action et le bouton flottant après sélection d'un produit
     */
    private class SelectProduct extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            MainActivity.this.restoreActionBar();
            MainActivity.this.updateFAB();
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
		// Progress of the download runnable that reports through mHandler
		mProgressDialog = new ProgressDialog(monBCB);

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
		// Documents of the laboratories, as the splash stored them
		setListeSponsor(new Gson().fromJson(preferences.getString("sponsor", "{}"), BCBProduitsSponsor.class));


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




				// With no product chosen, id 0 lists every news item.
				monBCB.new LoadActualiteXML().execute(currentProduit != null ? currentProduit.getId_produit() : 0);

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

    /**
     * This task also does no background work. It defers coloreBoutonMonographie until after the
     * tab switch that was just asked for has been handled.
     */
    private class coloreBoutonMonographie extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            MainActivity.coloreBoutonMonographie();
        }

        /**
         * Cancelling in onPreExecute stops onPostExecute from running, so the monograph buttons
         * are never coloured while currentTab is 100.
         */
        @Override
        protected void onPreExecute() {
            // No colouring on the search page
            if (currentTab == 100){
                this.cancel(true);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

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
							// the product's screen, as a tap on a search result opens it
							onNavigationDrawerItemSelected(currentTab);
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

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);
        Log.d("getMenuInflater", "onPrepareOptionsMenu");

        searchView = (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setQueryHint("Rechercher un produit, un composant, une indication ou un laboratoire");

        // A new search resets every list-button flag, so no list mode stays active while the
        // search tab (code 100) is shown.
        menu.findItem(R.id.action_search).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                btn_maPharmacie_actif = false;
                btn_recents_actif = false;
                btn_livret_actif = false;
                btn_referents_actif = false;
                btn_equivalents_actif = false;
                btn_actualite_actif = false;

                //Onglet de recherche
                currentTab = 100;
                monBCB.onNavigationDrawerItemSelected(currentTab);
                return false;
            }
        });

        menu.findItem(R.id.home).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Code -1 is passed straight to onNavigationDrawerItemSelected to open the home
                // screen.
                currentTab = -1;
                monBCB.onNavigationDrawerItemSelected(currentTab);
                return false;
            }
        });

        menu.findItem(R.id.back).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Drops the current screen from the stack, then shows the one below it. If nothing
                // is left, the user is asked whether to quit instead of the activity closing. For
                // example, with [0, 4] one tap shows tab 0, and a second tap opens the quit
                // dialog.
                if (MainActivity.this.pile_ecran.size() > 0) {
                    MainActivity.this.pile_ecran.remove(MainActivity.this.pile_ecran.size() - 1);
                    if (MainActivity.this.pile_ecran.size() > 0) {
                        currentTab = MainActivity.this.pile_ecran.get(MainActivity.this.pile_ecran.size() - 1);
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                    } else {
                        try {
                            AlertDialog dialog = new AlertDialog.Builder(monBCB).create();
                            dialog.setCancelable(true);
                            dialog.setMessage(MainActivity.this.getResources().getString(R.string.question_quitter_application));
                            dialog.setButton(MainActivity.this.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the "oui" button closes the activity. "non" and cancel
                                    // leave it as it is.
                                    MainActivity.this.finish();
                                }
                            });
                            dialog.setButton2(MainActivity.this.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            Log.d("BACK", e.getMessage());
                        }

                    }
                }
                return false;
            }
        });

        menu.findItem(R.id.ordo).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //Onglet ordonnance
                currentTab = 5;
                monBCB.onNavigationDrawerItemSelected(currentTab);
                return false;
            }
        });


        final androidx.appcompat.widget.SearchView.OnQueryTextListener queryTextListener = new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d("Search", "onQueryTextSubmit");
                // currentSearch is stored before the search task is created and started.
                currentSearch = s;

                btn_maPharmacie_actif = false;
                btn_recents_actif = false;
                btn_livret_actif = false;
                btn_referents_actif = false;
                btn_equivalents_actif = false;
                btn_actualite_actif = false;

                currentTab = 100;
                monBCB.onNavigationDrawerItemSelected(currentTab);

                // Any search still running is cancelled, so each new query starts exactly one
                // task.
                if (search_task != null) {
                    search_task.cancel(true);
                }
                search_task = new SearchListeTask();
                search_task.execute();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Log.d("Search", "onQueryTextChange");
                // Every keystroke restarts the search with the current text. Only the newest task
                // is kept in search_task.
                currentSearch = s;
                if (search_task != null) {
                    search_task.cancel(true);
                }
                search_task = new SearchListeTask();
                search_task.execute();

                currentTab = 100;
                monBCB.onNavigationDrawerItemSelected(currentTab);
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        Log.d("getMenuInflater", "mySearch");
        restoreActionBar();
        return true;
    }

    /**
     * The listener argument is ignored. The call always opens the search tab.
     */
    public void setOnSearchClickListener(View.OnClickListener onClickListener) {

        currentTab = 100;
        monBCB.onNavigationDrawerItemSelected(currentTab);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        log.d("Menu id", "" + id);

        if (id == R.id.action_scanner) {
            //Ouvre le scan pour récupérer le produit correspondant et ouvrir sa mono
            currentProduit = new Produit(monBCB);
            currentTab = 1;
            monBCB.onNavigationDrawerItemSelected(currentTab);


            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_livret_actif = false;
            btn_referents_actif = false;
            btn_equivalents_actif = false;
            btn_actualite_actif = false;

            try {
                // Any exception raised while starting the scan is swallowed, so the menu action
                // still returns true.
                IntentIntegrator.initiateScan(monBCB);
            } catch (Exception ex) {

            }
            return true;
        } else if (id == R.id.action_generique) {
            //Affiche la liste des génériques
            currentTab = 4;
            btn_referents_actif = true;
            btn_equivalents_actif = false;
            btn_recents_actif = false;
            btn_actualite_actif = false;
            btn_livret_actif = false;
            btn_maPharmacie_actif = false;

            monBCB.onNavigationDrawerItemSelected(currentTab);
            return true;
        } else if (id == R.id.action_actu) {
            //Charge et affiche les actualités
            monBCB.new LoadActualiteEnLigne().execute(0);
            monBCB.new LoadActualiteXML().execute(0);

            currentTab = 10;
            monBCB.onNavigationDrawerItemSelected(currentTab);
            return true;
        } else if (id == R.id.action_add_ordonnance) {
            // Adding to the prescription needs the subscriber level. If the check fails, the item
            // is still reported as handled.
            if (!questionLevelVersion(Constantes.LEVEL_ABONNE))
                return true;

            if (currentProduit == null) {
                Toast.makeText(monBCB, "Sélectionner le produit é ajouter dans l'ordonnance", Toast.LENGTH_LONG).show();
                return true;
            }
            // The prescription is created on first use if it is null.
            if (ordonnance == null) {
                ordonnance = new Ordonnance(monBCB);
            }
            ordonnance.addProduit(currentProduit);
            Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été ajouté à l'ordonnance.", Toast.LENGTH_SHORT).show();
            // CHECK_PRODUIT marks that the alerts must be checked for the product just added.
            // AddProductTask then runs in the background.
            check_alert_type = Constantes.CHECK_PRODUIT;

            new AddProductTask().execute();
            monBCB.invalidateOptionsMenu();

            return true;
        } else if (id == R.id.action_remove_ordonnance) {
            if (currentProduit == null) {
                Toast.makeText(monBCB, "Sélectionner le produit é retirer de l'ordonnance", Toast.LENGTH_LONG).show();
                return true;
            }
            // The product is removed by object here, whereas setOnClickRemoveProduit removes it by
            // position.
            ordonnance.getListeProduit().remove(currentProduit);
            Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été enlevé de l'ordonnance.", Toast.LENGTH_SHORT).show();

            check_alert_type = Constantes.CHECK_NO;
            monBCB.invalidateOptionsMenu();
            // After a removal, the alerts are cleared and the prescription is checked again
            // against the patient profile. Then both displayed lists are rebuilt.
            ordonnance.initRetourAlerte();
            ordonnance.setPatient(patient);
            ordonnance.controlOrdonnance();
            chargerListOrdonnance(false);
            chargeListeControlOrdonnance(null);

            currentPositionListeOrdonnance = 0;
            //Sélectionne le premier produit restant de l'ordonnance
            if (ordonnance.getListeProduit().size() > 0)
                currentProduit = ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
            if (currentProduit != null)
                mTitle = currentProduit.getLibelle();

            majButtonOrdonnance();
            monBCB.new SelectProduct().execute();

            return true;
        } else if (id == R.id.action_web) {
            //Affiche l'onglet web
            currentTab = 7;
            monBCB.onNavigationDrawerItemSelected(currentTab);
            return true;
        } else if (id == R.id.action_settings) {
            Intent myIntent = new Intent(MainActivity.this, MesPreferences.class);
            MainActivity.this.startActivityForResult(myIntent, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Touche menu : ouvre les préférences ; touche retour : écran précédent
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu and back keys are consumed: the system back action never closes the activity
        // directly, and the menu key opens the preferences. Other keys go to the system.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Intent myIntent = new Intent(MainActivity.this, MesPreferences.class);
            MainActivity.this.startActivityForResult(myIntent, 0);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("BACK", "" + currentTab);
            // Tab 0 is the root screen, so back there asks whether to quit.
            if (currentTab == 0) {
                try {
                    AlertDialog dialog = new AlertDialog.Builder(monBCB).create();
                    dialog.setCancelable(true);
                    dialog.setMessage(getResources().getString(R.string.question_quitter_application));
                    dialog.setButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialog.setButton2(getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    Log.d("BACK", e.getMessage());
                }
            } else if (pile_ecran.size() > 0) {
                pile_ecran.remove(pile_ecran.size() - 1);
                // If the stack is empty after the pop, get(-1) throws. The exception is ignored
                // and the current tab is shown again.
                try {
                    currentTab = pile_ecran.get(pile_ecran.size() - 1);

                } catch (Exception e) {
                }
                monBCB.onNavigationDrawerItemSelected(currentTab);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Needs currentProduit to be non-null. It fills the product from the embedded database, then
     * starts loading the online document list.
     */
    public void chargerInformationsEmbarquees() {
        Log.d("TraceMonographie", "chargerInformationsEmbarquees - debut");
        currentProduit.chargerIndication();
        currentProduit.chargerContreIndication();
        currentProduit.chargerPrecautionEmploi();
        currentProduit.chargerEffets_indesirables();
        currentProduit.chargerClasses();
        currentProduit.chargerPA();
        currentProduit.chargerExcipient();
        currentProduit.chargerPosologies();

        monBCB.new LoadListeDocumentEnLigne().execute();
        Log.d("TraceMonographie", "chargerInformationsEmbarquees - fin");
    }

    /**
     * Fetches the site monograph URL for currentProduit off the UI thread. currentProduit must be
     * non-null when the task runs, and url_mono_site is written from the worker thread.
     */
    public class LoadDocumentSite extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            AppelWS appelWS = new AppelWS();
            BCBSecurity security = new BCBSecurity();
            url_mono_site = appelWS.getMonographieURL(currentProduit.getId_produit(), security);

            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
        }
    }

    public class LoadListeDocumentEnLigne extends AsyncTask<Void, Void, Void> {
        SoapObject html;

        @Override
        protected void onPreExecute() {
            // If the product already has links, the task is cancelled before it runs.
            // onPostExecute is then not called, so the documents are not loaded twice.
            if (currentProduit.getLiens().size() > 0) {
                this.cancel(true);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppelWS appelWS = new AppelWS();
            html = appelWS.getListeDocuments(currentProduit.getId_produit(), new BCBSecurity());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // chargerDocuments runs on the UI thread with the SOAP result from doInBackground.
            currentProduit.chargerDocuments(html);
        }
    }

    /**
     * Charge la monographie embarquée en base
     */
    public void charger_monographie() {
        Log.d("TraceMonographie", "charger_monographie - debut");

        //Réinitialiser la monographie complete
        monographieComplete = new AllChapitresMonographie();

        restoreActionBar();

        initMonographie();

        // Only products with a positive id are loaded, tracked and counted. Otherwise the screen
        // is only reset.
        if (currentProduit != null && currentProduit.getId_produit() > 0) {
            chargerInformationsEmbarquees();

            createListMonographieEmbarquee();

            new LoadMonographieEnLigne().execute();
            new LoadPhotoEnLigne().execute();

            EnableMonographie();

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(Constantes.TRACKER_CATEGORIE_VUE_MONOGRAPHIE)
                    .setAction("N/A")
                    .setLabel(currentProduit.getLibelle())
                    .build());

            Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_VUE_MONOGRAPHIE + " / " + "N/A" + " / " +
                    currentProduit.getLibelle());

            Utilitaire.sendTracking("" + currentProduit.getId_produit(), "2", "1", "", monBCB);
        }
        Log.d("TraceMonographie", "charger_monographie - fin");
    }

    public void selectProduit(int idProduit) {
        // The product is read with getListProduitWithIdV3, while setOnClickAddProduit uses
        // getListProduitWithId. The result is used without a null check.
        livreBdd = new ProduitBDD(monBCB);
        livreBdd.open();
        Log.d("Search", "IdProd : " + idProduit);
        Produit livre = livreBdd.getListProduitWithIdV3(idProduit);
        Log.d("Search", "CIP : " + livre.getCip());

        TextView tv = (TextView) rootView.findViewById(R.id.OngletDocSponsor);

        // The sponsor documents tab is shown only when the lab list has at least one document for
        // this product.
        if (lstProduitsLabo != null&&lstProduitsLabo.hasDocumentLob(livre.getId_produit())>0)
            tv.setVisibility(View.VISIBLE);
        else
            tv.setVisibility(View.GONE);

        monBCB.invalidateOptionsMenu();

        // currentProduit must be set before charger_monographie and LoadDocumentSite, because both
        // read it.
        currentProduit = livre;

        charger_monographie();

        new LoadDocumentSite().execute();

        //Ferme le menu latéral
        DrawerLayout drawer = ((DrawerLayout) findViewById(R.id.drawer_layout));
        drawer.closeDrawers();

        currentTab = 1;
        monBCB.onNavigationDrawerItemSelected(currentTab);

        // Unlike the menu action, which passes 0, the news for this product is loaded by passing
        // its id.
        monBCB.new LoadActualiteEnLigne().execute(0);
        monBCB.new LoadActualiteXML().execute(idProduit);

    }

    /**
     * pos indexes the list that the current tab shows: referents or equivalents for tab 4, the
     * booklet for tab 8, favourites for tab 11, and the search results for any other tab. pos must
     * be a valid index in that list.
     */
    public void setOnClickAddProduit(int pos) {
        currentPositionListe = pos;

        int id_produit = -1;
        if (currentTab == 4) {
            if (btn_referents_actif) {
                id_produit = listeReferent.get(currentPositionListe).getId();
            } else {
                id_produit = listeEquivalent.get(currentPositionListe).getId();
            }
        } else if (currentTab == 8) {
            id_produit = listeLivret.get(currentPositionListe).getId();
        } else if (currentTab == 11) {
            id_produit = listeFavoris.get(currentPositionListe).getId();
        } else {
            id_produit = listeProd.get(currentPositionListe).getId();
        }

        // A negative id means there is no product to add, so nothing is opened.
        if (id_produit < 0)
            return;

        ProduitBDD livreBdd = new ProduitBDD(monBCB);
        livreBdd.open();
        Log.d("Search", "IdProd : " + id_produit);
        Produit livre = livreBdd.getListProduitWithId(id_produit);
        Log.d("Search", "CIP : " + livre.getCip());
        // currentProduit is replaced before the user answers, so it changes even if they choose
        // "Non".
        currentProduit = livre;

        AlertDialog dialog = new AlertDialog.Builder(monBCB).create();
        dialog.setCancelable(true);
        dialog.setMessage("Ajouter " + livre.getLibelle() + " à l'ordonnance ?");
        dialog.setButton2("Non", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        dialog.setButton("Oui", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (ordonnance == null) {
                    ordonnance = new Ordonnance(monBCB);
                }
                ordonnance.addProduit(currentProduit);
                Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été ajouté à l'ordonnance.", Toast.LENGTH_SHORT).show();

                check_alert_type = Constantes.CHECK_PRODUIT;
                // Contraindications, precautions, active ingredients and excipients are loaded
                // before AddProductTask runs the prescription check.
                currentProduit.chargerContreIndication();
                currentProduit.chargerPrecautionEmploi();
                currentProduit.chargerPA();
                currentProduit.chargerExcipient();
                new AddProductTask().execute();

            }
        });
        dialog.show();
    }

    public void setOnClickRemoveProduit(int pos) {
        currentPositionListe = pos;

        // pos is an index into the prescription list. The item is removed by that index before the
        // prescription is checked again.
        if (ordonnance.getListeProduit().get(currentPositionListe) != null) {
            Produit livre = ordonnance.getListeProduit().get(currentPositionListe);

            ordonnance.getListeProduit().remove(currentPositionListe);

            Toast.makeText(monBCB, "Le produit " + livre.getLibelle() + " a été enlevé de l'ordonnance.", Toast.LENGTH_SHORT).show();

            check_alert_type = Constantes.CHECK_NO;
            monBCB.invalidateOptionsMenu();
            ordonnance.initRetourAlerte();
            ordonnance.setPatient(patient);
            ordonnance.controlOrdonnance();
            chargerListOrdonnance(false);
            chargeListeControlOrdonnance(null);

            currentPositionListeOrdonnance = 0;
            //Sélectionne le premier produit restant de l'ordonnance
            if (ordonnance.getListeProduit().size() > 0)
                currentProduit = ordonnance.getListeProduit().get(currentPositionListeOrdonnance);

            if (currentProduit != null)
                mTitle = currentProduit.getLibelle();

            majButtonOrdonnance();
            monBCB.new SelectProduct().execute();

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
				Produit lProd = produitBDD.getListProduitWithId(idprod);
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
				Produit lProd = produitBDD.getListProduitWithId(idprod);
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
				Produit lProd = produitBDD.getListProduitWithId(idprod);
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
				int idprod = ordonnance.getListeProduit().get(currentPositionListe).getId();
				if(idprod < 0)
					return ;
				ProduitBDD produitBDD = new ProduitBDD(monBCB);
				produitBDD.open();
				Log.d("Search", "IdProd : " + idprod);
				Produit lProd = produitBDD.getListProduitWithId(idprod);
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
				int idprod = currentActualite.getListe_produits().get(currentPositionListe).getId();
				if(idprod < 0)
					return ;
				ProduitBDD produitBDD = new ProduitBDD(monBCB);
				produitBDD.open();
				Log.d("Search", "IdProd : " + idprod);
				Produit lProd = produitBDD.getListProduitWithId(idprod);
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
					Produit lProd = produitBDD.getListProduitWithId(idprod);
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
						currentProduit = ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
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
						currentProduit = ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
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
									currentProduit.getLiensSponsor().get(position).getTitre()),
							Toast.LENGTH_SHORT).show();
					TextView txt_titre = rootView.findViewById(R.id.titre_doc);
					txt_titre.setText(currentProduit.getLiensSponsor().get(position).getTitre());
					// On appelle la fonction de chargement de doc par url
					chargerDocumentViaUrl(currentProduit.getLiensSponsor().get(position).getUrl());
					// On envoie un tracking sur le document cliqué
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory(Constantes.TRACKER_CATEGORIE_DOC_LABO)
							.setAction(currentProduit.getLiensSponsor().get(position).getTitre())
							.setLabel(currentProduit.getLibelle())
								.build()
					);
					// "2" and "7" are the type codes sent for a laboratory document tap; the last
					// argument is the document id.
					Utilitaire.sendTracking(currentProduit.getId_produit()+"",
							"2",
							"7",
							currentProduit.getLiensSponsor().get(position).getId()+"", monBCB);
					Log.i("TRACKER", "ttt = " + Constantes.TRACKER_CATEGORIE_DOC_LABO + " / " + currentProduit.getLiensSponsor().get(position).getTitre() + " / " + currentProduit.getLibelle());

					Log.i("TRACKER", currentProduit.getLiensSponsor().get(position).getUrl());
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
     * Shows the document view and opens the URL by its extension.
     */
    private static void chargerDocumentViaUrl(String url) {
        String urlDoc= "";
        WebView webV;

        Log.i("URL", url);

        webV = rootView.findViewById(R.id.webvViewerDoc);

        CardView V = rootView.findViewById(R.id.card_view1);
        V.setVisibility(View.GONE);

        LinearLayout Docs = rootView.findViewById(R.id.linearLayout_doc);
        Docs.setVisibility(View.VISIBLE);
        // Stops any document still loading before the view is reused for the new one.
        webV.stopLoading();

        TextView textV = rootView.findViewById(R.id.description_doc);
        // Tapping the description leaves the document view by reselecting the current drawer
        // section.
        textV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monBCB.onNavigationDrawerItemSelected(currentTab);
            }
        });

        WebSettings webSettings = webV.getSettings();

        //Active JavaScript et le stockage DOM
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webV.clearHistory();
        // Les PDF sont affichés via le lecteur Google Docs
        if (url.endsWith(".pdf")) {
            urlDoc = "https://docs.google.com/viewer?url=";
        }

        if (url.endsWith(".pdf")) {
            webV.loadUrl(urlDoc + url);
        } else if (url.endsWith(".avi"))
        {
            // For .avi, the URL is put in an img tag inside inline HTML at full width, not loaded
            // directly.
            String summary = "<html><body >" +
                    "<img id=\"resizeImage\" " +
                    "src=\"" + urlDoc + url + "\" width=\"100%\" alt=\"\" align=\"middle\" /></body></html>";

            webV.loadDataWithBaseURL(null, summary, "text/html; charset=UTF-8", "UTF-8", null);

        } else if (url.endsWith(".mp4")) // le mp4 est ouvert par une application externe
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(url), "video/*");
            webV.getContext().startActivity(i);
        }else{
            webV.loadUrl(urlDoc + url);
        }
        // The client is set after the load call. WebView loads run asynchronously on the UI
        // thread, so its callbacks still apply to this load.
        webV.setWebViewClient(Objects.requireNonNull(monBCB).new SSLTolerentWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On error, the page is cleared, and the message tells whether the device has no
                // connection or the load failed anyway.
                view.loadUrl("");
                Telephone tel = new Telephone(monBCB);
                if (!tel.isConnect())
                    Toast.makeText(monBCB, "Erreur de chargement, merci de vérifier votre connexion internet.", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(monBCB, "Erreur de chargement", Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once the page has loaded, the first element with this class set is hidden. If
                // the page has no such element, only the page's script fails.
                view.loadUrl("javascript:(function() { document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; })()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }
        });
    }
    
    
    /**
     * Fills the document list from the current product's links, with an icon chosen by source;
     * unknown sources get the generic PDF icon.
     */
    public static void chargerDocuments(ListView laListViewDocument) {
        List<Liens> liens;
        List<HashMap<String, String>> fillMaps = new ArrayList<>();
        ListAdapter adapter1;

        liens = currentProduit.getLiens();
        // Sorting happens in place on the product's own list, so the click handler below can use
        // pos to index currentProduit.getLiens() and land on the same link the row shows.
        Collections.sort(liens);
        for (Liens Lien : liens) {
            HashMap<String, String> map = new HashMap<>();

            if (Lien.getSource().equals("AFSSAPS")) {
                map.put("img2", String.valueOf(R.drawable.afssaps2x));
            } else if (Lien.getSource().equals("ANSM")) {
                map.put("img2", String.valueOf(R.drawable.ansm2x));
            } else if (Lien.getSource().equals("HAS")) {
                map.put("img2", String.valueOf(R.drawable.has2x));
            } else if (Lien.getSource().equals("JO")) {
                map.put("img2", String.valueOf(R.drawable.jo2x));
            } else if (Lien.getSource().equals("INCA")) {
                map.put("img2", String.valueOf(R.drawable.inca2x));
            } else if (Lien.getSource().equals("HCSP")) {
                map.put("img2", String.valueOf(R.drawable.hcsp2x));
            } else {
                map.put("img2", String.valueOf(R.drawable.pdf2x));
            }

            map.put("titre", Lien.getCategorie());
            map.put("nom", Lien.getTitre());
            map.put("source", Lien.getSource());
            map.put("img1", String.valueOf(R.drawable.icone_pdf));

            map.put("date", Lien.getDate());
            fillMaps.add(map);
        }

        // With no links, no adapter or click listener is set, so the list keeps whatever it showed
        // before.
        if (fillMaps.size() != 0) {
            adapter1 = new SimpleAdapter(monBCB.getBaseContext(), fillMaps,
                    R.layout.listeitemdocuments, new String[]{"img2", "titre", "date", "nom", "source", "img1"},
                    new int[]{R.id.img_document, R.id.titre, R.id.date, R.id.nom, R.id.source, R.id.img1});

            try {
                laListViewDocument.setAdapter(adapter1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            laListViewDocument.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> listView, View view, int pos, long position) {
                    // The position is kept for later use, and the file name is stored before
                    // loading.
                    currentPositionListDoc = pos;
                    Toast.makeText(monBCB, String.format(monBCB.getResources().getString(R.string.chargement_doc),
                            currentProduit.getLiens().get(pos).getTitre()), Toast.LENGTH_SHORT).show();

                    current_doc_off = currentProduit.getLiens().get(pos).getNom_fichier();
                    chargerDocumentViaUrl(currentProduit.getLiens().get(pos).getUrl());
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Constantes.TRACKER_CATEGORIE_DOC_OFF)
                            .setAction(currentProduit.getLiens().get(pos).getTitre())
                            .setLabel(currentProduit.getLibelle())
                            .build());

                    // Reports the document opened, with the product id and link id.
                    Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "2", currentProduit.getLiens().get(pos).getId() + "", monBCB);

                    Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_DOC_OFF + " / " + currentProduit.getLiens().get(pos).getTitre() + " / " + currentProduit.getLibelle());
                }
            });
        }
    }

    /**
     * Rebuilds the grouped alert cards for a product, or for the whole prescription when produit
     * is null.
     */
    public static void chargeListeControlOrdonnance(Produit produit) {
        //Ordonnance
        LinearLayout itemsLayout;
        CardView card_item;
        // All six sections are emptied and hidden first, so a section only reappears when
        // addItemControl puts an alert in it.
        list_control_ordonnance_redondance.removeAllViewsInLayout();
        list_control_ordonnance_precaution.removeAllViewsInLayout();
        list_control_ordonnance_deconseille.removeAllViewsInLayout();
        list_control_ordonnance_contre_indication.removeAllViewsInLayout();
        list_control_ordonnance_interaction.removeAllViewsInLayout();
        list_control_ordonnance_allergie.removeAllViewsInLayout();

        list_control_ordonnance_redondance.setVisibility(View.GONE);
        list_control_ordonnance_precaution.setVisibility(View.GONE);
        list_control_ordonnance_deconseille.setVisibility(View.GONE);
        list_control_ordonnance_contre_indication.setVisibility(View.GONE);
        list_control_ordonnance_interaction.setVisibility(View.GONE);
        list_control_ordonnance_allergie.setVisibility(View.GONE);

        card_control_ordonnance_redondance.setVisibility(View.GONE);
        card_control_ordonnance_precaution.setVisibility(View.GONE);
        card_control_ordonnance_deconseille.setVisibility(View.GONE);
        card_control_ordonnance_contre_indication.setVisibility(View.GONE);
        card_control_ordonnance_interaction.setVisibility(View.GONE);
        card_control_ordonnance_allergie.setVisibility(View.GONE);

        List<HashMap<String, String>> fillMaps = new ArrayList<>();
        ListAdapter adapter;

        String titre_alerte_encours = "";
        int i = 0;
        // With no product, every alert of the prescription is shown; with one, only the alerts for
        // its id.
        liste_alerte_courante = (produit != null) ? ordonnance.getListeAlerte(produit.getId()) : ordonnance.getListeAlerte();
        for (Alerte alerte : liste_alerte_courante) {
            HashMap<String, String> map = new HashMap<>();
            map.put("partie1", alerte.getDescriptionHtmlSpan().toString());
            map.put("partie2", alerte.getDetail());
            fillMaps.add(map);
            i = i + 1;

            titre_alerte_encours = alerte.getTitre();
            // The level picks the section: 10 contraindication, 15 allergy, 20 not recommended, 30
            // precaution, 40 redundancy, 0 interaction. Any other level still adds a row to
            // fillMaps but gets no section.
            switch (alerte.getNiveau()) {
                case 10: {
                    itemsLayout = list_control_ordonnance_contre_indication;
                    card_item = card_control_ordonnance_contre_indication;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(""), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 15: {
                    itemsLayout = list_control_ordonnance_allergie;
                    card_item = card_control_ordonnance_allergie;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(""), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 20: {
                    itemsLayout = list_control_ordonnance_deconseille;
                    card_item = card_control_ordonnance_deconseille;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(""), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 30: {
                    itemsLayout = list_control_ordonnance_precaution;
                    card_item = card_control_ordonnance_precaution;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(""), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 40: {
                    itemsLayout = list_control_ordonnance_redondance;
                    card_item = card_control_ordonnance_redondance;
                    // Redundancy alerts show their span as the detail text; the other levels pass
                    // an empty detail, except interactions, which use the HTML detail.
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), alerte.getDescriptionHtmlSpan(), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
                case 0: {
                    itemsLayout = list_control_ordonnance_interaction;
                    card_item = card_control_ordonnance_interaction;
                    addItemControl(itemsLayout, card_item, Html.fromHtml(alerte.getDescriptionHtml()), Html.fromHtml(alerte.getDetailHtml()), titre_alerte_encours, i, alerte.getGravite());
                    break;
                }
            }
        }

        adapter = new SimpleAdapter(monBCB, fillMaps, R.layout.listeitemalerte, new String[]{"titre", "partie1", "partie2"},
                new int[]{R.id.titre, R.id.partie1, R.id.partie2});
    }
    
    /**
     * Adds one alert row to a section and makes the section and its card visible.
     */
    private static void addItemControl(LinearLayout itemsLayout, CardView card_item, Spanned spanned, Spanned spanned1, String titre, int i, int gravite) {
        final ViewGroup.LayoutParams withdip = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);

        LinearLayout item;
        LinearLayout items;
        TextView atext_titre = null;
        View separateur = null;
        ImageView tab_image = null;

        itemsLayout.setVisibility(View.VISIBLE);
        card_item.setVisibility(View.VISIBLE);
        atext_titre = new TextView(monBCB);
        separateur = new View(monBCB);
        tab_image = new ImageView(monBCB);
        tab_image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.alerte_iam));
        tab_image.setPadding(0, 0, 0, rootView.getResources().getDimensionPixelSize(R.dimen.dix_dp));

        // The first alert added to a section gets the red centred title; later ones get a grey
        // separator instead.
        if (itemsLayout.getChildCount() == 0) {
            atext_titre.setText(titre);
            atext_titre.setTextSize(dp(11));
            atext_titre.setTextColor(rootView.getResources().getColor(R.color.rouge));
            atext_titre.setGravity(Gravity.CENTER);
            atext_titre.setTextAppearance(monBCB, R.style.DialogText_Title_High);
        } else {
            separateur.setBackgroundColor(rootView.getResources().getColor(R.color.gris));
            separateur.setPadding(0, 0, 0, rootView.getResources().getDimensionPixelSize(R.dimen.dix_dp));
        }

        ImageView image = new ImageView(monBCB);
        image.setPadding(rootView.getResources().getDimensionPixelSize(R.dimen.dix_dp), 0, rootView.getResources().getDimensionPixelSize(R.dimen.dix_dp), 0);

        // Gravity 1 and 2 give a yellow bullet, 3 orange, and 4 or any other value red.
        switch (gravite) {
            case 1:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_jaune));
                break;
            case 2:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_jaune));
                break;
            case 3:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_orange));
                break;
            case 4:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_rouge));
                break;
            default:
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.puce_rouge));
        }


        TextView texte_libelle = new TextView(monBCB);
        texte_libelle.setText(spanned);
        texte_libelle.setTextColor(rootView.getResources().getColor(R.color.forecolor));

        TextView texte_detail = new TextView(monBCB);
        texte_detail.setText(spanned1);
        texte_detail.setTextColor(rootView.getResources().getColor(R.color.forecolor));

        final LinearLayout.LayoutParams param1wc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final LinearLayout.LayoutParams param1wc_noMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        items = new LinearLayout(monBCB);
        items.setOrientation(LinearLayout.HORIZONTAL);
        item = new LinearLayout(monBCB);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // The tag is the alert's 1-based rank across the whole loop, not within its section.
        item.setTag("" + i);
        itemsLayout.addView(item, param1wc);
        // A non-empty title adds the title view. An empty title adds a separator 2 px high, from
        // withdip.
        if (!titre.equals("")) {
            item.addView(atext_titre, param1wc);
        } else {
            item.addView(separateur, withdip);
        }
        texte_detail.setPadding(10, 0, 10, 0);

        items.addView(image, param1wc_noMargin);
        items.addView(texte_libelle, param1wc_noMargin);
        // The detail column is added only when there is detail text, so the label takes the full
        // width otherwise.
        if (spanned1.length() > 0) {
            items.addView(texte_detail, param1wc_noMargin);
        }
        item.addView(items);

        LinearLayout.LayoutParams param = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT, 1);
        texte_libelle.setLayoutParams(param);
        texte_libelle.setGravity(Gravity.FILL_VERTICAL);

        LinearLayout.LayoutParams param0 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT, 1);
        texte_detail.setLayoutParams(param0);
        texte_detail.setGravity(Gravity.CENTER_VERTICAL);
    }
    
    private static int dp(float value) {
        // This converts dp to pixels for this screen. At density 2.0, dp(11) = 22; at 1.5, 11 *
        // 1.5 = 16.5 rounds to 17.
        return Math.round(value * rootView.getResources().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the prescription list and, unless affichageSil is set, reports alerts and rebuilds
     * the alert list.
     */
    public static void chargerListOrdonnance(boolean affichageSil) {
        if (ordonnance == null) {
            return;
        }

        listeOrdonnance.setAdapter(null);

        // One flag per product, all left at 0 and handed to SpecialAdapter2 in product order.
        int[] checkeds = new int[ordonnance.getListeProduit().size()];
        int numero = 0;
        List<HashMap<String, String>> fillMaps = new ArrayList<>();
        ListAdapter adapter;

        for (Produit produit : ordonnance.getListeProduit()) {
            checkeds[numero] = 0;
            numero++;

            HashMap<String, String> map = new HashMap<>();

            map.put("titre", produit.getLibelle());

            int warning = ordonnance.ProduitWarning(produit);
            // The warning code picks the icon: 20 orange, 30 yellow, and 0, 10, 40 and 50 the
            // default one. Any other code leaves img3 unset.
            switch (warning) {
                case 0: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement));
                    break;
                }
                case 10: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement));
                    break;
                }
                case 20: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement_orange));
                    break;
                }
                case 30: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement_jaune));
                    break;
                }
                case 40: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement));
                    break;
                }

                case 50: {
                    map.put("img3", String.valueOf(R.drawable.icone_avertissement));
                    break;
                }
            }

            map.put("img4", String.valueOf(R.drawable.ic_action_cancel_circle));
            fillMaps.add(map);
        }

        adapter = new SpecialAdapter2(monBCB, monBCB.getBaseContext(), fillMaps,
                R.layout.listeitemordonnance, new String[]{"img3", "img4", "titre"},
                new int[]{R.id.img3, R.id.img4, R.id.titre}, checkeds);
        ((SpecialAdapter2) adapter).set_context(monBCB);
        listeOrdonnance.setAdapter(adapter);

        // A silent refresh stops after the prescription list is rebuilt: no toast, no vibration,
        // and the alert list is not rebuilt.
        if (affichageSil) {
            return;
        }

        Vibrator vibrator = (Vibrator) monBCB.getSystemService(Context.VIBRATOR_SERVICE);
        // The return value is used as a count. 0 shows nothing, 1 uses the singular string, and
        // more use the plural one, each with a 300 ms vibration.
        switch (ordonnance.getRetourAlerte()) {
            case 0:
                break;
            case 1:
                Toast.makeText(monBCB, String.format(monBCB.getResources().getString(R.string.allergie_detectee), "" + ordonnance.getRetourAlerte(), getLibelleAlerteDectectee()), Toast.LENGTH_LONG).show();
                log.i("UpdateProfilOrdonnance", String.format(monBCB.getResources().getString(R.string.allergie_detectee), "" + ordonnance.getRetourAlerte(), getLibelleAlerteDectectee()));
                vibrator.vibrate(300);
                break;
            default:
                Toast.makeText(monBCB, String.format(monBCB.getResources().getString(R.string.allergies_detectees), "" + ordonnance.getRetourAlerte(), getLibelleAlerteDectectee()), Toast.LENGTH_LONG).show();
                log.i("UpdateProfilOrdonnance", String.format(monBCB.getResources().getString(R.string.allergies_detectees), "" + ordonnance.getRetourAlerte(), getLibelleAlerteDectectee()));
                vibrator.vibrate(300);
                break;
        }
        // This is reset only after the message is built, so the message still says "ce produit."
        // when a product check triggered it. Later messages default to "ce profil."
        check_alert_type = Constantes.CHECK_NO;
        listeAlerte.setAdapter(null);

        List<HashMap<String, String>> fillMaps1 = new ArrayList<>();

        for (Alerte alerte : ordonnance.getListeAlerte()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("titre", alerte.getTitre());
            map.put("description", alerte.getDescriptionHtmlSpan().toString());

            fillMaps1.add(map);
        }
        ListAdapter adapter1 = new SimpleAdapter(monBCB.getBaseContext(), fillMaps1, R.layout.listeitem, new String[]{"img1", "img2", "titre"},
                new int[]{R.id.img1, R.id.img2, R.id.titre});
        // Keeps the shared current alert list in step with the list just shown.
        liste_alerte_courante = ordonnance.getListeAlerte();
        listeAlerte.setAdapter(adapter1);
    }

    /**
     * Builds the end of the detection message from the kind of check in progress.
     */
    private static String getLibelleAlerteDectectee() {
        String libelle = "";
        if (check_alert_type == Constantes.CHECK_PRODUIT) {
            libelle = "ce produit.";
        } else {
            libelle = "ce profil.";
        }
        return libelle;
    }
    
    /**
     * Builds an HTML table of the current product's dosages, one block per entry: the condition,
     * then the text split at its first newline. It then loads the table into the given WebView.
     */
    public static void chargerPosologies(WebView poso) {
        Log.d("Poso", "Debut chargerPosologies");

        String lignes;
        Produit produit = currentProduit;
        Log.d("Poso", "" + produit.getPosologies().size() + " poso");

        lignes = "<table border=0 ALIGN=CENTER CELLSPACING=10 CELLPADDING=0 WIDTH='100%'>";

        for (Posologie pos : produit.getPosologies()) {
            lignes += "<tr><td valign=top>" + pos.getTerrain() + "</td>";
            lignes += "<td valign=top><b><font size=3>";
            // Text before and including the first newline goes in the bold row. For "2
            // cp/j\nPendant 5 j", indexOf gives 6, so "2 cp/j\n" is bold and "Pendant 5 j" goes in
            // the smaller row below.
            lignes += pos.getTexte().substring(0, pos.getTexte().indexOf("\n") + 1);
            lignes += "</font></b></td></tr><tr height=5></tr>";
            lignes += "<tr><td></td><td><font size=2>&nbsp;&nbsp;&nbsp;&nbsp;";
            // With no newline, indexOf returns -1 and the +1 makes it 0, so the bold row is empty
            // and the whole text lands here.
            lignes += pos.getTexte().substring(pos.getTexte().indexOf("\n") + 1);
            lignes += "</font></td></tr>" + "<tr height=20></tr>";
        }
        lignes += "</table>";

        Log.d("Poso", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>"
                + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>"
                + lignes + "</body></html>");
        poso.loadDataWithBaseURL(null, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>" + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>" + lignes + "</body></html>",
                "text/html; charset=UTF-8",
                "UTF-8", null);

        // Reports the dosage view for the current product.
        Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "3", "", monBCB);

        Log.d("Poso", "Fin chargerPosologies");
    }

    private class SSLTolerentWebViewClient extends WebViewClient {
    }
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
				 Node node = nodes.item(0);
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
						else
							editor.putInt("rappelNotification", rappelNotification+1).commit();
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
												// When the permission is granted, the download starts
												// on external storage straight away. Otherwise the
												// permission is requested with request code 2, and
												// the download starts from its result.
												if (ContextCompat.checkSelfPermission(monBCB,
														Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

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

		photo_actu.loadDataWithBaseURL(null, url_d, "text/html", "UTF-8", null);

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

			argu.loadDataWithBaseURL(null, header, "text/html; charset=UTF-8", "UTF-8", null);
			

			((TextView) rootView.findViewById(R.id.actu_accroche))
					.setText(actu.getAccroche());
			
			String str = "<html><body><b>Plus d&apos;infos</b> : "+Utilitaire.unescapeHTML(actu.getArgumentaire())+"</body></html>";
			((WebView) rootView.findViewById(R.id.actu_argumentaire2)).loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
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
		    if(preferences.getBoolean("rech_composition", true) && currentBtnSearch != 1){
		    	
				   searchCompo(currentSearch);
		    	
		    }
		    if(preferences.getBoolean("rech_indication", true) && currentBtnSearch != 3){
				
		    	searchIndication(currentSearch);
		    	
		    }
		    if(preferences.getBoolean("rech_laboratoire", true) && currentBtnSearch != 2){
				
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
		 		if(preferences.getBoolean("rech_composition", true)){
		 			searchCompoListe(currentSearch);
		        }
		 		break;
		 	case 2:
		 		if(preferences.getBoolean("rech_laboratoire", true)){
			    	searchLaboListe(currentSearch);
		    	}
		 		break;
		 	case 3:
		 		if(preferences.getBoolean("rech_indication", true)){
		 			searchIndicationListe(currentSearch);
		    	}
		 		break;
		 	}

		 	log.i("searchListe", "fin");
		
	 }

    public static void searchProductSimialires() {
        Log.d("searchProductSimialires", "debut");
        Log.d("searchProductSimialires", currentProduit.getStr_classes());
        // The class id is the part of getStr_classes() after the last '|'; with no '|' lastIndexOf
        // returns -1, so the whole string is used, e.g. "A|B|C" gives "C".
        Log.d("searchProductSimialires", currentProduit.getStr_classes().substring(currentProduit.getStr_classes().lastIndexOf("|") + 1));
        Log.d("searchProductSimialires", "CIP : " + currentProduit.getCip());
        listeProdSimilaire = new ArrayList<Produit>();
        ProduitBDD produitBdd = new ProduitBDD(monBCB);
        produitBdd.open();

        listeEquivalent = produitBdd.getListProduitEquivalentWithIdClasse(currentProduit.getStr_classes().substring(currentProduit.getStr_classes().lastIndexOf("|") + 1));

        produitBdd.close();
        Log.d("searchProductSimialires", "nb : " + listeEquivalent.size());
        Collections.sort(listeEquivalent);


        ClassificationBDD classificationBDD = new ClassificationBDD(monBCB);
        classificationBDD.open();


        Classification classes = classificationBDD.getListClassificationWithId(currentProduit.getStr_classes().substring(currentProduit.getStr_classes().lastIndexOf("|") + 1));
        classificationBDD.close();

        TextView libelleClasseTV = (TextView) rootView.findViewById(R.id.libelle_classe);

        // This relies on getListClassificationWithId returning a classification for the id, since
        // a null result would throw here.
        libelleClasseTV.setText("Produits de la classe " + classes.getLibelle());
        produitBdd.close();
        Log.d("searchProductSimialires", "fin");
    }

    private static void chargerProfil() {

        // Each field is read in its own try block so that a widget that is not yet bound only
        // skips that field and the rest of the profile is still loaded.
        try {
            patient.setSexe((int) profil_sexe.getSelectedItemId());
        } catch (Exception e) {
        }

        try {
            patient.setTerrain((int) profil_terrain.getSelectedItemId());
        } catch (Exception e) {
        }

        try {
            // The age is reset to -1 first so that a terrain other than 0 or 1, or an exception
            // thrown before setAge, does not leave the previous patient's age in place.
            patient.setAge(-1);

            // Terrain item 0 takes the seekbar value as the age as is, and item 1 multiplies it by
            // 12, so 3 on the bar becomes 36; any other terrain leaves the age at -1.
            if (profil_terrain.getSelectedItemId() == 0) {
                patient.setAge(new Integer(profil_nb_age.getProgress()));

            } else if (profil_terrain.getSelectedItemId() == 1) {
                patient.setAge(profil_nb_age.getProgress() * 12);
            }
            Log.d("Age", "set " + profil_nb_age.getProgress() + " / " + patient.getAge());

        } catch (Exception e) {
        }

        try {
            patient.setAge_grossesse(profil_nb_semaine.getProgress());
        } catch (Exception e) {
            patient.setAge_grossesse(0);
        }

        try {
            // Pregnancy is only derived from the week count, so zero weeks always means not
            // pregnant and the switch state plays no part.
            patient.setEnceinte(profil_nb_semaine.getProgress() > 0);
        } catch (Exception e) {
            patient.setAge_grossesse(0);
        }

        try {
            patient.setAllaitement(mySwitch_allaitement.isChecked());
        } catch (Exception e) {
        }

        //controler ordonnance
        ordonnance.initRetourAlerte();
        ordonnance.setPatient(patient);

        ordonnance.controlOrdonnance();

    }

    public void searchCompoListe(String search) {
        // On ne fait pas de recherche pour la version light ou light de la pharmacie
        if (Utilitaire.isVersionPharmacieLight(monBCB, preferences) || Utilitaire.isVersionLight(monBCB)) {
            return;
        }

        if (Utilitaire.isVersionSwissLife(monBCB)) return;

        // The previous results are cleared before the early returns below, so a blank search
        // leaves an empty list rather than stale results.
        listeCompo = new ArrayList<Composant>();

        //Recherche impossible si moins d'1 caractère saisi
        if (search.trim().length() < 1)
            return;

        //Ouverture / lecture composant
        RComposantBDD composantBDD = new RComposantBDD(this);
        composantBDD.open();
        // The search text is uppercased before it is passed as the label, so the lookup is done on
        // uppercase text.
        Composant composant = new Composant(search.toUpperCase());
        listeCompo = composantBDD.getListComposantWithLibelle(composant.getLibelle());
        // A null result from the database counts as zero hits, but listeCompo stays null, so
        // readers of it must expect null.
        if (listeCompo == null) {
            nb_composant = 0;
        } else
            nb_composant = listeCompo.size();
        composantBDD.close();
    }

    public void searchIndicationListe(String search) {
        // On ne fait pas de recherche pour la version pharmacie ou light
        if (Utilitaire.isVersionPharmacie(monBCB) || Utilitaire.isVersionLight(monBCB)) {
            return;
        }

        if (Utilitaire.isVersionSwissLife(monBCB)) return;


        listeIndication = new ArrayList<Indication>();

        //Recherche impossible si moins d'1 caractère saisi
        if (search.trim().length() < 1)
            return;

        //Ouverture / lecture indication
        RIndicationBDD indicationBDD = new RIndicationBDD(this);
        indicationBDD.open();
        Indication indication = new Indication(search.toUpperCase());
        listeIndication = indicationBDD.getListComposantWithLibelle(indication.getLibelle());
        if (listeIndication == null) {
            nb_indication = 0;
        } else
            nb_indication = listeIndication.size();
        indicationBDD.close();

        if (listeIndication != null)
            for (Indication indic : listeIndication) {
                Log.d("INDICATIONS", indic.getId() + " / " + indic.getLibelle() + " / ");
            }

    }


    public void searchLaboListe(String search) {
        // On ne fait pas de recherche pour la version light ou light de la pharmacie
        if (Utilitaire.isVersionPharmacieLight(monBCB, preferences) || Utilitaire.isVersionLight(monBCB)) {
            return;
        }

        if (Utilitaire.isVersionSwissLife(monBCB)) return;


        listeLabo = new ArrayList<Laboratoire>();

        //Recherche impossible si moins d'1 caractère saisi
        if (search.trim().length() < 1)
            return;

        //Ouverture / lecture laboratoire
        LaboratoireBDD laboratoireBDD = new LaboratoireBDD(this);
        laboratoireBDD.open();
        Laboratoire laboratoire = new Laboratoire(search.toUpperCase(), monBCB);
        listeLabo = laboratoireBDD.getListLaboratoireWithLibelle(laboratoire.getLibelle());
        if (listeLabo == null) {
            nb_laboratoire = 0;
        } else {
            nb_laboratoire = listeLabo.size();
            // Laboratories are sorted only when the query returned a list, because sorting a null
            // list would throw.
            Collections.sort(listeLabo);
        }

        laboratoireBDD.close();
    }

    /**
     * Synchronized because this call replaces the shared static listeProd and nb_produit, which
     * other searches must not interleave with.
     */
    public synchronized void searchProductListe(String search) {

        log.i("searchProductListe", search);
        listeProd = new ArrayList<Produit>();

        //Recherche impossible si moins d'1 caractère saisi
        if (search.length() == 0 && !Utilitaire.isVersionSwissLife(monBCB))
            return;

        //Ouverture / lecture produit
        ProduitBDD produitBDD = new ProduitBDD(this);
        produitBDD.open();
        Produit produit = new Produit(search.toUpperCase(), monBCB);

        log.i("searchProductListe", "getListProduitWithLibelle");
        // search_proche chooses the close-match query instead of the exact label query.
        if (search_proche) {
            listeProd = produitBDD.getListProduitProcheWithLibelle(produit.getLibelle());
        } else
            listeProd = produitBDD.getListProduitWithLibelle(produit.getLibelle());

        log.i("searchProductListe", "getListProduitWithCip");
        if (listeProd == null) {
            nb_produit = 0;
        } else
            nb_produit = listeProd.size();
        log.i("searchProductListe", "sort");
        // A null result from the database is not sorted.
        if (listeProd != null)
            Collections.sort(listeProd);
        produitBDD.close();
        log.i("searchProductListe", "sortie");

        // Only an empty search result is kept as the default list, so it can be reused without
        // querying again.
        if (search.length() == 0) {
            listeProdDefaut = listeProd;
        }
    }

    public void majButtonOrdonnance() {
        TextView ongletOrdoTV = (TextView) rootView.findViewById(R.id.OngletOrdonnance);

        // Any pending alert turns the prescription tab red with white text; otherwise it returns
        // to white with blue text.
        if (ordonnance.getListeAlerte().size() > 0) {
            ongletOrdoTV.setBackgroundColor(monBCB.getResources().getColor(R.color.rouge_clair));
            ongletOrdoTV.setTextColor(monBCB.getResources().getColor(R.color.blanc));

        } else {
            ongletOrdoTV.setBackgroundColor(monBCB.getResources().getColor(R.color.blanc));
            ongletOrdoTV.setTextColor(monBCB.getResources().getColor(R.color.bleu));
        }

        //mise à jour du bouton ajout d'une ligne d'ordonnance
        LinearLayout addLigneOrdoBTN = (LinearLayout) rootView.findViewById(R.id.lin_add_ordonnance);
        LinearLayout removeLigneOrdoBTN = (LinearLayout) rootView.findViewById(R.id.lin_remove_ordonnance);

        // The add and remove buttons are shown only from the subscriber level upward, and exactly
        // one of them is visible depending on whether the current product is already in the
        // prescription.
        if (Utilitaire.getLevelVersion(monBCB) >= Constantes.LEVEL_ABONNE) {
            if (ordonnance.getListeProduit().contains(currentProduit)) {
                // The layouts may not exist in the current root view, so each lookup is checked
                // for null before use.
                if (addLigneOrdoBTN != null)
                    addLigneOrdoBTN.setVisibility(View.GONE);
                if (removeLigneOrdoBTN != null)
                    removeLigneOrdoBTN.setVisibility(View.VISIBLE);
            } else {
                if (addLigneOrdoBTN != null)
                    addLigneOrdoBTN.setVisibility(View.VISIBLE);
                if (removeLigneOrdoBTN != null)
                    removeLigneOrdoBTN.setVisibility(View.GONE);
            }
        } else {
            if (addLigneOrdoBTN != null)
                addLigneOrdoBTN.setVisibility(View.GONE);
            if (removeLigneOrdoBTN != null)
                removeLigneOrdoBTN.setVisibility(View.GONE);
        }
    }

    /** Mise à jour de l'affichage de la monographie selon le contenu ou pas saisir */
    public static void createListMonographie(String contenu){
        Log.d("TraceMonographie", "createListMonographie - debut");
        try {
            // A non-empty string shows only that content, as chapter 1 titled "Indications". An
            // empty string rebuilds every chapter from monographieComplete. A null string throws
            // here, and the catch at the end logs it.
            if (contenu.length() > 0) {
                WebView ligneV = (WebView) rootView.findViewById(R.id.webview_mono_ligne_01);
                WebView embarqueV = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                TextView column = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                LinearLayout linearO = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                LinearLayout linearG = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                CardView cardView = (CardView) rootView.findViewById(R.id.card_view_liste_01);

                // Récupération pour le nom de la colonne
                column.setText("Indications");

                // Récupération du code HTML
                String text = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>" + Utilitaire.unescapeHTML(contenu) + "</body></html>";
                // The whole page is passed inline, as text: '%' and '#' show as they are. The
                // mime type and encoding passed here match the charset declared in the page's meta
                // tag.
                ligneV.loadDataWithBaseURL(null, text, "text/html; charset=UTF-8", "UTF-8", null);

                // The Telephone helper is built from the static monBCB, which must already be set
                // before this method runs.
                Telephone teleWork = new Telephone(monBCB);
                // Visibilité selon la connexion
                if (teleWork.isConnect() == true) {
                    ligneV.setVisibility(View.VISIBLE);
                } else {
                    ligneV.setVisibility(View.GONE);
                }

                // In this path the outer block and the body are both opened, so the content is
                // visible right away.
                linearG.setVisibility(View.VISIBLE);
                linearO.setVisibility(View.VISIBLE);

                // Tapping the title toggles the body between VISIBLE and GONE. A new listener
                // replaces any earlier one on the same title, so taps never stack.
                column.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gestion de l'affichage de la ligne
                        if (linearO.getVisibility() == View.VISIBLE) {
                            linearO.setVisibility(View.GONE);
                        } else {
                            linearO.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Returns early so the full-monograph rebuild below is not run on top of the
                // single content.
                return;

            } else {
                // With no full monograph loaded, the empty-content path has nothing to show and
                // the screen is left as it was.
                if (monographieComplete == null)return;
                // Chapters are applied in list order. A later chapter that maps to the same views
                // replaces what an earlier one set.
                for(ChapitresMonographie monographie : monographieComplete.getListe()){
                    WebView ligneV = null;
                    WebView embarqueV = null;
                    TextView column = null;
                    LinearLayout linearO = null;
                    LinearLayout linearG = null;
                    CardView      cardView = null;

                    // Chapter ids map one to one onto the numbered view sets "_01" to "_20" in the
                    // layout. Supporting a new id means adding a case here and matching views in
                    // the layout.
                    switch (monographie.getId_chapitre()){
                        case 1:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_01);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_01);
                            break;
                        case 2:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_02);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_02);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_02);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_02);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_02);
                            break;
                        case 3:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_03);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_03);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_03);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_03);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_03);
                            break;
                        case 4:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_04);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_04);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_04);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_04);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_04);
                            break;
                        case 5:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_05);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_05);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_05);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_05);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_05);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_05);
                            break;
                        case 6:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_06);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_06);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_06);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_06);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_06);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_06);
                            break;
                        case 7:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_07);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_07);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_07);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_07);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_07);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_07);
                            break;
                        case 8:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_08);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_08);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_08);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_08);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_08);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_08);
                            break;
                        case 9:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_09);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_09);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_09);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_09);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_09);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_09);
                            break;
                        case 10:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_10);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_10);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_10);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_10);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_10);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_10);
                            break;
                        case 11:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_11);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_11);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_11);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_11);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_11);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_11);
                            break;
                        case 12:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_12);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_12);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_12);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_12);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_12);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_12);
                            break;
                        case 13:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_13);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_13);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_13);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_13);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_13);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_13);
                            break;
                        case 14:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_14);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_14);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_14);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_14);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_14);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_14);
                            break;
                        case 15:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_15);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_15);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_15);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_15);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_15);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_15);
                            break;
                        case 16:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_16);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_16);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_16);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_16);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_16);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_16);
                            break;
                        case 17:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_17);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_17);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_17);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_17);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_17);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_17);
                            break;
                        case 18:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_18);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_18);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_18);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_18);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_18);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_18);
                            break;
                        case 19:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_19);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_19);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_19);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_19);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_19);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_19);
                            break;
                        case 20:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                            break;
                        // Any chapter id outside 1 to 20 reuses the views of chapter 20. Several
                        // such chapters, or one of them next to a real chapter 20, overwrite the
                        // same card, so the last one processed in list order wins.
                        default:
                            ligneV    = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                            embarqueV   = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                            column      = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                            linearO    = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                            linearG   = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                            cardView = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                            break;
                    }

                    // Mettre à jour le code html (Important)
                    String text = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>" + Utilitaire.unescapeHTML(monographie.getTexte_html()) + "</body></html>";
                    // Trace
                    Log.d("CHAPITRE : ", monographie.getLibelle_chapitre());
                    // The id is logged next to the title so it is clear which numbered view set a
                    // chapter was written into.
                    Log.d("ID : ", "" + monographie.getId_chapitre());
                    // Affichage - Ligne
                    if (ligneV != null) {
                        ligneV.loadDataWithBaseURL(null, text, "text/html; charset=UTF-8", "UTF-8", null);

                        // Connectivity is checked once per chapter. A WebView loaded while offline
                        // is hidden, but its content is still loaded and appears only on the next
                        // rebuild.
                        Telephone teleWork = new Telephone(monBCB);
                        // Visibilité selon la connexion
                        if (teleWork.isConnect() == true) {
                            ligneV.setVisibility(View.VISIBLE);
                        } else {
                            ligneV.setVisibility(View.GONE);
                        }

                        // In the full rebuild every chapter body starts collapsed. Only the title
                        // stays visible until it is tapped. This is the opposite of the
                        // single-content path, which opens the body.
                        linearO.setVisibility(View.GONE);
                    }

                    // Chapitre affiché seulement s'il a un libellé
                    if (monographie.getLibelle_chapitre().length()>0){
                        // This block has no null check on linearG or cardView, unlike ligneV and
                        // column. Each of the 20 view sets must contain both views.
                        linearG.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.VISIBLE);
                        Log.d("VISIBLE : ", "A / "+monographie.getLibelle_chapitre());
                    }else{
                        linearG.setVisibility(View.GONE);
                        cardView.setVisibility(View.GONE);
                        Log.d("INVISIBLE : ", "B / "+monographie.getLibelle_chapitre());
                    }

                    // Titre du chapitre et repli au clic
                    if (column != null) {
                        // Titles are set even for hidden chapters, so a chapter keeps its old text
                        // until the next rebuild.
                        column.setText(monographie.getLibelle_chapitre());

                        // Gestion du click

                        final LinearLayout w_linear = linearO;
                        // The captured w_linear is the body view of this chapter only. Each title
                        // therefore toggles its own chapter, even when several chapters are
                        // processed in one call.
                        column.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Gestion de l'affichage de la ligne
                                if (w_linear.getVisibility() == View.VISIBLE) {
                                    w_linear.setVisibility(View.GONE);
                                } else {
                                    w_linear.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        }catch(Exception e){log.d("erreur", e.getMessage());}
        // Written on every run, whether the method ends normally or after a caught exception. It
        // is skipped only by the early returns.
        Log.d("TraceMonographie", "createListMonographie - fin");
    }
    
    /**
     * Resets every chapter slot of rootView: empties and hides its web view, hides its block and
     * card, then sets the title text and its click toggle. rootView and monBCB must already be
     * set, since both are read without a null check. Because setOnClickListener replaces any
     * earlier listener, calling this again leaves one toggle per title, not a growing stack.
     */
    public void initMonographie(){
        Log.d("TraceMonographie", "initMonographie - debut");
        WebView wv;
        TextView w_titre;
        LinearLayout w_linear;
        LinearLayout w_linear_global_chapitre;
        CardView w_cardview;
        WebView wv_images;
        // Loops over chapter indices 0 to Monographie.MAX_CHAPITRE - 1. The switch names views for
        // indices 1 to 20 only; every other index takes the default branch, which uses the _20
        // views.
        for (int i = 0; i < Monographie.MAX_CHAPITRE; i++) {
            Log.d("CLEAR_debut", "" + i);
            switch (i) {
                case 1:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_01);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_01);
                    break;
                case 2:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_02);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_02);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_02);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_02);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_02);
                    break;
                case 3:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_03);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_03);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_03);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_03);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_03);
                    break;
                case 4:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_04);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_04);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_04);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_04);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_04);
                    break;
                case 5:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_05);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_05);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_05);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_05);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_05);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_05);
                    break;
                case 6:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_06);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_06);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_06);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_06);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_06);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_06);
                    break;
                case 7:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_07);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_07);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_07);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_07);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_07);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_07);
                    break;
                case 8:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_08);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_08);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_08);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_08);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_08);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_08);
                    break;
                case 9:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_09);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_09);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_09);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_09);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_09);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_09);
                    break;
                case 10:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_10);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_10);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_10);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_10);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_10);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_10);
                    break;
                case 11:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_11);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_11);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_11);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_11);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_11);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_11);
                    break;
                case 12:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_12);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_12);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_12);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_12);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_12);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_12);
                    break;
                case 13:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_13);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_13);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_13);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_13);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_13);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_13);
                    break;
                case 14:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_14);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_14);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_14);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_14);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_14);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_14);
                    break;
                case 15:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_15);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_15);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_15);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_15);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_15);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_15);
                    break;
                case 16:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_16);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_16);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_16);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_16);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_16);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_16);
                    break;
                case 17:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_17);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_17);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_17);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_17);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_17);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_17);
                    break;
                case 18:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_18);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_18);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_18);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_18);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_18);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_18);
                    break;
                case 19:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_19);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_19);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_19);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_19);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_19);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_19);
                    break;
                case 20:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                    break;
                default:
                    wv = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                    wv_images = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                    w_linear_global_chapitre = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                    w_cardview = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                    break;
            }
            // Each view is null-checked because findViewById returns null when the layout has no
            // view with that id, so a layout lacking some chapter slots is skipped rather than
            // crashing.
            if (wv != null) {
                // Loading an empty HTML document drops the page the web view showed, so a hidden
                // chapter keeps no stale content.
                wv.loadData("", "text/html; charset=UTF-8", "UTF-8");
                Log.d("CLEAR", "" + i);
                // GONE rather than INVISIBLE, so an emptied chapter takes no room in the layout.
                wv.setVisibility(View.GONE);
            }
            if (w_linear_global_chapitre != null) {
                w_linear_global_chapitre.setVisibility(View.GONE);
            }
            if (w_cardview != null) {
                w_cardview.setVisibility(View.GONE);
            }
            if (w_titre != null) {
                // The title is left blank when Telephone reports a connection, and gets the
                // chapter label from Monographie only when it does not. A new Telephone is built
                // for each chapter, so the check runs once per loop pass.
                if (new Telephone(monBCB).isConnect()) {
                    w_titre.setText("");
                }else{
                    w_titre.setText(Monographie.getLibelleChapitre(i));
                }

                // Objets à afficher ou cacher si clic sur le titre du chapitre
                final LinearLayout w_linear2 = w_linear;

                // A click on the title shows the chapter's inner block if it is hidden and hides
                // it if it is shown. Only w_linear2 is toggled; the outer block and card hidden
                // above stay as they are.
                w_titre.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Any state other than VISIBLE, including INVISIBLE, is treated as hidden,
                        // so the first click after the reset shows the block.
                        if (w_linear2.getVisibility() == View.VISIBLE) {
                            w_linear2.setVisibility(View.GONE);
                        }else{
                            w_linear2.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        Log.d("TraceMonographie", "initMonographie - fin");
    }

    /**
     * Shows or hides the chapter sections of the monograph screen and wires
     * each chapter title to expand or collapse its content.
     */
    public static void EnableMonographie() {
        Log.d("TraceMonographie", "EnableMonographie - debut");
        // The loop runs from 0 to MAX_CHAPITRE - 1. Index 0 resolves to the same widgets as
        // chapter 20, so those views can be configured twice and the last listener set on them
        // wins.
        for (int i = 0; i < Monographie.MAX_CHAPITRE; i++) {
            WebView w_ligne;
            WebView w_embarque;
            TextView w_titre;
            LinearLayout w_linear;
            LinearLayout w_global;
            CardView w_liste;
            Log.d("CLEAR_debut", i+"");
            switch (i) {
                case 1:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_01);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_01);
                    break;
                case 2:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_02);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_02);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_02);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_02);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_02);
                    break;
                case 3:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_03);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_03);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_03);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_03);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_03);
                    break;
                case 4:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_04);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_04);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_04);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_04);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_04);
                    break;
                case 5:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_05);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_05);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_05);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_05);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_05);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_05);
                    break;
                case 6:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_06);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_06);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_06);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_06);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_06);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_06);
                    break;
                case 7:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_07);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_07);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_07);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_07);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_07);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_07);
                    break;
                case 8:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_08);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_08);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_08);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_08);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_08);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_08);
                    break;
                case 9:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_09);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_09);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_09);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_09);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_09);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_09);
                    break;
                case 10:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_10);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_10);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_10);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_10);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_10);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_10);
                    break;
                case 11:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_11);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_11);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_11);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_11);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_11);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_11);
                    break;
                case 12:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_12);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_12);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_12);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_12);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_12);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_12);
                    break;
                case 13:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_13);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_13);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_13);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_13);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_13);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_13);
                    break;
                case 14:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_14);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_14);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_14);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_14);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_14);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_14);
                    break;
                case 15:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_15);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_15);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_15);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_15);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_15);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_15);
                    break;
                case 16:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_16);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_16);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_16);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_16);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_16);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_16);
                    break;
                case 17:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_17);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_17);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_17);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_17);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_17);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_17);
                    break;
                case 18:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_18);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_18);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_18);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_18);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_18);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_18);
                    break;
                case 19:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_19);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_19);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_19);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_19);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_19);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_19);
                    break;
                case 20:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                    break;
                default:
                    w_ligne = (WebView) rootView.findViewById(R.id.webview_mono_ligne_20);
                    w_embarque = (WebView) rootView.findViewById(R.id.webview_mono_embarque_20);
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_20);
                    w_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_20);
                    w_liste = (CardView) rootView.findViewById(R.id.card_view_liste_20);
                    break;
            }
            // w_ligne is handled on its own, so a chapter without an online view can still get its
            // title handling below.
            if (w_ligne != null) {
                // The online monograph view is only shown when a connection is available
                if (new Telephone(monBCB).isConnect()) {
                    w_ligne.setVisibility(View.VISIBLE);
                } else {
                    w_ligne.setVisibility(View.GONE);
                }
                Log.d("CLEAR", i+"");
            }
            // A chapter counts as present only if its title has text. Titles emptied by
            // InitChapitre and not refilled have their card hidden.
            if (w_titre != null) {
                // Any title text, even a single space, keeps the card visible.
                if (w_titre.getText().length() == 0){
                    w_liste.setVisibility(View.GONE);
                } else {
                    w_liste.setVisibility(View.VISIBLE);
                }
                // Final copies are needed because the anonymous listener can only capture
                // effectively final locals. chap keeps the loop index so each listener reports its
                // own chapter.
                final LinearLayout w_linear2 = w_linear;
                final int chap = i;
                // Calling this again replaces the previous listener, so repeated calls do not
                // stack handlers.
                w_titre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the title toggles the content. Only the expand direction sends
                        // tracking, so collapsing is never counted.
                        if (w_linear2.getVisibility() == View.VISIBLE){
                            w_linear2.setVisibility(View.GONE);
                        } else {
                            w_linear2.setVisibility(View.VISIBLE);
                            String libTrack = Monographie.getLibelleChapitreTracker(chap);
                            // The analytics event is skipped when the chapter has no tracker label
                            // or the label is "N/A". The call to Utilitaire.sendTracking below
                            // still runs on every expand.
                            if (libTrack.length() > 0 && ! libTrack.equalsIgnoreCase("N/A")){
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                                        .setAction(libTrack)
                                        .setLabel(currentProduit.getLibelle()).build());
                            }
                            // The product id and chapter index are sent as strings along with the
                            // fixed codes "2" and "8". chap is the loop index, so it is 0 for the
                            // default-mapped pass.
                            Utilitaire.sendTracking(currentProduit.getId_produit()+"","2","8",chap+"",monBCB);
                            Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + libTrack+ " / "  +chap + " / " + currentProduit.getLibelle());
                        }
                    }
                });
            }
        }
        Log.d("TraceMonographie", "EnableMonographie - fin");
    }

    /**
     * Empties every chapter title. After this, EnableMonographie hides the card of any chapter
     * whose title was not filled again, so titles should be refilled before EnableMonographie
     * runs.
     */
    public static void InitChapitre() {
        // Same index-to-widget mapping as EnableMonographie: index 0 and any value outside 1 to 20
        // go to the _20 title.
        for (int i = 0; i < Monographie.MAX_CHAPITRE; i++) {
            TextView w_titre;
            Log.d("CLEAR_debut", i+"");
            switch (i) {
                case 1:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                    break;
                case 2:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                    break;
                case 3:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                    break;
                case 4:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                    break;
                case 5:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_05);
                    break;
                case 6:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_06);
                    break;
                case 7:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_07);
                    break;
                case 8:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_08);
                    break;
                case 9:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_09);
                    break;
                case 10:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_10);
                    break;
                case 11:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_11);
                    break;
                case 12:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_12);
                    break;
                case 13:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_13);
                    break;
                case 14:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_14);
                    break;
                case 15:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_15);
                    break;
                case 16:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_16);
                    break;
                case 17:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_17);
                    break;
                case 18:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_18);
                    break;
                case 19:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_19);
                    break;
                case 20:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    break;
                default:
                    w_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_20);
                    break;
            }
            // Titles absent from the layout are skipped instead of failing.
            if (w_titre != null) {
                w_titre.setText("");
            }
        }
    }
    /**
     * Loads the full monograph page into the site view and records one analytics event for each
     * call, including repeated loads of the same product.
     */
    public static void chargerMonographieSite(){
        WebView w_site = (WebView) rootView.findViewById(R.id.webview_mono_site);
        // JavaScript is enabled before loadUrl so the page's scripts run from the first load.
        w_site.getSettings().setJavaScriptEnabled(true);
        w_site.loadUrl(url_mono_site);
        // The event label comes from currentProduit, so a product must be set before this is
        // called.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                .setAction(Constantes.TRACKER_MONO_LIGNE)
                .setLabel(currentProduit.getLibelle()).build());
        Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_MONO_LIGNE+ " / " + currentProduit.getLibelle());
    }



    /**
     * creation de la Monographie du Produit dans d'autres objets
     */
    public static void createListMonographieEmbarquee() {


        if (currentProduit == null)
            return;

        Log.d("TraceMonographie", "createListMonographieEmbarquee - debut");

        try {


            /*--------------------------------------
            |
            | CHAPITRE COMPOSTION
            |
            ---------------------------------------*/
            WebView w_composition = (WebView) rootView.findViewById(R.id.webview_mono_embarque_A);
            // The chapter title acts as the toggle that opens and closes this chapter. The inner
            // layout is the body that is shown or hidden, and the outer layout wraps the whole
            // chapter.
            TextView w_chapitre_composition = (TextView) rootView.findViewById(R.id.titre_chapitre_A);
            final LinearLayout w_linear_A = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_A);
            LinearLayout w_linear_global_A = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_A);
            String w_composition_text = "";
            // The "exprimée par" line is added only when its libelle is non-empty. It is shown in
            // italics above the table.
            if (currentProduit.getExprimee_par().getLibelle().length() > 0) {
                w_composition_text += "<i>" + String.format(rootView.getResources().getString(R.string.exprimee_par), currentProduit.getExprimee_par().getLibelle()) + "</i><br><br>";
            }

            w_composition_text += "<table border=0 ALIGN=CENTER CELLSPACING=0 CELLPADDING=0 WIDTH='90%'>";

            //Traitement des principes actifs
            w_composition_text += "<tr ALIGN=CENTER  height=30>";
            w_composition_text += "<th COLSPAN=2 WIDTH='70%'>";
            w_composition_text += "<b><font color='green' size='4'>Principes Actifs</font></b>";
            w_composition_text += "</th>";
            w_composition_text += "</tr>";
            int i = 0;
            // The counter i is one higher than the current position, so i - 1 gives the matching
            // index in the mesure and quantifieur lists.
            for (Composant elt : currentProduit.getPa()) {
                i++;

                String w_mesure = "";
                try {
                    // The mesure and quantifieur lists are read by the same position as the
                    // component in getPa(), so the three lists must stay aligned. Catching the
                    // exception here means that a shorter list, or a null entry, only leaves the
                    // mesure or the quantifieur empty and does not stop the row.
                    w_mesure = Utilitaire.unescapeHTML(currentProduit.getPaM().get(i - 1));
                } catch (Exception ex) {

                }
                String w_quantifieur = "";
                try {
                    // The space is added before the quantifieur is read, so a non-empty mesure
                    // ends with a space even when getPaQ() has no entry at this position.
                    if (w_mesure.length() > 0)
                        w_mesure += " ";
                    w_quantifieur = currentProduit.getPaQ().get(i - 1);
                } catch (Exception ex) {

                }
                // The leading space separates the mesure from the libelle in the cell, for example
                // "Paracetamol" + " 500 mg". This gives "Paracetamol 500 mg" and not
                // "Paracetamol500 mg". An empty mesure adds nothing.
                if (w_mesure.length() > 0)
                    w_mesure = " " + w_mesure;
                w_composition_text += "<tr>";
                w_composition_text += "<td>";
                w_composition_text += (elt.getLibelle() + w_mesure);
                w_composition_text += "</td>";

                w_composition_text += "<td ALIGN=right>";
                w_composition_text += w_quantifieur;
                w_composition_text += "</td>";

                w_composition_text += "</tr>";
            }
            w_composition_text += "</table>";
            w_composition_text += "<br><br>";

            //Traitement des exicipients
            w_composition_text += "<table border=0 ALIGN=CENTER CELLSPACING=0 CELLPADDING=0 WIDTH='90%'>";
            w_composition_text += "<tr COLSPAN=1 ALIGN=CENTER height=30>";
            w_composition_text += "<th>";
            w_composition_text += "<b><font color='green' size='4'>Excipients</font></b>";
            w_composition_text += "</th>";
            w_composition_text += "</tr>";
            i = 0;
            for (Composant elt : currentProduit.getExcipients()) {
                i++;

                String w_mesure = "";
                try {
                    w_mesure = Utilitaire.unescapeHTML(currentProduit.getExcipientsM().get(i - 1));
                } catch (Exception ex) {

                }

                if (w_mesure.length() > 0)
                    w_mesure = " " + w_mesure;
                w_composition_text += "<tr height=20>";
                w_composition_text += "<td>";
                // Only one style is applied, in this order: effet notoire first (blue and bold,
                // with its label), then any non-zero attribut (grey italics), then plain text. An
                // excipient with an effet notoire is never shown grey, even when it also has a
                // non-zero attribut.
                if (elt.isEffetnotoire())
                    w_composition_text += "<b><font color='blue'> " + elt.getLibelle() + w_mesure + "</font></b>&nbsp;&nbsp;&nbsp;(" + rootView.getResources().getString(R.string.effet_notoire) + ")";
                else if (elt.getAttribut() != 0)
                    w_composition_text += "<i><font color='grey'> " + elt.getLibelle() + w_mesure + "</font></i>";
                else
                    w_composition_text += (elt.getLibelle() + w_mesure);

                w_composition_text += "</td>";
                w_composition_text += "</tr>";
            }

            //Mise à jour du chapitre
            if (w_composition != null) {
                // The text is passed with a UTF-8 MIME type and encoding so that accented labels
                // show as they are stored. The same wrapper is used for every chapter below.
                w_composition.loadDataWithBaseURL(null, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                                "<html>" +
                                "<head>" +
                                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                                "<head>" +
                                "<body>" +
                                w_composition_text +
                                "</body>" +
                                "</html>"
                        , "text/html; charset=UTF-8", "UTF-8", null);
            }
            // Every chapter starts collapsed. Its title click listener shows or hides the body and
            // sends the tracking events only when the body is being opened.
            if (w_linear_A != null)
                w_linear_A.setVisibility(View.GONE);

            if (w_linear_global_A != null) {
                // The composition block is hidden only when there are no principes actifs and no
                // excipients. If either list has an entry, the block stays visible.
                if ((currentProduit.getExcipients().size() == 0) && (currentProduit.getPa().size() == 0))
                    w_linear_global_A.setVisibility(View.GONE);
                else
                    w_linear_global_A.setVisibility(View.VISIBLE);
            }

            //Listener
            if (w_chapitre_composition != null) {
                // The listener reads currentProduit when it is clicked, not when it is built. If
                // currentProduit changes before the click, the tracker and stats report that newer
                // product.
                w_chapitre_composition.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (w_linear_A.getVisibility() == View.VISIBLE) {
                            w_linear_A.setVisibility(View.GONE);
                        } else {
                            w_linear_A.setVisibility(View.VISIBLE);

                            //tracker
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                                    .setAction(Constantes.TRACKER_COMPO)
                                    .setLabel(currentProduit.getLibelle())
                                    .build());
                            //stats
                            Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "8", "22", monBCB);

                            Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_COMPO + " / 22 / " + currentProduit.getLibelle());

                        }

                    }
                });
            }


            /*--------------------------------------
            |
            | CHAPITRE CLASSES
            |
            ---------------------------------------*/

            WebView w_classes = (WebView) rootView.findViewById(R.id.webview_mono_embarque_B);
            TextView w_chapitre_classes = (TextView) rootView.findViewById(R.id.titre_chapitre_B);
            final LinearLayout w_linear_B = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_B);
            LinearLayout w_linear_global_B = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_B);
            String w_classes_text = "";
            for (Classification elt : currentProduit.getClasses()) {
                String w_indent = "";
                int nv = 0;
                // Each level of getNiveau() adds five non-breaking spaces of indent. For example,
                // level 2 gives ten spaces before the libelle, and level 0 or below gives none.
                while (nv < elt.getNiveau()) {
                    w_indent = w_indent + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                    nv++;
                }

                w_classes_text += w_indent + elt.getLibelle() + "<br>";
            }

            if (w_linear_global_B != null) {
                if (currentProduit.getClasses().size() == 0) {
                    w_linear_global_B.setVisibility(View.GONE);
                } else
                    w_linear_global_B.setVisibility(View.VISIBLE);
            }
            // Unlike the composition chapter, from here on the views are used without a null
            // check. A missing view throws, and the catch at the end of the method skips every
            // later chapter.
            w_classes.loadDataWithBaseURL(null, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                            "" +
                            "<html>" +
                            "<head>" +
                            "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                            "<head>" +
                            "<body>" +
                            w_classes_text +
                            "</body>" +
                            "</html>"
                    , "text/html; charset=UTF-8", "UTF-8", null);
            w_linear_B.setVisibility(View.GONE);

            //Listener
            w_chapitre_classes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (w_linear_B.getVisibility() == View.VISIBLE) {
                        w_linear_B.setVisibility(View.GONE);
                    } else {
                        w_linear_B.setVisibility(View.VISIBLE);

                        //tracker
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                                .setAction(Constantes.TRACKER_CLASSES)
                                .setLabel(currentProduit.getLibelle())
                                .build());
                        //stats
                        Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "8", "23", monBCB);

                        Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_CLASSES + " / 23 / " + currentProduit.getLibelle());
                    }
                }
            });


            /*--------------------------------------
            |
            | CHAPITRE TARIF
            |
            ---------------------------------------*/
            WebView w_tarif = (WebView) rootView.findViewById(R.id.webview_mono_embarque_C);
            TextView w_chapitre_tarif = (TextView) rootView.findViewById(R.id.titre_chapitre_C);
            final LinearLayout w_linear_C = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_C);
            LinearLayout w_linear_global_C = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_C);
            String w_tarif_text = "<table border=0 CELLSPACING=0 CELLPADDING=0 WIDTH='100%'>";
            // The sale price row is written only for a price strictly above zero. When this row is
            // written, it leaves a "<tr>" open so that the taux de remboursement cells below fall
            // inside a row. When it is skipped, those first cells have no opening "<tr>".
            if
            ((currentProduit.getPrix_vente().compareTo(new Float(0))) > 0) {
                w_tarif_text += "<tr>";
                w_tarif_text += "<td>";
                w_tarif_text += "Prix de vente :";
                w_tarif_text += "</td>";

                w_tarif_text += "<td>";
                w_tarif_text += currentProduit.getPrix_vente_libelle();
                w_tarif_text += "</td>";

                w_tarif_text += "</tr>";
                w_tarif_text += "<tr>";

            }

            w_tarif_text += "<td>";
            w_tarif_text += "Taux de remboursement :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            w_tarif_text += currentProduit.getTaux_ss();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            w_tarif_text += "<tr>";

            w_tarif_text += "<td>";
            w_tarif_text += "Taux de TVA :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            w_tarif_text += currentProduit.getTaux_tva();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            w_tarif_text += "<tr>";

            w_tarif_text += "<td>";
            w_tarif_text += "Liste :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            w_tarif_text += currentProduit.getListe();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            w_tarif_text += "<tr>";

            w_tarif_text += "<td>";
            w_tarif_text += "Laboratoire :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            w_tarif_text += currentProduit.getLaboratoire();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            w_tarif_text += "<tr>";

            w_tarif_text += "<td>";
            w_tarif_text += "Code CIP :";
            w_tarif_text += "</td>";

            w_tarif_text += "<td>";
            // CIP13 is shown first when it is non-empty. Otherwise the method falls back to
            // getCip().
            if (currentProduit.getCip13().length() > 0)
                w_tarif_text += currentProduit.getCip13();
            else
                w_tarif_text += currentProduit.getCip();
            w_tarif_text += "</td>";
            w_tarif_text += "</tr>";
            // The closing "</table>" is written only inside this UCD branch, so the table is
            // closed only when a UCD code exists.
            if (currentProduit.getUcd().length() > 0) {
                w_tarif_text += "<tr>";

                w_tarif_text += "<td>";
                w_tarif_text += "Code UCD :";
                w_tarif_text += "</td>";

                w_tarif_text += "<td>";
                w_tarif_text += currentProduit.getUcd();
                w_tarif_text += "</td>";
                w_tarif_text += "</tr>";

                w_tarif_text += "</table>";
            }


            w_tarif.loadDataWithBaseURL(null, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                            "" +
                            "<html>" +
                            "<head>" +
                            "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                            "<head>" +
                            "<body>" +
                            w_tarif_text +
                            "</body>" +
                            "</html>"
                    , "text/html; charset=UTF-8", "UTF-8", null);
            w_linear_C.setVisibility(View.GONE);

            //Listener
            w_chapitre_tarif.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (w_linear_C.getVisibility() == View.VISIBLE) {
                        w_linear_C.setVisibility(View.GONE);
                    } else {
                        w_linear_C.setVisibility(View.VISIBLE);

                        //tracker
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE)
                                .setAction(Constantes.TRACKER_ECO)
                                .setLabel(currentProduit.getLibelle())
                                .build());
                        //stats
                        Utilitaire.sendTracking(currentProduit.getId_produit() + "", "2", "8", "21", monBCB);
                        Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_ECO + " / 21 / " + currentProduit.getLibelle());

                    }
                }
            });


            //Chapitres 01 a 04 : indications, contre indications, precautions, effets indesirables
            for (i = 1; i <= 4; i++) {
                WebView w_chapitre = null;
                TextView w_chapitre_titre = null;
                LinearLayout w_linear_global = null;
                LinearLayout w_linear = null;
                // Each case adds "<LI>" items to this "<UL>" and closes it. When the list is
                // empty, the case resets the string to "". The empty string is what later hides
                // the chapter.
                String w_Interet = "<UL>";

                switch (i) {
                    case 1: {
                        w_chapitre = (WebView) rootView.findViewById(R.id.webview_mono_embarque_01);
                        w_chapitre_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_01);
                        w_linear_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_01);
                        w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_01);
                        w_linear.setVisibility(View.GONE);
                        if (currentProduit.getIndications().size() > 0) {

                            for (Indication elt : currentProduit.getIndications()) {
                                w_Interet = w_Interet + "<LI>" + elt.getLibelle();
                            }
                            w_Interet = w_Interet + "</UL>";
                        } else
                            w_Interet = "";
                        break;
                    }
                    case 2: {
                        w_chapitre = (WebView) rootView.findViewById(R.id.webview_mono_embarque_02);
                        w_chapitre_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_02);
                        w_linear_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_02);
                        w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_02);
                        w_linear.setVisibility(View.GONE);
                        if (currentProduit.getContre_indications().size() > 0) {

                            for (Indication elt : currentProduit.getContre_indications()) {
                                w_Interet = w_Interet + "<LI>" + elt.getLibelle();
                            }
                            w_Interet = w_Interet + "</UL>";
                        } else
                            w_Interet = "";
                        break;
                    }
                    case 3: {
                        w_chapitre = (WebView) rootView.findViewById(R.id.webview_mono_embarque_03);
                        w_chapitre_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_03);
                        w_linear_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_03);
                        w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_03);
                        w_linear.setVisibility(View.GONE);
                        if (currentProduit.getPrecautions_emploi().size() > 0) {

                            for (Indication elt : currentProduit.getPrecautions_emploi()) {
                                w_Interet = w_Interet + "<LI>" + elt.getLibelle();
                            }
                            w_Interet = w_Interet + "</UL>";
                        } else
                            w_Interet = "";
                        break;
                    }
                    case 4: {
                        w_chapitre = (WebView) rootView.findViewById(R.id.webview_mono_embarque_04);
                        w_chapitre_titre = (TextView) rootView.findViewById(R.id.titre_chapitre_04);
                        w_linear_global = (LinearLayout) rootView.findViewById(R.id.linear_global_chapitre_04);
                        w_linear = (LinearLayout) rootView.findViewById(R.id.linear_chapitre_04);
                        w_linear.setVisibility(View.GONE);
                        if (currentProduit.getEffets_indesirables().size() > 0) {

                            for (Indication elt : currentProduit.getEffets_indesirables()) {
                                w_Interet = w_Interet + "<LI>" + elt.getLibelle();
                            }
                            w_Interet = w_Interet + "</UL>";
                        } else
                            w_Interet = "";
                        break;
                    }
                    default:
                        // This branch cannot be reached while the loop runs from 1 to 4. Because
                        // it returns, any other index would also skip the final debug log.
                        return;


                }

                // Unlike chapters A to C, the title text is set here from the chapter number and
                // is not left to the layout.
                w_chapitre_titre.setText(Monographie.getLibelleChapitreCourt(i));
                // The block is first made visible, then hidden again below when the chapter has no
                // entries. The final visibility depends only on whether w_Interet is empty.
                w_linear_global.setVisibility(View.VISIBLE);

                w_chapitre.loadDataWithBaseURL(null, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                                "" +
                                "<html>" +
                                "<head>" +
                                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                                "<head>" +
                                "<body>" +
                                w_Interet +
                                "</body>" +
                                "</html>"
                        , "text/html; charset=UTF-8", "UTF-8", null);

                // An empty w_Interet means the product's list for this chapter has no entries, so
                // the whole chapter block is removed from the screen.
                if (w_Interet.length() <= 0)
                    w_linear_global.setVisibility(View.GONE);
            }//for
        } catch (Exception ex) {

        }

        Log.d("TraceMonographie", "createListMonographieEmbarquee - fin");

    }

    /**
     * The file is opened through a plain file Uri with the image/jpeg type. When no application
     * can handle it, the ActivityNotFoundException is ignored and nothing is shown.
     */
    private void openImage(String filepath) {
        File file = new File(filepath);
        Uri pdfUri = Uri.fromFile(file);

        Intent intentUrl = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_CLEAR_TOP replaces any other flags already set on this intent.
        intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentUrl.setDataAndType(pdfUri, "image/jpeg");
        try {
            startActivity(intentUrl);
        } catch (ActivityNotFoundException e) {
        }

    }


    /**
     * This fills the list from the static listeActu, using the static monBCB as the context for
     * the adapter and the animation. Both must be set before the call. A null list returns before
     * any work is done.
     */
    public static void createListActu(ListView p_list) {

        log.i( "createListActu","debut");
        if(p_list == null)
            return;

        ArrayList<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        // Dates in debut_parution are expected as year, month and day written together as digits,
        // such as "20240115". The adapter then shows this as the day, the full month name and the
        // year in the default locale.
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");

        for (Actualite elt : listeActu) {

            // One bad entry, such as an unparsable date, drops only that news item. The other
            // items are still added.
            try {
                map = new HashMap<String, String>();
                map.put("titre",    elt.getTitre());

                map.put("desc",    elt.getAccroche());
                Date w_date = formater.parse(elt.getDebut_parution());
                // The same Date is passed three times because each %t conversion uses its own
                // argument.
                map.put("date", String.format("%td %tB %tY", w_date, w_date, w_date));

                mylist.add(map);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SimpleAdapter mSchedule;
        // The "img1" key is never put into the maps, so the adapter finds no value for R.id.img1.
        // The keys and the view ids are matched by position in the two arrays.
        mSchedule = new SimpleAdapter(monBCB, mylist, R.layout.listeitemactu,
                new String[] {"img1", "titre","desc", "date"},
                new int[] {R.id.img1, R.id.titre, R.id.description, R.id.dateActu});

        p_list.setAdapter(mSchedule);

        // Layout animation
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(monBCB, R.anim.list_layout_controller);

        // The layout animation is set after the adapter, so it plays as the rows are first laid
        // out.
        p_list.setLayoutAnimation(controller);

        log.i("createListActu", "fin");

    }

    /**
     * Rebuilds the adapter for the list from the static result lists and the active tab and filter
     * flags. The tab index is saved here and put back at the end, so forcing tab 0 below only
     * lasts for this render.
     */
    public static void createListView(ListView liste) {
        Log.d("createListView", "debut");
        List<Produit> listeActive;
        ArrayList<HashMap<String, String>> liste_affichage = new ArrayList<HashMap<String, String>>();

        int nb = 0;
        int few[] = {};
        int currentBtnSearchSave = currentBtnSearch;

        // Les listes de produits particulières s'affichent comme une recherche produit
        if (btn_maPharmacie_actif) {
            // Pharmacy, recents, livret and equivalents are product lists, so they are drawn with
            // the product layout whatever tab is selected. The referents flag does not force tab
            // 0, so it only takes effect when tab 0 is already active.
            currentBtnSearch = 0;
        }

        if (btn_recents_actif) {
            currentBtnSearch = 0;
        }

        if (btn_livret_actif) {
            currentBtnSearch = 0;
        }

        if (btn_equivalents_actif) {
            currentBtnSearch = 0;
        }

        // Tab indexes: 0 is products, 1 is components, 2 is laboratories and 3 is indications.
        // These match the values set in coloreBoutonSearch.
        switch (currentBtnSearch) {
            case 0: {
                // Each later flag overrides the earlier ones, so equivalents beats livret, which
                // beats recents, and so on. The actualite list wins over all of them.
                listeActive = listeProd;

                if (btn_maPharmacie_actif) {
                    listeActive = listePharmacie;
                }

                if (btn_referents_actif) {
                    listeActive = listeReferent;
                }

                if (btn_recents_actif) {
                    listeActive = listeFavoris;
                }

                if (btn_livret_actif) {
                    listeActive = listeLivret;
                }

                if (btn_equivalents_actif) {
                    listeActive = listeEquivalent;
                }

                if (btn_actualite_actif) {
                    listeActive = currentActualite.getListe_produits();
                }

                if (listeActive == null) {
                    liste.setAdapter(null);
                    return;
                }

                Log.d("createListView", "nb element " + listeActive.size());

                // There is one style code per row, indexed in step with liste_affichage through
                // nb, so the two must stay the same length.
                few = new int[listeActive.size()];

                nb = 0;
                for (Produit prod : listeActive) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("titre", prod.getLibelle());

                    // In pharmacy mode the description holds validity, recall and expiry warnings.
                    // Only when none apply does it fall back to the data matrix text.
                    if (btn_maPharmacie_actif) {
                        String info = prod.getInformationFromDataMatrix2();

                        String information = "";
                        if (prod.isNonValide()) {
                            if (prod.getTexte_non_valide().length() > 0) {
                                information = "\nLe produit est non valide :\n\n" + prod.getTexte_non_valide();
                            } else {
                                information += "\nLe produit est non valide.";
                            }
                        }

                        if (prod.isRetireMarche()) {
                            // Each warning after the first is set apart by a blank line. For
                            // example, a product that is both invalid and recalled gives "\nLe
                            // produit est non valide." then "\n\n" then "\nLe lot ... est retiré
                            // du marché.".
                            if (information.length() > 0) {
                                information += "\n\n";
                            }
                            if (prod.getTexte_retrait_marche().length() > 0) {
                                information += "\nLe lot " + prod.getNo_lot() + " est retiré du marché :\n\n" + prod.getTexte_retrait_marche();
                            } else {
                                information += "\nLe lot " + prod.getNo_lot() + " est retiré du marché.";
                            }
                        }

                        // Gestion date de péremption...
                        if (prod.isPerime()) {
                            if (information.length() > 0) {
                                information += "\n\n";
                            }

                            information += "\nLa date de péremption " + prod.getDate_peremptionFormate() + " est dépassée";
                        }

                        if (information.length() > 0) {
                            map.put("desc", information);
                        } else {
                            map.put("desc", info);
                        }
                    } else {
                        map.put("desc", prod.getCategorie());
                    }

                    // The row style codes are overwritten in order, so the last match wins: 4
                    // (expired, invalid or recalled) beats 3 (homeo), which beats 2 (category type
                    // 2), which beats 1 (hospital), which beats 0.
                    few[nb] = 0;
                    if (prod.isHospitalier()) {
                        few[nb] = 1;
                    }
                    if (prod.getId_type_categorie() == 2) {
                        few[nb] = 2;
                    }
                    if (prod.isHomeo()) {
                        few[nb] = 3;
                    }

                    if ((prod.isPerime()) || (prod.isNonValide()) || (prod.isRetireMarche())) {
                        few[nb] = 4;
                    }

                    // Pictogram values 1, 2 and 3 map to the yellow, orange and red icons. Any
                    // other value leaves img2 unset.
                    if (prod.getPictogramme() == 1) {
                        map.put("img2", String.valueOf(R.drawable.jaune));
                    }
                    if (prod.getPictogramme() == 2) {
                        map.put("img2", String.valueOf(R.drawable.orange));
                    }
                    if (prod.getPictogramme() == 3) {
                        map.put("img2", String.valueOf(R.drawable.rouge));
                    }
                    if (prod.getInfoLabo() > 0) {
                        map.put("img3", String.valueOf(R.drawable.infolabo));
                    }

                    map.put("img4", String.valueOf(R.drawable.btn_ajouter_ordonnance));

                    // img1 is also overwritten in order, so livret beats hospital, which beats
                    // generic, which beats referent.
                    if (prod.isReferent()) {
                        map.put("img1", String.valueOf(R.drawable.referent));
                    }

                    if (prod.isGenerique()) {
                        map.put("img1", String.valueOf(R.drawable.generique));
                    }

                    if (prod.isHospitalier()) {
                        map.put("img1", String.valueOf(R.drawable.h));
                    }

                    if (prod.isLivret()) {
                        map.put("img1", String.valueOf(R.drawable.ico_recent));
                    }

                    liste_affichage.add(map);

                    nb++;
                }

                // The count is only written onto the product button when the plain search results
                // are shown, not one of the special lists.
                if (listeActive == listeProd) {
                    if (listeProd.size() == 0) {
                        btn_search_produit.setText(rootView.getResources().getString(R.string.produit));
                    } else {
                        btn_search_produit.setText(rootView.getResources().getString(R.string.produit) + "\n" + nb);
                    }
                }
                break;
            }
            case 1:

                if (listeCompo == null) {
                    liste.setAdapter(null);
                    return;
                }

                few = new int[listeCompo.size()];
                nb = 0;
                for (Composant compo : listeCompo) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    few[nb] = 0;
                    map.put("titre", compo.getLibelle());
                    liste_affichage.add(map);
                    nb++;
                }
                break;
            case 2: {
                if (listeLabo == null) {
                    liste.setAdapter(null);
                    return;
                }

                few = new int[listeLabo.size()];
                nb = 0;
                for (Laboratoire labo : listeLabo) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    few[nb] = 0;
                    map.put("titre", labo.getLibelle());
                    liste_affichage.add(map);
                    nb++;
                }
                break;
            }
            case 3: {
                if (listeIndication == null) {
                    liste.setAdapter(null);
                    return;
                }

                few = new int[listeIndication.size()];
                nb = 0;
                for (Indication indi : listeIndication) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    few[nb] = 0;
                    map.put("titre", indi.getLibelle());
                    liste_affichage.add(map);
                    nb++;
                }
                break;
            }
        }

        // The key array and the view id array are paired by position: img1 to img4, then titre and
        // desc. They must be kept in the same order.
        mScheduleListe = new SpecialAdapter(monBCB, monBCB.getBaseContext(), liste_affichage, R.layout.listeitem, new String[]{"img1", "img2", "img3", "img4", "titre", "desc"}, new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.titre, R.id.description}, few);
        mScheduleListe.set_context(monBCB);
        if (MainActivity.liste != null) {
            liste.setAdapter(mScheduleListe);
        }

// Here we create the LayoutAnimationController from the res/anim/list_layout_controller.xml file
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(monBCB, R.anim.list_layout_controller);

// Finally, we add it to the ListView
        if (MainActivity.liste != null) {
            liste.setLayoutAnimation(controller);
        }

        // Puts back the tab that was active before the special lists forced tab 0.
        currentBtnSearch = currentBtnSearchSave;
        log.i("createListView", "sortie");
    }


    /**
     * Returns true when the user's access level is at least the given level. Otherwise it returns
     * false and, if bAlert is set, shows a dialog explaining the access rule. Only levels 1 and 2
     * have a message.
     */
    private static boolean questionLevelVersion(int level, boolean bAlert) {
        if (Utilitaire.getLevelVersion(monBCB) >= level) {
            return true;
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(monBCB).create();
            alertDialog.setCancelable(true);

            if (level == 1) {
                alertDialog.setMessage("Cette fonctionnalité est réservée aux professionnelles de santé.\n\nMerci de renseigner votre numéro RPPS ou votre code BCB dans les paramétres de l'application");
            }

            if (level == 2) {
                alertDialog.setMessage("Cette fonctionnalité est réservée aux abonnés BCBDexther.\n\nMerci de renseigner votre code BCB dans les paramétres de l'application");
            }

            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // On ne fait rien...
                }
            });
            if (bAlert) {
                alertDialog.show();
            }
        }
        return false;
    }

    /**
     * Same check, but the dialog is always shown when access is refused.
     */
    private static boolean questionLevelVersion(int level) {
        return questionLevelVersion(level, true);
    }

    /**
     * The result is the reverse of the name. It returns true when the feature is blocked because a
     * light version is in use, and shows the reason at the same time. It returns false when the
     * full version allows the feature.
     */
    private static boolean questionFullVersion() {
        if (Utilitaire.isVersionPharmacieLight(monBCB, preferences) == true || Utilitaire.isVersionLight(monBCB) == true) {
            AlertDialog alertDialog = new AlertDialog.Builder(monBCB).create();
            alertDialog.setCancelable(true);

            // The pharmacy light message takes priority. After that, a full version without
            // scientific access gets the renewal message, and every other light case gets the
            // generic message.
            if (Utilitaire.isVersionPharmacieLight(monBCB, preferences)) {
                alertDialog.setMessage("Cette fonctionnalité n'est pas disponible dans la version gratuite de ScanPharma.");
            } else if (Utilitaire.isVersionFull(monBCB) && Utilitaire.isVersionBcbDextherFull(monBCB) == false) {
                alertDialog.setMessage("Votre accés aux informations scientifiques est arrivé é son terme.\n\nVous pouvez prolonger votre accés é ces informations pour une année en appuyant sur Plus d'infos.");
            } else {
                alertDialog.setMessage("Cette fonctionnalité n'est pas disponible dans la version gratuite de BCBDexther.\n\nDans la version compléte BCBDexther vous bénéficierez des fonctionnalités supplémentaires.");
            }

            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Rien...
                }
            });
            alertDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Writes the result counts onto the four search buttons and hides every button whose count is
     * zero.
     */
    public static void afficherResultatSearch() {
        if (btn_maPharmacie_actif) {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.pharmacie) + "\n(" + nb_pharmacie + ")");
        } else if (btn_referents_actif) {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.referents) + "\n(" + nb_produit + ")");
        } else if (btn_equivalents_actif) {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.referents) + "\n(" + nb_produit + ")");
        } else if (btn_recents_actif) {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.favoris) + "\n(" + nb_recent + ")");
        } else {
            btn_search_produit.setText(monBCB.getResources().getString(R.string.produit) + "\n(" + nb_produit + ")");
        }
        btn_search_composant.setText(monBCB.getResources().getString(R.string.composant) + "\n(" + nb_composant + ")");
        btn_search_indication.setText(monBCB.getResources().getString(R.string.indication) + "\n(" + nb_indication + ")");
        btn_search_labo.setText(monBCB.getResources().getString(R.string.laboratoire) + "\n(" + nb_laboratoire + ")");

        // The product button is hidden based on nb_produit even when its label shows the pharmacy
        // or recents count.
        if (nb_produit == 0) {
            btn_search_produit.setVisibility(View.GONE);
        } else {
            btn_search_produit.setVisibility(View.VISIBLE);
        }

        if (nb_composant == 0) {
            btn_search_composant.setVisibility(View.GONE);
        } else {
            btn_search_composant.setVisibility(View.VISIBLE);
        }

        if (nb_indication == 0) {
            btn_search_indication.setVisibility(View.GONE);
        } else {
            btn_search_indication.setVisibility(View.VISIBLE);
        }

        if (nb_laboratoire == 0) {
            btn_search_labo.setVisibility(View.GONE);
        } else {
            btn_search_labo.setVisibility(View.VISIBLE);
        }

        // The labels and button visibility are already set at this point. Only the whole button
        // bar is skipped if the layout is not found.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_MenuButton);
        if (layout == null) {
            return;
        }

        // The whole bar is hidden when no category has any result.
        if (nb_produit == 0 && nb_composant == 0 && nb_indication == 0 && nb_laboratoire == 0) {
            ((LinearLayout) rootView.findViewById(R.id.LinearLayout_MenuButton)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.LinearLayout_MenuButton)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the selection off an empty tab and onto the first category that has results. The order
     * is products, components, indications, then laboratories, with the current tab skipped.
     * Nothing changes when the current tab has results or when every count is zero.
     */
    private void activer_search_auto() {
        // The pharmacy light version always uses the product search.
        if (Utilitaire.isVersionPharmacieLight(monBCB, preferences) == true) {
            coloreBoutonSearch(btn_search_produit, true);
            return;
        }

        if ((nb_produit != 0) || (nb_composant != 0) || (nb_laboratoire != 0) || (nb_indication != 0)) {
            if ((currentBtnSearch == 0) && (nb_produit == 0)) {
                if (nb_composant != 0) {
                    coloreBoutonSearch(btn_search_composant, true);
                } else if (nb_indication != 0) {
                    coloreBoutonSearch(btn_search_indication, true);
                } else if (nb_laboratoire != 0) {
                    coloreBoutonSearch(btn_search_labo, true);
                }
                return;
            }

            if ((currentBtnSearch == 1) && (nb_composant == 0)) {
                if (nb_produit != 0) {
                    coloreBoutonSearch(btn_search_produit, true);
                } else if (nb_indication != 0) {
                    coloreBoutonSearch(btn_search_indication, true);
                } else if (nb_laboratoire != 0) {
                    coloreBoutonSearch(btn_search_labo, true);
                }
                return;
            }

            if ((currentBtnSearch == 2) && (nb_laboratoire == 0)) {
                if (nb_produit != 0) {
                    coloreBoutonSearch(btn_search_produit, true);
                } else if (nb_composant != 0) {
                    coloreBoutonSearch(btn_search_composant, true);
                } else if (nb_indication != 0) {
                    coloreBoutonSearch(btn_search_indication, true);
                }
                return;
            }

            if ((currentBtnSearch == 3) && (nb_indication == 0)) {
                if (nb_produit != 0) {
                    coloreBoutonSearch(btn_search_produit, true);
                } else if (nb_composant != 0) {
                    coloreBoutonSearch(btn_search_composant, true);
                } else if (nb_laboratoire != 0) {
                    coloreBoutonSearch(btn_search_labo, true);
                }
                return;
            }
        }
    }

    /**
     * Highlights the given search button, selects its tab and clears the special list flags. If
     * search is true, it runs the search for the current text, and then it rebuilds the list.
     */
    public void coloreBoutonSearch(TextView v, boolean search) {
        // Components, laboratories and indications need health professional access. A refused
        // check returns before any styling or tab change, so the current selection stays as it
        // was.
        if (v == btn_search_composant || v == btn_search_labo || v == btn_search_indication) {
            if (questionLevelVersion(Constantes.LEVEL_PS) == false) {
                return;
            }
        }

        // Every button is reset to the unselected colours first, so only v ends up highlighted.
        btn_search_produit.setBackgroundColor(getResources().getColor(R.color.blanc));
        btn_search_composant.setBackgroundColor(getResources().getColor(R.color.blanc));
        btn_search_indication.setBackgroundColor(getResources().getColor(R.color.blanc));
        btn_search_labo.setBackgroundColor(getResources().getColor(R.color.blanc));

        btn_search_produit.setTextColor(getResources().getColor(R.color.bleu));
        btn_search_composant.setTextColor(getResources().getColor(R.color.bleu));
        btn_search_indication.setTextColor(getResources().getColor(R.color.bleu));
        btn_search_labo.setTextColor(getResources().getColor(R.color.bleu));

        v.setTextAppearance(this, R.style.DialogText_Bold);
        v.setBackgroundColor(getResources().getColor(R.color.bleu));
        v.setTextColor(getResources().getColor(R.color.blanc));

        if (v == btn_search_produit) {
            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_livret_actif = false;
            btn_referents_actif = false;
            btn_equivalents_actif = false;
            btn_search_composant.setTextAppearance(this, R.style.DialogText);
            btn_search_indication.setTextAppearance(this, R.style.DialogText);
            btn_search_labo.setTextAppearance(this, R.style.DialogText);
            currentBtnSearch = 0;
            // Close-match search follows the "correcteur" preference, which is read again each
            // time the product tab is selected.
            search_proche = preferences.getBoolean("correcteur", false);

            if (search) {
                searchProductListe(currentSearch);
            }
        }
        if (v == btn_search_composant) {
            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_livret_actif = false;
            btn_referents_actif = false;
            btn_equivalents_actif = false;
            btn_search_produit.setTextAppearance(this, R.style.DialogText);
            btn_search_indication.setTextAppearance(this, R.style.DialogText);
            btn_search_labo.setTextAppearance(this, R.style.DialogText);
            currentBtnSearch = 1;

            if (search) {
                searchCompoListe(currentSearch);
            }
        }
        if (v == btn_search_labo) {
            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_livret_actif = false;
            btn_referents_actif = false;
            btn_equivalents_actif = false;
            btn_search_produit.setTextAppearance(this, R.style.DialogText);
            btn_search_indication.setTextAppearance(this, R.style.DialogText);
            btn_search_composant.setTextAppearance(this, R.style.DialogText);
            currentBtnSearch = 2;

            if (search) {
                searchLaboListe(currentSearch);
            }
        }

        if (v == btn_search_indication) {
            btn_maPharmacie_actif = false;
            btn_recents_actif = false;
            btn_livret_actif = false;
            btn_referents_actif = false;
            btn_equivalents_actif = false;
            btn_search_produit.setTextAppearance(this, R.style.DialogText);
            btn_search_labo.setTextAppearance(this, R.style.DialogText);
            btn_search_composant.setTextAppearance(this, R.style.DialogText);
            currentBtnSearch = 3;

            if (search) {
                searchIndicationListe(currentSearch);
            }
        }

        // News mode is left whenever a search tab is chosen, so the list no longer shows the news
        // products.
        btn_actualite_actif = false;

        // Rebuilds the list even when search is false, using whatever the result lists already
        // hold.
        createListView(liste);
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

    public static void chargePhoto(WebView view) {
    }

    /**
     * Classe MonServiceLourd étendant IntentService
     *
     * Cette classe sert à télécharger la dernière mise à jour de BCB depuis le site de Pelneno
     */
    public static class MonServiceLourd extends IntentService
    {
        public MonServiceLourd()
        {
            super("");
        }

        @Override
        protected void onHandleIntent(Intent intent) {

            Date dateStart;
            int lenghtOfFile = 0;
            String version_server = "";

            String login = "";
            String code = "";
            String deviceId = "";
            String model = "";
            String os_model = "";
            String os_version = "";
            String version_bcb = "";

            InputStream input = null;
            FileOutputStream output = null;

            /* recuperation de SharedPreference */
            SharedPreferences.Editor editor = preferences.edit();

            //On vide les versions
            editor.putString("livret", "").commit();
            editor.putString("livret_maj", "").commit();

            //Un téléchargement est en cours
            editor.putInt("db_download", 1).commit();

            version_server = getVersionDBServer();

            String date_db = "";
            if(version_server.length() > 0)
            {
                int jour = 0;
                int mois = 0;
                int annee = 0;

                annee = new Integer(version_server.substring(0,4));
                mois = new Integer(version_server.substring(4,6)) - 1;
                jour = new Integer(version_server.substring(6));

                Date date = new Date(annee, mois, jour);
                date_db = String.format("%tB", date);
                date_db = Utilitaire.capitalize(date_db) + " " + version_server.substring(0,4);
            }

            //Notification
            mNotifyManager.cancel(1);

            mBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
            mBuilder.setContentTitle("Mise à jour BCBDexther " + date_db);
            mBuilder.setSmallIcon(R.drawable.ic_file_download);
            mBuilder.setVibrate(new long[]{0});
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setSound(null);
            mBuilder.setDefaults(0);

            lock_download = true;

            try
            {
                //Récupération du chemin de la base de donnée
                String path = myDbHelper.getDB_PATH();

                File dossier = new File(path);
                dossier.mkdir();

                String dir = Environment.getExternalStorageDirectory().getPath();
                StatFs statFs = new StatFs(dir);

                long dispo = (long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks();
                long dispo_mo = dispo/(1024 * 1024);

                //Instanciation de la classe Telephone
                Telephone telephone  = new Telephone ( monBCB );

                //Récupération de l'identifiant de l'utilisateur.
                login    = URLEncoder.encode(preferences.getString("login", ""), "UTF-8");
                code  = preferences.getString("password", "");
                code = URLEncoder.encode(code.toUpperCase(), "UTF-8");

                /* Libellé de téléchargement */
                String version_cle = preferences.getString("identification", "");


                //Récupération des infos du téléphone sur lequel est installée l'application.
                deviceId        = telephone.getDeviceId();

                model           = telephone.getPhoneType() + "_Android";

                os_model        = telephone.getMarque().replace(" ", "_").toUpperCase() + "_-_" + telephone.getModel().replace(" ", "_");

                String comptes_user = telephone.getComptesUser();

                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                    //On récupère la version courante de l'appli
                    version_bcb = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException ex) {
                    version_bcb = "1.0";
                }

                //Récupération de la version du système d'exploitation
                os_version = telephone.getOSVersion();

                URL url;

                if (Utilitaire.isVersionPharmacie(monBCB)) {
                    final String strURL = Constantes.URL_SITE_PELNENO
                            + "download_bcbdexthergp.asp?"
                            + "adeli=" + login
                            + "&code=" + code
                            + "&model=" + model
                            + "&uniqueid=" + deviceId
                            + "&versionbcb=" + version_bcb
                            + "&name=" + os_model
                            + "&versionos=" + os_version
                            + "&users=" + comptes_user
                            + "&cle=" + version_cle
                            + "&package=" + monBCB.getPackageName();
                    url = new URL(strURL);

                } else if (Utilitaire.isVersionSwissLife(monBCB)) {

                    final String strURL = Constantes.URL_SITE_PELNENO
                            + "download_bcbdexthersl.asp?"
                            + "adeli=" + login
                            + "&code=" + code
                            + "&model=" + model
                            + "&uniqueid=" + deviceId
                            + "&versionbcb=" + version_bcb
                            + "&name=" + os_model
                            + "&versionos=" + os_version
                            + "&users=" + comptes_user
                            + "&cle=" + version_cle
                            + "&package=" + monBCB.getPackageName();
                    url = new URL(strURL);

                } else {
                    final String strURL = Constantes.URL_SITE_PELNENO
                            + "download_para_zip.asp?"
                            + "adeli=" + login
                            + "&code=" + code
                            + "&model=" + model
                            + "&uniqueid=" + deviceId
                            + "&versionbcb=" + version_bcb
                            + "&name=" + os_model
                            + "&versionos=" + os_version;

                    url = new URL(strURL);
                }

                //Nom complet du fichier qui sera telecharge
                String cheminBase = myDbHelper.getDB_PATH();
                String nomBase = DataBaseHelper.getDB_NAME_ZIP();
                File file = new File(cheminBase, nomBase);

                URLConnection conexion = url.openConnection();

                // Obtention du flux et de la taille du fichier
                input = conexion.getInputStream();
                lenghtOfFile = conexion.getContentLength();

                // Espace nécessaire estimé une fois la base décompressée
                double taille_zip = lenghtOfFile *  6.5;

                if(dispo <= taille_zip)
                {
                    String message_espace_disque = "";
                    if(DataBaseHelper.isStockage_interne()) {
                        message_espace_disque = String.format(getResources().getString(R.string.espace_dipso_insuffisant_interne), dispo_mo, (long) (taille_zip / (1024 * 1024)));
                    }
                    else
                    {
                        message_espace_disque = String.format(getResources().getString(R.string.espace_dipso_insuffisant_externe), dispo_mo, (long) (taille_zip / (1024 * 1024)));
                    }

                    mBuilder.setContentText(message_espace_disque).setSmallIcon(R.drawable.ic_priority_high).setProgress(0,0,false);
                    mNotifyManager.notify(1, mBuilder.build());
                    editor.putInt("db_download", 0).commit();
                    lock_download = false;
                    return;

                }

                output = new FileOutputStream(file);

                byte[] buffer = new byte[1024];

                // variable to store the total read
                int total = 0;

                dateStart = new Date();

                Float time = 0f;

                Float pourcentage = 0f;

                int count;
                while ((count = input.read(buffer)) > 0) {
                    // écrit les données binaires lues dans le fichier cible
                    output.write(buffer, 0, count);

                    total += count;

                    mBuilder.setProgress(lenghtOfFile, total, false);

                    Float total_float = (float) total;
                    pourcentage = total_float / lenghtOfFile;

                    // Estimation du temps restant à partir du débit moyen depuis le début
                    Float size_left = (float) (lenghtOfFile - total);

                    Date new_date = new Date();
                    Long time_set = new_date.getTime() - dateStart.getTime();

                    time = (size_left / total_float) * time_set;
                    time = time / 60000;

                    String remaining_time = "";
                    if (time < 1) {
                        time = (size_left / total_float) * time_set;
                        time = time / 1000;
                        remaining_time = (int) time.floatValue() + " " + getResources().getString(R.string.seconde) + "(s)";
                    } else {
                        remaining_time = (int) time.floatValue() + " " + getResources().getString(R.string.minute) + "(s)";
                    }

                    mBuilder.setContentText(remaining_time);
                    mNotifyManager.notify(1, mBuilder.build());
                }

                output.close();

                /* decompresser le fichier zip */
                mBuilder.setContentText(getResources().getString(R.string.remplacement_base)).setProgress(0,0,false);
                mNotifyManager.notify(1, mBuilder.build());

                try
                {
                    if(file.getName().endsWith(".zip"))
                    {
                        Zip.unzip(file, new File(myDbHelper.getDB_PATH()), true);

                        File fichierTemp = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_TEMP());
                        if (!fichierTemp.renameTo(new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_COPIE())))
                            throw new IOException("Base absente de l'archive");
                    }

                    //On supprime l'ancienne base
                    File ancienneBase = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME());
                    ancienneBase.delete();
                }
                catch (Exception ex)
                {
                    // En cas d'échec, la base reste en place et l'échec est annoncé
                    throw ex;
                }

                File copieBase = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_COPIE());
                if (!copieBase.renameTo(new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME())))
                    throw new IOException("Remplacement de la base impossible");

                //Enregistrer l'identifiant du téléphone en base
                ParametreBDD parametreBDD = new ParametreBDD  (  monBCB  ) ;

                parametreBDD.open();

                parametreBDD.insertIdPhone();

                //Fermer la base de donnée
                parametreBDD.close();

                mBuilder.setContentText(getResources().getString(R.string.telechargement_succes));
                mBuilder.setSmallIcon(R.drawable.ic_done);
                mNotifyManager.notify(1, mBuilder.build());

                //Téléchargement terminé
                editor.putInt("db_download", 0).commit();

            }
            catch (IllegalArgumentException ex)
            {
                //Notification
                mBuilder.setContentText("Echec du téléchargement. Merci de recommencer.")
                        .setSmallIcon(R.drawable.ic_priority_high).setProgress(0,0,false);
                mNotifyManager.notify(1, mBuilder.build());

                //Erreur pendant le téléchargement
                editor.putInt("db_download", 0).commit();
            }
            catch (UnknownHostException ex)
            {
                //Notification
                mBuilder.setContentText(getResources().getString(R.string.telechargement_echec_reseau))
                        .setSmallIcon(R.drawable.ic_priority_high).setProgress(0,0,false);
                mNotifyManager.notify(1, mBuilder.build());

                //Erreur pendant le téléchargement, pas de connexion
                editor.putInt("db_download", 0).commit();
            }
            catch (Exception ex)
            {
                //Notification
                mBuilder.setContentText(getResources().getString(R.string.telechargement_echec)).setSmallIcon(R.drawable.ic_priority_high)
                        .setProgress(0,0,false);
                mNotifyManager.notify(1, mBuilder.build());

                //Erreur pendant le téléchargement
                editor.putInt("db_download", 0).commit();
            }

            lock_download = false;
        }
    }

    /**
     * Classe InitMobile héritant de la classe AsyncTask
     * permet d'initialiser la licence et les préférences de l'utilisateur
     */
    protected class InitMobile extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Attente de la fin d'un éventuel téléchargement de la base
            while(lock_download){}

            //Version payante
            if(Utilitaire.isVersionFree(monBCB))
                MainActivity.licenceMobile.setVersionPayante(0);
            else
                MainActivity.licenceMobile.setVersionPayante(1);

            AppelWS initMobile = new AppelWS();
            initMobile.initMobile(MainActivity.licenceMobile);

            SharedPreferences.Editor editor = preferences.edit();

            //Date de fin de souscription
            editor.putString("date_fin", MainActivity.licenceMobile.getDateFinContrat()).commit();

            //Nom de l'utilisateur ou établissement
            editor.putString("nomUser", MainActivity.licenceMobile.getNomUserOuEtablissement()).commit();

            //Id d'utilisateur
            editor.putString("idUser", "" + MainActivity.licenceMobile.getIdUser()).commit();

            //Id de type d'utilisateur
            editor.putString("typeUser", "" + MainActivity.licenceMobile.getTypeIdUser()).commit();

            //Libellé d'erreur
            editor.putString("libelleErreur", "" + MainActivity.licenceMobile.getLibelleErreur()).commit();

            //Code d'erreur
            editor.putString("codeErreur", "" + MainActivity.licenceMobile.getCodeErreur()).commit();

            //Si l'identifiant utilisateur vaut -1, on vérifie s'il s'agit d'un compte de développement
            if(MainActivity.licenceMobile.getIdUser().equals("-1")){

                Utilitaire.isCompteDev(monBCB);
            }

            //Enregister la date du jour pour la synchronisation
            GregorianCalendar dateCourante = new GregorianCalendar();

            SimpleDateFormat formaterJour = new SimpleDateFormat("yyyyMMdd");

            //On initialise la dernière synchronisation à la date du jour
            editor.putString("date_last_sync", formaterJour.format(dateCourante.getTime()).toString()).commit();

            return null;
        }

        @Override
        protected void onPreExecute() {
            Log.d("TraceDebut", "InitMobile - debut");

            //Les versions Pharmacie et Swiss Life ne passent pas par ce WS
            if(Utilitaire.isVersionPharmacie(monBCB))
            	/* Pharmacien */
                this.cancel(true);
            else if(Utilitaire.isVersionSwissLife(monBCB))
            {
                this.cancel(true);
            }
        }

        @Override
        protected void onPostExecute(Void v) {

            try
            {
                Log.d("InitMobile", "DateFinContrat : " + MainActivity.licenceMobile.getDateFinContrat());
                Log.d("InitMobile", "LibelleErreur : " + MainActivity.licenceMobile.getLibelleErreur());
            }
            catch (Exception ex)
            {

            }

            Log.d("TraceDebut", "InitMobile - fin");

        }
    }

    /**
     * Classe InitExtension héritant de la classe AsyncTask
     * permet d'initialiser la licence et les préférences de l'utilisateur
     */
    private class InitExtension extends AsyncTask<Integer, Void, Void> {

        Integer mode = 0;

        @Override
        protected Void doInBackground(Integer... params) {

            // Attente de la fin d'un éventuel téléchargement de la base
            while(lock_download){}

            mode = params[0];

            MainActivity.licenceMobile.setVersionPayante(2);

            AppelWS initMobile = new AppelWS();
            initMobile.initMobile(MainActivity.licenceMobile);

            SharedPreferences.Editor editor = preferences.edit();

            //Date de fin de souscription
            editor.putString("date_fin", MainActivity.licenceMobile.getDateFinContrat()).commit();

            //Nom de l'utilisateur ou établissement
            editor.putString("nomUser", MainActivity.licenceMobile.getNomUserOuEtablissement()).commit();

            //Id d'utilisateur
            editor.putString("idUser", "" + MainActivity.licenceMobile.getIdUser()).commit();

            //Id de type d'utilisateur
            editor.putString("typeUser", "" + MainActivity.licenceMobile.getTypeIdUser()).commit();

            //Libellé d'erreur
            editor.putString("libelleErreur", "" + MainActivity.licenceMobile.getLibelleErreur()).commit();

            //Code d'erreur
            editor.putString("codeErreur", "" + MainActivity.licenceMobile.getCodeErreur()).commit();

            //Si l'identifiant utilisateur vaut -1, on vérifie s'il s'agit d'un compte de développement
            if(MainActivity.licenceMobile.getIdUser().equals("-1")){

                Utilitaire.isCompteDev(monBCB);
            }

            //Enregister la date du jour pour la synchronisation
            GregorianCalendar dateCourante = new GregorianCalendar();

            SimpleDateFormat formaterJour = new SimpleDateFormat("yyyyMMdd");

            //On initialise la dernière synchronisation à la date du jour
            editor.putString("date_last_sync", formaterJour.format(dateCourante.getTime()).toString()).commit();

            return null;
        }

        @Override
        protected void onPreExecute() {

            //Seule une version FULL autre que BCBDexther Full passe par ce WS
            if((!Utilitaire.isVersionFull(MainActivity.monBCB)) || Utilitaire.isVersionBcbDextherFull(MainActivity.monBCB))
                this.cancel(true);
        }

        @Override
        protected void onPostExecute(Void v)
        {
            try
            {
                Log.d("InitMobile", "DateFinContrat : " + MainActivity.licenceMobile.getDateFinContrat());
                Log.d("InitMobile", "LibelleErreur : " + MainActivity.licenceMobile.getLibelleErreur());
            }
            catch (Exception ex)
            {

            }

            if (Utilitaire.isVersionFull(MainActivity.monBCB)) {
                //Si version FULL
                if (Utilitaire.isVersionBcbDextherFull(MainActivity.monBCB)) {
                    //Affichage de la date de fin de souscription
                    String date_fin = MainActivity.licenceMobile.getDateFinContrat();
                    if (date_fin.length() == 8) {

                        if (mode == 1) {
                            AlertDialog builder = new AlertDialog.Builder(monBCB).create();
                            builder.setCancelable(true);
                            builder.setMessage("Votre accés au contenu scientifique a été prolongé jusqu'au " + date_fin.substring(6) + "/" + date_fin.substring(4, 6) + "/" + date_fin.substring(0, 4));
                            builder.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {

    }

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
			// The tasks run one after the other; the next one waits here until the previous
			// one's onPostExecute clears the (volatile) flag on the UI thread.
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
			currentProduit.chargerCompoIAMDecl();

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
				int int_annee = Integer.parseInt(annee);
				mois = veille.substring(4, 6);
				int int_mois = Integer.parseInt(mois) - 1;
				jour = veille.substring(6);
				int int_jour = Integer.parseInt(jour);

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
				String login = URLEncoder.encode(preferences.getString("login", defaultValue), "UTF-8");
				String code = URLEncoder.encode(preferences.getString("password", defaultValue).toUpperCase(), "UTF-8");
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


				URLConnection ucon = url.openConnection();

				InputStream is = ucon.getInputStream();
				int lenghtOfFile = ucon.getContentLength();
				int total = 0;
				byte data[] = new byte[1024];
				int count;

				double espace_necessaire = lenghtOfFile * 6.5;


				if (octets_dispo > espace_necessaire)
				{
					FileOutputStream fos = new FileOutputStream(file_zip);

					Date date_depart = new Date();
					// download
					while ((count = is.read(data)) > 0)
					{

						fos.write(data, 0, count);

						total += count;

						mBuilder.setProgress(lenghtOfFile, total, false);

						try
						{
							long temps_depuis_depart = ((new Date()).getTime() - date_depart.getTime());
							float dwl_restant = (lenghtOfFile - total);

							float coefficient_normalisateur = dwl_restant / (float) total;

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
							if (!f.renameTo(new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_COPIE())))
								throw new IOException("Base absente de l'archive");
						}

						/*
						 * Si la copie a pu se dzzipper correctement alors on efface la base actuelle et
						 * on remplace par la nouvelle
						 */
						File f = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME());
						f.delete();

					} catch (Exception e)
					{
						// Archive illisible : la base reste en place et l'échec est annoncé
						throw e;
					}


					/*
					 * Rename la base commune
					 */
					File fc = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_COPIE());
					if (!fc.renameTo(new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME())))
						throw new IOException("Remplacement de la base impossible");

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

					mBuilder.setContentText(msg).setSmallIcon(R.drawable.ic_priority_high).setProgress(0, 0, false);
					mNotifyManager.notify(1, mBuilder.build());
					ed.putInt("db_download", 0).commit();
					lock_download = false;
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
			titre_doc.setText(currentProduit.getLiens().get(currentPositionListDoc).getTitre());
			chargerDocumentViaUrl("https://documents.pharma-docs.example/" + current_doc_off);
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
				// A partial feed is not stored: the news kept from before stay
				buffer.setLength(0);
			}

			html = buffer.toString();

			// Stored here, before the next task (LoadActualiteXML) reads it
			if (html != null && html.length() > 0) {
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("actualites", html).commit();
				editor.putString("actualites_maj", sdf.format(date)).commit();

				check_actu = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			log.i("LoadActualiteEnLigne", "onPostExecute");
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

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Every ordonnance view field is looked up on a fragment_ordonnance inflation first,
            // so the shared statics point at live views even when the tab builds another layout.
            // Case 5 then inflates a second copy and looks them all up again, so lookups kept
            // after the switch must use the view that case returns.
            rootView = inflater.inflate(R.layout.fragment_ordonnance, container, false);
            listeOrdonnance = (ListView) rootView.findViewById(R.id.listView_Ordonnance);
            listeAlerte = (ListView) rootView.findViewById(R.id.listView_Alerte);

            list_control_ordonnance_redondance = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_redondance);
            list_control_ordonnance_contre_indication = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_conte_indication);
            list_control_ordonnance_precaution = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_precaution);
            list_control_ordonnance_deconseille = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_deconseille);
            list_control_ordonnance_interaction = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_interaction);
            list_control_ordonnance_allergie = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_allergie);

            card_control_ordonnance_redondance = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_redondance);
            card_control_ordonnance_contre_indication = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_conte_indication);
            card_control_ordonnance_precaution = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_precaution);
            card_control_ordonnance_deconseille = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_deconseille);
            card_control_ordonnance_interaction = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_interaction);
            card_control_ordonnance_allergie = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_allergie);

            hideKeyboard(monBCB);
            Log.i("currentTab", "" + currentTab);
            // currentTab selects the layout and its wiring: 1 monographie, 2 posologie, 3
            // documents, 4 similar products, 5 ordonnance, 6 patient profile, 7 site monographie,
            // 8 livret, 9 laboratory information, 10 actualités, 11 history, 100 search. Any other
            // value, 0 included, gives the home screen.
            switch (currentTab) {
                case 5:
                    tv_titlepage.setText("Ordonnance");
                    rootView = inflater.inflate(R.layout.fragment_ordonnance, container, false);
                    ib_ordonnance.setAlpha(1f);
                    ib_profil.setAlpha(opacity);
                    ib_recents.setAlpha(opacity);
                    ib_search.setAlpha(opacity);
                    ib_information.setAlpha(opacity);

                    TextView btn = (TextView) rootView.findViewById(R.id.lien_update_profil);
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            currentTab = 6;
                            monBCB.onNavigationDrawerItemSelected(currentTab);
                        }
                    });

                    ImageView btnProfil = (ImageView) rootView.findViewById(R.id.img_profil);
                    btnProfil.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            currentTab = 6;
                            monBCB.onNavigationDrawerItemSelected(currentTab);
                        }
                    });

                    listeOrdonnance = (ListView) rootView.findViewById(R.id.listView_Ordonnance);
                    listeAlerte = (ListView) rootView.findViewById(R.id.listView_Alerte);

                    list_control_ordonnance_redondance = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_redondance);
                    list_control_ordonnance_interaction = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_interaction);
                    list_control_ordonnance_contre_indication = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_conte_indication);
                    list_control_ordonnance_precaution = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_precaution);
                    list_control_ordonnance_deconseille = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_deconseille);
                    list_control_ordonnance_allergie = (LinearLayout)  rootView.findViewById(R.id.linearLayout_control_ordonnance_allergie);

                    card_control_ordonnance_redondance = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_redondance);
                    card_control_ordonnance_contre_indication = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_conte_indication);
                    card_control_ordonnance_precaution = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_precaution);
                    card_control_ordonnance_deconseille = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_deconseille);
                    card_control_ordonnance_interaction = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_interaction);
                    card_control_ordonnance_allergie = (CardView)  rootView.findViewById(R.id.card_control_ordonnance_allergie);

                    listeOrdonnance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            currentPositionListeOrdonnance = position;
                            // The position is taken as an index into ordonnance.getListeProduit().
                            // This assumes the list adapter shows that list in the same order.
                            currentProduit = ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
                            if (currentProduit != null) {
                                mTitle = currentProduit.getLibelle();
                            }
                            monBCB.new SelectProduct().execute();

                            // Tracking uses currentProduit without a null check, unlike the title
                            // update just above.
                            mTracker.send(new HitBuilders.EventBuilder().setCategory(tracker_origine_recherche).setAction(tracker_origine_libelle).setLabel(currentProduit.getLibelle()).build());
                            Utilitaire.sendTracking("" + currentProduit.getId_produit(), "1", tracker_origine_recherche2, tracker_origine_code, monBCB);

                            Log.i("TRACKER", tracker_origine_recherche + " / " + tracker_origine_libelle + " / " + currentProduit.getLibelle());
                        }
                    });

                    ImageView imageView = (ImageView) rootView.findViewById(R.id.img_profil);
                    // Terrain 0 gives an age in months and terrain 1 an age in years, with "an" up
                    // to an age of 1 and "ans" above it. For example, an age of 1 gives "Enfant de
                    // 1 an" and an age of 7 gives "Enfant de 7 ans". Terrains 2 and 3 show no age,
                    // and any other value leaves the image and text as they are in the layout.
                    switch (patient.getTerrain())
                    {
                        case 0:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.patientnourrisson));
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Nourrisson de " + patient.getAge() + " mois");
                            break;
                        case 1:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.patientenfant));
                            if (patient.getAge() > 1)
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Enfant de " + patient.getAge() + " ans");
                            else
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Enfant de " + patient.getAge() + " an");
                            break;
                        case 2:
                            // Any sexe other than "F" is shown as male. getSexe() must not be null
                            // here.
                            if (patient.getSexe().equals("F")) {
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.patientfemme));
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Adulte Féminin");
                            } else {
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.patienthomme));
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Adulte Masculin");
                            }
                            break;
                        case 3:
                            if (patient.getSexe().equals("F")) {
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.patientfemme));
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Sujet Agé Féminin");
                            } else {
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.patienthomme));
                                ((TextView) rootView.findViewById(R.id.tv_rappel_profil_terrain)).setText("Sujet Agé Masculin");
                            }
                            break;
                    }
                    // Pregnancy and breastfeeding reminders only appear for sexe "F". The
                    // pregnancy reminder also needs an age_grossesse above 0 weeks.
                    if (patient.getSexe().equals("F")) {
                        if (patient.getAge_grossesse() > 0) {
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_grossesse)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_grossesse)).setText("Grossesse de " + patient.getAge_grossesse() + " semaine(s)");
                        } else
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_grossesse)).setVisibility(View.GONE);
                        if (patient.isAllaitement()) {
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allaitement)).setVisibility(View.VISIBLE);
                        } else {
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allaitement)).setVisibility(View.GONE);
                        }
                    } else {
                        ((TextView) rootView.findViewById(R.id.tv_rappel_profil_grossesse)).setVisibility(View.GONE);
                        ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allaitement)).setVisibility(View.GONE);
                    }
                    // A count of 0 hides the line, 1 uses the singular form, and any higher count
                    // uses the plural form with the number.
                    switch (patient.getListeAllergie().size()) {
                        case 0:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setVisibility(View.GONE);
                            break;
                        case 1:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setText("1 allergie");
                            break;
                        default:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_allergies)).setText(patient.getListeAllergie().size() + " allergies");
                            break;
                    }
                    switch (patient.getListePathologie().size()) {
                        case 0:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setVisibility(View.GONE);
                            break;
                        case 1:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setText("1 pathologie");
                            break;
                        default:
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.tv_rappel_profil_pathologie)).setText(patient.getListePathologie().size() + " pathologies");
                            break;
                    }

                    // The alerts are reset and the patient is reattached before the list is
                    // reloaded, so the shown controls reflect the current profile.
                    ordonnance.initRetourAlerte();
                    ordonnance.setPatient(patient);
                    ordonnance.controlOrdonnance();
                    chargerListOrdonnance(false);
                    chargeListeControlOrdonnance(null);
                    break;
                default:
                    rootView = inflater.inflate(R.layout.fragment_main, container, false);

                    TextView lien_historique = (TextView) rootView.findViewById(R.id.tv_lien_historique);
                    lien_historique.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.searchFavorisListe();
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

                    final androidx.appcompat.widget.SearchView searchAccueil = (androidx.appcompat.widget.SearchView) rootView.findViewById(R.id.tv_searchAccueil);
                    // Expanding the view and de-iconifying it shows the field open. The clearFocus
                    // posted 300 ms later then drops focus, presumably so the keyboard does not
                    // pop up on its own.
                    searchAccueil.onActionViewExpanded();
                    searchAccueil.setIconified(false);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            searchAccueil.clearFocus();
                        }
                    }, 300);

                    searchAccueil.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // A submitted query is forwarded to the shared searchView with
                            // submit=true, and the text is also kept in currentSearch. Returning
                            // false lets the default submit handling run as well.
                            searchView.setQuery(query, true);
                            searchView.setIconified(false);
                            currentSearch = query;
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            populateAdapter(newText);
                            return false;
                        }
                    });

                    searchAccueil.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            searchAccueil.setIconified(false);
                            return false;
                        }
                    });

                    searchAccueil.setOnSuggestionListener(new androidx.appcompat.widget.SearchView.OnSuggestionListener() {
                        @Override
                        public boolean onSuggestionSelect(int position) {
                            return false;
                        }

                        @Override
                        public boolean onSuggestionClick(int position) {
                            // Column 1 of the suggestion cursor holds the term to search. Column 0
                            // is taken to be the cursor _id.
                            CursorAdapter ca = searchAccueil.getSuggestionsAdapter();
                            MatrixCursor cursor = (MatrixCursor) ca.getItem(position);
                            String term = cursor.getString(1);
                            searchAccueil.setQuery(term, true);
                            return false;
                        }
                    });

                    // The column name "cityName" must match the column that populateAdapter puts
                    // in the MatrixCursor it builds, or the suggestions show no text.
                    String[] from = new String[] {"cityName"};
                    int[] to = new int[] {android.R.id.text1};
                    mAdapter = new SimpleCursorAdapter(monBCB,
                            android.R.layout.simple_list_item_1, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                    SearchManager searchManager =
                            (SearchManager) monBCB.getSystemService(Context.SEARCH_SERVICE);
                    searchAccueil.setSearchableInfo(
                            searchManager.getSearchableInfo(monBCB.getComponentName()));
                    searchAccueil.setSuggestionsAdapter(mAdapter);

                    break;
                case 1:

                    // With no product selected, the tab falls back to the home screen, as tab 4
                    // does.
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                        break;
                    }
                    tv_titlepage.setText(currentProduit.getLibelle());
                    rootView = inflater.inflate(R.layout.fragment_monographie, container, false);

                    TextView btn_moins = (TextView) rootView.findViewById(R.id.tv_remove_produit);
                    btn_moins.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (currentProduit != null) {
                                // After a removal, currentProduit moves to the first remaining
                                // product. If the list is now empty, it still refers to the
                                // removed product.
                                ordonnance.getListeProduit().remove(currentProduit);
                                Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été enlevé de l'ordonnance.", Toast.LENGTH_SHORT).show();
                                check_alert_type = Constantes.CHECK_NO;
                                monBCB.invalidateOptionsMenu();
                                ordonnance.initRetourAlerte();
                                ordonnance.setPatient(patient);
                                ordonnance.controlOrdonnance();
                                chargerListOrdonnance(false);
                                chargeListeControlOrdonnance(null);
                                currentPositionListeOrdonnance = 0;
                                if (ordonnance.getListeProduit().size() > 0) {
                                    currentProduit = ordonnance.getListeProduit().get(currentPositionListeOrdonnance);
                                }
                                if (currentProduit != null) {
                                    mTitle = currentProduit.getLibelle();
                                }
                                monBCB.new SelectProduct().execute();
                            }
                        }
                    });
                    TextView btn_begin_ordonnance = (TextView) rootView.findViewById(R.id.tv_add_produit);
                    btn_begin_ordonnance.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (currentProduit != null) {
                                // This null branch uses the Ordonnance(Context) constructor, while
                                // the field itself is initialised with the no-argument one.
                                if (ordonnance == null)
                                    ordonnance = new Ordonnance(monBCB);
                                ordonnance.addProduit(currentProduit);
                                Toast.makeText(monBCB, "Le produit " + currentProduit.getLibelle() + " a été ajouté à l'ordonnance.", Toast.LENGTH_SHORT).show();
                                check_alert_type = Constantes.CHECK_PRODUIT;
                                monBCB.addProduit();
                                monBCB.invalidateOptionsMenu();
                                currentTab = 5;
                                monBCB.onNavigationDrawerItemSelected(currentTab);
                            }
                        }
                    });
                    createListMonographieEmbarquee();
                    createListMonographie("");

                    updateBtnActionOrdonnance();

                    TextView docSponsor = (TextView) rootView.findViewById(R.id.OngletDocSponsor);
                    // The sponsor document tab is shown only when hasDocumentLob returns a count
                    // above 0 for this product.
                    if (lstProduitsLabo != null && lstProduitsLabo.hasDocumentLob(currentProduit.getId_produit()) > 0)
                        docSponsor.setVisibility(View.VISIBLE);
                    else
                        docSponsor.setVisibility(View.GONE);

                    monBCB.invalidateOptionsMenu();
                    monBCB.new LoadDocumentSite().execute();
                    // Online news is loaded for page 0, and the XML news is loaded with the
                    // product id, so the Actualités tab is ready for this product.
                    monBCB.new LoadActualiteEnLigne().execute(0);
                    monBCB.new LoadActualiteXML().execute(currentProduit.getId_produit());

                    monBCB.updateMenuDrawer();

                    monBCB.charger_monographie();
                    updateBtnActionOrdonnance();
                    break;
                case 2:
                    // With no product selected, the tab falls back to the home screen and opens
                    // the drawer. This still leaves rootView set to the layout inflated at the
                    // top, which goes through the tab wiring below.
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                    } else {
                        tv_titlepage.setText(currentProduit.getLibelle());
                        rootView = inflater.inflate(R.layout.fragment_posologie, container, false);
                        wv = (WebView)rootView.findViewById(R.id.webview_poso);
                        chargerPosologies(wv);
                    }
                    updateBtnActionOrdonnance();
                    break;
                case 3:
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                    } else {
                        tv_titlepage.setText(currentProduit.getLibelle());
                        rootView = inflater.inflate(R.layout.fragment_document, container, false);
                        listeV = (ListView) rootView.findViewById(R.id.listView_Docs);
                        chargerDocuments(listeV);
                        mTracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.TRACKER_CATEGORIE_MONOGRAPHIE).setAction(Constantes.TRACKER_DOCS).setLabel(currentProduit.getLibelle()).build());
                        Log.i("TRACKER", Constantes.TRACKER_CATEGORIE_MONOGRAPHIE + " / " + Constantes.TRACKER_DOCS + " / " + currentProduit.getLibelle());
                    }
                    updateBtnActionOrdonnance();
                    break;
                case 9:
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                    } else {
                        tv_titlepage.setText(currentProduit.getLibelle());
                        rootView = inflater.inflate(R.layout.fragment_document, container, false);
                        listeV = (ListView) rootView.findViewById(R.id.listView_Docs);
                        chargerInfosLabo(listeV);
                    }
                    updateBtnActionOrdonnance();
                    break;
                case 4:
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                        // This early break skips the similar-products setup when there is no
                        // product.
                        break;
                    }
                    tv_titlepage.setText(currentProduit.getLibelle());
                    rootView = inflater.inflate(R.layout.fragment_produits_similaires, container, false);
                    // The referents list is used only when it was already active. Otherwise the
                    // equivalents list becomes the single active list and the others are cleared.
                    if (btn_referents_actif) {
                        chargerReferents();
                    } else {
                        btn_equivalents_actif = true;
                        btn_recents_actif = false;
                        btn_livret_actif = false;
                        btn_actualite_actif = false;
                        btn_referents_actif = false;
                        btn_maPharmacie_actif = false;
                        searchProductSimialires();
                    }
                    btn_actualite_actif = false;
                    createListView((ListView) rootView.findViewById(R.id.listView_Produits_Similaires));
                    updateBtnActionOrdonnance();
                    break;
                case 7:
                    if (currentProduit == null)
                    {
                        currentTab = 0;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                        openDrawer();
                        break;
                    }
                    tv_titlepage.setText(currentProduit.getLibelle());
                    rootView = inflater.inflate(R.layout.fragment_monographie_site, container, false);
                    chargerMonographieSite();
                    break;

                // The search layout has no tab bar, so this case returns directly and skips the
                // shared tab wiring and coloreMainFrame below.
                case 100:
                    // Search page: built without the tab bar
                    log.i("LoadSearch", "1");
                    rootView = inflater.inflate(R.layout.fragment_recherche, container, false);

                    tv_titlepage.setText("Recherche");
                    ib_ordonnance.setAlpha(opacity);
                    ib_profil.setAlpha(opacity);
                    ib_recents.setAlpha(opacity);
                    ib_search.setAlpha(1f);
                    ib_information.setAlpha(opacity);

                    liste = (ListView) rootView.findViewById(R.id.ListProduits);

                    btn_search_produit = (TextView) rootView.findViewById(R.id.Button_Search_Chap1);
                    btn_search_composant = (TextView) rootView.findViewById(R.id.Button_Search_Chap2);
                    btn_search_indication = (TextView) rootView.findViewById(R.id.Button_Search_Chap3);
                    btn_search_labo = (TextView) rootView.findViewById(R.id.Button_Search_Chap4);

                    liste.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            try{
                                // Hiding the keyboard can fail while a SearchView is detached or
                                // null, so any exception is ignored. Returning false lets the list
                                // still scroll and handle clicks.
                                InputMethodManager imm = (InputMethodManager) monBCB.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                                imm.hideSoftInputFromWindow(searchZone.getWindowToken(), 0);
                            }
                            catch (Exception ex)
                            {

                            }
                            return false;
                        }
                    });

                    btn_search_produit.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.coloreBoutonSearch(btn_search_produit, true);
                        }
                    });
                    btn_search_composant.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.coloreBoutonSearch(btn_search_composant, true);
                        }
                    });
                    btn_search_indication.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.coloreBoutonSearch(btn_search_indication, true);
                        }
                    });
                    btn_search_labo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            monBCB.coloreBoutonSearch(btn_search_labo, true);
                        }
                    });

                    searchZone = (androidx.appcompat.widget.SearchView) rootView.findViewById(R.id.search_recherche);
                    searchZone.onActionViewExpanded();

                    searchZone.setIconified(false);
                    // The previous query is restored without submitting it, so coming back to the
                    // search page does not trigger a search by itself.
                    searchZone.setQuery(currentSearch, false);

                    searchZone.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            searchZone.setIconified(false);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            currentSearch = newText;
                            // Each keystroke cancels the search in flight before starting a new
                            // one, so only the newest query's results are shown. The query is
                            // stored in currentSearch for the task to read.
                            if (search_task != null)
                                search_task.cancel(true);
                            search_task = monBCB.new SearchListeTask();
                            search_task.execute();
                            return false;
                        }
                    });
                    searchZone.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            searchZone.setIconified(false);
                            return false;
                        }
                    });
                    btn_actualite_actif = false;
                    createListView(liste);
                    afficherResultatSearch();
                    // Returning here is what keeps the tab lookups after the switch from running
                    // against fragment_recherche.
                    return rootView;
                case 6:
                    tv_titlepage.setText("Profil patient");
                    rootView = inflater.inflate(R.layout.fragment_profil, container, false);
                    ib_ordonnance.setAlpha(opacity);
                    ib_profil.setAlpha(1f);
                    ib_recents.setAlpha(opacity);
                    ib_search.setAlpha(opacity);
                    ib_information.setAlpha(opacity);

                    loadProfil();
                    chargeListeAllergie2();
                    chargeListePatho2();
                    TextView btnretour = (TextView) rootView.findViewById(R.id.retour_profil);
                    btnretour.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            chargerProfil();
                            currentTab = 5;
                            monBCB.onNavigationDrawerItemSelected(currentTab);
                        }
                    });

                    // The female section shows only when sexe id is 1 and terrain id is not 0. The
                    // age slider runs from 0 to 36 months for terrain 0 and from 0 to 18 years for
                    // terrain 1, and is hidden for any other terrain.
                    profil_terrain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView,
                                                   View selectedItemView, int position, long id) {
                            LinearLayout layoutFeminin = (LinearLayout) rootView.findViewById(R.id.linearLayout_Feminin);
                            LinearLayout layoutAge = (LinearLayout) rootView.findViewById(R.id.linearLayout_Age);
                            // The two checks can both be false. In that case the female section
                            // keeps the visibility it already had.
                            if (profil_sexe.getSelectedItemId() == 0 || profil_terrain.getSelectedItemId() == 0)
                                layoutFeminin.setVisibility(View.GONE);
                            if (profil_sexe.getSelectedItemId() == 1 && profil_terrain.getSelectedItemId() != 0)
                                layoutFeminin.setVisibility(View.VISIBLE);
                            if (profil_terrain.getSelectedItemId() == 0) {
                                layoutAge.setVisibility(View.VISIBLE);
                                profil_nb_age.setMax(36);
                            } else if (profil_terrain.getSelectedItemId() == 1) {
                                layoutAge.setVisibility(View.VISIBLE);
                                profil_nb_age.setMax(18);
                            } else
                                layoutAge.setVisibility(View.GONE);
                            // Setting check_alert_type before chargerProfil marks the terrain as
                            // the cause of the recheck that follows.
                            check_alert_type = Constantes.CHECK_TERRAIN;
                            chargerProfil();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });

                    profil_sexe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView,
                                                   View selectedItemView, int position, long id) {
                            LinearLayout layoutFeminin = (LinearLayout) rootView.findViewById(R.id.linearLayout_Feminin);
                            if (profil_sexe.getSelectedItemId() == 0 || profil_terrain.getSelectedItemId() == 0)
                                layoutFeminin.setVisibility(View.GONE);
                            if (profil_sexe.getSelectedItemId() == 1 && profil_terrain.getSelectedItemId() != 0)
                                layoutFeminin.setVisibility(View.VISIBLE);
                            check_alert_type = Constantes.CHECK_SEXE;
                            chargerProfil();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });

                    mySwitch_allaitement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            chargerProfil();
                        }

                    });

                    break;
                case 10:
                    Log.d("LoadActualiteEnLigne", "1");
                    int page = 0;
                    boolean refresh = false;
                    // The news refresh flag is used once: the online news is fetched again and
                    // every news item listed, then the flag is cleared so later visits skip the
                    // reload.
                    if (preferences.getBoolean("refresh_actualite", refresh))
                    {
                        monBCB.new LoadActualiteEnLigne().execute(page);
                        monBCB.new LoadActualiteXML().execute(page);
                        preferences.edit().putBoolean("refresh_actualite", false).commit();
                    }
                    rootView = inflater.inflate(R.layout.fragment_actualites, container, false);
                    tv_titlepage.setText("Actualités");
                    ib_ordonnance.setAlpha(opacity);
                    ib_profil.setAlpha(opacity);
                    ib_recents.setAlpha(opacity);
                    ib_search.setAlpha(opacity);
                    ib_information.setAlpha(1f);

                    actu = (ListView) rootView.findViewById(R.id.listActualites);

                    actu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // This guards against a click on a row that listeActu no longer holds,
                            // for example when the list was replaced after it was drawn.
                            if (listeActu.size() > position)
                            {
                                currentActualite = listeActu.get(position);
                                searchActualiteListeProduit();
                                chargerDetailActualite(listeActu.get(position));
                                if (currentActualite.getListe_produits().size() == 0)
                                    ((LinearLayout) rootView.findViewById(R.id.linear_liste_produits)).setVisibility(View.GONE);
                                else
                                    ((LinearLayout) rootView.findViewById(R.id.linear_liste_produits)).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    Log.d("LoadActualiteEnLigne", "2");
                    break;
                case 8:
                    Log.d("LoadSearch", "Nb element livret " + listeLivret.size());
                    tv_titlepage.setText("Livret thérapeutique");
                    rootView = inflater.inflate(R.layout.fragment_produits_livret, container, false);
                    btn_recents_actif = false;
                    btn_livret_actif = true;
                    btn_equivalents_actif = false;
                    btn_actualite_actif = false;
                    btn_referents_actif = false;
                    btn_maPharmacie_actif = false;
                    createListView((ListView) rootView.findViewById(R.id.listView_Produits_Livret));
                    break;
                case 11:
                    Log.d("LoadSearch", "Nb element favoris " + listeFavoris.size());
                    rootView = inflater.inflate(R.layout.fragment_produits_livret, container, false);
                    tv_titlepage.setText("Historique des produits consultés");
                    ib_ordonnance.setAlpha(opacity);
                    ib_profil.setAlpha(opacity);
                    ib_recents.setAlpha(1f);
                    ib_search.setAlpha(opacity);
                    ib_information.setAlpha(opacity);

                    btn_recents_actif = true;
                    btn_livret_actif = false;
                    btn_equivalents_actif = false;
                    btn_actualite_actif = false;
                    btn_referents_actif = false;
                    btn_maPharmacie_actif = false;
                    createListView((ListView) rootView.findViewById(R.id.listView_Produits_Livret));
                    break;
            }
            // This code runs for every tab except 100, which returns early. Each layout inflated
            // above must therefore contain every tab view found here by id (ongletMono through
            // OngletActualite), or findViewById returns null and setOnClickListener throws.
            ongletMono = (TextView) rootView.findViewById(R.id.ongletMono);
            ongletMono.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 1;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                    monBCB.new coloreBoutonMonographie().execute();
                }
            });

            ongletPoso = (TextView) rootView.findViewById(R.id.OngletPoso);
            ongletPoso.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 2;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });
            ongletDoc = (TextView) rootView.findViewById(R.id.OngletDoc);
            ongletDoc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 3;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });
            ongletProduitSimilaire = (TextView) rootView.findViewById(R.id.OngletProduitSimilaire);
            ongletProduitSimilaire.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 4;
                    btn_equivalents_actif = true;
                    btn_referents_actif = false;
                    btn_recents_actif = false;
                    btn_actualite_actif = false;
                    btn_livret_actif = false;
                    btn_maPharmacie_actif = false;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });
            ongletOrdo = (TextView) rootView.findViewById(R.id.OngletOrdonnance);
            ongletOrdo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The ordonnance tab only opens at subscriber level. Leaving the profile tab
                    // saves the profile first.
                    if (questionLevelVersion(Constantes.LEVEL_ABONNE)) {
                        if (currentTab == 6)
                            chargerProfil();
                        currentTab = 5;
                        monBCB.onNavigationDrawerItemSelected(currentTab);
                    }
                }
            });
            ongletLivret = (TextView) rootView.findViewById(R.id.OngletLivret);
            ongletLivret.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 8;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });

            ongletInfosLabo = (TextView) rootView.findViewById(R.id.OngletDocSponsor);
            ongletInfosLabo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentTab = 9;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });

            ongletActualites = (TextView) rootView.findViewById(R.id.OngletActualite);
            ongletActualites.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    monBCB.new LoadActualiteEnLigne().execute(0);
                    // This button is on every tab layout, including layouts shown before any
                    // product is chosen: then id 0 lists every news item.
                    monBCB.new LoadActualiteXML().execute(currentProduit != null ? currentProduit.getId_produit() : 0);
                    currentTab = 10;
                    monBCB.onNavigationDrawerItemSelected(currentTab);
                }
            });
            // The sponsor tab is hidden when there is no product, no sponsor list, or any failure
            // while checking for a document.
            try {
                if (currentProduit != null && lstProduitsLabo != null && lstProduitsLabo.hasDocumentLob(currentProduit.getId_produit()) > 0)
                    ongletInfosLabo.setVisibility(View.VISIBLE);
                else
                    ongletInfosLabo.setVisibility(View.GONE);
            }
            catch (Exception ex)
            {
                ongletInfosLabo.setVisibility(View.GONE);
            }

            coloreMainFrame();
            return rootView;
        }

        /**
         * Alimente les suggestions d'autocomplétion commençant par le texte saisi
         */
        private void populateAdapter(String query) {
            // "1" : mots favoris, "0" : aucune suggestion, "2" : liste globale
            if (preferences.getString("auto_completion", "0").equals("1") && (items.length == 0 || items == Constantes.ITEMS_GLOBAL)) {
                // Mode "1" builds the word list from the saved favourites once, while items is
                // still empty or holds the global list; a later change to the favourites is not
                // picked up until items is emptied again, which mode "0" does.
                List<String> favoris = Utilitaire.split(preferences.getString("favoris_mots", ""), ";");
                items = new String[favoris.size()];
                int i = 0;
                for (String mot : favoris) {
                    items[i] = mot;
                    i++;
                }
            }
            if (preferences.getString("auto_completion", "0").equals("0")) {
                items = new String[0];
            }
            // Mode "2" swaps in the global list only when the length differs, so a favourites list
            // of exactly the same length as the global one would be kept as is.
            if (preferences.getString("auto_completion", "0").equals("2") && items.length != Constantes.ITEMS_GLOBAL.length) {
                items = Constantes.ITEMS_GLOBAL;
            }
            // The column "_id" is required by cursor adapters; the row index i serves as that id,
            // so ids follow the position in items, not the filtered position.
            MatrixCursor c = new MatrixCursor(new String[]{ "_id", "cityName" });
            for (int i = 0; i < items.length; i++) {
                // The match is a case-insensitive prefix test: with items {"Asthme", "Angine"} and
                // query "as", only "Asthme" is kept. An empty query keeps every item.
                if (items[i].toLowerCase().startsWith(query.toLowerCase())) {
                    c.addRow(new Object[] {i, items[i]});
                }
            }
            // changeCursor closes the previous cursor, so the adapter always owns only the latest
            // suggestion cursor.
            mAdapter.changeCursor(c);
        }

        /**
         * fonction d'ouverture du menu
         */
        public void openDrawer(){
            DrawerLayout drawer = ( DrawerLayout ) monBCB.findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.START);

            // A product id of 0 is treated like no product at all, so the first drawer card stays
            // hidden until a real product is loaded.
            if (MainActivity.currentProduit==null || MainActivity.currentProduit.getId_produit() == 0) {
                menu_card_item_01. setVisibility(View.GONE);
            } else {
                menu_card_item_01. setVisibility(View.VISIBLE);
            }
        }


        /**
         * Chargement du profil patient
         */
        private void loadProfil() {

            profil_tgl_allaitement = (CheckBox) rootView.findViewById(R.id.checkBox_Allaitement);

            // sexe sélectionné
            profil_sexe = (Spinner) rootView.findViewById(R.id.spinner_sexe);

            // Spinner position 1 stands for "F" and position 0 for any other value; this mapping
            // must match the order of the spinner entries.
            if (patient.getSexe().equals("F")) {
                profil_sexe.setSelection(1);
            } else {
                profil_sexe.setSelection(0);
            }

            profil_sexe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    // Sélection du sexe

                    LinearLayout linearLayout_Feminin = (LinearLayout) rootView.findViewById(R.id.linearLayout_Feminin);
                    // These two tests are separate ifs, not else-if: the pregnancy/breastfeeding
                    // block is hidden when sex is 0 or terrain is 0, and shown only for sex 1 with
                    // a terrain other than 0; any other pair leaves it unchanged.
                    if (profil_sexe.getSelectedItemId() == 0 || profil_terrain.getSelectedItemId() == 0) {
                        linearLayout_Feminin.setVisibility(View.GONE);
                    } if (profil_sexe.getSelectedItemId() == 1 && profil_terrain.getSelectedItemId() != 0) {
                        linearLayout_Feminin.setVisibility(View.VISIBLE);
                    }
                    // Every selection, including the first one the spinner fires at start-up,
                    // records the sex as the alert type to check.
                    check_alert_type = Constantes.CHECK_SEXE;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    // Do nothing
                }
            });


            // terrain sélectionné
            profil_terrain = (Spinner) rootView.findViewById(R.id.spinner_terrain);
            // The stored terrain value is used directly as the spinner position, so the terrain
            // codes must follow the spinner order.
            profil_terrain.setSelection(patient.getTerrain());
            profil_terrain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    // Sélection du terrain
                    LinearLayout linearLayout_Feminin = (LinearLayout) rootView.findViewById(R.id.linearLayout_Feminin);
                    LinearLayout linearLayout_Age = (LinearLayout) rootView.findViewById(R.id.linearLayout_Age);

                    // profil_nb_age is assigned after this listener is set; a selection event
                    // delivered before that assignment would find it null.
                    if (profil_sexe.getSelectedItemId() == 0 || profil_terrain.getSelectedItemId() == 0) {
                        linearLayout_Feminin.setVisibility(View.GONE);
                    } if (profil_sexe.getSelectedItemId() == 1 && profil_terrain.getSelectedItemId() != 0) {
                        linearLayout_Feminin.setVisibility(View.VISIBLE);
                    } if (profil_terrain.getSelectedItemId() == 0) {
                        linearLayout_Age.setVisibility(View.VISIBLE);
                        // Terrain 0 measures age in months (up to 36) and terrain 1 in years (up
                        // to 18); the age label below uses the same split.
                        profil_nb_age.setMax(36);
                    } else if (profil_terrain.getSelectedItemId() == 1) {
                        linearLayout_Age.setVisibility(View.VISIBLE);
                        profil_nb_age.setMax(18);
                    } else {
                        // For any other terrain the age block is hidden and the seek bar keeps its
                        // last maximum and progress.
                        linearLayout_Age.setVisibility(View.GONE);
                    }
                    check_alert_type = Constantes.CHECK_TERRAIN;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    // Do nothing
                }
            });

            // allaitement
            profil_tgl_allaitement.setChecked(patient.isAllaitement());

            // seekBar
            profil_nb_semaine = (SeekBar) rootView.findViewById(R.id.seekBar_Grossesse);
            profil_nb_semaine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int                   progressChanged = 0 ;
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    TextView tv = (TextView) rootView.findViewById(R.id.textView_nbSemaine);
                    tv.setText(progress + " semaine(s)");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            profil_nb_age = (SeekBar) rootView.findViewById(R.id.seekBar_Age);
            profil_nb_age.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int                   progressChanged = 0 ;
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only terrains 0 and 1 have an age label; for other terrains the text is left
                    // as it was.
                    if (profil_terrain.getSelectedItemPosition() == 0){
                        TextView tv = (TextView) rootView.findViewById(R.id.textView_Age);
                        tv.setText(progress + " mois");
                    }
                    if (profil_terrain.getSelectedItemPosition() == 1){
                        TextView tv = (TextView) rootView.findViewById(R.id.textView_Age);
                        tv.setText(progress + " an(s)");
                    }
                    // Every progress step, including changes made in code, saves the profile
                    // again through chargerProfil.
                    chargerProfil();
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // allaitement
            mySwitch_allaitement = (Switch) rootView.findViewById(R.id.SwitchbuttonAllaitement);
            if (patient.isAllaitement()) {
                mySwitch_allaitement.setChecked(true);
            } else {
                mySwitch_allaitement.setChecked(false);
            }

            // grossesse
            final Switch mySwitch_grossesse = (Switch) rootView.findViewById(R.id.SwitchbuttonGrossesse);
            if (patient.getAge_grossesse() > 0) {
                mySwitch_grossesse.setChecked(true);
            } else {
                mySwitch_grossesse.setChecked(false);
            }
            mySwitch_grossesse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profil_nb_semaine.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) rootView.findViewById(R.id.textView_nbSemaine);
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        profil_nb_semaine.setVisibility(View.GONE);
                        TextView tv = (TextView) rootView.findViewById(R.id.textView_nbSemaine);
                        tv.setVisibility(View.GONE);
                    }
                }
            });

            // The stored pregnancy age in weeks restores the seek bar; a value of 0 also leaves
            // the pregnancy switch off above.
            profil_nb_semaine.setProgress(patient.getAge_grossesse());
            if (patient.getTerrain() == 0) { // nourrisson
                Log.d("Age", "Nourrisson");
                // Infants keep their age in months, which fits the 0..36 range set for terrain 0.
                profil_nb_age.setProgress(new Integer(patient.getAge()));
            }
            if (patient.getTerrain() == 1) { // enfant
                Log.d("Age", "Enfant");
                // The age is stored in months, so children are shown in whole years: 30 months
                // gives 2, as integer division drops the remainder.
                profil_nb_age.setProgress(new Integer(patient.getAge()/12));
                Log.d("Age", patient.getAge() + "");
                Log.d("Age", (new Integer(patient.getAge()/12)) + "");
            }

            // search
            SearchView simpleSearchView = (SearchView) rootView.findViewById(R.id.searchView_patho);
            simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String query) {

                    Log.d("Patho1", query);
                    // An empty submit is reported as handled so no search is run.
                    if (query.length() == 0) {
                        return true;
                    }
                    // Search failures are swallowed: the previous result list and display stay as
                    // they were.
                    try {
                        searchPathologie(query);
                        chargeListePatho();
                    } catch (Exception e) {
                        // recherche impossible : l'erreur est ignorée
                    }
                    // Returning false lets the SearchView apply its default submit behaviour after
                    // the search.
                    return false;
                }
                public boolean onQueryTextChange(String newText) {
                    Log.d("Patho2", newText);
                    // Clearing the text hides the pathology results and shows the allergy list
                    // block again.
                    if (newText.length() == 0) {
                        LinearLayout linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_patho);
                        linearLayout_rech_patho.setVisibility(View.GONE);
                        linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Allergies);
                        linearLayout_rech_patho.setVisibility(View.VISIBLE);
                        return true;
                    } else if (newText.length() > 2) {
                        try {
                            searchPathologie(newText);
                            chargeListePatho();
                        } catch (Exception e) {
                            // recherche impossible : l'erreur est ignorée
                        }
                    }
                    return false;
                }
            });
            simpleSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TEST","Search close button clicked");
                    LinearLayout linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_patho);
                    linearLayout_rech_patho.setVisibility(View.GONE);
                    linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Allergies);
                    linearLayout_rech_patho.setVisibility(View.VISIBLE);
                }
            });


            list_perso_allergie = (LinearLayout)rootView.findViewById(R.id.linearLayout_perso_allergie);
            list_perso_patho = (LinearLayout)rootView.findViewById(R.id.linearLayout_perso_patho);

            // search
            SearchView simpleSearchView2 = (SearchView) rootView.findViewById(R.id.searchView_allergie);

            profil_rech_allergies = (ListView) rootView.findViewById(R.id.profil_rech_allergie);

            // Ajout au profil au clic sur une allergie.
            profil_rech_allergies.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position , long id) {
                    // position indexes listeAllergie, which must still match the list shown in the
                    // adapter at click time.
                    Allergie all = listeAllergie.get(position);

                    //si l'allergie existe déjà, l'ajout est impossible
                    if (patient.getListeAllergie().contains(all)) return;

                    patient.addAllergie(listeAllergie.get(position));
                    chargeListeAllergie2();

                    Toast.makeText(monBCB, String.format(getResources().getString(R.string.allergie_ajoutee), listeAllergie.get(position).getLibelle()), Toast.LENGTH_SHORT).show();
                    // A newly added allergy makes allergies the alert type to check.
                    check_alert_type = Constantes.CHECK_ALLERGIES;
                }

            });

            simpleSearchView2.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String query) {

                    if (query.length() == 0) {
                        return true;
                    }
                    try {
                        searchAllergie(query);
                        chargeListeAllergie();
                    } catch (Exception e) {
                        // recherche impossible : l'erreur est ignorée
                    }
                    return false;
                }
                public boolean onQueryTextChange(String newText) {
                    Log.d("Patho2", newText);
                    // Clearing the allergy text hides the allergy results and shows the pathology
                    // list block again.
                    if (newText.length() == 0) {
                        LinearLayout linearLayout_rech_allergie = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_allergie);
                        linearLayout_rech_allergie.setVisibility(View.GONE);
                        linearLayout_rech_allergie = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Pathologies);
                        linearLayout_rech_allergie.setVisibility(View.VISIBLE);
                        return true;
                    } else if (newText.length() > 2) {
                        try {
                            searchAllergie(newText);
                            chargeListeAllergie();
                        } catch (Exception e) {
                            // recherche impossible : l'erreur est ignorée
                        }
                    }
                    return false;
                }
            });
            simpleSearchView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TEST","Search close button clicked");
                    LinearLayout linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_allergie);
                    linearLayout_rech_patho.setVisibility(View.GONE);
                    linearLayout_rech_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Pathologies);
                    linearLayout_rech_patho.setVisibility(View.VISIBLE);
                }
            });

            profil_rech_pathologies = (ListView) rootView.findViewById(R.id.profil_rech_patho);
            // Ajout au profil au clic sur une pathologie.
            profil_rech_pathologies.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position , long id) {
                    // Pathologies are compared by label ignoring case, so two entries differing
                    // only in case count as one.
                    for (Indication ind : patient.getListePathologie()) {
                        if (ind.getLibelle().equalsIgnoreCase(listePathologie.get(position).getLibelle())) return;
                    }

                    patient.addPathologie(listePathologie.get(position));
                    chargeListePatho2();

                    Toast.makeText(monBCB, String.format(getResources().getString(R.string.pathologie_ajoutee), listePathologie.get(position).getLibelle()), Toast.LENGTH_SHORT).show();
                    check_alert_type = Constantes.CHECK_PATHOLOGIES;
                }

            });

            // Charges les listes.
            chargeListePatho2();
            chargeListeAllergie2();
        }

        /**
         * Charges les listes des allergies
         */
        public void chargeListeAllergie2() {
            // Index 0 is always the "add an allergy" entry; the patient's allergies follow from
            // index 1, in list order.
            list_perso_allergie.removeAllViewsInLayout();
            ArrayList<HashMap<String, String>> myList2 = new ArrayList<HashMap<String, String>> ();
            int i=0;
            addItem(list_perso_allergie,getResources().getDrawable(R.drawable.btn_ajouter_ordonnance2),getResources().getString(R.string.ajouter_une_allergie),0);
            for (Allergie all : patient.getListeAllergie()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", all.getLibelle());
                map.put("img", String.valueOf(R.drawable.icone_supprimer_produit));
                    myList2.add(map);
                i++;
                addItem(list_perso_allergie,getResources().getDrawable(R.drawable.icone_supprimer_produit2),all.getLibelle(),i);
            }
            // Set image/Icone.
            SimpleAdapter mSchedule2 = new SimpleAdapter(monBCB, myList2, R.layout.liste_icone_texte,
                    new String[] {"img", "item" }, new int[] {R.id.item_img, R.id.item_texte});
        }

        /**
         * Charges les listes des pathologies
         */
        public void chargeListePatho2() {
            // Index 0 is always the "add a pathology" entry; the patient's pathologies follow from
            // index 1, in list order.
            list_perso_patho.removeAllViewsInLayout();
            ArrayList<HashMap<String, String>> myList2 = new ArrayList<HashMap<String, String>> ();
            int i=0;
            addItem(list_perso_patho,getResources().getDrawable(R.drawable.btn_ajouter_ordonnance2),getResources().getString(R.string.ajouter_une_pathologie),0);
            for (Indication patho : patient.getListePathologie()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", patho.getLibelle());
                map.put("img", String.valueOf(R.drawable.icone_supprimer_produit));
                    myList2.add(map);
                i++;
                addItem(list_perso_patho,getResources().getDrawable(R.drawable.icone_supprimer_produit2),patho.getLibelle(),i);
            }
            // Set image/Icone.
            SimpleAdapter mSchedule2 = new SimpleAdapter(monBCB, myList2, R.layout.liste_icone_texte,
                    new String[] {"img", "item" }, new int[] {R.id.item_img, R.id.item_texte});
        }

        /**
         * Recherche des pathologies par libellé
         */
        public void searchPathologie(String query) {
            // The query is uppercased before the lookup, so the search does not depend on the case
            // typed by the user.
            listePathologie=new ArrayList<Indication>();

            Log.d("Patho", query);
            RMotsBDD rGBDD = new RMotsBDD(monBCB);
            // The database is opened for this single lookup and closed right after; an exception
            // in the lookup skips the close.
            rGBDD.open();
            listePathologie= rGBDD.getListComposantWithLibelle( new Indication(query.toUpperCase()).getLibelle());
            Log.d("Patho", listePathologie.size() + "");
            rGBDD.close();

        }

        /**
         * Recherche des allergies par libellé
         */
        public void searchAllergie(String query) {
            listeAllergie=new ArrayList<Allergie>();

            Log.d("Allergie", query);
            RAllergieBDD rAllBDD = new RAllergieBDD(monBCB);
            rAllBDD.open();
            // The allergy query is uppercased like the pathology one, and the results are sorted
            // by the natural order of Allergie before display.
            listeAllergie= rAllBDD.getListComposantWithLibelle( new Composant(query.toUpperCase()).getLibelle());
            Collections.sort(listeAllergie);
            Log.d("Allergie", listeAllergie.size() + "");
            rAllBDD.close();

        }

        /**
         * Charges la liste des allergies recherchées
         */
        public void chargeListeAllergie() {
            // The old adapter is removed first so the list never shows stale rows while the new
            // one is built; an empty result gives an empty list.
            profil_rech_allergies.setAdapter(null);
            ArrayList<HashMap<String, String>> myList2 = new ArrayList<HashMap<String, String>> ();
            for (Allergie all : listeAllergie) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", all.getLibelle());
                myList2.add(map);
            }

            SimpleAdapter mSchedule3 = new SimpleAdapter(monBCB, myList2, R.layout.liste_simple,
                    new String[] {"item" }, new int[] {R.id.item_simple });

            profil_rech_allergies.setAdapter(mSchedule3);
        }


        /**
         * Adds one clickable row with an icon and a label to listePerso. unNombre is 0 for the add
         * row, otherwise the 1-based position of the entry.
         */
        private void addItem(LinearLayout listePerso, Drawable image, String element, int unNombre) {

            // 1. cree une image
            // 2. affecte l'image à l'attribut src
            ImageView icon = new ImageView(monBCB);
            icon.setImageDrawable(image);
            // Right padding separates the icon from the label text.
            icon.setPadding(0, 0, dp(10), 0);

            // 3. cree un texte
            TextView texte = new TextView(monBCB);
            // affecte le texte
            texte.setText(element);

            float density = monBCB.getResources().getDisplayMetrics().density;
            log.d("density", "" + density);

            //  affecte une police [COMPLEX_UNIT_SP = 2]
            float taillePx = 30 / density;
            texte.setTextSize(2, taillePx);

            texte.setTextColor(getResources().getColor(R.color.noir));

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // ajoute une ligne dans LineaireLayout
            LinearLayout ligne = new LinearLayout(monBCB);
            ligne.setOrientation(LinearLayout.HORIZONTAL);
            // The number is stored as a string tag; the click handler parses it back to locate the
            // entry.
            ligne.setTag("" + unNombre);

            // The row is attached before its children are added. The same WRAP_CONTENT params
            // object is reused for the row and the text.
            listePerso.addView(ligne, p);   // Ajout de ligne dans LineaireLayout (listePerso)

            // ajoute l'image
            ligne.addView(icon, new LinearLayout.LayoutParams(dp(30), dp(28))); // Ajout de l'image dans ligne (image)
            // ajoute le texte
            ligne.addView(texte, p); // Ajout de texte dans ligne

            // ajoute un click sur la ligne
            ligne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The parent container tells which list was clicked. Both lists share this
                    // listener and are told apart by identity with the stored layouts.
                    LinearLayout l = (LinearLayout) v.getParent();
                    // If the parent is neither list, typeListe stays 0 and no branch runs, but
                    // check_alert_type is still reset.
                    int typeListe = 0;      // 1 = allergie // 2 = pathologie
                    if (l == monBCB.list_perso_allergie)
                        typeListe = 1;
                    if (l == monBCB.list_perso_patho)
                        typeListe = 2;

                    // A row tagged "0" opens the search panel of its list instead of removing an
                    // entry.
                    if (v.getTag().toString().equals("0")) {
                        if (typeListe == 1) {
                            // The allergy search panel is shown and the pathology list is hidden,
                            // so only one panel is visible at a time.
                            LinearLayout liste_allergie = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_allergie);
                            liste_allergie.setVisibility(View.VISIBLE);

                            LinearLayout liste_rech_pathologie = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Pathologies);
                            liste_rech_pathologie.setVisibility(View.GONE);

                            SearchView liste_allergie_search_allergie = (SearchView) rootView.findViewById(R.id.searchView_allergie);
                            // Expanding the search view lets typing start at once.
                            liste_allergie_search_allergie.setIconified(false);
                        }
                        if (typeListe == 2) {
                            LinearLayout liste_patho = (LinearLayout) rootView.findViewById(R.id.linearLayout_rech_patho);
                            liste_patho.setVisibility(View.VISIBLE);

                            LinearLayout liste_rech_allergie = (LinearLayout) rootView.findViewById(R.id.linearLayout_Liste_Allergies);
                            liste_rech_allergie.setVisibility(View.GONE);

                            SearchView liste_patho_search_patho = (SearchView) rootView.findViewById(R.id.searchView_patho);
                            liste_patho_search_patho.setIconified(false);

                        }

                    } else {

                        if (typeListe == 1) {
                            // The tag is the 1-based position written by addItem, so 1 is
                            // subtracted to get the index into the allergy list. Tag "0" is
                            // handled above as the add row.
                            currentPositionListeAllergie = (new Integer(v.getTag().toString())) - 1;
                            // The label is read before removal so the toast can still name the
                            // removed allergy.
                            String texte = patient.getListeAllergie().get(currentPositionListeAllergie).getLibelle();
                            patient.removeAllergie(currentPositionListeAllergie);

                            // The list is rebuilt after removal, so every remaining row gets a new
                            // tag and stale positions are not reused.
                            PlaceholderFragment.this.chargeListeAllergie2();

                            Toast.makeText(monBCB, String.format(getResources().getString(R.string.allergie_enlevee), texte), Toast.LENGTH_SHORT).show();
                        }
                        if (typeListe == 2) {
                            currentPositionListePathologie = (new Integer(v.getTag().toString())) - 1;
                            String texte = patient.getListePathologie().get(currentPositionListePathologie).getLibelle();
                            patient.removePathologie(currentPositionListePathologie);

                            PlaceholderFragment.this.chargeListePatho2();


                            Toast.makeText(monBCB, String.format(getResources().getString(R.string.pathologie_enlevee), texte), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Any change to the profile, or opening a search, resets the alert check state
                    // so it must be run again.
                    check_alert_type = Constantes.CHECK_NO;

                }
            });

        }

        /**
         * The host must be a MainActivity and the arguments must hold "section_number", otherwise
         * the cast or getArguments fails.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(
                    getArguments().getInt("section_number"));
        }

        /**
         * Rebuilds the pathology search results from listePathologie. Clearing the adapter first
         * drops the previous rows, and an empty list yields an empty view.
         */
        public void chargeListePatho() {
            // Remise à zero de la liste
            profil_rech_pathologies.setAdapter(null);
            // Remplissage de profil_rech_pathologies
            ArrayList<Map<String, String>> liste_profil_rech_pathologies = new ArrayList<Map<String, String>>();

            for (Indication unePatho : listePathologie) {
                HashMap<String, String> element = new HashMap<String, String>();
                element.put("item", unePatho.getLibelle());
                liste_profil_rech_pathologies.add(element);
            }

            // Each map's "item" key is bound to R.id.item_simple in the liste_simple layout.
            SimpleAdapter mesProfilAllRech = new SimpleAdapter(monBCB.getBaseContext(),
                    liste_profil_rech_pathologies, R.layout.liste_simple,
                    new String[]{"item"}, new int[]{R.id.item_simple});

            profil_rech_pathologies.setAdapter(mesProfilAllRech);


        }

        private void coloreMainFrame(){
        }
    }

    /**
     * Chapitre de monographie : titre et contenus en ligne / embarqué.
     */
    public static class ChapitreMonographie {
        String titre;
        String contenu_en_ligne;
        String contenu_en_embarque;
    }


    enum ErrorStatus {NO_ERROR, ERROR_1, ERROR_2}
}
