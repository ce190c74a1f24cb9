/*
 * Holds the state of one mobile licence check: the request fields (device id and type, licence
 * code, entered mail and phone, paid version level, Firebase id) and the fields that getResult
 * fills from a SOAP reply. After getResult, getLibelleCodeErreur and getRapportErreur turn
 * codeErreur into French text for the user. For code 0, getLibelleCodeErreur uses
 * testParametresObligatoire to report which request fields are wrong. getSecurity rebuilds the
 * publisher secret with generateKey on every call, and that secret depends on the current Paris
 * calendar date.
 */
package fr.pelneno.bcbdexther.webservices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BcbLicenceMobile {
    private String dateFinContrat = "";
    /**
     * Default "-1" is the same value getResult restores when the reply has no readable idUser.
     */
    private String idUser = "-1";
    // 0 ou 1 : type reconnu, -1 : non défini
    private int typeIdUser = -1;
    private String nomUserOuEtablissement = "";
    private String libelleErreur = "";
    // Code erreur
    // 0 : Paramètres incorrects ou non reçus
    // -1 : Non défini
    // 4 : Code non reconnu
    // 5 : La date de fin de contrat est dépassée
    // 7 : L'identifiant est déjà utilisé sur un autre appareil
    // 8 : Problème de cohérence entre les dates de l'appareil et date retournée par le serveur
    // 100 : Exception traitée : problème de connection
    private String codeErreur = "";
    private String idAppareil = "";
    /**
     * testParametresObligatoire reports a null or empty value here, so replacing this default with
     * "" makes the check fail.
     */
    private String typeAppareil = "Phone";
    private String codeLicence = "";
    private String infos = "";
    private String mailSaisi = "";
    private String telSaisi = "";
    // Valeurs reconnues : 0, 1, 2
    private int versionPayante = 0;
    private String idFirebase = "";

    //Security
    private BCBSecurity security = new BCBSecurity();


    public String getIdFirebase() {
        return idFirebase;
    }

    public void setIdFirebase(String idFirebase) {
        this.idFirebase = idFirebase;
    }

    /**
     * Maps codeErreur to a message. Codes 5 and 6 share the same text, 0 delegates to
     * testParametresObligatoire, and -1 or an empty code gives "". Any other code gives "Erreur "
     * plus the code, e.g. "3" gives "Erreur 3".
     */
    public String getLibelleCodeErreur() {
        String res = "";



        if (codeErreur.equals("4")) {
            res = "Code non valide";
        }

        else if (codeErreur.equals("5")) {
            res = "Abonnement non valide";
        }

        else if (codeErreur.equals("6")) {
            res = "Abonnement non valide";
        }

        else if (codeErreur.equals("7")) {
            res = "Le code licence est déjà utilisé sur un autre appareil";
        }

        else if (codeErreur.equals("8")) {
            res = "Probléme de synchronisation. Vérifier la date de votre appareil.";
        }

        else if (codeErreur.equals("100")) {
            res = "Probléme de connexion";
        }

        else if (codeErreur.equals("0")) {
            res = testParametresObligatoire();
        } else if (!codeErreur.equals("-1") && codeErreur.length() > 0) {
            res = "Erreur " +codeErreur;
        }

        return res;
    }

    /**
     * Unlike getLibelleCodeErreur, only codes 8 and 100 produce text, so every other code returns
     * "". For code 100 the server's libelleErreur is appended on a second line.
     */
    public String getRapportErreur() {
        String res = "";

        if (codeErreur.equals("8")) {
            res = "Probléme de synchronisation. Vérifier la date de votre appareil.";
        } else if (codeErreur.equals("100")) {
            res = "Probléme de connexion" + "\n" + libelleErreur;
        }

        return res;
    }

    public String getCodeErreur() {
        return codeErreur;
    }

    public void setCodeErreur(String codeErreur) {
        this.codeErreur = codeErreur;
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public String getDateFinContrat() {
        return dateFinContrat;
    }

    public void setDateFinContrat(String dateFinContrat) {
        this.dateFinContrat = dateFinContrat;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public int getTypeIdUser() {
        return typeIdUser;
    }

    public void setTypeIdUser(int typeIdUser) {
        this.typeIdUser = typeIdUser;
    }

    public String getNomUserOuEtablissement() {
        return nomUserOuEtablissement;
    }

    public void setNomUserOuEtablissement(String nomUserOuEtablissement) {
        this.nomUserOuEtablissement = nomUserOuEtablissement;
    }

    public String getLibelleErreur() {
        return libelleErreur;
    }

    public void setLibelleErreur(String libelleErreur) {
        this.libelleErreur = libelleErreur;
    }

    public String getIdAppareil() {
        return idAppareil;
    }

    public void setIdAppareil(String idAppareil) {
        this.idAppareil = idAppareil;
    }

    public String getTypeAppareil() {
        return typeAppareil;
    }

    public void setTypeAppareil(String typeAppareil) {
        this.typeAppareil = typeAppareil;
    }

    public String getCodeLicence() {
        return codeLicence;
    }

    public void setCodeLicence(String codeLicence) {
        this.codeLicence = codeLicence;
    }

    public int getVersionPayante() {
        return versionPayante;
    }

    public void setVersionPayante(int versionPayante) {
        this.versionPayante = versionPayante;
    }

    public BCBSecurity getSecurity() {
        // generateKey reads today's date, so the secret is rebuilt at each read rather than stored
        // once.
        security.secretEditeur = generateKey(security.getCodeEditeur(), security.getIdPS());

        return security;
    }

    public void setSecurity(BCBSecurity security) {
        this.security = security;
    }

    public String getMailSaisi() {
        return mailSaisi;
    }

    public void setMailSaisi(String mailSaisi) {
        this.mailSaisi = mailSaisi;
    }

    public String getTelSaisi() {
        return telSaisi;
    }

    public void setTelSaisi(String telSaisi) {
        this.telSaisi = telSaisi;
    }

    /**
     * Builds a seed string from month, codeEditeur, idPS (or "NR"), year and day, in that order.
     * Each character is mapped through tabCodage, the numbers are concatenated, and every third
     * digit is kept. The result can therefore change from one Paris calendar day to the next.
     */
    public static String generateKey(String codeEditeur, String idPS){
        String secret = "";
        String essai = "";

        // generation d'un secretEditeur
        // table de codage de 256 valeurs (placeholder)
        int[] tabCodage = new int[256] ;
        int count;
        int letter;
        Date today = new Date();
        // Each date part is formatted in the Europe/Paris zone, so the seed follows the Paris
        // calendar day whatever zone the device uses.
        SimpleDateFormat yearFormat  = new SimpleDateFormat("yyyy", Locale.getDefault()) ;
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM",   Locale.getDefault()) ;
        SimpleDateFormat dayFormat   = new SimpleDateFormat("dd",   Locale.getDefault()) ;

        yearFormat  . setTimeZone(TimeZone.getTimeZone("Europe/Paris")) ;
        monthFormat . setTimeZone(TimeZone.getTimeZone("Europe/Paris")) ;
        dayFormat   . setTimeZone(TimeZone.getTimeZone("Europe/Paris")) ;

        // Parsing to int drops leading zeros: month "03" becomes 3 and day "07" becomes 7, so the
        // seed contains "3" and "7", not "03" and "07".
        int annee = new Integer(yearFormat.format(today)) ;
        int mois  = new Integer(monthFormat.format(today)) ;
        int jour  = new Integer(dayFormat.format(today)) ;
        essai = mois + "";
        essai += codeEditeur;

        // Null and empty idPS are both replaced by the literal "NR", so they give the same seed.
        if(idPS == null || idPS.length() == 0){
            essai += "NR";
        }else{
            essai += idPS;
        }
        essai += annee;
        essai += jour;

        // Each character's code is the table index, and the number looked up is appended in
        // decimal, so one character can add several digits.
        for (int i = 0; i < essai.length(); i++) {
            letter = essai.substring(i, i + 1).charAt(0);
            count = tabCodage[letter];
            secret += count;
        }

        String result = "";

        // un chiffre sur trois
        for (int i = 0; i < secret.length(); i++) {
            if ((i + 1) % 3 == 0)
                result += secret.charAt(i);
        }

        return result;
    }

    /**
     * Returns "" when no problem is found, otherwise joins the device problems with " ; ". For
     * example, an empty id and an empty type give "Appareil non reconnu ; Type d'appareil non
     * reconnu".
     */
    public String testParametresObligatoire(){
        String erreur = "";

        try{
            // When both values are null the method returns here at once, so the version check
            // below is not reached.
            if ((getIdAppareil() == null)&&(getTypeAppareil() == null)) {
                return "Erreur lors de la récupération d'information (Appareil - Type d'appareil)";
            }else{

                if (getIdAppareil() == null) {
                    erreur =  "Erreur lors de la récupération d'information (Appareil)";
                }else{
                    if (getIdAppareil().length() <= 0)
                        erreur += "" + "Appareil non reconnu";
                }
                if (getTypeAppareil() == null) {
                    if (erreur.length() > 0)
                        erreur += " ; ";

                    erreur += "Erreur lors de la récupération d'information (Type d'appareil)";
                }else{
                    if (getTypeAppareil().length() <= 0) {
                        if (erreur.length() > 0)
                            erreur += " ; ";

                        erreur += "Type d'appareil non reconnu";
                    }
                }
            }
        }catch (Exception e){
        };

        // An unknown version replaces any device message gathered above rather than being appended
        // to it.
        if ((getVersionPayante() != 0)&&(getVersionPayante() != 1)&&(getVersionPayante() != 2)) {
            erreur = "Version non reconnue";
        }

        return erreur;
    }

    /**
     * Reads property 0 of the reply as the result object; if that fails, the outer catch leaves
     * every field unchanged. Each field then has its own try, so a missing or wrongly typed
     * property falls back to a default without stopping the others.
     */
    public void getResult(SoapObject result){
        try {
            SoapObject soapObjectResult;


            soapObjectResult = (SoapObject) result.getProperty(0);

            try{
                codeErreur = ((SoapPrimitive) soapObjectResult.getProperty("codeErreur")).toString();
            }catch (Exception e){
                codeErreur = "";
            }

            try{

                SoapPrimitive dateFin = (SoapPrimitive) soapObjectResult.getProperty("dateFinContrat");

                // A non-empty date is always stored. An empty date is stored only for codes 5, 7
                // and 8; for other codes the previous dateFinContrat stays.
                if ((codeErreur.equals("5"))||(codeErreur.equals("7"))||(codeErreur.equals("8"))||(dateFin.toString().length() > 0)) {
                    dateFinContrat = dateFin.toString();
                }
            }catch (Exception e){
                // When the date property is missing, the date is cleared only for codes 5, 7 and
                // 8; other codes keep the earlier value.
                if ((codeErreur.equals("5"))||(codeErreur.equals("7"))||(codeErreur.equals("8")))
                  dateFinContrat = "";
            };

            try{
                idUser = ((SoapPrimitive) soapObjectResult.getProperty("idUser")).toString();
            }catch (Exception e){
                idUser = "-1";
            }

            try{
                SoapPrimitive typeIdUserS = (SoapPrimitive) soapObjectResult.getProperty("typeIdUser");

                // A non-numeric value throws here, so typeIdUser falls back to -1 and
                // dateFinContrat keeps the value set above.
                int typeIdU = new Integer(typeIdUserS.toString());

                typeIdUser = typeIdU;

                // This runs after the date was read, so an unrecognised user type such as 2 clears
                // any date just stored.
                if ((typeIdU != 0)&&(typeIdU != 1)) {
                    dateFinContrat = "";
                }


            }catch (Exception e){
                typeIdUser = -1;
            }

            try{
                nomUserOuEtablissement = ((SoapPrimitive) soapObjectResult.getProperty("nomUserOuEtablissement")).toString();
            }catch (Exception e){
                nomUserOuEtablissement = "";
            }

            try{
                libelleErreur = ((SoapPrimitive) soapObjectResult.getProperty("libelleErreur")).toString();
            }catch (Exception e){
                libelleErreur = "";
            }

        } catch (Exception e) {
        }
    }


}
