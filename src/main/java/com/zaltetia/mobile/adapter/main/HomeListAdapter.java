package com.zaltetia.mobile.adapter.main;

/**
 * Welfare list of the home index ("全部"): the plain rows of MainListAdapter.
 */
public class HomeListAdapter extends MainListAdapter {
}
