package fr.pelneno.free.version.bcbdexther;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import fr.pelneno.bcbdexther.Ecrans;
import fr.pelneno.bcbdexther.bcbdexther.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a device does it: the launcher Intro, then the screen it opens, then MainActivity
 * opened by a touch on the splash. Each screen is saved in target/ecrans and its texts printed.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class Demarrage {

	@Test
	public void demarrer() throws Exception {
		Ecrans.appareil();
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		montrer(intro, "1-intro");
		// Gives the splash up to 20 s to start its next screen; it is shown only if one was
		// started.
		Ecrans.attendre(() -> shadowOf(intro).peekNextStartedActivity() != null, 20000);
		Intent suivant = shadowOf(intro).getNextStartedActivity();
		if (suivant != null) {
			Activity fin = Robolectric.buildActivity(Intro_End.class, suivant).setup().get();
			montrer(fin, "2-intro-end");
		}

		// A second splash tests the touch path apart from the timed one.
		Intro splash = Robolectric.buildActivity(Intro.class).setup().get();
		long t = SystemClock.uptimeMillis();
		// A touch down at (10, 10) on the splash is what opens MainActivity.
		splash.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent principal = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, principal).setup().get();
		// The condition is never true, so this waits the full 2 s before the snapshot.
		Ecrans.attendre(() -> false, 2000);
		montrer(main, "3-main");
	}

	/**
	 * Prints the saved image path, then each text of the screen on one line.
	 */
	private static void montrer(Activity activity, String nom) throws Exception {
		System.out.println("== " + nom + " (" + activity.getClass().getSimpleName() + ") -> " + Ecrans.photo(activity, nom));
		for (String texte : Ecrans.textes(activity))
			System.out.println("   " + texte.replace('\n', ' '));
	}
}
