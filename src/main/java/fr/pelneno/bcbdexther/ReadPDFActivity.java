package fr.pelneno.bcbdexther;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class ReadPDFActivity extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
 
        String path = getFilesDir() + "/doc.pdf"; 
 
        File file = new File(path);
 
        Uri uri = Uri.fromFile(file);
 
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
 
        startActivity(intent);
    }
	
	@Override
	public void onStart() {
		super.onStart();
		
		// onStart also runs right after onCreate, so the file may be deleted before the viewer
		// opens it.
		String path = getFilesDir() + "/doc.pdf"; 
		
		File file = new File(path);
		
		file.delete();
	}
}
