package fr.pelneno.free.version.bcbdexther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import fr.pelneno.bcbdexther.Ecrans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	@Test
	public void leSplashMeneALEcranDeFinDeVie() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		assertEquals("version 3.6.0", ((TextView) intro.findViewById(R.id.status_bas_intro_bcb)).getText().toString());
		assertTrue(Ecrans.attendre(() -> shadowOf(intro).peekNextStartedActivity() != null, 20000));
		Intent suivant = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intro_End.class.getName(), suivant.getComponent().getClassName());

		Intro_End fin = Robolectric.buildActivity(Intro_End.class, suivant).setup().get();
		assertTrue(((TextView) fin.findViewById(R.id.text1)).getText().toString().contains("ne fonctionne plus depuis le 30/06/2022"));
		fin.findViewById(R.id.button).performClick();
		assertTrue(fin.isFinishing());
		assertEquals(null, shadowOf(fin).getNextStartedActivity());
	}
}
