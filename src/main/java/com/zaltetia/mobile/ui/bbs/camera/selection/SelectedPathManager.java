package com.zaltetia.mobile.ui.bbs.camera.selection;

import java.util.ArrayList;

/**
 * Holds the picture paths picked so far, shared by the picker and the screens that post them.
 */
public class SelectedPathManager {

	private static SelectedPathManager instance;

	private final ArrayList<String> selectedPathList = new ArrayList<String>();

	private SelectedPathManager() {
	}

	public static synchronized SelectedPathManager getInstance() {
		if (instance == null) {
			instance = new SelectedPathManager();
		}
		return instance;
	}

	public void addPath(String path) {
		selectedPathList.add(path);
	}

	public void addPositionPath(int position, String path) {
		selectedPathList.add(position, path);
	}

	public void removePath(int position) {
		selectedPathList.remove(position);
	}

	/**
	 * The live list, not a copy: changes made to it change the selection.
	 */
	public ArrayList<String> getSelectedPathList() {
		return selectedPathList;
	}

	public void clearSelectedPathList() {
		selectedPathList.clear();
	}
}
