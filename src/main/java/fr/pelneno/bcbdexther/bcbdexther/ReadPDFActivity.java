package fr.pelneno.bcbdexther.bcbdexther;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import fr.pelneno.bcbdexther.R;

import java.io.File;

/**
 * Opens doc.pdf from internal storage in an external viewer and removes the file when this screen
 * starts again.
 */
public class ReadPDFActivity extends Activity {

	 @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_main);
          String localFilename = getFilesDir() + "/" +"doc.pdf";
          Uri path = Uri.fromFile(new File(localFilename));
          
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setDataAndType(path, "application/pdf");
          startActivity(intent);
          
     }
	
	
	@Override
	public void onStart() {
	    super.onStart();
	    String localFilename = getFilesDir() + "/" +"doc.pdf";	        
	    // onStart also runs right after onCreate, so the file may be deleted before the external
	    // viewer has read it.
	    new File(localFilename).delete();
	}
}
