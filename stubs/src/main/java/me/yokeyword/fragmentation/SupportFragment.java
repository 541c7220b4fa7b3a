package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Stand-in for Fragmentation's fragment (me.yokeyword.fragmentation, not served on Maven
 * Central). A support Fragment that keeps its host activity in _mActivity, starts another
 * fragment over itself (back brings it again) and pops itself. Also gives requireView(), which
 * support 28 lacks.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

	/** The host activity, set once the fragment is attached. */
	protected FragmentActivity _mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		_mActivity = getActivity();
	}

	/** Adds the fragment to this fragment's container and hides this one, on the back stack. */
	public void start(ISupportFragment toFragment) {
		Fragment fragment = (Fragment) toFragment;
		String tag = fragment.getClass().getName();
		getFragmentManager().beginTransaction()
				.add(getId(), fragment, tag)
				.hide(this)
				.addToBackStack(tag)
				.commit();
	}

	/** Goes back to the fragment under this one; finishes the activity when there is none. */
	public void pop() {
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			_mActivity.finish();
		}
	}

	/** The fragment's view; throws when it has none (before onCreateView or after onDestroyView). */
	public View requireView() {
		View view = getView();
		if (view == null) {
			throw new IllegalStateException("Fragment " + this + " has no view");
		}
		return view;
	}
}
