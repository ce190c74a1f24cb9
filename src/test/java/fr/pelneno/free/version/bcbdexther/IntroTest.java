/*
 * Builds the splash activity Intro and follows the screens it starts, against a loopback server
 * that answers every call with 404. One test waits for the splash's own move to the end-of-service
 * screen. The other touches the splash twice while its startup tasks run and checks that each
 * screen opens only once. A static latch lets a test hold back the answer for the database date
 * until the test releases it.
 */
package fr.pelneno.free.version.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.bcbdexther.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	@Test
	public void leSplashMeneALEcranDeFinDeVie() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		assertEquals("version 3.6.0", ((TextView) intro.findViewById(R.id.status_bas_intro_bcb)).getText().toString());
		// attendre must report that the splash started a screen within 20 s.
		assertTrue(Ecrans.attendre(() -> shadowOf(intro).peekNextStartedActivity() != null, 20000));
		Intent suivant = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intro_End.class.getName(), suivant.getComponent().getClassName());

		Intro_End fin = Robolectric.buildActivity(Intro_End.class, suivant).setup().get();
		assertTrue(((TextView) fin.findViewById(R.id.text1)).getText().toString().contains("ne fonctionne plus depuis le 30/06/2022"));
		fin.findViewById(R.id.button).performClick();
		// The button closes the screen without opening another one.
		assertTrue(fin.isFinishing());
		assertEquals(null, shadowOf(fin).getNextStartedActivity());
	}

	private static List<String> ouverts(Intro intro, List<String> ouverts) {
		Intent i;
		// getNextStartedActivity removes each intent it returns, so each call appends only the
		// screens started since the previous call, and the list builds up across polls.
		while ((i = shadowOf(intro).getNextStartedActivity()) != null)
			ouverts.add(i.getComponent().getClassName());
		return ouverts;
	}

	@Test
	public void leSplashTouchePendantSesTachesOuvreChaqueEcranUneFois() {
		// a user off the booklet whose news were fetched today: the licence and the database date
		// are the tasks left, and the server holds the database date back
		String aujourdhui = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("typeUser", "0").putString("actualites_maj", aujourdhui + " 00:00").putString("sponsor_maj", aujourdhui + " 23:59").commit();
		// A count of 1 makes the server block on the database-date request until the countDown
		// below.
		retenue = new CountDownLatch(1);
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		long t = SystemClock.uptimeMillis();
		intro.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The two touches come at the same instant: the first opens MainActivity, and the second
		// must not open it again.
		intro.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));

		// the licence answer is in, the database date not yet: only the touch has opened a screen
		List<String> ouverts = new ArrayList<String>();
		assertTrue(Ecrans.attendre(() -> prefs.contains("date_last_sync"), 10000));
		// A further 500 ms lets any stray start arrive before the list is read.
		Ecrans.attendre(() -> false, 500);
		assertEquals(Arrays.asList(MainActivity.class.getName()), ouverts(intro, ouverts));

		retenue.countDown();
		assertTrue(Ecrans.attendre(() -> ouverts(intro, ouverts).contains(Intro_End.class.getName()), 10000));
		// Gives a third screen up to 1 s to appear; the assertion below then requires that none
		// did.
		Ecrans.attendre(() -> ouverts(intro, ouverts).size() > 2, 1000);
		assertEquals(Arrays.asList(MainActivity.class.getName(), Intro_End.class.getName()), ouverts);
	}

	static HttpServer serveur;
	/**
	 * Marked volatile because the server thread reads it while the test thread replaces it. The
	 * initial count of 0 lets await return at once unless a test sets a new latch.
	 */
	static volatile CountDownLatch retenue = new CountDownLatch(0);

	/**
	 * A server on loopback that refuses every call, holding the database date back while a test
	 * asks it to.
	 */
	@BeforeClass
	public static void serveur() throws Exception {
		serveur = Ecrans.serveur(ex -> {
			// An interrupt ends the wait, and the call still gets its 404.
			try {
				if (ex.getRequestURI().getPath().endsWith("DateBase.plist"))
					retenue.await();
			} catch (InterruptedException e) {
			}
			// A length of -1 sends the 404 with no body.
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
	}

	@AfterClass
	public static void arreter() {
		serveur.stop(0);
		System.clearProperty("bcb.serveur");
	}
}
