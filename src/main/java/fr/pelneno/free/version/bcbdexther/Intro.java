/*
 * Splash screen that, when the device is online, starts several background tasks at once: the
 * licence check, the server database date, the therapeutic booklet, and either the news or the
 * sponsor products. Each task clears its own boolean flag in onPreExecute, then sets it back,
 * advances the progress bar and calls launch() in onPostExecute. launch() moves on to Intro_End
 * only when all five flags are true. Results go to the default SharedPreferences, and some also to
 * the local product database. Offline, every flag is forced true and launch() runs at once, while
 * a touch on the screen skips straight to MainActivity.
 */
package fr.pelneno.free.version.bcbdexther;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import fr.pelneno.bcbdexther.bcbdexther.MainActivity;
import fr.pelneno.bcbdexther.beans.BCBProduitsSponsor;
import fr.pelneno.bcbdexther.beans.ProduitBDD;
import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BCBSecurity;
import fr.pelneno.bcbdexther.webservices.BcbLicenceMobile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Intro extends Activity {
    Activity monActivity;
    Timer timer = new Timer();
    SynchronizeLivret sync_livret;
    /**
     * Static, so the inner task classes read the same instance; it is reassigned in onCreate
     * before any task is created.
     */
    private static SharedPreferences preferences; // Préférences de l'application
    SharedPreferences.Editor editor; // éditeur des préférences
    ProgressBar pb;

    Telephone telephonyManager;

    /**
     * Completion flags read by launch(). They start true, so a task that never runs, or cancels
     * itself before clearing its flag, does not hold back the hand-off.
     */
    boolean init_ok = true;
    boolean livret_ok = true;
    boolean check_db_ok = true;
    boolean actu_ok = true;
    boolean sponsor_ok = true;

    /**
     * Last-update stamps in "yyyy/MM/dd kk:mm" form, read in onCreate to choose between refreshing
     * the news and refreshing the sponsor products.
     */
    String sponsor_maj = "";
    String actu_maj = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        monActivity = this;
        telephonyManager = new Telephone(this);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView txtVersion = (TextView) this.findViewById(R.id.status_bas_intro_bcb);
            txtVersion.setText("version " + pInfo.versionName);
        } catch (Exception e) {

        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sponsor_maj = preferences.getString("sponsor_maj", "");
        actu_maj = preferences.getString("actualites_maj", "");

        Log.d("TraceDebut", "sponsor = " + sponsor_maj);
        Log.d("TraceDebut", "actu = " + actu_maj);
        SharedPreferences.Editor editor = preferences.edit();
        // The db_download counter is reset to 0 on every start of this screen.
        editor.putInt("db_download", 0).commit();
        if (telephonyManager.isConnect() == true) // Si le téléphone est connecté
        {
            pb = (ProgressBar) findViewById(R.id.progressBar1); // Affichage de la barre de progression
            pb.setVisibility(ProgressBar.VISIBLE);
            // A maximum of 4 matches the steps that report here when the user is of type "1":
            // licence, database date, booklet, and one of news or sponsor. Each finishing step
            // adds 1.
            pb.setMax(4);
            pb.setProgress(0);

            // Every execute() call happens here on the UI thread, and each onPreExecute runs
            // synchronously inside execute(). So every flag a task clears is already false before
            // any onPostExecute, posted later to the main thread, can call launch().
            new InitMobile().execute(); // Contrôle de la licence BCB
            new getVersionDBOnServer().execute();
            new SynchronizeLivret().execute(); // Synchronisation du livret thérapeutique
            // The zero-padded stamps compare as strings in time order. If the news was refreshed
            // before the sponsor list, the news is handled this time; otherwise the sponsor
            // products are synchronised. The two therefore take turns across starts.
            if (actu_maj.compareTo(sponsor_maj) < 0) {
                Date date = new Date();
                SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
                String result = s.format(date);
                // News already refreshed today (stamp starting with today's "yyyy/MM/dd") is not
                // fetched again. Only its stamp is moved to the current time, which places it
                // after an earlier sponsor stamp, so the next start takes the sponsor branch.
                if (!actu_maj.startsWith(result)) {
                    new LoadActualiteEnLigne().execute(0);
                }
                else {
                    // Counts as the news step so the bar still reaches its maximum; actu_ok stays
                    // true because no task cleared it.
                    pb.setProgress(pb.getProgress() + 1);
                    editor.putString("actualites_maj", new SimpleDateFormat("yyyy/MM/dd kk:mm").format(date)).commit();
                }
            } else
                new SynchronizeSponsor().execute();
        } else // Si le téléphone n'est pas connecté
        {
            // No task is started, so the flags are set and launch() opens Intro_End straight away.
            init_ok = true;
            livret_ok = true;
            check_db_ok = true;
            actu_ok = true;
            sponsor_ok = true;

            launch();
        }
    }

    /**
     * Shows a cancelable notice that this version is ending; pressing OK opens MainActivity and
     * closes this screen. The return value is always true.
     */
    private boolean messageDemo()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(monActivity).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Information");
        alertDialog.setMessage("Attention, cette version de BCB mobile ne fonctionnera plus au-delà du 30/06/2022.\n\n" +
                "Nous vous invitons à anticiper l’arrêt de cette solution en téléchargeant la nouvelle version de notre application mobile.\n");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
            }
        });
        alertDialog.show();
        return true;
    }

    public void onTouch(View v, MotionEvent event) {

    }

    /**
     * The first touch skips the wait and opens the main screen directly, whether or not the tasks
     * have finished; later touches, while the splash is closing, open nothing more.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isFinishing())
                    break;
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
                break;
        }
        // Every event is reported as consumed, whatever its action.
        return true;
    }

    /**
     * Single hand-off point, called from each task's onPostExecute and from the offline branch. It
     * does nothing until all five flags are true, then opens Intro_End, cancels the timer and
     * closes this activity. All callers run on the UI thread, so this check never interleaves with
     * a flag write.
     */
    private void launch() {
        if (init_ok == true && livret_ok == true && check_db_ok == true && actu_ok == true && sponsor_ok == true) {
            Intent i = new Intent(getApplicationContext(), Intro_End.class);
            startActivity(i);
            timer.cancel();
            finish();
        }
    }

    /**
     * Initialises the mobile licence and stores the returned contract and user information
     */
    protected class InitMobile extends AsyncTask<Void, Void, Void> {
        /**
         * Licence request filled on the UI thread in onPreExecute, sent and filled with the reply
         * in doInBackground, then read in onPostExecute.
         */
        BcbLicenceMobile licenceMobile = new BcbLicenceMobile();

        protected void onPreExecute() {
            Log.d("TraceDebut", "InitMobile - debut");
            Telephone telephonyManager = new Telephone(monActivity);
            licenceMobile.setIdAppareil(telephonyManager.getDeviceId());
            licenceMobile.setTypeAppareil((telephonyManager.getPhoneType() + "_Android"));
            // Stored values are sent as they are; on a first start they default to empty strings,
            // and to "-1" for the user id.
            licenceMobile.setCodeLicence(preferences.getString("password", ""));
            licenceMobile.setDateFinContrat(preferences.getString("date_fin", ""));
            licenceMobile.setNomUserOuEtablissement(preferences.getString("nomUser", ""));
            licenceMobile.setIdUser(preferences.getString("idUser", "-1"));
            licenceMobile.setMailSaisi(preferences.getString("email_notification", ""));
            licenceMobile.setTelSaisi(preferences.getString("sms_notification", ""));

            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The infos string is "osVersion;appVersion;BRAND - model". If the package info
                // cannot be read, the app version slot is left empty, giving "osVersion;;BRAND -
                // model".
                licenceMobile.setInfos(telephonyManager.getOSVersion() + ";" + pInfo.versionName
                        + ";" + telephonyManager.getMarque().toUpperCase() + " - "
                        + telephonyManager.getModel());
            } catch (PackageManager.NameNotFoundException e) {
                licenceMobile.setInfos(telephonyManager.getOSVersion() + ";;" + telephonyManager.getMarque().toUpperCase() + " - "
                        + telephonyManager.getModel());
            }
            init_ok = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This task always declares the free (0) version.
            licenceMobile.setVersionPayante(0);
            // initMobile fills the same object with the server reply. The fields below are read
            // back from it, so the stored values are replaced by what the server returned.
            new AppelWS().initMobile(licenceMobile);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("date_fin", licenceMobile.getDateFinContrat()).commit();
            editor.putString("nomUser", licenceMobile.getNomUserOuEtablissement()).commit();
            // Concatenating "" turns each value into text; a null object becomes the string
            // "null".
            editor.putString("idUser", licenceMobile.getIdUser() + "").commit();
            editor.putString("typeUser", licenceMobile.getTypeIdUser() + "").commit();
            editor.putString("libelleErreur", licenceMobile.getLibelleErreur() + "").commit();
            editor.putString("codeErreur", licenceMobile.getCodeErreur() + "").commit();

            GregorianCalendar cal = new GregorianCalendar();
            // date_last_sync records the day of this call as "yyyyMMdd", whatever error code the
            // reply carries.
            editor.putString("date_last_sync", new SimpleDateFormat("yyyyMMdd").format(cal.getTime()).toString()).commit();

            return null;
        }

        protected void onPostExecute(final Void result) {
            try {
                Log.d("InitMobile", "DateFinContrat : " + licenceMobile.getDateFinContrat());
                Log.d("InitMobile", "LibelleErreur : " + licenceMobile.getLibelleErreur());
            } catch (Exception e) {
            }
            init_ok = true;
            pb.setProgress(pb.getProgress() + 1);
            Log.d("TraceDebut", "InitMobile - fin");
            launch();
        }
    }

    /**
     * Variant of the licence call that builds its request in the background and picks free or paid
     * from Utilitaire.isVersionFree. It stores fewer fields, then opens MainActivity directly
     * instead of going through launch().
     */
    private class InitMobile2 extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            BcbLicenceMobile bcbLicenceMobile = new BcbLicenceMobile();
            bcbLicenceMobile.setIdAppareil(telephonyManager.getDeviceId());
            bcbLicenceMobile.setTypeAppareil((telephonyManager.getPhoneType() + "_Android"));
            bcbLicenceMobile.setCodeLicence(preferences.getString("password", ""));

            if (Utilitaire.isVersionFree(monActivity))
                bcbLicenceMobile.setVersionPayante(0);
            else
                bcbLicenceMobile.setVersionPayante(1);

            new AppelWS().initMobile(bcbLicenceMobile);


            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("date_fin", bcbLicenceMobile.getDateFinContrat()).commit();
            editor.putString("nomUser", bcbLicenceMobile.getNomUserOuEtablissement()).commit();
            editor.putString("idUser", bcbLicenceMobile.getIdUser() + "").commit();
            editor.putString("typeUser", bcbLicenceMobile.getTypeIdUser() + "").commit();
            editor.putString("libelleErreur", bcbLicenceMobile.getLibelleErreur() + "").commit();

            return null;
        }

        protected void onPostExecute(final Void result) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            timer.cancel();
        }
    }

    /**
     * Fetches the date of the database published on the server for this app variant, and stores it
     * in preferences with the time of the check.
     */
    private class getVersionDBOnServer extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            Log.d("TraceDebut", "getVersionDBOnServer - debut");
            check_db_ok = false;
        }

        @Override
        protected Void doInBackground(Void... params) {

            InputStream inputStream = null;
            URL url;

            try {
                // The folder depends on the variant, tested in order: pharmacy or free pharmacy,
                // then SwissLife, then developer account, else the default folder. The first match
                // wins.
                if ((Utilitaire.isVersionPharmacie(monActivity)) || (Utilitaire.isVersionPharmacieFree(monActivity, preferences) == true)) {
                    url = new URL(Constantes.URL_SITE_PELNENO + "update_bcbdexthergp_free/DateBase.plist");
                } else {
                    if (Utilitaire.isVersionSwissLife(monActivity) == true)
                        url = new URL(Constantes.URL_SITE_PELNENO + "update_bcbdexthersl/DateBase.plist");
                    else
                        if (Utilitaire.isCompteDev(monActivity) == true)
                            url = new URL(Constantes.URL_SITE_PELNENO + "update_test/DateBase.plist");
                        else
                            url = new URL(Constantes.URL_SITE_PELNENO + "update_para/DateBase.plist");
                }

                // The connection is opened before the local file is truncated. If the server
                // cannot be reached, the previous DateBase.txt is left as it was and is read
                // below.
                inputStream = url.openConnection().getInputStream();
                File file = new File(monActivity.getFilesDir().getPath().toString() + "/DateBase.txt");
                FileOutputStream fileOutput = new FileOutputStream(file);

                if (!file.exists()) {
                    file.createNewFile();
                }

                byte[] buffer = new byte[1024];
                int bufferLength = 0; // used to store a temporary size of the
                // buffer

                // now, read through the input buffer and write the contents to
                // the file
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                // close the output stream when done

                fileOutput.flush();
                fileOutput.close();
                inputStream.close();

            } catch (Exception e) {
                Log.d("DateBase", e.getMessage());
                System.out.println(e.getMessage());
            }

            String ret = "";
            try {
                // The file is read back line by line and the lines are joined with no separator;
                // for example, lines "a" and "b" give "ab".
                InputStream inputStream2 = new FileInputStream(monActivity.getFilesDir().getPath().toString() + "/DateBase.txt");

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream2);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                bufferedReader.close();
                ret = stringBuilder.toString();
            } catch (Exception e) {

            }
            // Stored even when nothing could be read, in which case date_db_server becomes "".
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("date_db_server", ret).commit();
            editor.putString("date_db_server_maj", sdf.format(date)).commit();
            return null;
        }

        protected void onPostExecute(final Void result) {
            Log.d("TraceDebut", "getVersionDBOnServer - fin");
            check_db_ok = true;
            pb.setProgress(pb.getProgress() + 1);
            launch();
        }
    }

    /**
     * Fetches the news through the web service and stores it with a refresh stamp. nbactualite
     * (default "20") sets how many items are requested and must parse as an integer.
     */
    public class LoadActualiteEnLigne extends AsyncTask<Integer, Void, Void> {
        String html = "";

        protected void onPreExecute() {
            Log.d("TraceDebut", "LoadActualiteEnLigne - debut");
            Telephone telephonyManager = new Telephone(monActivity);
            actu_ok = false;
            // When offline, the task cancels itself, and onPostExecute is then not called.
            if (!telephonyManager.isConnect())
                cancel(true);
        }

        @Override
        protected Void doInBackground(Integer... arg0) {
            html = new AppelWS().getActualites(new BCBSecurity(), -1, new Integer(preferences.getString("nbactualite", "20")));
            return null;
        }

        protected void onPostExecute(Void unused) {
            // A null or empty reply leaves the stored news and its stamp unchanged, but the step
            // still counts as done.
            if (html != null && html.length() > 0) {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("actualites", html).commit();
                editor.putString("actualites_maj", sdf.format(date)).commit();
            }

            Log.d("TraceDebut", "LoadActualiteEnLigne - fin");
            pb.setProgress(pb.getProgress() + 1);
            actu_ok = true;
            launch();
        }
    }

    /**
     * Alternative news loader that reads the raw page at Constantes.URL_ACTUALITES into a string.
     * Its pre and post steps match those of LoadActualiteEnLigne.
     */
    public class LoadActualiteEnLigne_OLD extends AsyncTask<Integer, Void, Void> {
        String html = "";

        protected void onPreExecute() {
            Log.d("TraceDebut", "LoadActualiteEnLigne - debut");
            Telephone telephonyManager = new Telephone(monActivity);
            actu_ok = false;
            if (!telephonyManager.isConnect())
                cancel(true);
        }

        @Override
        protected Void doInBackground(Integer... arg0) {
            StringBuilder builder = new StringBuilder();
            InputStream in;
            try {
                in = new URL(Constantes.URL_ACTUALITES).openConnection().getInputStream();
                byte[] buffer = new byte[1000];
                int len = 0;
                // The loop ends when read returns -1; each chunk is decoded separately with the
                // platform charset.
                while ((len = in.read(buffer)) >= 0) {
                    builder.append(new String(buffer, 0, len));
                }
                Log.d("test", builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // A partial feed is not stored: the news kept from before stay
                builder.setLength(0);
            }
            // An empty builder means nothing is stored in onPostExecute.
            html = builder.toString();
            return null;
        }

        protected void onPostExecute(Void unused) {
            if (html != null && html.length() > 0) {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("actualites", html).commit();
                editor.putString("actualites_maj", sdf.format(date)).commit();
            }

            Log.d("TraceDebut", "LoadActualiteEnLigne - fin");
            pb.setProgress(pb.getProgress() + 1);
            actu_ok = true;
            launch();
        }
    }

    /**
     * Synchronisation du livret thérapeutique
     */
    private class SynchronizeLivret extends AsyncTask<Void, Void, Void> {
        /**
         * Product codes of the booklet; the list stays empty when nothing is fetched.
         */
        List<String> livret = new ArrayList<String>();

        protected void onPreExecute() {
            // Only users of type "1" have a booklet. For anyone else the task cancels before
            // clearing livret_ok, so the flag keeps its initial true and no progress step is
            // added.
            if (!preferences.getString("typeUser", "").equals("1")) {
                cancel(true);
                return;
            } else {
                Log.d("TraceDebut", "SynchronizeLivret - debut");
                livret_ok = false;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (preferences.getString("typeUser", "").equals("1")) {
                livret = new AppelWS().getLivretTherapeutique(preferences.getString("idUser", ""), new BCBSecurity());
            }

            // For non-pharmacy versions, the local database booklet is replaced right away from
            // the background thread, with an empty list when nothing was fetched.
            if (Utilitaire.isVersionPharmacie(monActivity) == false) {
                ProduitBDD BDD = new ProduitBDD(monActivity);
                BDD.open();
                BDD.updateLivret(livret);
                BDD.close();
            }

            return null;
        }

        protected void onPostExecute(final Void result) {
            if (preferences.getString("typeUser", "").equals("1")) {
                // Builds the stored signature by appending ";" after each code; for example,
                // ["A","B"] gives "A;B;".
                String mon_livret = "";
                for (String mon_produit : livret) {
                    mon_livret += mon_produit + ";";
                }
                ProduitBDD BDD = new ProduitBDD(monActivity);
                BDD.open();

                // Preferences and database are rewritten only when the signature differs from the
                // stored one (ignoring case) or the local booklet table is empty.
                if (mon_livret.equalsIgnoreCase(preferences.getString("livret", "")) == false || BDD.getListProduitLivret().size() == 0) {
                    Log.d("TraceDebut", "SynchronizeLivret - maj");
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("livret", mon_livret).commit();
                    editor.putString("livret_maj", sdf.format(date)).commit();
                    editor.putInt("livret_nb", livret.size()).commit();
                    BDD.updateLivret(livret);
                }

                BDD.close();
            }

            livret_ok = true;
            pb.setProgress(pb.getProgress() + 1);

            Log.d("TraceDebut", "SynchronizeLivret - fin");
            launch();
        }
    }

    /**
     * Synchronisation des produits labo
     */
    private class SynchronizeSponsor extends AsyncTask<Void, Void, Void> {
        /**
         * Replaced by the web-service result, which may be null.
         */
        BCBProduitsSponsor lstProduitsLabo = new BCBProduitsSponsor();

        protected void onPreExecute() {
            sponsor_ok = false;
            Log.d("TraceDebut", "SynchronizeSponsor - debut");
        }

        @Override
        protected Void doInBackground(Void... params) {
            lstProduitsLabo = new AppelWS().getProduitsSponsor("-1", new BCBSecurity());
            return null;
        }

        protected void onPostExecute(final Void result) {
            ProduitBDD BDD = new ProduitBDD(monActivity);
            BDD.open();

            // A null result or a null product list leaves the stored sponsor data and stamp
            // untouched. The flag is still set and launch() is still called.
            if (lstProduitsLabo != null) {
                if (lstProduitsLabo.getLstProduit() != null) {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sponsor_maj", sdf.format(date)).commit();
                    editor.putInt("sponsor_nb", lstProduitsLabo.getLstProduit().size()).commit();
                    // The whole result is stored as JSON with Gson, next to its product count and
                    // stamp, and is also written to the local database.
                    editor.putString("sponsor", new Gson().toJson(lstProduitsLabo)).commit();
                    BDD.updateSponsor(lstProduitsLabo);
                }
            }

            BDD.close();
            Log.d("TraceDebut", "SynchronizeSponsor - fin");
            pb.setProgress(pb.getProgress() + 1);
            sponsor_ok = true;
            launch();
        }
    }

    /**
     * Opens the main screen and closes this one.
     */
    class UpdateTimeTask extends TimerTask {
        public void run() {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);

            finish();
        }
    }
}
