/*
 * Shows a product monograph in a full-screen WebView. onCreate reads the IdProduit extra into a
 * static field and builds the WebView with JavaScript enabled. A background task then gets the
 * monograph URL through AppelWS and loads it. The static webview and idprod are shared with
 * updateMonographie, which loads another product's page and needs onCreate to have created the
 * view first.
 */
package fr.pelneno.bcbdexther;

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
 
	
	private static String url = "";
	
	static WebView webview; 
	static int idprod;
	
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		      // Lifts all thread-policy checks on the main thread, where updateMonographie and the
		      // click handler call getMonographieURL directly rather than in a task.
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		    
		    Bundle extras = getIntent().getExtras();
		    if (extras != null) {
		    	// idprod is static, so without this extra it keeps the id from an earlier launch,
		    	// or 0 on the first.
		    	if (extras.containsKey("IdProduit")) {
		    	  idprod = extras.getInt("IdProduit");
		    	}
		    }
		    
		    TextView monographieCameraTitle = new TextView(this);
		    monographieCameraTitle.setText("Rafraichir");
		    
		   setContentView(monographieCameraTitle);
		  monographieCameraTitle.setOnClickListener(new View.OnClickListener() {

			  public void onClick(View arg0) {

				  	AppelWS aws = new AppelWS();
					BCBSecurity bcbs = new BCBSecurity();
					bcbs.setCodeEditeur("CODE_EDITEUR");
					bcbs.setIdPS("0");
					bcbs.setSecretEditeur("");
					url = aws.getMonographieURL(idprod, bcbs);
			       
					  webview.setWebChromeClient(new WebChromeClient());
			      webview.getSettings().setJavaScriptEnabled(true);
			      webview.loadUrl(url);
				  
			  }
			});
			
		    
		    TextView monographieTitle = new TextView(this);
		    monographieTitle.setText("This is the Monographie tab");
		    
		   setContentView(monographieTitle);
		  
		    
		  // The monograph url is fetched by DownloadWebPageTask, off the UI thread.
		      webview = new WebView(this);
		      webview.setWebChromeClient(new WebChromeClient());
		      webview.getSettings().setJavaScriptEnabled(true);
		      
		      setContentView(webview);
		      new DownloadWebPageTask().execute("http://www.vogella.de");
	 }

	 /**
	  * Sets the secret from Utilitaire.generateKey on the editor code and PS id, then loads the
	  * returned URL into the shared webview. It throws NullPointerException if called before
	  * onCreate has set webview.
	  */
	 public static void updateMonographie(int idProd) {
		 AppelWS aws = new AppelWS();
			BCBSecurity bcbs = new BCBSecurity();
			bcbs.setCodeEditeur("CODE_EDITEUR");
			bcbs.setIdPS("0");
			bcbs.setSecretEditeur(Utilitaire.generateKey(bcbs.getCodeEditeur(),bcbs.getIdPS()));
		 url = aws.getMonographieURL(idProd, bcbs);
		 webview.loadUrl(url);
	 }
	 
	    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {


			@Override
			protected String doInBackground(String... urls) {

				AppelWS aws = new AppelWS();
				BCBSecurity bcbs = new BCBSecurity();
				bcbs.setCodeEditeur("CODE_EDITEUR");
				bcbs.setIdPS("0");
				bcbs.setSecretEditeur("");
				return aws.getMonographieURL(idprod, bcbs);
			}
			
			@Override
	        protected void onPostExecute(String result) {
				// The web view is used on the UI thread, with the url just fetched.
				url = result;
				webview.loadUrl(url);
	       }

	    }
}
