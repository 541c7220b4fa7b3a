/*
 * Refreshes the locally stored black and white suggestion lists from SubjectService on a
 * background thread, tracking the data with the "sug_version" value in PreferenceStore.
 */
package com.zaltetia.mobile.app.sync;

import android.content.Context;

import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.subject.SubjectDBManager;
import com.zaltetia.mobile.biz.subject.SubjectService;
import com.zaltetia.mobile.biz.subject.res.SuggestListRes;
import com.zaltetia.mobile.exception.ServiceException;

import org.androidannotations.api.BackgroundExecutor;

public class SuggestDataSyncUtil {
    private static final String WHITE_LIST = "white";
    private static final String BLACK_LIST = "black";

	private SubjectDBManager dbManager;
	private SubjectService subjectService;
    private PreferenceStore preferences;

	public SuggestDataSyncUtil(Context context) {
		subjectService = new SubjectService(context);
		preferences = PreferenceStore.getInstance(context);
		dbManager = new SubjectDBManager(context);
	}

	public void syncSuggestData() {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
                String sugVersion = preferences.getString("sug_version");
                try {
                    SuggestListRes res = subjectService.getSubjectSug("", "", sugVersion);

                    // The local lists are replaced only when the response has errno 0 and includes
                    // sug data. Otherwise the database is left untouched.
                    if(res != null && res.errno == 0 && res.data != null && res.data.sug != null){
                        // The old rows are deleted first, and the new version is saved only after
                        // both lists are written. If the delete fails, the stored version stays
                        // the same and the next sync asks again with it.
                        boolean deleteSuccess = dbManager.deleteSuggestInDB();
                        if(deleteSuccess){
                            dbManager.saveSuggestList(res.data.sug.black, BLACK_LIST);
                            dbManager.saveSuggestList(res.data.sug.white, WHITE_LIST);
                            preferences.saveString("sug_version",res.data.sug_version);
                        }
                        dbManager.closeDB();
                    }
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
