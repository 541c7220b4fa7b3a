/*
 * Caches a tab and banner configuration as JSON in the private "config" shared preferences and
 * reads tab lists back from it. When the cache is empty or holds no tabs, reads fall back to a
 * JSON array bundled as an asset. syncTabList fetches the configuration from ConfigService on a
 * background thread and saves it when errno is 0, so only later reads see the new data; reads
 * never start a fetch. getTabConfigList can drop items whose attr is 100000 or more, while
 * findTabItemByAttr searches the unfiltered list.
 */
package com.zaltetia.mobile.main.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaltetia.mobile.biz.config.ConfigService;
import com.zaltetia.mobile.biz.config.res.TabConfigData;
import com.zaltetia.mobile.biz.config.res.TabConfigRes;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.act.BannerItem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class TabConfigUtils {
	private SharedPreferences prefs;
	private static final String CONFIG_PREF_NAME = "config";
	private static final String GROUP_LIST_KEY = "group_list_config";
	private static final String DEFAULT_CHANNEL_ASSET = "default_channel";
	private ConfigService configService;
	private Context context;

	public TabConfigUtils(Context context) {
		prefs = context.getSharedPreferences(CONFIG_PREF_NAME, Context.MODE_PRIVATE);
		configService = new ConfigService(context);
		this.context = context;
	}

	/**
	 * Reads the whole default_channel asset as UTF-8 and parses it as a TabItem JSON array.
	 * Returns null when the asset is empty or opening, reading or decoding fails. It is static, so
	 * it needs only a Context and no instance.
	 */
	public static List<TabItem> getDefaultTabList(Context context) {
		BufferedInputStream bufferedInputStream = null;
		String jsonStr = "";
		try {
			AssetManager assetManager = context.getAssets();
			bufferedInputStream = new BufferedInputStream(assetManager.open(DEFAULT_CHANNEL_ASSET));
			if (bufferedInputStream != null) {
				// The buffer size comes from available() and is filled by one read; a result of
				// zero or less leaves the method returning null.
				int availLen = bufferedInputStream.available();
				byte[] buffer = new byte[availLen];
				int sz = bufferedInputStream.read(buffer, 0, buffer.length);
				if (sz > 0) {
					jsonStr = new String(buffer, "utf8");
					return JSON.parseArray(jsonStr, TabItem.class);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the return inside the try, so the asset stream
			// is closed either way.
			if (bufferedInputStream != null)
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	/**
	 * Serializes tabs and banners together under one key; a null argument leaves the cache
	 * unchanged, and commit writes synchronously.
	 */
	public void saveTabConfig(TabConfigData configData) {
		if (configData != null) {
			String configJson = JSON.toJSONString(configData);
			if (!TextUtils.isEmpty(configJson))
				prefs.edit().putString(GROUP_LIST_KEY, configJson).commit();
		}
	}

	public List<TabItem> getTabConfigList() {
		return getTabConfigList(false);
	}

	/**
	 * Returns the cached bannerlist, or null when nothing is cached; unlike the tab list there is
	 * no asset fallback.
	 */
	public List<BannerItem> getBannerList() {
		String channelStr = prefs.getString(GROUP_LIST_KEY, "");
		if (!TextUtils.isEmpty(channelStr)) {
			TabConfigData channelConfig = JSON.parseObject(channelStr, TabConfigData.class);
			return channelConfig.bannerlist;
		}
		return null;
	}

	/**
	 * With filterHidden true, keeps only items whose attr parses as an integer below 100000: attr
	 * "12" is kept, "100000" is dropped, and a non-numeric attr is logged and dropped.
	 */
	public List<TabItem> getTabConfigList(boolean filterHidden) {
		List<TabItem> result = null;
		String channelStr = prefs.getString(GROUP_LIST_KEY, "");
		if (!TextUtils.isEmpty(channelStr)) {
			TabConfigData channelConfig = JSON.parseObject(channelStr, TabConfigData.class);
			result = channelConfig.attrlist;
			if (result == null || result.size() == 0) {
				result = getDefaultTabList(context);
			}
			if (filterHidden&&result!=null) {
				List<TabItem> newList = new ArrayList<TabItem>();
				for (TabItem item : result) {
					try {
						int attr = Integer.parseInt(item.attr);
						if (attr<100000) {
							newList.add(item);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				result=newList;
			}
		} else {
			// Nothing is cached, so the asset list is returned without the hidden filter being
			// applied.
			result = getDefaultTabList(context);
		}
		return result;

	}

	/**
	 * Stores an empty string instead of removing the key; readers treat empty as absent and fall
	 * back to the asset.
	 */
	public void clearConfigList() {
		prefs.edit().putString(GROUP_LIST_KEY, "").commit();
	}

	/**
	 * Returns at once; a ServiceException is logged and leaves the existing cache untouched.
	 */
	public void syncTabList() {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					TabConfigRes ret = configService.getAttrList();
					if (ret != null && ret.errno == 0) {
						// 更新缓存
						saveTabConfig(ret.data);
					}
				} catch (ServiceException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Returns the first item whose attr equals the argument, or null when there is no match or the
	 * list is empty.
	 */
	public TabItem findTabItemByAttr(String attr){
		List<TabItem> tabConfigList = getTabConfigList();
		if (tabConfigList!=null&&tabConfigList.size()!=0) {
			for(TabItem ti:tabConfigList){
				if (ti.attr.equals(attr)) {
					return ti;
				}
			}
		}
		return null;
	}

}
