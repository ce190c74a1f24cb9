package fr.pelneno.bcbdexther.bcbdexther;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TabHost;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;
import fr.pelneno.bcbdexther.beans.ParametreBDD;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.utils.Zip;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BcbLicenceMobile;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, TabHost.OnTabChangeListener {

    private static MainActivity monBCB;

    private Dialog dialog;
    NotificationManager mNotifyManager ;
    NotificationCompat.Builder mBuilder ;

    private boolean lock_download = false;

    private static SharedPreferences preferences;

    // definition de la licence de l'utilisateur
    static
    BcbLicenceMobile licenceMobile = new BcbLicenceMobile();

    private DataBaseHelper myDbHelper;

    public static void chargePhoto(WebView view) {
    }

    /**
     * Classe MonServiceLourd étendant IntentService
     *
     * Cette classe sert à télécharger la dernière mise à jour de BCB depuis le site de Pelneno
     */
    private class MonServiceLourd extends IntentService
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
            mBuilder.setDefaults(Notification.DEFAULT_ALL);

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
                login    = preferences.getString("login", "");
                code  = preferences.getString("password", "");
                code = code.toUpperCase();

                /* Libellé de téléchargement */
                String message_download = getResources().getString(R.string.telechargement_en_cours);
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

                long ms = System.currentTimeMillis();

                URLConnection conexion = url.openConnection();

                // Obtention du flux et de la taille du fichier
                input = conexion.getInputStream();
                lenghtOfFile = (int) conexion.getContentLength();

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
                        fichierTemp.renameTo(new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_COPIE()));
                    }

                    //On supprime l'ancienne base
                    File ancienneBase = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME());
                    ancienneBase.delete();
                }
                catch (Exception ex)
                {
                    // En cas d'échec, on poursuit avec le remplacement de la base
                }

                File copieBase = new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME_COPIE());
                copieBase.renameTo(new File(myDbHelper.getDB_PATH() + DataBaseHelper.getDB_NAME()));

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
                Telephone t = new Telephone  (monBCB);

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
}
