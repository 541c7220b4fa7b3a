/*
 * Shows the message reminder settings: five switches whose state is kept on the server, and two
 * (sound and vibrate) that are kept only in local preferences. On start it reads the two local
 * values, then fetches the server config in the background and fills in the five switches on the
 * UI thread. The screen closes if that fetch fails. Each click on a server switch sends the full
 * state of all five switches as two comma-joined key lists, and a failed send flips the clicked
 * switch back. The scope container is shown or hidden to follow the nearby switch.
 */
package com.zaltetia.mobile.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.msg.MessageService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.notice.UserNoticeConfigRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName="msg_remind_setting")
public class MsgRemindSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ids given to the seven toggle views in initSettings so that onClick can tell them apart.
     * They must stay distinct from each other, because a single switch statement dispatches on
     * them.
     */
    private static final int COMMENT_MSG_ID = 273;
    private static final int AGREE_MSG_ID = 274;
    private static final int NEW_PMSG_ID = 275;
    private static final int NEW_COMMENT_FOR_AGREE_ID = 276;
    private static final int NEARBY_MSG_ID = 277;
    private static final int SOUND_ID = 278;
    private static final int VIBRATE_ID = 279;

    /**
     * Each key ends in a comma so setStatus can append keys one after another and then trim only
     * the last comma.
     */
    private static final String REPLY_TO_ME_KEY = "reply_to_me,";
    private static final String LIKE_ME_KEY = "like_me,";
    private static final String PMSG_ME_KEY = "pmsg_me,";
    private static final String NEW_CMT_MYLIKE_KEY = "new_cmt_mylike,";
    private static final String NEARBY_MSG_KEY = "nearby_msg,";

    @ViewById(resName="commentMsgSetting")
    protected TableView commentMsgView;

    @ViewById(resName="agreeMsgSetting")
    protected TableView agreeMsgView;

    @ViewById(resName="newPmsgSetting")
    protected TableView newPmsgView;

    @ViewById(resName="newCommentForAgreeSetting")
    protected TableView newCommentForAgreeView;

    @ViewById(resName="nearByMsgSetting")
    protected TableView nearbyMsgView;

    @ViewById(resName="scopeSetting")
    protected TableView scopeView;

    @ViewById(resName="soundSetting")
    protected TableView soundView;

    @ViewById(resName="vibrateSetting")
    protected TableView vibrateView;

    /**
     * Its visibility follows the nearby switch after a sync that returns data, or after the server
     * accepts a nearby change. It is left as it is when the server returns no data.
     */
    @ViewById(resName="scopeView")
    protected ViewGroup scopeContainer;

    @ViewById(resName="titlebar")
    protected TitleBar titleBar;

    private MessageService messageService;
    private PreferenceStore preferenceStore;


    @AfterViews
    protected void afterViews() {
        // The services must exist before initSettings, which reads preferenceStore, and before
        // syncStatus, which uses messageService.
        messageService = new MessageService(getApplicationContext());
        preferenceStore = PreferenceStore.getInstance(getApplicationContext());
        initSettings();
        // The dialog stays up until afterSyncStatus dismisses it, whether the fetch succeeds or
        // fails.
        showProgressDialog("");
        syncStatus();
    }

    private void initSettings() {
        titleBar.getLeftNaviView().setOnClickListener(this);

        // The toggles get fixed ids here, and onClick routes toggle clicks by these ids rather
        // than by layout ids.
        commentMsgView.getToggleView().setId(COMMENT_MSG_ID);
        agreeMsgView.getToggleView().setId(AGREE_MSG_ID);
        newPmsgView.getToggleView().setId(NEW_PMSG_ID);
        newCommentForAgreeView.getToggleView().setId(NEW_COMMENT_FOR_AGREE_ID);
        nearbyMsgView.getToggleView().setId(NEARBY_MSG_ID);
        soundView.getToggleView().setId(SOUND_ID);
        vibrateView.getToggleView().setId(VIBRATE_ID);

        String soundKey = preferenceStore.getString("sound_key");
        // An unset value defaults to on. A stored value counts as on only when it is exactly "on",
        // so "off" or any other text shows the switch off.
        soundView.setStatus(TextUtils.isEmpty(soundKey) ? true : "on".equals(soundKey));
        String vibrateKey = preferenceStore.getString("vibrate_key");
        vibrateView.setStatus(TextUtils.isEmpty(vibrateKey) ? true : "on".equals(vibrateKey));

        // The listeners go on the inner toggle views, so onClick receives the CompoundButton
        // itself rather than the row.
        bindToggleListeners();
        scopeView.setOnClickListener(this);
    }

    private void bindToggleListeners() {
        commentMsgView.getToggleView().setOnClickListener(this);
        agreeMsgView.getToggleView().setOnClickListener(this);
        newPmsgView.getToggleView().setOnClickListener(this);
        newCommentForAgreeView.getToggleView().setOnClickListener(this);
        nearbyMsgView.getToggleView().setOnClickListener(this);
        soundView.getToggleView().setOnClickListener(this);
        vibrateView.getToggleView().setOnClickListener(this);
    }

    /**
     * On a ServiceException the screen is first closed through afterSyncStatus(null), and then the
     * exception is logged.
     */
    @Background
    protected void syncStatus() {
        try {
            afterSyncStatus(messageService.getUserNoticeConfig());
        } catch (ServiceException e) {
            afterSyncStatus(null);
            e.printStackTrace();
        }
    }

    /**
     * A null result closes the screen. With errno 0 and data present, each switch is on only when
     * its field equals 1. With errno 0 and no data, defaults apply: all on except the
     * new-comment-for-like switch. A non-zero errno only dismisses the dialog.
     */
    @UiThread
    protected void afterSyncStatus(UserNoticeConfigRes res) {
        dismissProgressDialog();

        if (res == null) {
            finish();
        } else {
            if (0 == res.errno) {
                if (null != res.data) {
                    commentMsgView.setStatus(1 == res.data.reply_to_me);
                    agreeMsgView.setStatus(1 == res.data.like_me);
                    newPmsgView.setStatus(1 == res.data.pmsg_me);
                    newCommentForAgreeView.setStatus(1 == res.data.new_cmt_mylike);
                    nearbyMsgView.setStatus(1 == res.data.nearby_msg);

                    // For example, nearby_msg 0 hides the scope container and nearby_msg 1 shows
                    // it.
                    scopeContainer.setVisibility((1 == res.data.nearby_msg) ? View.VISIBLE : View.GONE);
                } else {
                    commentMsgView.setStatus(true);
                    agreeMsgView.setStatus(true);
                    newPmsgView.setStatus(true);
                    newCommentForAgreeView.setStatus(false);
                    nearbyMsgView.setStatus(true);
                }
            }
        }
    }

    /**
     * Reads all five switches rather than only the clicked one, so the server receives the whole
     * state on every change. The clicked button is passed along only so afterSetStatus can revert
     * it or act on its id.
     */
    @Background
    protected void setStatus(CompoundButton compoundButton) {
        StringBuilder openMsg = new StringBuilder();
        StringBuilder closeMsg = new StringBuilder();
        if (commentMsgView.getToggleView().isChecked()) {
            openMsg.append(REPLY_TO_ME_KEY);
        } else {
            closeMsg.append(REPLY_TO_ME_KEY);
        }
        if (agreeMsgView.getToggleView().isChecked()) {
            openMsg.append(LIKE_ME_KEY);
        } else {
            closeMsg.append(LIKE_ME_KEY);
        }
        if (newPmsgView.getToggleView().isChecked()) {
            openMsg.append(PMSG_ME_KEY);
        } else {
            closeMsg.append(PMSG_ME_KEY);
        }
        if (newCommentForAgreeView.getToggleView().isChecked()) {
            openMsg.append(NEW_CMT_MYLIKE_KEY);
        } else {
            closeMsg.append(NEW_CMT_MYLIKE_KEY);
        }
        if (nearbyMsgView.getToggleView().isChecked()) {
            openMsg.append(NEARBY_MSG_KEY);
        } else {
            closeMsg.append(NEARBY_MSG_KEY);
        }

        int openLength = openMsg.toString().length();
        int closeLength = closeMsg.toString().length();
        String openPara = "";
        String closePara = "";
        // drop the trailing comma
        if (openLength > 0) {
            // Example: with only the reply and pmsg switches on, openMsg is "reply_to_me,pmsg_me,"
            // and openPara becomes "reply_to_me,pmsg_me", while closePara becomes
            // "like_me,new_cmt_mylike,nearby_msg". If every switch is on, closeMsg is empty and
            // closePara stays "".
            openPara = openMsg.toString().substring(0, openLength - 1);
        }

        if (closeLength > 0) {
            closePara = closeMsg.toString().substring(0, closeLength - 1);
        }

        try {
            afterSetStatus(compoundButton, messageService.setUserNoticeConfig(openPara, closePara));
        } catch (ServiceException e) {
            afterSetStatus(compoundButton, null);
            e.printStackTrace();
        }
    }

    /**
     * The click has already flipped the switch before this runs. So on a null result or a non-zero
     * errno, the switch is set back to its earlier state, and only the errno case shows the
     * server's message.
     */
    @UiThread
    protected void afterSetStatus(CompoundButton compoundButton, BaseResModel res) {
        dismissProgressDialog();

        if (res == null) {
            compoundButton.setChecked(compoundButton.isChecked() ? false : true);
        } else {
            if (0 != res.errno) {
                compoundButton.setChecked(compoundButton.isChecked() ? false : true);
                toast(res.errmsg, Toast.LENGTH_SHORT);
            } else {
                // Only the nearby switch drives the scope container, and only once the server has
                // accepted the change.
                if (compoundButton.getId() == NEARBY_MSG_ID) {
                    scopeContainer.setVisibility(compoundButton.isChecked() ? View.VISIBLE
                            : View.GONE);
                }

                toast("设置成功", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * A CompoundButton has already changed its checked state when this is called, so
     * cb.isChecked() gives the new value. Any view whose id is neither the back button nor the
     * scope row is cast to CompoundButton. That means only toggles may share this listener with
     * those two views.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_navi_img) {
            finish();
        } else if (v.getId() == R.id.scopeSetting) {
            Intent intent = new Intent(MsgRemindSettingActivity.this, ScopeSettingActivity_.class);
            startActivity(intent);
        } else {
            CompoundButton cb = (CompoundButton) v;

            switch (cb.getId()) {
                case COMMENT_MSG_ID:
                case AGREE_MSG_ID:
                case NEW_PMSG_ID:
                case NEW_COMMENT_FOR_AGREE_ID:
                case NEARBY_MSG_ID:
                    // The request runs in the background, and afterSetStatus dismisses this
                    // dialog.
                    showProgressDialog("");
                    setStatus(cb);
                    break;
                case SOUND_ID:
                    // Sound and vibrate are saved locally at once as "on" or "off", with no
                    // request. initSettings reads these values back.
                    preferenceStore.saveString("sound_key", cb.isChecked() ? "on" : "off");
                    break;
                case VIBRATE_ID:
                    preferenceStore.saveString("vibrate_key", cb.isChecked() ? "on" : "off");
                    break;

                default:
                    break;
            }
        }
    }
}
