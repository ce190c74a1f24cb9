/*
 * Hands out a single analytics tracker, built on the first request. The method is synchronized so
 * callers on several threads share that one instance.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {


synchronized public Tracker getDefaultTracker(){
	
	if(mTracker == null){
		
        mTracker = GoogleAnalytics.getInstance(
                this).newTracker("UA-XXXXXXX-XX");
    }
	
	return mTracker;
}

	
private Tracker mTracker;

}
