package org.androidannotations.api.view;

import android.view.View;

/**
 * Stand-in for AndroidAnnotations 4.2's HasViews, which the tree's generated "_" classes use
 * (hasViews.findViewById). The served 4.2 jar declares {@code View findViewById(int)}, which an
 * Activity or View of API 26 and later (generic, and final in View) cannot implement; this one
 * declares it in the platform's generic form. The stubs jar comes before the api jar on the class
 * path, so this copy is the one used.
 */
public interface HasViews {

	<T extends View> T findViewById(int id);
}
