/*
 * Supplies the school list, reading a saved file when one exists and a bundled asset otherwise,
 * and refreshes that file in the background. getSchoolList picks the source, loadSchoolList parses
 * the stream as UTF-8 JSON into SchoolListInfo groups, and flattenSchoolList merges the groups
 * into one list and records where each group starts. loadCampusListFromNet sends the stored
 * version to RegistService, then either downloads a new file through downloadCampusList or just
 * records the version it gets back. The saved file and the campus_version preference are the state
 * shared by the reading and refreshing paths.
 */
package com.zaltetia.mobile.regist.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaltetia.mobile.biz.regist.RegistService;
import com.zaltetia.mobile.model.res.school.CampusVersionInfoRes;
import com.zaltetia.mobile.school.SchoolInfo;
import com.zaltetia.mobile.school.SchoolListInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SchoolListReader {
    private static final String configPrefsName = "config";
    /**
     * Asset read when no downloaded list exists in the files directory.
     */
    private static final String clientConfigFile = "client_configfile";
    /**
     * Name of the downloaded list in the app files directory; a sibling with a .tmp suffix is
     * written while a download is in progress.
     */
    private static final String campusListFile = "campus_list_file";
    private Context context;
    private RegistService registService;
    /**
     * Holds campus_version, the version of the list last saved or confirmed, which is sent with
     * each check.
     */
    private SharedPreferences preferences;

    public SchoolListReader(Context context) {
        this.context = context;
        this.registService = new RegistService(this.context);
        this.preferences = context.getSharedPreferences(configPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * <p>取得校园列表数据
     *
     * @return 校园列表数据
     */
    public List<SchoolInfo> getSchoolList(Map<String, Integer> indexMap) {
        // Stays null when reading or parsing fails, so callers must be ready for a null result.
        List<SchoolInfo> schoolList = null;
        InputStream in = null;
        FileInputStream fin = null;
        try {
            File file = new File(context.getFilesDir(), campusListFile);
            // A downloaded file takes priority over the bundled asset, so once a download has been
            // saved the asset is no longer read.
            if (file.exists()) {
                fin = new FileInputStream(file);
                schoolList = loadSchoolList(indexMap, fin);
            } else {
                AssetManager am = context.getAssets();
                in = am.open(clientConfigFile);
                schoolList = loadSchoolList(indexMap, in);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // loadSchoolList already closes either stream through its buffered wrapper, so this
            // second close of fin has no further effect.
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return schoolList;
    }

    /**
     * 加载学校列表数据
     *
     * @param indexMap
     * @param in
     * @return 返回学校列表数据
     */
    private List<SchoolInfo> loadSchoolList(Map<String, Integer> indexMap, InputStream in) {
        List<SchoolInfo> schoolList = null;
        BufferedInputStream bufferedInputStream = null;
        bufferedInputStream = new BufferedInputStream(in);

        if (bufferedInputStream != null) {
            try {
                // The buffer size comes from in.available() and one read fills it, so the text is
                // whatever that single call returns.
                byte[] bInput = new byte[in.available()];
                bufferedInputStream.read(bInput, 0, bInput.length);
                String content = new String(bInput, "utf8");
                if (!TextUtils.isEmpty(content)) {
                    // Expects a JSON array of SchoolListInfo groups; malformed JSON throws a
                    // RuntimeException that is caught below, which leaves the result null.
                    List<SchoolListInfo> campusList = JSON.parseArray(content, SchoolListInfo.class);
                    schoolList = flattenSchoolList(campusList, indexMap);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // Closing the wrapper also closes the stream that was passed in.
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return schoolList;
    }

    /**
     * Joins the schoollist of each group in order and, when indexMap is given, maps each group's
     * index to the position of its first school. Example: group A with 3 schools and group B with
     * 2 give A→0, B→3 and a list of 5 schools. A later group with the same index overwrites the
     * earlier mapping. A null input gives null.
     */
    private static List<SchoolInfo> flattenSchoolList(List<SchoolListInfo> schoolList, Map<String, Integer> indexMap) {
        List<SchoolInfo> ret = null;
        if (schoolList == null) {
            ret = null;
        } else {
            ret = new ArrayList<SchoolInfo>();
            int count = 0;
            for (SchoolListInfo item : schoolList) {
                if (indexMap != null) {
                    indexMap.put(item.index, count);
                    count += item.schoollist.size();
                }
                ret.addAll(item.schoollist);
            }
        }
        return ret;
    }

    /**
     * <p>从网上加载校园列表
     */
    public void loadCampusListFromNet() {

        // The check and the download run on a new thread and report nothing back; their only
        // results are the saved file and the stored version, which getSchoolList uses on its next
        // call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty string is sent when no version has been recorded yet.
                String version = preferences.getString("campus_version", "");
                try {
                    CampusVersionInfoRes campusVersion = registService.getSchoolList(version);
                    if (campusVersion != null && campusVersion.data != null) {
                        // With a download_path, the list is fetched and the version is saved only
                        // after the list is written; without one, the returned version is saved
                        // directly.
                        if (!TextUtils.isEmpty(campusVersion.data.download_path)) {
                            downloadCampusList(campusVersion);
                        } else {
                            preferences.edit().putString("campus_version", campusVersion.data.version).commit();
                        }
                    }
                } catch (Exception e) {
                    // Any failure leaves the stored version unchanged, so the next check sends the
                    // same version again.
                    e.printStackTrace();
                }


            }
        }).start();
    }

    /**
     * <p>下载校园列表
     *
     * @param campusVersion
     */
    private void downloadCampusList(CampusVersionInfoRes campusVersion) {
        Request request = new Request.Builder().url(campusVersion.data.download_path)
                .addHeader("Content-Type", "application/json").build();
        BufferedReader inBuff = null;
        BufferedWriter writer = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            Response response = client.newCall(request).execute();
            // A non-success status ends the method here, without touching the file or the stored
            // version.
            if (!response.isSuccessful()) {
                response.close();
                return;
            }
            InputStream in = response.body().byteStream();
            inBuff = new BufferedReader(new InputStreamReader(in));
            // Writes to a temporary file that replaces the one getSchoolList reads first once the
            // copy is complete.
            File tmpFile = new File(context.getFilesDir(), campusListFile + ".tmp");
            writer = new BufferedWriter(new FileWriter(tmpFile));
            // Lines are joined with their line breaks dropped, and the first line starts the
            // content; the JSON parsing in loadSchoolList does not need those breaks.
            String content = inBuff.readLine();
            while (true) {
                String line = inBuff.readLine();
                if (null != line) {
                    content += line;
                } else {
                    break;
                }
            }
            writer.write(content);
            writer.flush();
            writer.close();
            // The version is recorded only when the content is non-empty and the rename succeeds,
            // so on failure the old file and the old version stay in place.
            if (!TextUtils.isEmpty(content) && tmpFile.renameTo(new File(context.getFilesDir(), campusListFile))) {
                preferences.edit().putString("campus_version", campusVersion.data.version).commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the response body stream it wraps.
            if (inBuff != null) {
                try {
                    inBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
