package fr.pelneno.bcbdexther.bcbdexther;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.beans.BcbLots;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;
import fr.pelneno.bcbdexther.beans.ParametreBDD;
import fr.pelneno.bcbdexther.beans.Produit;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.utils.Zip;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends  AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks ,TabHost.OnTabChangeListener{




    // Preference


    private static  SharedPreferences preferences;

    //Base de données

    private DataBaseHelper myDbHelper;


    NotificationCompat.Builder mBuilder;
    NotificationManager mNotifyManager;
    protected ProgressDialog mProgressDialog;


    private static MainActivity monBCB = null;

    private final int VOICE_RECOGNITION = 1234;
    private int id_chapitre = 0;

    BcbLots lots =  new BcbLots();

    private boolean lock_download =false;
    private String contenu_fullscreen = "";
    private boolean lock_controle_ordonnance = false;
    final Handler uiThreadCallback = new Handler();

    private List<Produit> listeProdDefaut = new ArrayList<>();
    private int currentBtnProfil = 0;
    private int currentBtnMono = 0;
    private int currentBtnOrdo = 0;
    private int currentPage = 0;
    private int currentBtnPrevention = 0;

    // Notification de téléchargement
    String msgNotification = "";
    int valueNotification = 0;

    private Handler handler_task = new Handler();
    ProgressBar pd = null;
    ListView liste_mono = null;
    private boolean user_ok = false;
    int originePage = 0;
    boolean search_proche = false;
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private boolean check_actu = false;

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
                boolean rep = dossier.mkdir();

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
                String ADELI = preferences.getString("login", "");
                String passwd = preferences.getString("password","");
                passwd = passwd.toUpperCase();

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

                String path = myDbHelper.getDB_PATH();
                String nom = myDbHelper.getDB_NAME_ZIP();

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
                long first = System.currentTimeMillis();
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
                        message = String.format(getResources().getString(R.string.espace_dipso_insuffisant_interne), freeMO, (long) checkSize / MEGABYTE);

                    } else {
                        message = String.format(getResources().getString(R.string.espace_dipso_insuffisant_externe), freeMO, (long) checkSize / MEGABYTE);
                    }

                    Message msg =  mHandler.obtainMessage(0,message);
                    mHandler.sendMessage(msg);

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
                        oldfile.renameTo(new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_COPIE()));

                    }

                    File oldfile = new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME());
                    oldfile.delete();
                } catch (Exception e) {

                }

                // Remplacement de la base
                File oldfile =  new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_COPIE());
                oldfile.renameTo(new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME()));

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
                boolean rep = dossier.mkdir();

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
                String ADELI = preferences.getString("login", "");
                String passwd = preferences.getString("password","");
                passwd = passwd.toUpperCase();

                String textNotif = getResources().getString(R.string.telechargement_en_cours);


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

                String path = myDbHelper.getDB_PATH();
                String nom = myDbHelper.getDB_NAME_ZIP();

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
                long first = System.currentTimeMillis();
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
                        String.format(message, freeMO, (long) checkSize / (1024 * 1024));

                    } else {
                        message = getResources().getString(R.string.espace_dipso_insuffisant_externe);
                        String.format(message, freeMO, (long) checkSize / (1024 * 1024));
                    }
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
                        Float result = (float) downloadedSize/ (float) totalSize;
                        current_time_1 = new Date();
                        currentTime = (float) (current_time_1.getTime() - initial_time_1.getTime());
                        calculateTime = ((float) (long) (totalSize-downloadedSize))/(float) downloadedSize;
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
                        oldfile.renameTo(new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_COPIE()));


                    }

                    File oldfile = new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME());
                    oldfile.delete();
                } catch (Exception e) {

                }

                // Remplacement de la base
                File oldfile =  new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME_COPIE());
                oldfile.renameTo(new File(myDbHelper.getDB_PATH()+myDbHelper.getDB_NAME()));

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

}
