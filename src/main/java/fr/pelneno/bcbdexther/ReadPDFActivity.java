/*
 * Opens doc.pdf from the app's private files in an external viewer, shared through a FileProvider
 * content URI with read permission granted. The file is deleted when the user returns to this
 * activity.
 */
package fr.pelneno.bcbdexther;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

public class ReadPDFActivity extends FragmentActivity {
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
 
        String path = getFilesDir() + "/doc.pdf"; 
 
        File file = new File(path);
 
        // The authority must match the FileProvider declared for this package, and the file must
        // lie under its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
 
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
 
        startActivity(intent);
    }
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		// Back from the viewer: the document has been read.
		String path = getFilesDir() + "/doc.pdf"; 
		
		File file = new File(path);
		
		file.delete();
	}
}
