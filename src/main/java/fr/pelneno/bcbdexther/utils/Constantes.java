package fr.pelneno.bcbdexther.utils;

/**
 * Constants shared by the screens and the prescription control.
 */
public class Constantes {

	// Type of the last change, used to count the new alerts of a prescription control
	public static final int CHECK_NO = 0;
	/**
	 * The values must stay distinct from each other and from CHECK_NO (0), which means no change.
	 */
	public static final int CHECK_PRODUIT = 1;
	public static final int CHECK_GROSSESSE = 2;
	public static final int CHECK_ALLAITEMENT = 3;
	public static final int CHECK_TERRAIN = 4;
	public static final int CHECK_SEXE = 5;
	public static final int CHECK_PATHOLOGIES = 6;
	public static final int CHECK_ALLERGIES = 7;

	// Access levels given by the licence: health professional, then subscriber
	public static final int LEVEL_PS = 1;
	/**
	 * getLevelVersion returns one of these two, or 0 when no user is known.
	 */
	public static final int LEVEL_ABONNE = 2;

	// Format name of a DataMatrix code in the scanner's answer
	public static final String BARCODEFORMAT_DATA_MATRIX = "DATA_MATRIX";

	// End of the beta-test versions (yyyyMMdd)
	public static final String DATE_FIN_VERSION_DEMO = "20220630";

	// Site of the publisher: database files, DateBase.plist and news. The system property
	// bcb.serveur (for example http://127.0.0.1:8080) points it at another server.
	public static final String URL_SITE_PELNENO = System.getProperty("bcb.serveur", "https://iphone.example") + "/";
	/**
	 * URL_SITE_PELNENO reads bcb.serveur only once, when this class is loaded; setting the
	 * property later changes neither URL. It ends with "/", so paths are appended without one.
	 */
	public static final String URL_ACTUALITES = URL_SITE_PELNENO + "actualites.xml";

	// Words offered by the auto-completion in its global mode
	public static final String[] ITEMS_GLOBAL = { "antalgique", "anti-inflammatoire", "antibiotique", "antihistaminique",
			"antihypertenseur", "anticoagulant", "corticoïde", "vitamine" };

	// Statistics: categories
	public static final String TRACKER_CATEGORIE_MONOGRAPHIE = "Monographie";
	/**
	 * These strings are written as they are in the tracking line, so renaming one changes what is
	 * recorded.
	 */
	public static final String TRACKER_CATEGORIE_VUE_MONOGRAPHIE = "Vue monographie";
	public static final String TRACKER_CATEGORIE_DOC_LABO = "Document laboratoire";
	public static final String TRACKER_CATEGORIE_DOC_OFF = "Document officiel";
	public static final String TRACKER_CATEGORIE_RECHERCHE_NOM = "Recherche par nom";
	public static final String TRACKER_CATEGORIE_RECHERCHE_INDICATION = "Recherche par indication";
	public static final String TRACKER_CATEGORIE_RECHERCHE_COMPOSANT = "Recherche par composant";
	public static final String TRACKER_CATEGORIE_RECHERCHE_LABO = "Recherche par laboratoire";

	// Statistics: actions
	public static final String TRACKER_MONO_LIGNE = "Monographie en ligne";
	public static final String TRACKER_COMPO = "Composition";
	public static final String TRACKER_CLASSES = "Classes";
	public static final String TRACKER_ECO = "Economie";
	public static final String TRACKER_DOCS = "Documents";
	public static final String TRACKER_INDICATION = "Indications thérapeutiques";
	public static final String TRACKER_CONTRE_INDICATION = "Contre-indications";
	public static final String TRACKER_PE = "Mises en garde et précautions d'emploi";
	public static final String TRACKER_EI = "Effets indésirables";
	public static final String TRACKER_POSO = "Posologie et mode d'administration";
}
