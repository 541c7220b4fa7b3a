/*
 * A share panel that lists share channels, lets the user pick one and passes shareData to a UMeng
 * ShareAction for that platform. The constructors inflate a layout and look up its views.
 * updateData must then be called to set shareData, which fills shareItems, builds the grid and
 * wires the clicks. A tap on a channel either starts sharing at once or, for the share types
 * listed in the click handler, first fetches a share URL on a background thread and then continues
 * on the main thread in processResult. shareData and shareItems are shared by all of these steps
 * and by shareListener, which reports results and forwards them to shareData.listener.
 */
package com.zaltetia.mobile.ui.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.base.ui.ActivityCallbacks;
import com.zaltetia.mobile.base.ui.DialogHelper;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.share.model.ShareItem;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.bbs.GetShareDataRes;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class SharePopViewUM extends LinearLayout {

    /**
     * Channel entries shown in the grid. An entry's index is also the position passed to
     * getShareToType, so their order matters.
     */
    protected List<ShareItem> shareItems = new ArrayList<>();
    protected GridView gridView;
    protected Button cancelButton;
    protected TextView titleView;
    protected ImageView copyLinkView;
    protected ImageView openBrowserView;
    protected View.OnClickListener cancelListener;
    protected ShareData shareData;
    protected View webviewShareLayout;
    private DialogHelper loadingDialogHelper;
    /**
     * Bound to the main looper so that processResult can hand background results back to the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ShareGridAdapter gridAdapter;
    /**
     * Cast to Activity in init and startShare, and to ActivityCallbacks for toasts and reports, so
     * the view must be created with an Activity context.
     */
    protected Context context;

    public SharePopViewUM(Context context) {
        super(context);
        init(context, null);
    }

    public SharePopViewUM(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private TopicService topicService;

    /**
     * Runs from both constructors. inflatViewFromLayoutRes and initViewsFromThis can be
     * overridden, and subclass versions run before the subclass's own field initializers.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        loadingDialogHelper = new DialogHelper((Activity) context);
        topicService = new TopicService(this.context);
        inflatViewFromLayoutRes(context);
        initViewsFromThis();
    }

    protected void inflatViewFromLayoutRes(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_share_view, this);
    }

    protected void initViewsFromThis() {
        titleView = (TextView) findViewById(R.id.shareTitleView);
        cancelButton = (Button) findViewById(R.id.cancelView);
        gridView = (GridView) findViewById(R.id.shareGridView);
        webviewShareLayout = findViewById(R.id.webviewShareViews);
        copyLinkView = (ImageView) findViewById(R.id.shareLinkView);
        openBrowserView = (ImageView) findViewById(R.id.openBrowserView);
    }

    /**
     * Order matters here. shareData is set before initData because subclasses read it there.
     * initData fills shareItems before initView hands the list to the adapter. cancelListener is
     * stored before initListener attaches it.
     */
    public void updateData(ShareData data, OnClickListener cancelListener) {
        this.shareData = data;
        this.cancelListener = cancelListener;

        initData();
        initView();
        initListener();
    }

    /**
     * shareData must be non-null here. A null viewTitle leaves the layout's own title text in
     * place.
     */
    protected void initView() {
        gridAdapter = new ShareGridAdapter(context, shareItems);
        gridView.setAdapter(gridAdapter);
        if (shareData.webShare) {
            webviewShareLayout.setVisibility(View.VISIBLE);
        } else {
            webviewShareLayout.setVisibility(View.GONE);
        }
        if (shareData.viewTitle != null) {
            titleView.setText(shareData.viewTitle);
        }
    }

    protected void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String shareType = shareData.shareType;
                // The platform is recorded on shareData before either branch runs, so it is
                // already set when the fetch or the share uses shareData.
                shareData.platform = shareItems.get(position).platform;
                // these share types fetch the share url from the server before sharing
                if (!TextUtils.isEmpty(shareType) && ("lifeBusiness".equals(shareType) || "topic".equals(shareType) || "activity".equals(shareType) || "club".equals(shareType) ||
                        "hottop".equals(shareType) || "rosetop".equals(shareType) || "movietop".equals(shareType) || "moviedetail".equals(shareType) || "buycard".equals(shareType) ||
                        "viewPointTopicList".equals(shareType) || "netdrama".equals(shareType) || "partjob".equals(shareType) || "social".equals(shareType))) {
                    // This call is asynchronous. The share itself happens later, in processResult,
                    // once the server has answered.
                    getShareInfo(shareData, position);
                } else {
                    startShare(shareItems.get(position));
                }
                // Runs the cancel listener right after the choice, even while a fetch started
                // above is still pending. That fetch's progress dialog and processResult carry on
                // independently.
                cancelButton.performClick();
            }
        });

        cancelButton.setOnClickListener(cancelListener);
    }

    /**
     * Maps a grid position to the channel name sent to the server, following the base initData
     * order. For example, position 3 gives "qqhaoyou", while any other position, such as 5, gives
     * an empty string.
     */
    protected String getShareToType(int position) {
        String type = "";
        switch (position) {
            case 0:
                type = "weixin";
                break;
            case 1:
                type = "pengyouquan";
                break;
            case 2:
                type = "weibo";
                break;
            case 3:
                type = "qqhaoyou";
                break;
            case 4:
                type = "qqzone";
                break;
            default:
                break;
        }
        return type;
    }

    public void setCopyViewClickListener(OnClickListener clickListener) {
        copyLinkView.setOnClickListener(clickListener);
    }

    public void setOpenBrowserViewClickListener(OnClickListener clickListener) {
        openBrowserView.setOnClickListener(clickListener);
    }

    protected void getShareInfo(final ShareData data, final int position) {
        // The progress dialog stays up until processResult dismisses it on the main thread.
        loadingDialogHelper.showProgressDialog("", false, null);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GetShareDataRes res = null;
                try {
                    // The top-list types hottop and rosetop use toplistShare, which takes no
                    // targetId. Every other type registers the share for data.targetId.
                    if (!"hottop".equals(data.shareType) && !"rosetop".equals(data.shareType)) {
                        res = topicService.regShareTopic(data.targetId, data.shareType, getShareToType(position), "white");
                    } else {
                        res = topicService.toplistShare(data.shareType, getShareToType(position), "white", "");
                    }
                    processResult(res, position);
                } catch (ServiceException e) {
                    // A failed call still goes through processResult with null, so the dialog is
                    // dismissed. Nothing is shown to the user in that case.
                    processResult(null, position);
                    e.printStackTrace();
                }
            }
        });
    }

    protected void processResult(final GetShareDataRes result, final int position) {
        // Posted to the main looper because the dialog, the toast and ShareAction must run on the
        // UI thread, while this method is called from the background task.
        mainHandler.post(new Runnable() {
            public void run() {
                loadingDialogHelper.dismissProgressDialog();
                if (result != null) {
                    // Only a success (errno 0 with data) goes on to share. The server URL replaces
                    // shareData.targetUrl, so this share and later ones from the same data use it.
                    // Any other response shows errmsg.
                    if (result.data != null && result.errno == 0) {
                        shareData.targetUrl = result.data.share_url;
                        startShare(shareItems.get(position));
                    } else {
                        Toast.makeText(context, result.errmsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Picks the payload per platform. QQ and QZone without media send only text, title and URL;
     * with media they fall through to the last branch. Moments uses circleTitle, when non-empty,
     * as both text and title, and otherwise uses text. Sina uses sinaText whenever it is non-null,
     * even if empty, and sends no title.
     */
    protected void startShare(ShareItem item) {
        if (shareData.media == null && (item.platform == SHARE_MEDIA.QQ || item.platform == SHARE_MEDIA.QZONE)) {
            new ShareAction((Activity) context)
                    .setPlatform(item.platform)
                    .setCallback(shareListener)
                    .withText(shareData.text)
                    .withTitle(shareData.title)
                    .withTargetUrl(shareData.targetUrl)
                    .share();
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE == item.platform) {
            new ShareAction((Activity) context)
                    .setPlatform(item.platform)
                    .setCallback(shareListener)
                    .withText(!TextUtils.isEmpty(shareData.circleTitle) ? shareData.circleTitle : shareData.text)
                    .withTitle(!TextUtils.isEmpty(shareData.circleTitle) ? shareData.circleTitle : shareData.text)
                    .withMedia(shareData.media)
                    .withTargetUrl(shareData.targetUrl)
                    .share();
        } else if (SHARE_MEDIA.SINA == item.platform) {
            new ShareAction((Activity) context)
                    .setPlatform(item.platform)
                    .setCallback(shareListener)
                    .withText(shareData.sinaText != null ? shareData.sinaText : shareData.text)
                    .withMedia(shareData.media)
                    .withTargetUrl(shareData.targetUrl)
                    .share();
        } else if (SHARE_MEDIA.GENERIC == item.platform) {
            // GENERIC copies targetUrl to the android.text ClipboardManager instead of sharing.
            // The toast goes through ActivityCallbacks, so this branch needs the context to
            // implement it.
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareData.targetUrl);
            ((ActivityCallbacks) context).toast("链接已复制到剪切板", Toast.LENGTH_SHORT);
        } else {
            new ShareAction((Activity) context)
                    .setPlatform(item.platform)
                    .setCallback(shareListener)
                    .withText(shareData.text)
                    .withTitle(shareData.title)
                    .withMedia(shareData.media)
                    .withTargetUrl(shareData.targetUrl)
                    .share();
        }
    }

    /**
     * The base channel list. Positions 0 to 4 line up with the names in getShareToType.
     */
    protected void initData() {
        shareItems.clear();
        shareItems.add(new ShareItem(R.drawable.share_wx, SHARE_MEDIA.WEIXIN, "weixin"));
        shareItems.add(new ShareItem(R.drawable.icon_share_pengyouquan, SHARE_MEDIA.WEIXIN_CIRCLE, "pengyouquan"));
        shareItems.add(new ShareItem(R.drawable.share_wb, SHARE_MEDIA.SINA, "weibo"));
        shareItems.add(new ShareItem(R.drawable.share_qq, SHARE_MEDIA.QQ, "qqhaoyou"));
        shareItems.add(new ShareItem(R.drawable.share_qzone, SHARE_MEDIA.QZONE, "qqzone"));
    }

    /**
     * Receives UMeng share callbacks. It reads shareData when each callback fires, so it always
     * sees the data from the latest updateData call.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The report is sent only when the context implements ActivityCallbacks. Any platform
            // not listed below is reported as "qqhaoyou".
            if (context instanceof ActivityCallbacks) {
                String scource = "";
                if (SHARE_MEDIA.QQ == share_media) {
                    scource = "qqhaoyou";
                } else if (SHARE_MEDIA.QZONE == share_media) {
                    scource = "qqzone";
                } else if (SHARE_MEDIA.WEIXIN == share_media) {
                    scource = "weixin";
                } else if (SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
                    scource = "pengyouquan";
                } else if (SHARE_MEDIA.SINA == share_media) {
                    scource = "weibo";
                } else {
                    scource = "qqhaoyou";
                }
                ((ActivityCallbacks) context).reportShare(scource, shareData.targetId, shareData.shareType);
            }

            // The caller's listener in shareData is optional. When present, it receives each
            // result after the report, as well as each error and cancel.
            if (shareData.listener != null) {
                shareData.listener.onResult(share_media);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (shareData.listener != null) {
                shareData.listener.onError(share_media, throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (shareData.listener != null) {
                shareData.listener.onCancel(share_media);
            }
        }
    };
}
