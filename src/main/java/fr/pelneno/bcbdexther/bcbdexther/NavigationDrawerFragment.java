package fr.pelneno.bcbdexther.bcbdexther;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import fr.pelneno.bcbdexther.R;

/**
 * Volet de navigation : porte les entrees du menu, dont MainActivity gere les clics.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Implemente par l'activite qui affiche l'ecran choisi.
	 */
	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
	}

	/**
	 * Relie le volet au DrawerLayout de l'activite.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Needs the fragment attached to its activity; fragmentId names the drawer's view in the
		// activity layout, not this fragment's own view.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
	}

	public boolean isDrawerOpen() {
		// Gives false, instead of failing, until setUp has run.
		return mDrawerLayout != null && mFragmentContainerView != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}
}
