/*
 * Subclass of MainPageFragment that inflates main_page_layout and binds its views. onCreate
 * registers the fragment on its own notifier. onViewCreated fires it, and onViewChanged looks up
 * every @ViewById field by id before calling afterViews, so afterViews sees bound views.
 * onDestroyView clears the root and every bound view together.
 */
package com.zaltetia.mobile.ui.welfare;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.view.TabButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainPageFragment_
    extends MainPageFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers the fragment only with the notifier that is current, hence the swap
        // around it. Restoring the previous one afterwards leaves the shared static slot as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView lookups yield null, so binding at those
        // times would produce null fields.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Fallback used when the parent supplies no view. attachToRoot is false because the
            // fragment manager adds the returned view to the container itself.
            rootView = inflater.inflate(R.layout.main_page_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Nulling the bound views with the root lets the old hierarchy be collected while the
        // fragment stays alive, for example on the back stack. onViewChanged binds them again when
        // a new view is created.
        pager = null;
        tabLayout = null;
        searchEdit = null;
        sceneRoot = null;
        silverView = null;
        cardPackage = null;
        userSign = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainPageFragment_.MainPageFragmentBuilder builder() {
        return new MainPageFragment_.MainPageFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById above. A missing id leaves the field null, and a
        // view of another type throws ClassCastException at the cast.
        pager = ((ViewPager) hasViews.findViewById(R.id.mainListPager));
        tabLayout = ((TabLayout) hasViews.findViewById(R.id.tabLayout));
        searchEdit = hasViews.findViewById(R.id.search_edit);
        sceneRoot = ((ViewGroup) hasViews.findViewById(R.id.sceneRoot));
        silverView = ((TextView) hasViews.findViewById(R.id.silverView));
        cardPackage = ((TabButton) hasViews.findViewById(R.id.cardPackage));
        userSign = ((TabButton) hasViews.findViewById(R.id.userSign));
        // Runs last so setup code in afterViews can use every field bound above.
        afterViews();
    }

    public static class MainPageFragmentBuilder
        extends FragmentBuilder<MainPageFragment_.MainPageFragmentBuilder, MainPageFragment>
    {


        @Override
        public MainPageFragment build() {
            // Returns the subclass so view binding and afterViews are wired; args holds what was
            // set on the builder.
            MainPageFragment_ fragment_ = new MainPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
