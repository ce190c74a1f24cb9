/*
 * Opens the private file doc.pdf in an external PDF viewer and deletes that file when this
 * activity is restarted.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import fr.pelneno.bcbdexther.R;

import java.io.File;

public class ReadPDFActivity extends FragmentActivity {

	 @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_main);
          String localFilename = getFilesDir() + "/" +"doc.pdf";
          // The viewer reads the private file through the app's FileProvider
          Uri path = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(localFilename));
          
          // The read grant flag lets the viewer open the content URI. getUriForFile throws if the
          // files directory is not among the provider's configured paths.
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setDataAndType(path, "application/pdf");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivity(intent);
          
     }
	
	
	@Override
	public void onRestart() {
	    super.onRestart();
	    // delete returns false, without an error, when the file is already gone.
	    String localFilename = getFilesDir() + "/" +"doc.pdf";	        
	    // Back from the viewer: the document has been read.
	    new File(localFilename).delete();
	}
}
