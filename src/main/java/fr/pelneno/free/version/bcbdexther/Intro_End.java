/*
 * Last splash step, which compares today's date as "yyyyMMdd" with a fixed cut-off string. After
 * the cut-off, it shows an end-of-service message, deletes the local database, and its button only
 * closes the screen. Before the cut-off, the button opens MainActivity.
 */
package fr.pelneno.free.version.bcbdexther;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.pelneno.bcbdexther.bcbdexther.MainActivity;
import fr.pelneno.bcbdexther.beans.DataBaseHelper;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class Intro_End extends Activity {
	
	boolean end = false;
	String date_end = "20220630";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.intro2);
		
		 GregorianCalendar cal = new GregorianCalendar();
		 String today = new SimpleDateFormat("yyyyMMdd").format(cal.getTime()).toString();
		 
		 // Fixed-width digit strings compare in date order, and only a strictly greater value
		 // switches to the end state, so the cut-off day itself still counts as valid.
		 if(today.compareToIgnoreCase(date_end)>0)
		 {
			 end = true;
			 ((TextView)findViewById(R.id.text1)).setText("Attention, cette version de BCB mobile ne fonctionne plus depuis le 30/06/2022.");
			 ((TextView)findViewById(R.id.text2)).setText("Nous vous invitons à télécharger la nouvelle version de notre application mobile.");
			 
			 new DataBaseHelper(this).dropDataBase();
		 }
        
        ((Button)findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				clickEvent2(v);
			}
		});
	}
	
	/**
	 * Opens a store page through an ACTION_VIEW intent; the button wired in onCreate calls
	 * clickEvent2 instead.
	 */
	public void clickEvent(View v)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.pelneno.bcb"));
        startActivity(intent);
	}
	
	public void clickEvent2(View v)
	{
		// Once the end state is set, the main screen is not opened; the activity just closes.
		if(end==false)
			startActivity(new Intent(getApplicationContext(),MainActivity.class));
		
		finish();
	}

}
