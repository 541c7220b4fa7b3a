package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Stand-in for Fragmentation's host activity (me.yokeyword.fragmentation, not served on Maven
 * Central). An AppCompatActivity that puts SupportFragments in a container through the support
 * FragmentManager, each under its class name as tag. Back pops the fragment back stack, or
 * finishes the activity when it is empty.
 */
public class SupportActivity extends AppCompatActivity {

	/** Adds the fragment to the container as its first (root) fragment, off the back stack. */
	public void loadRootFragment(int containerId, ISupportFragment toFragment) {
		Fragment fragment = (Fragment) toFragment;
		getSupportFragmentManager().beginTransaction()
				.add(containerId, fragment, fragment.getClass().getName())
				.commit();
	}

	/** Adds all the fragments to the container; only the one at showPosition stays visible. */
	public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < toFragments.length; i++) {
			Fragment fragment = (Fragment) toFragments[i];
			transaction.add(containerId, fragment, fragment.getClass().getName());
			if (i != showPosition) {
				transaction.hide(fragment);
			}
		}
		transaction.commit();
	}

	/**
	 * Shows the fragment and hides the other shown fragments of its container. Does nothing while
	 * the fragment is not added yet.
	 */
	public void showHideFragment(ISupportFragment showFragment) {
		Fragment show = (Fragment) showFragment;
		if (!show.isAdded()) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment != show && fragment.isAdded() && !fragment.isHidden() && fragment.getId() == show.getId()) {
				transaction.hide(fragment);
			}
		}
		transaction.show(show).commit();
	}

	/** The added fragment of that class, or null. */
	@SuppressWarnings("unchecked")
	public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
		return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
	}

	/**
	 * Puts the fragment in place of the top fragment, in the top fragment's container; with
	 * addToBackStack, back brings the replaced one again.
	 */
	public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
		Fragment fragment = (Fragment) toFragment;
		String tag = fragment.getClass().getName();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(topFragment().getId(), fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		onBackPressedSupport();
	}

	/** Pops the fragment back stack, or finishes the activity when it is empty. */
	public void onBackPressedSupport() {
		super.onBackPressed();
	}

	private Fragment topFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (int i = fragments.size() - 1; i >= 0; i--) {
			if (fragments.get(i).isAdded()) {
				return fragments.get(i);
			}
		}
		throw new IllegalStateException("no fragment to replace");
	}
}
