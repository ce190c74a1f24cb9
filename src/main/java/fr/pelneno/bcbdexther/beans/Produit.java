/*
 * Holds everything the app knows about one drug or health product and formats it for display.
 * Scanned DataMatrix text is decoded into CIP13, CIP, lot, serial and dates, which feed the expiry
 * check and the text and HTML summaries. Lists such as indications, components and classes are
 * filled by the charger* methods, which read local database helpers through the Context given to
 * the constructor. The "|" id strings set through setStr_* drive those loads, and trierListe later
 * uses them to restore their order. compareTo defines list order, and the charger* methods are
 * synchronized on the instance.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.util.Log;

import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.webservices.AllChapitresMonographie;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Java serialization skips the transient _cont, so a deserialized instance passes a null context
 * to its database helpers and to the probe objects built in trierListe.
 */
public class Produit implements Comparable<Produit>, Serializable
{
    public AllChapitresMonographie getMonographie() {
        return monographie;
    }
    
    public List<Actualite> getActualites()
    {
        return actualites;
    }

    public void setActualites(List<Actualite> actualites)
    {
        this.actualites = actualites;
    }

    public int getInfoLabo()
    {
        return infoLabo;
    }

    public void setInfoLabo(int infoLabo)
    {
        this.infoLabo = infoLabo;
    }

    public void setMonographie(AllChapitresMonographie monographie) {
        this.monographie = monographie;
    }

    private AllChapitresMonographie monographie;


	/**
	 * True when the stored serial starts with the character whose code is 29 (the 0x1D separator
	 * that decodeDataMatrix also searches for) or with code 232. decodeDataMatrix only parses when
	 * this returns true.
	 */
	public boolean isDatamatrix() {
		try {
			// The char widens to its numeric code through the int constructor, so the test
			// compares character codes, not digits.
			int c = new Integer(serial_datamattrix.charAt(0));
			if (c == 29 || c == 232)
				return true;
			else
				return false;
		} catch (Exception e) {
			// An empty serial makes charAt(0) throw, and it is reported here as not a DataMatrix.
			return false;
		}
	}

	/**
	 * Statut
	 */
	private int statut = 0;

	/**
	 * Texte de la monographie complète
	 */
	private String monographie_complete = "";

	public int getStatut() {
		return statut;
	}

	public void setStatut(int statut) {
		this.statut = statut;
	}

	public String getMonographie_complete() {
		return monographie_complete;
	}

	public void setMonographie_complete(String monographie_complete) {
		this.monographie_complete = monographie_complete;
	}

	/**
	 * Textes d'indications et de conduite
	 */
	private String txt_indications = "";
	private String txt_conduite = "";

	public String getTxt_conduite() {
		return txt_conduite;
	}

	public void setTxt_conduite(String txt_conduite) {
		this.txt_conduite = txt_conduite;
	}

	public String getTxt_indications() {
		return txt_indications;
	}

	public void setTxt_indications(String txt_indications) {
		this.txt_indications = txt_indications;
	}

	/**
	 * Commentaire
	 */
	private String commentaire = "";

	public String getCommentaire() {
		return commentaire;
	}

	public void setCommentaire(String commentaire) {
		// A null value is stored as an empty string, so the length() checks in compareTo and the
		// formatters never see null. The setters for texte_retrait_marche, no_serie,
		// texte_non_valide and no_lot follow the same rule.
		if (commentaire == null)
			this.commentaire = "";
		else
			this.commentaire = commentaire;
	}

	/**
	 * Retiré du marché
	 */
	private String texte_retrait_marche = "";

	/**
	 * Texte indiquant que le produit n'est pas valide
	 */
	private String texte_non_valide = "";

	/**
	 * Retiré du marché
	 */
	private boolean is_retrait_marche = false;

	/**
	 * N'est pas valide
	 */
	private boolean is_non_valide = false;

	/**
	 * No série
	 */
	private String no_serie = "";

	public boolean isRetireMarche() {
		return is_retrait_marche;
	}

	public boolean isNonValide() {
		return is_non_valide;
	}

	public String getTexte_retrait_marche() {
		return texte_retrait_marche;
	}

	public void setTexte_retrait_marche(String texte_retrait_marche) {
		if (texte_retrait_marche == null)
			this.texte_retrait_marche = "";
		else
			this.texte_retrait_marche = texte_retrait_marche;
	}

	public String getNo_serie() {
		return no_serie;
	}

	public void setNo_serie(String no_serie) {
		if (no_serie == null)
			this.no_serie = "";
		else
			this.no_serie = no_serie;
	}

	public String getTexte_non_valide() {
		return texte_non_valide;
	}

	public void setIs_retrait_marche(boolean is_retrait_marche) {
		this.is_retrait_marche = is_retrait_marche;
	}

	public void setIs_non_valide(boolean is_non_valide) {
		this.is_non_valide = is_non_valide;
	}

	public void setTexte_non_valide(String texte_non_valide) {
		if (texte_non_valide == null)
			this.texte_non_valide = "";
		else
			this.texte_non_valide = texte_non_valide;
	}

	/**
	 * Code datamatrix
	 */
	private String serial_datamattrix = "";

	/**
	 * Date de fabrication
	 */
	private String date_fabrication = "";

	public String getSerial_datamattrix() {
		return serial_datamattrix;
	}

	/**
	 * Setting the serial also decodes it, so cip13, cip, the dates, lot and serial number are
	 * filled as a side effect.
	 */
	public void setSerial_datamattrix(String serial_datamattrix) {
		this.serial_datamattrix = serial_datamattrix;
		decodeDataMatrix(this.serial_datamattrix);
	}

	public void setDate_fabrication(String date_fabrication) {
		this.date_fabrication = date_fabrication;
	}

	/**
	 * Short one-line summary with only lot and expiry, separated by two tabs. The tabs are added
	 * only when a lot was written first.
	 */
	public String getInformationFromDataMatrix2() {
		String info = "";
		
		if (getNo_lot().length() > 0)
		{
			info += "Lot : " + getNo_lot();
		}
		if (getDate_peremptionFormate().length() > 0)
		{
			if (info.length() != 0)
				info += "\t\t";
			info += "Péremption : " + getDate_peremptionFormate();
		}
		

		return info;
	}

	/**
	 * The "<br>" separator is added only when something was written before, so the result never
	 * starts with a break. The fields appear in this order: CIP13, lot, manufacture, expiry,
	 * serial.
	 */
	public String getInformationFromDataMatrixHtml() {
		String info = "";
		if (getCip13().length() > 0) {
			info += "Code CIP13 : <b>" + getCip13() + "</b>";
		}
		if (getNo_lot().length() > 0) {
			if (info.length() != 0)
				info += "<br>";
			info += "Numéro de Lot : <b>" + getNo_lot() + "</b>";
		}
		if (getDate_fabrication().length() > 0) {
			if (info.length() != 0)
				info += "<br>";
			info += "Fabrication : <b>" + getDate_fabrication() + "</b>";
		}
		if (getDate_peremptionFormate().length() > 0) {
			if (info.length() != 0)
				info += "<br>";
			info += "Péremption : <b>" + getDate_peremptionFormate() + "</b>";
		}
		if (getNo_serie().length() > 0) {
			if (info.length() != 0)
				info += "<br>";
			info += "Numéro de série : <b>" + getNo_serie() + "</b>";
		}
		// The expiry warning is appended after two breaks even when no other field was written.
		if (isPerime()) {
			info += "<br><br>";
			info += "<i><font color='#BF0000'>Attention, le produit est périmé</font></i>";
		}

		return info;
	}

	/**
	 * Always returns six entries in a fixed order: CIP13, lot, manufacture, expiry, serial and the
	 * expiry warning. An absent field gives an empty string, so each position keeps its meaning.
	 */
	public List<String> getListInformationFromDataMatrixHtml() {
		List<String> info = new ArrayList<String>();
		info.add(getCip13().length() > 0 ? "Code CIP13 : <b>" + getCip13() + "</b>" : "");
		info.add(getNo_lot().length() > 0 ? "Numéro de Lot : <b>" + getNo_lot() + "</b>" : "");
		info.add(getDate_fabrication().length() > 0 ? "Fabrication : <b>" + getDate_fabrication() + "</b>" : "");
		info.add(getDate_peremptionFormate().length() > 0 ? "Péremption : <b>" + getDate_peremptionFormate() + "</b>" : "");
		info.add(getNo_serie().length() > 0 ? "Numéro de série : <b>" + getNo_serie() + "</b>" : "");
		info.add(isPerime() ? "<i><font color='#BF0000'>Attention, le produit est périmé</font></i>" : "");
		return info;
	}

	/**
	 * Plain-text variant joined by newlines. Unlike the HTML form, it omits the serial number and
	 * the expiry warning.
	 */
	public String getInformationFromDataMatrix() {
		String info = "";
		if (getCip13().length() > 0) {
			info += "Code CIP13 : " + getCip13();
		}
		if (getNo_lot().length() > 0) {
			if (info.length() != 0)
				info += "\n";
			info += "Numéro de Lot : " + getNo_lot();
		}
		if (getDate_fabrication().length() > 0) {
			if (info.length() != 0)
				info += "\n";
			info += "Fabrication : " + getDate_fabrication();
		}
		if (getDate_peremptionFormate().length() > 0) {
			if (info.length() != 0)
				info += "\n";
			info += "Péremption : " + getDate_peremptionFormate();
		}

		return info;
	}

	/**
	 * Retourne vrai si le produit est périmé
	 * 
	 * @return
	 */
	public boolean isPerime() {
		// date_peremption holds the raw six-digit YYMMDD value from the DataMatrix. An empty value
		// means the product is never counted as expired.
		if (date_peremption.length() > 0) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
			String currentDate = sdf.format(new Date());

			// Both strings are six digits in year, month, day order, so string comparison gives
			// date order. Equal strings count as expired, which includes the expiry day itself.
			if (currentDate.compareTo(date_peremption) >= 0)
				return true;
			else
				return false;
		} else
			return false;

	}

	/**
	 * Décodage du code DataMatrix
	 * 
	 * @param code
	 */
	public void decodeDataMatrix(String code) {
		// Fields are overwritten only when their identifier is found. Values from an earlier
		// decode stay for identifiers absent from this code.
		serial_datamattrix = code;

		if (!isDatamatrix())
			return;

		// i < length - 1 guarantees two characters for the identifier read by substring(i, i + 2).
		int i = 0;
		while (i < code.length() - 1) {
			try {
				// A pair that is not two digits, such as the leading separator, throws
				// NumberFormatException. The catch swallows it and the loop moves on by one
				// character. A pair that is not a handled identifier also advances by one.
				int num = new Integer(code.substring(i, i + 2));
				switch (num) {
				// For "01" followed by "0" and "3400912345678", cip13 takes the 13 digits after
				// the first data digit ("3400912345678"). cip takes the 7 digits from the sixth of
				// them ("1234567").
				case 1:
					// Code produit 13 digits
					cip13 = code.substring(i + 3, i + 3 + 13);
					cip = code.substring(i + 8, i + 8 + 7);
					// i moves 15 here plus the final i++, which skips the 2 identifier digits and
					// the 14 data digits.
					i += 1 + 14;
					break;

				case 17:
					// Date de péremption
					date_peremption = code.substring(i + 2, i + 8);
					// 1 + 6 plus the final i++ skips the 2 identifier digits and the 6 date
					// digits.
					i += 1 + 6;
					break;

				case 11:
					// Date de fabrication
					date_fabrication = code.substring(i + 2, i + 8);
					i += 1 + 6;
					break;

				// The lot has variable length and ends at the next 0x1D separator. i is set to the
				// separator, so the final i++ resumes just after it.
				case 10:
					// No de lot
					int indexGS = code.indexOf((char) 0x1D, i + 1);
					if (indexGS > -1) {
						no_lot = code.substring(i + 2, indexGS);
						i = indexGS;
					} else {
						no_lot = code.substring(i + 2);
						// No separator means the lot runs to the end. Setting i to length - 1 lets
						// the final i++ end the loop.
						i = code.length() - 1;
					}

					break;

				case 92:
					// No de série
					indexGS = code.indexOf((char) 0x1D, i + 1);
					// Same variable-length rule as the lot: the serial ends at the next separator
					// or runs to the end of the code.
					if (indexGS > -1) {
						no_serie = code.substring(i + 2, indexGS);
						i = indexGS;
					} else {
						no_serie = code.substring(i + 2);
						// The serial number runs to the end: the loop ends after the increment.
						i = code.length() - 1;
					}

					break;
				}
			} catch (Exception e) {

			}
			// Every path, including the swallowed exceptions, advances at least one character, so
			// the loop always ends.
			i++;
		}// fin while
	}

	/**
	 * Date de fabrication (format YYMMDD) affichée sous la forme « Mois Année »
	 * 
	 * @return
	 */
	public String getDate_fabrication() {
		// date_fabrication is raw YYMMDD, and only year and month are shown. The day is replaced
		// by 1. A value shorter than four characters or not numeric throws.
		if (date_fabrication.length() > 0) {
			SimpleDateFormat frmt = new SimpleDateFormat("MMMMM",
					Locale.getDefault());
			SimpleDateFormat frmt2 = new SimpleDateFormat("yyyy",
					Locale.getDefault());

			// The deprecated Date constructor counts years from 1900. Prefixing "1" to YY gives
			// 100 + YY, which places the year between 2000 and 2099. The month is made zero-based
			// by subtracting 1.
			Date d = new Date(new Integer("1"
					+ date_fabrication.substring(0, 2)),
					new Integer(date_fabrication.substring(2, 4)) - 1, 1);

			// Formats the full month name in the device locale, adds the four-digit year, and
			// capitalizes the result.
			return Utilitaire.capitalize(frmt.format(d) + " "
					+ frmt2.format(d));
		} else
			return date_fabrication;

	}

	/**
	 * @return la date de péremption
	 */
	public String getDate_peremption() {
		return date_peremption;
	}

	/**
	 * Same conversion as getDate_fabrication, applied to the expiry date. An empty date is
	 * returned as-is.
	 */
	public String getDate_peremptionFormate() {
		if (date_peremption.length() > 0) {
			SimpleDateFormat frmt = new SimpleDateFormat("MMMM",
					Locale.getDefault());
			SimpleDateFormat frmt2 = new SimpleDateFormat("yyyy",
					Locale.getDefault());

			Date d = new Date(
					new Integer("1" + date_peremption.substring(0, 2)),
					new Integer(date_peremption.substring(2, 4)) - 1, 1);

			return Utilitaire.capitalize(frmt.format(d) + " "
					+ frmt2.format(d));
		} else
			return date_peremption;

	}

	/**
	 * @param date_peremption
	 *            la date de péremption
	 */
	public void setDate_peremption(String date_peremption) {
		this.date_peremption = date_peremption;
	}

	/**
	 * No lot
	 */
	private String no_lot = "";

	/**
	 * Date de péremption
	 */
	private String date_peremption = "";

	/**
	 * @return le no lot
	 */
	public String getNo_lot() {
		return no_lot;
	}

	/**
	 * @param no_lot
	 *            le no lot
	 */
	public void setNo_lot(String no_lot) {
		if (no_lot == null)
			this.no_lot = "";
		else
			this.no_lot = no_lot;
	}

	/**
	 * Liste des codes EAN du produits
	 */
	private List<String> ean13 = new ArrayList<String>();

	/**
	 * Code EAN 13
	 */
	private String cip13 = "";

	public List<String> getEan13() {
		return ean13;
	}

	public void setEan13(List<String> ean13) {
		this.ean13 = ean13;
	}

	public String getCip13() {
		return cip13;
	}


	/**
	 * A value containing "@" is a list. For "A@B@C", cip13 becomes "C" and ean13 keeps ["A", "B"].
	 * Without "@", ean13 is left unchanged. A null argument throws at contains.
	 */
	public void setCip13(String cip13) {
		boolean bd = cip13.contains("@");
		if (bd) {
			ean13 = Utilitaire.split(cip13, "@");
			if (ean13.size() > 0) {
				this.cip13 = ean13.get(ean13.size() - 1);
				ean13.remove(ean13.size() - 1);
			}
		} else
			this.cip13 = cip13;
	}

	/**
	 * Code produit
	 */
	private String ucd = "";

	/**
	 * Code Interne CIP
	 */
	private String cip = "";

	/**
	 * Laboratoire
	 */
	private String laboratoire = "";

	/**
	 * Taux de remboursement
	 */
	private int taux_ss = 0;

	/**
	 * Taux TVA
	 */
	private int taux_tva = 0;

	/**
	 * Catégorie du produit Médicament / Dermo / Veto etc...
	 */
	private int id_categorie = 0;

	/**
	 * Type de la catégorie du produit Médicament / Parapharmacie etc...
	 */
	private int id_type_categorie = 0;

	/**
	 * Prix de vente
	 */
	private String prix_vente = "";

	/**
	 * Liste réglementaire
	 */
	private String liste = "";

	/**
	 * Le produit est il homéo
	 */
	private boolean isHomeo = false;

	/**
	 * Le produit est il hospitalier
	 */
	private boolean isHospitalier = false;

	public boolean isHomeo() {
		return isHomeo;
	}

	public void setHomeo(boolean isHomeo) {
		this.isHomeo = isHomeo;
	}

	public String getUcd() {
		return ucd;
	}

	public void setUcd(String ucd) {
		this.ucd = ucd;
	}

	// Composants
	/**
	 * Liste des principes actifs
	 */
	private List<Composant> pa = new ArrayList<Composant>();

	/**
	 * Liste des excipients
	 */
	private List<Composant> excipients = new ArrayList<Composant>();

	/**
	 * Liste des indications
	 */
	private List<Indication> indications = new ArrayList<Indication>();

	/**
	 * Liste des contre-indications
	 */
	private List<Indication> contre_indications = new ArrayList<Indication>();

	/**
	 * Liste des effets indesirables
	 */
	private List<Indication> effets_indesirables = new ArrayList<Indication>();

	/**
	 * Liste des précautions d'emploi
	 */
	private List<Indication> precautions_emploi = new ArrayList<Indication>();

	/**
	 * Liste des classes
	 */
	private List<Classification> classes = new ArrayList<Classification>();

	/**
	 * Liste des posologies
	 */
	private List<Posologie> posologies = new ArrayList<Posologie>();

	/**
	 * Liste des classes IAM
	 */
	private List<Classification> classesIAM = new ArrayList<Classification>();

	private List<Composant> compoIAM = new ArrayList<Composant>();

	/**
	 * Liste des documents
	 */
	private List<Liens> liens = new ArrayList<Liens>();


	/**
	 * Contient l'ensemble des voies d'administration
	 */
	private List<Voie> voies = new ArrayList<Voie>();

	/**
	 * Contient la liste des actualites
	 */
	private List<Actualite> actualites = new ArrayList<Actualite>();

	private List<Composant> compoIAMDecl = new ArrayList<Composant>();

	/**
	 * Id du produit
	 */
	private int id_produit;

	public int getId_produit() {
		return id_produit;
	}

	public void setId_produit(int id) {
		this.id_produit = id;
	}

	/**
	 * Id du produit
	 */
	public void setId_produit2(String id) {
		// Replaces id_produit with the value IdProduitBDD finds for the given CIP. This needs
		// _cont, so the instance must have been built with a Context.
		IdProduitBDD idProdBDD = new IdProduitBDD(_cont);
		idProdBDD.open();
		// Récupération du Id_produit avec le CIP
		id_produit = idProdBDD.getIProduitWithCIP(id);
		idProdBDD.close();
	}

	/**
	 * These "|" separated id lists are what the charger* methods load from and what trierListe
	 * uses to order results. Entries may carry "*", which trierListe strips before parsing.
	 */
	private String str_pa = "";
	private String str_paq = "";
	private String str_pam = "";
	private String str_excipients = "";
	private String str_excipients_m = "";
	private String str_indications = "";
	private String str_contre_indications = "";
	private String str_effets_indesirables = "";
	private String str_precautions_emploi = "";
	private String str_classes = "";
	private String str_classes_iam = "";
	private String str_voies = "";
	private String str_compo_iam = "";
	private String str_compo_iam_decl = "";
	/**
	 * Despite its prefix, this is an integer product id that PosologieBDD uses to fetch
	 * posologies.
	 */
	private int str_posologies = 0;

	/**
	 * Médicament exprimée par
	 */
	private ExprimeePar exprimee_par = new ExprimeePar(null);

	/**
	 * Produit dopant
	 */
	private boolean isDopant = false;

	/**
	 * Produit référent
	 */
	protected boolean isReferent = false;

	/**
	 * Générique
	 */
	private boolean isGenerique = false;

	/**
	 * Pictogramme informatif
	 */
	private int pictogramme;

	protected boolean isLivret = false;
	protected String libelle = "";
	
	/**
	 * Produit sponsorisé
	 */
	protected boolean isSponsor = false;

	public void setStr_compo_iam_decl(String str_compo_iam_decl) {
		this.str_compo_iam_decl = str_compo_iam_decl;
	}

	public void setStr_compo_iam(String str_compo_iam) {
		this.str_compo_iam = str_compo_iam;
	}

	public void setStr_pam(String str_pam) {
		this.str_pam = str_pam;
	}

	/**
	 * Appends one Voie per "|" piece to the existing voies list without clearing it, so each call
	 * adds to what is already there.
	 */
	public void setStr_voies(String str_voies) {
		this.str_voies = str_voies;

		// Voies
		List<String> strsVoies = Utilitaire.split(str_voies, "|");
		Voie voie;
		for (String str : strsVoies) {
			voie = new Voie();
			voie.setCode(str);
			voies.add(voie);
		}
	}

	public void setStr_classes_iam(String str_classes_iam) {
		this.str_classes_iam = str_classes_iam;
	}

	public void setStr_paq(String str_paq) {
		this.str_paq = str_paq;
	}

	public void setStr_excipients_m(String str_excipients_m) {
		this.str_excipients_m = str_excipients_m;
	}

	public void setStr_pa(String str_pa) {
		this.str_pa = str_pa;
	}

	public void setStr_excipients(String str_excipients) {
		this.str_excipients = str_excipients;
	}

	public void setStr_indications(String str_indications) {
		this.str_indications = str_indications;
	}

	public void setStr_contre_indications(String str_contre_indications) {
		this.str_contre_indications = str_contre_indications;
	}

	public void setStr_effets_indesirables(String str_effets_indesirables) {
		this.str_effets_indesirables = str_effets_indesirables;
	}

	public void setStr_precautions_emploi(String str_precautions_emploi) {
		this.str_precautions_emploi = str_precautions_emploi;
	}

	public void setStr_classes(String str_classes) {
		this.str_classes = str_classes;
	}

	public void setStr_posologies(int str_posologies) {
		this.str_posologies = str_posologies;
	}


	/**
	 * Contexte de l'application
	 */
	private transient Context _cont;

	/**
	 * Sets id_produit, not id, and leaves _cont null and exprimee_par built with a null context.
	 */
	public Produit(int id_produit) {
		this.id_produit = id_produit;
	}

	/**
	 * Sets id, the key that chargerDocumentsOld uses and that equals compares first.
	 */
	public Produit(int id, Context cont) {
		this.id = id;
		_cont = cont;
		exprimee_par = new ExprimeePar(cont);
	}

	/**
	 * Constructeur
	 * 
	 * @param cont
	 */
	public Produit(Context cont) {
		_cont = cont;
		exprimee_par = new ExprimeePar(cont);
	}

	/**
	 * Constructeur
	 * 
	 * @param cont
	 */
	public Produit(String libelle, Context cont) {
		this.libelle = libelle;
		_cont = cont;
		exprimee_par = new ExprimeePar(cont);
	}
	
    /**
     * Builds a label such as "Parapharmacie - Dermo-cosmétique - Présent au livret" when
     * id_type_categorie is 2, id_categorie is 4 and isLivret is true.
     */
    public String getCategorie()
    {
        String categorie = "";
        
    	// Homeopathy overrides everything else: neither type, category nor livret is appended.
    	if (isHomeo)
    	{
            categorie = "Homéopathie";
    		return categorie;
    	}
    	
        if (id_type_categorie == 2)
            categorie = "Parapharmacie";
        
        switch (id_categorie)
        {
            case 1:
                if (categorie.length() > 0)
                    categorie += " - ";
                // The wording for category 1 depends on a Utilitaire check on the context.
                // Categories outside 1 to 6 add nothing.
                if (Utilitaire.isVersionSwissLife(_cont))
                    categorie += "Spécialité de ville";
                else
                    categorie += "Médicament de ville";
                break;

            case 2:
                if (categorie.length() > 0)
                    categorie += " - ";
                categorie += "Médicament hospitalier";
                break;

            case 3:
                if (categorie.length() > 0)
                    categorie += " - ";
                categorie += "Accessoire";
                break;

            case 4:
                if (categorie.length() > 0)
                    categorie += " - ";
                categorie += "Dermo-cosmétique";
                break;

            case 5:
                if (categorie.length() > 0)
                    categorie += " - ";
                categorie += "Diététique";
                break;

            case 6:
                if (categorie.length() > 0)
                    categorie += " - ";
                categorie += "Vétérinaire";
                break;
        }
        
        if (isLivret)
            categorie += " - Présent au livret";
        
        return categorie;
    }

	public boolean isParapharmacie() {
		if (id_type_categorie == 2)
			return true;
		else
			return false;
	}

	public List<Liens> getLiens() {
		return liens;
	}

	public void setLiens(List<Liens> liens) {
		this.liens = liens;
	}

	public List<Composant> getCompoIAM() {		
		return trierListe(compoIAM, str_compo_iam);
	}

	public List<Composant> getCompoIAMNonTrie() {
		return compoIAM;
	}

	public void setCompoIAM(List<Composant> compoIAM) {
		this.compoIAM = compoIAM;
	}

	public List<Voie> getVoies() {
		return voies;
	}

	public void setVoies(List<Voie> voies) {
		this.voies = voies;
	}

	public List<Composant> getCompoIAMDecl() {
		return compoIAMDecl;
	}

	public void setCompoIAMDecl(List<Composant> compoIAMDecl) {
		this.compoIAMDecl = compoIAMDecl;
	}

	public List<Classification> getClassesIAM() {
		return classesIAM;
	}

	public void setClassesIAM(List<Classification> classesIAM) {
		this.classesIAM = classesIAM;
	}

	public boolean isDopant() {
		return isDopant;
	}

	public void setDopant(boolean isDopant) {
		this.isDopant = isDopant;
	}

	public boolean isReferent() {
		return isReferent;
	}

	public void setReferent(boolean isReferent) {
		this.isReferent = isReferent;
	}

	public boolean isGenerique() {
		return isGenerique;
	}

	public void setGenerique(boolean isGenerique) {
		this.isGenerique = isGenerique;
	}

	public int getPictogramme() {
		return pictogramme;
	}

	public void setPictogramme(int pictogramme) {
		this.pictogramme = pictogramme;
	}

	public String getStr_paq() {
		return str_paq;
	}

	public String getStr_pam() {
		return str_pam;
	}

	public String getStr_excipients_m() {
		return str_excipients_m;
	}

	public String getStr_pa() {
		return str_pa;
	}

	public String getStr_excipients() {
		return str_excipients;
	}

	public String getStr_indications() {
		return str_indications;
	}

	public String getStr_contre_indications() {
		return str_contre_indications;
	}

	public String getStr_effets_indesirables() {
		return str_effets_indesirables;
	}

	public String getStr_precautions_emploi() {
		return str_precautions_emploi;
	}

	public String getStr_classes() {
		return str_classes;
	}

	public String getStr_classes_iam() {
		return str_classes_iam;
	}

	public String getStr_voies() {
		return str_voies;
	}

	public String getStr_compo_iam() {
		return str_compo_iam;
	}

	public int getStr_posologies() {
		return str_posologies;
	}

	public List<Classification> getClasses() {
		return classes;
	}

	public List<Posologie> getPosologies() {
		return posologies;
	}

	/**
	 * Posologies correspondant au terrain donné
	 * @param _terrain
	 * @return
	 */
	public List<Posologie> getPosologies(final String _terrain) {

		// Keeps posologies whose terrain equals the argument, ignoring case. Each posologie needs
		// a non-null terrain, since equalsIgnoreCase is called on it.
		List<Posologie> poso = new ArrayList<Posologie>();
		for (final Posologie posologie : getPosologies()) {
				if (posologie.getTerrain().equalsIgnoreCase(_terrain))
					poso.add(posologie);
		}
		
		return poso;
	
	}

	public void setPosologies(List<Posologie> posologies) {
		this.posologies = posologies;
	}

	public void setClasses(List<Classification> classes) {
		this.classes = classes;
	}

	/**
	 * Maps the stored reimbursement code to display text. Codes without a case, such as 3 or 5,
	 * give an empty string. Code 0 depends on isHospitalier.
	 */
	public String getTaux_ss() {
		switch (taux_ss) {
			case 0:
				if (isHospitalier)
					return "Prise en charge selon modalités hospitalières";
				else
					return "Non remboursé";
			case 1:
				return "100 %";
			case 2:
				return "15 %";
			case 4:
				return "30 %";
			case 6:
				return "60 %";
			case 7:
				return "65 %";
			default:
				return "";
		}
	}

	public void setTaux_ss(int taux_ss) {
		this.taux_ss = taux_ss;
	}

	/**
	 * Maps the stored VAT code 0 to 3 to a rate label. Any other code gives an empty string.
	 */
	public String getTaux_tva() {
		switch (taux_tva) {
			case 0:
				return "5,5 %";
			case 1:
				return "10 %";
			case 2:
				return "20 %";
			case 3:
				return "2,1 %";
			default:
				return "";
		}
	}

	public void setTaux_tva(int taux_tva) {
		this.taux_tva = taux_tva;
	}

	public void setId_categorie(int id_categorie) {
		this.id_categorie = id_categorie;
	}

	public int getId_type_categorie() {
		return id_type_categorie;
	}

	public void setId_type_categorie(int id_type_categorie) {
		this.id_type_categorie = id_type_categorie;
	}

	public ExprimeePar getExprimee_par() {
		return exprimee_par;
	}

	public void setExprimee_par(ExprimeePar exprimee_par) {
		this.exprimee_par = exprimee_par;
	}

	public boolean isLivret() {
		return isLivret;
	}

	public void setLivret(boolean isLivret) {
		this.isLivret = isLivret;
	}

	/**
	 * prix_vente is a string in cents: "1250" gives 12.5. A non-numeric value, including the
	 * initial empty string, makes new Float throw.
	 */
	public Float getPrix_vente() {
		Float f = new Float(prix_vente);
		f /= 100f;
		return f;
	}
	
	/**
	 * Same conversion, concatenated through Float's toString: "1250" gives "12.5 Euro(s)".
	 */
	public String getPrix_vente_libelle() {
		Float f = new Float(prix_vente);
		f /= 100f;
		return f + " Euro(s)";
	}

	public void setPrix_vente(String prix_vente) {
		this.prix_vente = prix_vente;
	}

	/**
	 * Only "A", "B" and "C" are translated. Any other value is returned unchanged.
	 */
	public String getListe() {
		if(liste.equals("A")) {
			return "Liste I";
		}else if(liste.equals("B")) 
			return "Stupéfiants";
		else if(liste.equals("C")) 
			return "Liste II";
		else 
			return liste;
	}

	public void setListe(String liste) {
		this.liste = liste;
	}

	/**
	 * The plain getters return the list reordered by the matching str_* ids through
	 * trierListeIndication or trierListe. The NonTrie variants return the stored list itself.
	 */
	public List<Indication> getPrecautions_emploi() {
		return trierListeIndication(precautions_emploi, str_precautions_emploi);
	}
	
	public List<Indication> getPrecautions_emploiNonTrie() {
		return precautions_emploi;
	}

	public void setPrecautions_emploi(List<Indication> precautions_emploi) {
		this.precautions_emploi = precautions_emploi;
	}

	public List<Indication> getEffets_indesirables() {
		return trierListeIndication(effets_indesirables, str_effets_indesirables);
	}

	public List<Indication> getEffets_indesirablesNonTrie() {
		return effets_indesirables;
	}
	
	public void setEffets_indesirables(List<Indication> effets_indesirables) {
		this.effets_indesirables = effets_indesirables;
	}

	public List<Indication> getContre_indications() {
		return trierListeIndication(contre_indications, str_contre_indications);
	}

	public List<Indication> getContre_indicationsNonTrie() {
		return contre_indications;
	}

	public void setContre_indications(List<Indication> contre_indications) {
		this.contre_indications = contre_indications;
	}

	public List<Indication> getIndications() {
		return trierListeIndication(indications, str_indications);
	}
	
	/**
	 * Wraps the ordered indications in a small HTML page, one " - " line per indication.
	 */
	public String getIndicationsHtml()
	{
		String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		html += "<html><head>";
		html += "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />";
		html += "<head><body>";
		html += "<div style='font-size=9pt'><span style='line-height:2em'>";
		final List<Indication> indications = trierListeIndication(this.indications, str_indications);
		for (Indication ind: indications)		
			html += " - " + ind.getLibelle() + "<br>";	
		html += "</span></div>";
		return html;
	}
	
	public List<Indication> getIndicationsNonTrie() {
		return indications;
	}

	public void setIndications(List<Indication> indications) {
		this.indications = indications;
	}

	public List<Composant> getPa() {	
		return trierListe(pa, str_pa);
	}

	public List<Composant> getPaNonTrie() {	
		return pa;
	}

	
	/**
	 * Splits the raw "|" strings on each call through Utilitaire.split3. Nothing is cached.
	 */
	public List<String> getPaQ() {
		return Utilitaire.split3(str_paq, "|");
	}

	public List<String> getPaM() {
		return Utilitaire.split3(str_pam, "|");
	}

	public List<String> getExcipientsM() {
		return Utilitaire.split3(str_excipients_m, "|");
	}

	public void setPa(List<Composant> pa) {
		this.pa = pa;
	}

	public List<Composant> getExcipients() {
		return trierListe(excipients, str_excipients);
	}
	

	public List<Composant> getExcipientsNonTrie() {
		return excipients;
	}

	public void setExcipients(List<Composant> excipients) {
		this.excipients = excipients;
	}

	/**
	 * @return le cip
	 */
	public String getCip() {
		return cip;
	}

	public String getLaboratoire() {
		return laboratoire;
	}

	public void setLaboratoire(String laboratoire) {
		this.laboratoire = laboratoire;
	}

	/**
	 * @param cip
	 *            le cip à définir
	 */
	public void setCip(String cip) {
		this.cip = cip;
	}

	public boolean isHospitalier() {
		return isHospitalier;
	}

	public void setHospitalier(boolean isHospitalier) {
		this.isHospitalier = isHospitalier;
	}

	/**
	 * Id du produit
	 */
	private int id;

	/**
	 * @return l'id du produit
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            l'id du produit
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Nom ou Libellé du produit
	 */
	public String getLibelle() {
		// Unescapes HTML entities, then capitalizes the first word. toString and compareTo use the
		// raw libelle instead.
		return Utilitaire.capitalizeFirstWord(Utilitaire.unescapeHTML(libelle));
	}

	/**
	 * @param libelle
	 *            le nom du produit
	 */
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}


	public String toString() {
		return libelle;
	}

	 public boolean isSponsor()
	 {
	 return isSponsor;
	 }
	
	 public void setSponsor(boolean isSponsor)
	 {
	 this.isSponsor = isSponsor;
	 }
		
	 protected int infoLabo = -1;
	 
	
	/**
	 * Liens pour le sponsor
	 */
	private List<Liens> liensSponsor = new ArrayList<Liens>();

	public List<Liens> getLiensSponsor() {
		return liensSponsor;
	}

	public void setLiensSponsor(List<Liens> liensSponsor) {
		this.liensSponsor = liensSponsor;
	}

	/**
	 * @param produit
	 */
	@Override
	public int compareTo(Produit produit) {

		/** Les retraits du marché en premier de la liste **/
		if (this.getTexte_retrait_marche().length() > 0 && produit.getTexte_retrait_marche().length() == 0) 
			return -1; 
		else if (this.getTexte_retrait_marche().length() == 0 && produit.getTexte_retrait_marche().length() > 0)
			return 1;
		else if (this.getTexte_non_valide().length() > 0 && produit.getTexte_non_valide().length() == 0) 
			return -1; 
		else if (this.getTexte_non_valide().length() == 0 && produit.getTexte_non_valide().length() > 0)
			return 1;
		else if (isPerime() && produit.isPerime() == false)
			return -1; 
		else if (!isPerime() && produit.isPerime())
			return 1;
		
		// By this point, products differ neither in withdrawal text, nor in non-valid text, nor in
		// expiry state. Those checks put withdrawn, then non-valid, then expired products first.
		// Products in the livret come next.
		if (isLivret && !produit.isLivret)
			return -1;
		if  (!isLivret && produit.isLivret)
			return 1;
		
		/** Les sponsors en priorité **/
		if (isSponsor && !produit.isSponsor)
			return -1;
		if (!isSponsor && produit.isSponsor)
			return 1;
		// After sponsor and referent priority, ties fall back to the raw libelle ignoring case.
		// Two products with equal flags and the same name compare as 0.
		if (isReferent && !produit.isReferent)
			return -1;
		if (!isReferent && produit.isReferent)
			return 1;
		else
			return libelle.compareToIgnoreCase(produit.libelle);

	}

	@Override
	public boolean equals(final Object other) {
		if (other == null) {
			return false;
		}
		if (other == this) {
			return true;
		}
		// Two products are equal when either id or id_produit is set (not 0) and matches; the cast
		// throws ClassCastException for a non-Produit argument. hashCode is not overridden to match.
		if (id != 0 && id == ((Produit) other).id) {
			return true;
		}
		if (id_produit != 0 && id_produit == ((Produit) other).id_produit) {
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds listeMere in the order of the ids in listeFille. For "12|*7", the result is the
	 * element with id 12, then the one with id 7. Each id becomes a probe Composant, and indexOf
	 * finds the loaded element equal to that probe.
	 */
	public List<Composant> trierListe(List<Composant> listeMere, String listeFille)
	{
		List<Composant> trie = new ArrayList<Composant>();

		List<String> strIds = Utilitaire.split(listeFille, "|");		
		for(String str:strIds)
		{
			Composant composant = new Composant(_cont);
			// A non-numeric piece throws NumberFormatException here, outside the try. It aborts
			// the whole sort.
			composant.setId(new Integer(str.replace("*", "")));
			
			try {				
				// An id with no match makes indexOf return -1, so get throws, and the id is
				// skipped after the stack trace. An id listed twice appears twice.
				trie.add(listeMere.get(listeMere.indexOf(composant)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return trie;
	}
	
	/**
	 * Same ordering as trierListe, applied to Indication lists.
	 */
	public List<Indication> trierListeIndication(List<Indication> listeMere, String listeFille)
	{
		List<Indication> trie = new ArrayList<Indication>();

		List<String> strIds = Utilitaire.split(listeFille, "|");		
		for(String str:strIds)
		{
			Indication indication = new Indication(_cont);
			indication.setId(new Integer(str.replace("*", "")));

			try {				
				trie.add(listeMere.get(listeMere.indexOf(indication)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return trie;
	}
	
	/**
	 * Each charger* method opens its database helper, replaces one list with the result, and
	 * closes the helper. Any exception replaces the list with an empty one, so callers never get
	 * null.
	 */
	public synchronized void chargerContreIndication()
	{		
		try
		{
			IndicationBDD indicationBDD = new IndicationBDD(_cont);
			indicationBDD.open();
			setContre_indications(indicationBDD.getListIndicationsWithId(str_contre_indications));
			indicationBDD.close();
		}
		catch(Exception e)
		{
			setContre_indications(new ArrayList<Indication>());
		}
	}
	
	public synchronized void chargerPrecautionEmploi()
	{
		try
		{
			IndicationBDD indicationBDD = new IndicationBDD(_cont);
			indicationBDD.open();
			setPrecautions_emploi(indicationBDD.getListIndicationsWithId(str_precautions_emploi));
			indicationBDD.close();
		}
		catch(Exception e)
		{
			setPrecautions_emploi(new ArrayList<Indication>());
		}
	}

	/**
	 * Loads links by id, the field set by Produit(int, Context) or setId, not by id_produit.
	 */
	public synchronized void chargerDocumentsOld()
	{
		try
		{
			LiensBDD lienBDD = new LiensBDD(_cont);
			lienBDD.open();
			setLiens(lienBDD.getListLiensWithIdProd(id));
			lienBDD.close();
		}
		catch(Exception e)
		{
			setPrecautions_emploi(new ArrayList<Indication>());
		}
	}
	
	/**
	 * Each SOAP child becomes a Liens appended to the current list, which is not cleared. A child
	 * missing a property or with a non-numeric codeLien throws before the add, so the inner catch
	 * drops only that entry.
	 */
	public synchronized void chargerDocuments(SoapObject docs)
	{
		try
		{

			for (int i = 0; i < docs.getPropertyCount(); i++) {
				try {
					final SoapObject activite = (SoapObject) docs.getProperty(i);
					final Liens lien = new Liens(_cont);
					lien.setCategorie(((SoapPrimitive) activite.getProperty("categorie")).toString());
					final SoapPrimitive codeLienSp = ((SoapPrimitive) activite.getProperty("codeLien"));
					lien.setId(new Integer(codeLienSp.toString()));
					final SoapPrimitive dateSP = ((SoapPrimitive) activite.getProperty("date"));
					lien.setDate(dateSP.toString());
					lien.setDate_trie("");
					// The dd/mm/yyyy string is rearranged to yyyymmdd in date_trie, so string
					// comparison follows date order. A shorter date leaves date_trie empty.
					final String chaineDate = dateSP.toString(); // format jj/mm/aaaa
					if (chaineDate.length()>=10)
						lien.setDate_trie(chaineDate.substring(6) + chaineDate.substring(3,5) + chaineDate.substring(0,2)); // aaaammjj
					lien.setExtension(((SoapPrimitive) activite.getProperty("ext_fichier")).toString());
					lien.setNom_fichier(((SoapPrimitive) activite.getProperty("nom_fichier")).toString());
					lien.setSource(((SoapPrimitive) activite.getProperty("source")).toString());
					lien.setTitre(((SoapPrimitive) activite.getProperty("titre")).toString());
					lien.setUrl(((SoapPrimitive) activite.getProperty("url")).toString());
					getLiens().add(lien);
				} catch (final Exception e) {
				}
			}
		}
		catch(Exception e)
		{
			// Without an answer (docs null) the product has no documents.
			setLiens(new ArrayList<Liens>());
		}
	}
	
	/**
	 * Loads the active ingredients named by str_pa. chargerListe does not call this method, nor
	 * chargerExcipient, chargerCompoIAMDecl or either document loader.
	 */
	public synchronized void chargerPA()
	{
		try
		{
			ComposantBDD compoBDD = new ComposantBDD(_cont);
			compoBDD.open();
			setPa(compoBDD.getListComposantsWithId(str_pa));
			compoBDD.close();
		}
		catch(Exception e)
		{
			setPa(new ArrayList<Composant>());
		}
	}
	
	public synchronized void chargerExcipient()
	{
		try
		{
			ComposantBDD composantBDD = new ComposantBDD(_cont);
			composantBDD.open();
			// Recuperation de la liste des excipients
			List<Composant> listExcipients = composantBDD.getListComposantsWithId(str_excipients);
			// affectation des excipients
			setExcipients(listExcipients);

			composantBDD.close();
		}
		catch(Exception e)
		{
			setExcipients(new ArrayList<Composant>());
		}
	}
	
	public synchronized void chargerIndication()
	{
		try
		{
			IndicationBDD indBDD = new IndicationBDD(_cont);
			indBDD.open();
			setIndications(indBDD.getListIndicationsWithId(str_indications));
			indBDD.close();
		}
		catch(Exception e)
		{
			setIndications(new ArrayList<Indication>());
		}
	}
	
	public synchronized void chargerEffets_indesirables()
	{
		try
		{
			IndicationBDD indBDD = new IndicationBDD(_cont);
			indBDD.open();
			setEffets_indesirables(indBDD.getListIndicationsWithId(str_effets_indesirables));
			indBDD.close();
		}
		catch(Exception e)
		{
			setEffets_indesirables(new ArrayList<Indication>());
		}
	}
	
	public synchronized void chargerClasses()
	{
		try
		{
			ClassificationBDD classBDD = new ClassificationBDD(_cont);
			classBDD.open();
			setClasses(classBDD.getListClassificationsWithId(str_classes));
			classBDD.close();
		}
		catch(Exception e)
		{
			setClasses(new ArrayList<Classification>());
		}
	}
	
	public synchronized void chargerClassesIAM()
	{
		try
		{
			ClassificationBDD classBDD = new ClassificationBDD(_cont);
			classBDD.open();
			// Clears and refills the existing list, querying once per "|" id, so results keep the
			// order of str_classes_iam. split takes a regex, so the pipe is escaped.
			classesIAM.clear();
			final String[] split = str_classes_iam.split("\\|");
			for (String idClasse : split)
				classesIAM.addAll(classBDD.getListClassificationsWithId(idClasse));
			classBDD.close();
		}
		catch(Exception e)
		{
			setClassesIAM(new ArrayList<Classification>());
		}
	}
	
	public synchronized void chargerCompoIAM()
	{
		try
		{
			ComposantBDD composantBDD = new ComposantBDD(_cont);
			composantBDD.open();

			setCompoIAM(composantBDD.getListComposantsWithId(str_compo_iam));

			composantBDD.close();
		}
		catch(Exception e)
		{
			setCompoIAM(new ArrayList<Composant>());
		}
	}
	
	public synchronized void chargerCompoIAMDecl()
	{
		try
		{
			ComposantBDD composantBDD = new ComposantBDD(_cont);
			composantBDD.open();
			// Refills compoIAMDecl in place, one query per "|" id of str_compo_iam_decl, in that
			// id order.
			compoIAMDecl.clear();
			final String[] split = str_compo_iam_decl.split("\\|");
			for (String idComposant : split)
				compoIAMDecl.addAll(composantBDD.getListComposantsWithId(idComposant));

			composantBDD.close();
		}
		catch(Exception e)
		{
			setCompoIAM(new ArrayList<Composant>());
		}
	}
	
	/**
	 * Loads posologies on the calling thread using the product id in str_posologies. The "Poso"
	 * log lines mark start and end.
	 */
	public synchronized void chargerPosologies()
	{
		try
		{
			Log.d("Poso", "Debut chargerPosologies Produit");
			PosologieBDD posoBDD = new PosologieBDD(_cont);
			posoBDD.open();
			setPosologies(posoBDD.getListPosologiesWithIdProd(str_posologies));
			
			posoBDD.close();
			Log.d("Poso", "Fin chargerPosologies Produit");
		}
		catch(Exception e)
		{
			setPosologies(new ArrayList<Posologie>());
		}
	}	
	
	/**
	 * Chargement de la liste des elements du produit
	 */
    public synchronized void chargerListe()
    {
    	try
    	{
			// Indications, contraindications, side effects, precautions, classes, IAM classes and
			// IAM components load in this order on the calling thread. Each step is synchronized
			// on this instance.
			chargerIndication();
			chargerContreIndication();
	    	chargerEffets_indesirables();
	    	chargerPrecautionEmploi();
	    	chargerClasses();
	    	chargerClassesIAM();
			chargerCompoIAM();
			
			// Les posologies sont chargées en arrière-plan
			Thread t = new Thread(new Runnable() {
				
				// Repeats the chargerPosologies logic on a background thread. Its setPosologies is
				// not synchronized.
				@Override
				public void run() {
					try
					{
						PosologieBDD posoBDD = new PosologieBDD(_cont);
				        posoBDD.open();
				        setPosologies(posoBDD.getListPosologiesWithIdProd(str_posologies));					        
				        posoBDD.close();
					}
					catch(Exception e)
					{
						setPosologies(new ArrayList<Posologie>());
					}
				}
			});
			
			// chargerListe returns without waiting for this thread, so getPosologies may still
			// return the previous list until the thread finishes.
			t.start();
    		
    	} catch(Exception e) {
    		
    	}
       
    }
}
