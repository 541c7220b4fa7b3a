package com.zaltetia.mobile.ui.bbs.person.adapter;

import com.zaltetia.mobile.model.res.bbs.TopicInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Topic lists of the person pages, kept by page key ("Person_Index_Main_key", "person_index_key",
 * "Person_Index_Collect_key", "Person_Index_MyTopic_key"), with a flag per key telling the page
 * that its list changed elsewhere and has to be redrawn.
 */
public class PersonCacheManager {

	private static PersonCacheManager instance;

	/**
	 * True for a key whose list changed after it was shown; a missing key counts as unchanged.
	 */
	public final Map<String, Boolean> refreshFlags = new HashMap<String, Boolean>();

	private final Map<String, List<TopicInfo>> messageLists = new HashMap<String, List<TopicInfo>>();

	private PersonCacheManager() {
	}

	public static synchronized PersonCacheManager getInstance() {
		if (instance == null) {
			instance = new PersonCacheManager();
		}
		return instance;
	}

	/**
	 * Keeps the list a page shows (the adapter's own list, not a copy) and marks it as current.
	 */
	public void initPersonIndexMsgList(String key, List<TopicInfo> topics) {
		messageLists.put(key, topics);
		refreshFlags.put(key, false);
	}

	/**
	 * Forgets the list and flag of a page that is closed.
	 */
	public void clearPersonIndexMsg(String key) {
		messageLists.remove(key);
		refreshFlags.remove(key);
	}
}
