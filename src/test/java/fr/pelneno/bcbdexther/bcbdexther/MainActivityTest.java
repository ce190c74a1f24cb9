package fr.pelneno.bcbdexther.bcbdexther;

import static org.junit.Assert.assertNotNull;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void firebase() {
		Robolectric.setupContentProvider(FirebaseInitProvider.class, "fr.pelneno.free.version.bcbdexther.firebaseinitprovider");
	}

	@Test
	public void accueil() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertNotNull(activity.findViewById(fr.pelneno.bcbdexther.R.id.drawer_layout));
	}
}
