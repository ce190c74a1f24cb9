/*
 * Shows a product monograph in a web view. The product id arrives in the intent extra IdProduit
 * and is kept in a static field. An AsyncTask asks the web service for the monograph address in
 * the background and loads it into the static web view. updateMonographie loads another product
 * into the same view and generates a secret key, where the other two calls pass an empty one.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import fr.pelneno.bcbdexther.utils.Utilitaire;
import fr.pelneno.bcbdexther.webservices.AppelWS;
import fr.pelneno.bcbdexther.webservices.BCBSecurity;

public class MonographieActivity extends Activity {

	/**
	 * Static so that updateMonographie can reach the current instance's view; it is null until
	 * onCreate has run.
	 */
	static WebView webview;
	private static String url = "";
	/**
	 * Keeps its previous value, zero at first, when the intent carries no IdProduit extra.
	 */
	static int idprod;
      
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> 
    {

        @Override
        protected String doInBackground(String... urls) { 

            // Runs the web service call off the UI thread, using the product id set in onCreate
            // and an empty secret.
            AppelWS appel_ws = new AppelWS();
    		 
    		BCBSecurity bcbS = new BCBSecurity();
    		 
    		bcbS.setCodeEditeur("PELNENO");
    		bcbS.setIdPS("0");
    		bcbS.setSecretEditeur("");
   		
        return appel_ws.getMonographieURL(idprod, bcbS);
        }

        @Override
        protected void onPostExecute(String result) 
        {
        	// The web view is used on the UI thread, with the url just fetched.
        	url = result;
        	webview.loadUrl(url);
        }
   }

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
		 // Permits network calls on the main thread, which the click listener depends on.
		 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		 StrictMode.setThreadPolicy(policy);
		 Bundle bundle = getIntent().getExtras();
		  if (bundle != null) {
		   
		   if(bundle.containsKey("IdProduit")){
			   idprod = bundle.getInt("IdProduit");
			   
		   }
		   
		  }
		 
		 TextView textview = new TextView(this);
	         textview.setText("Rafraichir");
	         
	         setContentView(textview); 
	         
	         textview.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                
                	 AppelWS appel_ws = new AppelWS();
            		 
            		 BCBSecurity bcbS = new BCBSecurity();
            		 
            		 bcbS.setCodeEditeur("PELNENO");
            		 bcbS.setIdPS("0");
            		 bcbS.setSecretEditeur("");
           		
            		 url = appel_ws.getMonographieURL(idprod, bcbS);
                	
                	webview.setWebChromeClient(new WebChromeClient());
       		     webview.getSettings().setJavaScriptEnabled(true);
       		   webview.loadUrl(url);
                 }
             });
	     
        TextView textview1 = new TextView(this);
        textview1.setText("This is the Monographie tab");
        
        // Each setContentView replaces the previous content, so only the web view set last stays
        // on screen.
        setContentView(textview1); 
        
        // The monograph url is fetched by DownloadWebPageTask, off the UI thread.
        webview = new WebView(this);
		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setJavaScriptEnabled(true);
	    setContentView(webview);
	    new DownloadWebPageTask().execute("http://www.vogella.de");
        
    }
	 
	 /**
	  * Loads another product's monograph on the caller's thread. It needs a web view already
	  * created by onCreate and, when called from the UI thread, the permissive thread policy that
	  * onCreate installs.
	  */
	 public static void updateMonographie(int idproduit){
		 AppelWS appel_ws = new AppelWS();
		 
		 BCBSecurity bcbS = new BCBSecurity();
		 
		 bcbS.setCodeEditeur("PELNENO");
		 bcbS.setIdPS("0");
		 bcbS.setSecretEditeur(Utilitaire.generateKey(bcbS.getCodeEditeur(),bcbS.getIdPS()));
		
		 url = appel_ws.getMonographieURL(idproduit, bcbS);
		 
		 webview.loadUrl(url);

	 }
 
}
