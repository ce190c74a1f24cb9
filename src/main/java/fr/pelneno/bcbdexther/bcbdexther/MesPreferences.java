package fr.pelneno.bcbdexther.bcbdexther;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import fr.pelneno.bcbdexther.R;

/**
 * Parametres de l'application, enregistres dans les preferences par defaut.
 */
public class MesPreferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// Reports RESULT_OK as soon as the screen opens, so the caller gets it whether or not a
		// setting changed.
		setResult(RESULT_OK);
	}
}
