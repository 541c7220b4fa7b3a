package com.zaltetia.mobile.adapter.main;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared elements for a scene transition, without the entries that would make it fail.
 */
public class TransitionHelper {

    /**
     * Returns the given pairs whose view is set. With includeStatusBar the system bar backgrounds
     * of the window join them, so they are not drawn over by the moving views.
     */
    @SafeVarargs
    public static Pair<View, String>[] createSafeTransitionParticipants(Activity activity,
            boolean includeStatusBar, Pair<View, String>... otherParticipants) {
        List<Pair<View, String>> participants = new ArrayList<Pair<View, String>>();
        if (includeStatusBar) {
            View decor = activity.getWindow().getDecorView();
            addIfViewSet(participants, decor.findViewById(android.R.id.statusBarBackground),
                    android.view.Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME);
            addIfViewSet(participants, decor.findViewById(android.R.id.navigationBarBackground),
                    android.view.Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME);
        }
        if (otherParticipants != null) {
            for (Pair<View, String> pair : otherParticipants) {
                if (pair != null && pair.first != null) {
                    participants.add(pair);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Pair<View, String>[] result = new Pair[participants.size()];
        return participants.toArray(result);
    }

    private static void addIfViewSet(List<Pair<View, String>> participants, View view, String name) {
        if (view != null) {
            participants.add(new Pair<View, String>(view, name));
        }
    }
}
