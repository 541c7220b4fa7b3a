/*
 * A topic list row that inflates topic_list_item into itself, caches its child views, and binds a
 * TopicInfo to them. refreshUI is the main entry: it picks the announcement or topic panel and, by
 * ThemeManager.isWhite, theme-specific icons and colours. It fills an activity card, a picture
 * grid or one image, and rewrites the content text with truncation and clickable URL replacements.
 * It then hands off to scheduleInitViews, which binds click handlers and liker avatars once
 * likeUserLayout can measure itself. While attached, the view is registered with AutoSwitchManager
 * so a theme switch re-binds the head image click using the stored topicInfo.
 */
package com.zaltetia.mobile.ui.topic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.contentlink.text.util.TextLinkHelper;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.location.LocationUtil;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.model.res.topic.like.LikeUserInfo;
import com.zaltetia.mobile.scheme.SchemeProcessor;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.topic.adapter.ImageListAdapter;
import com.zaltetia.mobile.ui.topic.listener.TopicOperateState;
import com.zaltetia.mobile.widget.OneLineItemLinearLayout;
import com.zaltetia.mobile.widget.bwview.BWTabButton;
import com.zaltetia.mobile.widget.bwview.TextViewFixTouchConsume;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.image.BWMarkImageView;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements AutoSwitchListener so that theme switches reported by AutoSwitchManager reach
 * autoSwitch while the view is attached.
 */
public class TopicItemView extends LinearLayout
        implements AutoSwitchManager.AutoSwitchListener {

    // 话题列表的单项视图

    public TopicItemView(Context context) {
        super(context);
        // Both constructors share initView, so the context passed here must be an Activity or the
        // cast in initView throws ClassCastException.
        initView(context);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Shared manager from getInstance; this view adds itself in onAttachedToWindow and removes
     * itself in onDetachedFromWindow.
     */
    private AutoSwitchManager autoSwitchManager;

    private void initView(final Context context) {
        autoSwitchManager = AutoSwitchManager.getInstance(context);
        locationManager = LocationService.getInstance(context
                .getApplicationContext());
        tabConfigUtils = new TabConfigUtils(context);

        layoutInflater = ((Activity) context).getLayoutInflater();
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the returned view is this view and every lookup below searches its own
        // subtree.
        View view = layoutInflater.inflate(R.layout.topic_list_item, this);
        setOrientation(LinearLayout.VERTICAL);
        userHeadImage = (SimpleDraweeView) view.findViewById(R.id.topicUserHead);
        vipView = (ImageView) view.findViewById(R.id.vipViewR);
        userNameView = (TextView) view.findViewById(R.id.topicUserName);
        flagView = (TextView) view.findViewById(R.id.flagview);
        userCampusView = (TextView) view.findViewById(R.id.userCampus);
        attrView = (TextView) view.findViewById(R.id.topic_attr);
        timeFlagView = (TextView) view.findViewById(R.id.topicTimeFlag);
        locationButton = (BWTabButton) view.findViewById(R.id.topic_location);
        topRankingView = (TextView) view.findViewById(R.id.top_ranking);
        contentImage = (SimpleDraweeView) view.findViewById(R.id.topicContentImg);
        picGridView = (GridView) view.findViewById(R.id.picGridView);
        contentText = (TextView) view.findViewById(R.id.topicContentTxt);
        commentView = (TextView) view.findViewById(R.id.commentView);
        likeView = (TextView) view.findViewById(R.id.likeView);
        actViewContainer = (ViewGroup) view.findViewById(R.id.act_view_container);
        actDesImage = (SimpleDraweeView) view.findViewById(R.id.actDesImage);
        actDesNameView = (TextView) view.findViewById(R.id.actDesName);
        actDesTimeView = (TextView) view.findViewById(R.id.actDesTime);
        likeUserLayout = (OneLineItemLinearLayout) view.findViewById(R.id.likeUserLayout);
        announceView = view.findViewById(R.id.announceView);
        announceText = (TextView) view.findViewById(R.id.announceTx);
        announceTitleView = (TextView) view.findViewById(R.id.announceTitle);
        announceOpButton = (Button) view.findViewById(R.id.announceOpButton);
        announceImage = (SimpleDraweeView) view.findViewById(R.id.announceImage);
        topicView = view.findViewById(R.id.topicView);
        failStateView = view.findViewById(R.id.failStateView);
        // These two lookups search inside failStateView, so the layout must contain failStateView
        // or this line throws NullPointerException.
        reSendView = (TextView) failStateView.findViewById(R.id.reSendTopic);
        deleteView = (TextView) failStateView.findViewById(R.id.deleteTopic);

        bottomOperationViews = (ViewGroup) view.findViewById(R.id.bottomOperationViews);
        markQuantityView = (TextView) view.findViewById(R.id.markQuantity);
        topicMarkView = (BWMarkImageView) view.findViewById(R.id.topicMarkView);
        schemeService = new SchemeServiceImpl(getContext());
    }

    /**
     * Stores topicInfo for autoSwitchBW, then shows the rating bar only when rosenum is above
     * zero; for example rosenum 5 and rose 8 give the text "5人已打分" and mark data "8".
     */
    public void updateLikeListView(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
        if (topicInfo.rosenum > 0) {
            bottomOperationViews.setVisibility(VISIBLE);
            markQuantityView.setText(topicInfo.rosenum + "人已打分");
            topicMarkView.setMarkData(topicInfo.rose + "");
        } else {
            bottomOperationViews.setVisibility(GONE);
        }
        // 更新赞我的人列表
        int size = likeUserLayout.measureCanLayoutSize();
        // Liker slots are inflated only while the layout has no children, so the slot count is
        // fixed by the first measurement and reused on later binds; a size of 0 adds nothing.
        if (size >= 0) {
            if (likeUserLayout.getChildCount() == 0) {
                for (int index = 0; index < size; index++) {
                    addLikeUserView();
                }
            }
            List<LikeUserInfo> likeUserInfoList = topicInfo.like_list;
            ThemeManager themeManager = ThemeManager.getInstance(getContext());
            boolean isWhite = themeManager.isWhite();
            // A null like_list hides every slot; a non-null list fills slots only in the white
            // theme.
            if (likeUserInfoList == null) {
                for (int index = 0; index < likeUserLayout.getChildCount(); index++) {
                    likeUserLayout.getChildAt(index).setVisibility(View.INVISIBLE);
                }
            } else if (isWhite) {
                for (int index = 0; index < likeUserLayout.getChildCount(); index++) {
                    View child = likeUserLayout.getChildAt(index);
                    // INVISIBLE keeps each slot's space; with 5 slots and 3 likers, slots 0 to 2
                    // get avatars and slots 3 and 4 stay blank but still take room.
                    child.setVisibility(index >= likeUserInfoList.size() ? View.INVISIBLE
                            : View.VISIBLE);
                    if (index < likeUserInfoList.size()) {
                        LikeUserInfo likeUserInfo = likeUserInfoList.get(index);
                        // The tag holds the avatar view stored by addLikeUserView, so no
                        // findViewById is needed per bind.
                        SimpleDraweeView likeUserImgView = (SimpleDraweeView) child.getTag();
                        likeUserImgView.setImageURI(Uri.parse(likeUserInfo.img_url));
                        likeUserImgView.setOnClickListener(new LikeUserClickListener(this, isWhite, likeUserInfo));
                    }
                }
            }
        }
    }


    /**
     * 添加赞我的人的展示
     */
    private void addLikeUserView() {
        ViewGroup likeUserView = (ViewGroup) layoutInflater.inflate(
                R.layout.like_user_view, null);
        SimpleDraweeView likeUserImgView = (SimpleDraweeView) likeUserView
                .findViewById(R.id.likeUserImg);
        // Tagging the row with its avatar view is what lets updateLikeListView reach the image
        // through getTag.
        likeUserView.setTag(likeUserImgView);
        likeUserLayout.addView(likeUserView);
    }

    /**
     * Visibility of the text, grid and single image is reset first, so each call starts from the
     * same state whatever an earlier call showed.
     */
    public void refreshUI(TopicInfo topicInfo) {
        ThemeManager themeManager = ThemeManager.getInstance(getContext());
        boolean isWhite = themeManager.isWhite();
        contentText.setVisibility(View.VISIBLE);
        picGridView.setVisibility(View.GONE);
        contentImage.setVisibility(View.GONE);
        // Announce values 1 and 2 swap in the announcement panel; the rest of the method still
        // runs and binds the hidden topic fields too.
        if(topicInfo.announce == 1 || topicInfo.announce == 2){
            topicView.setVisibility(View.GONE);
            announceView.setVisibility(View.VISIBLE);
            announceText.setText(topicInfo.topic_content);
            announceTitleView.setText(topicInfo.topic_title);
            announceOpButton.setText(topicInfo.btn);
            announceOpButton.setOnClickListener(new AnnounceButtonClickListener(this, topicInfo));
            // With an empty topic_pic_m the announcement image is not touched and keeps whatever
            // it showed before.
            if(!TextUtils.isEmpty(topicInfo.topic_pic_m)) {
                announceImage.setImageURI(Uri.parse(topicInfo.topic_pic_m));
            }
        }else{
            topicView.setVisibility(View.VISIBLE);
            announceView.setVisibility(View.GONE);
        }
        Drawable drawable;
        // Any user_sex other than "f", null included, gets the male icon; calling equals on the
        // literal avoids a NullPointerException on a null field.
        if(isWhite) {
            drawable = getResources().getDrawable("f".equals(topicInfo.user_sex) ? R.drawable.icon_female : R.drawable.icon_male);
        } else {
            drawable = getResources().getDrawable("f".equals(topicInfo.user_sex) ? R.drawable.icon_female_b : R.drawable.icon_male_b);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        userCampusView.setCompoundDrawables(drawable,null,null,null);

        userCampusView.setText(topicInfo.topic_school);
        if (!TextUtils.isEmpty(topicInfo.user_icon)) {
            userHeadImage.setImageURI(Uri.parse(topicInfo.user_icon));
        }
        // The white theme shows the user name, the dark theme shows the distance from the cached
        // location to topic_x and topic_y instead.
        if (isWhite) {
            userNameView.setText(TextUtils
                    .isEmpty(topicInfo.user_name) ? "" : topicInfo.user_name);
        } else {
            String distanceStr = LocationUtil.getDistance(locationManager
                    .getCachedLocation(), topicInfo.topic_x, topicInfo.topic_y);
            userNameView.setText(distanceStr);
        }
        // 设置活动有关字段
        if (topicInfo.actinfo != null) {
            actViewContainer.setVisibility(View.VISIBLE);
            contentImage.setVisibility(View.GONE);
            picGridView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(topicInfo.actinfo.act_pic)) {
                actDesImage.setImageURI(Uri
                        .parse(topicInfo.actinfo.act_pic));
            }
            actDesNameView.setText(topicInfo.actinfo.act_name);
            actDesTimeView.setText(topicInfo.actinfo.act_time);
            actViewContainer.setOnClickListener(new ActivityClickListener(this, topicInfo));
        } else {
            actViewContainer.setVisibility(View.GONE);

            // A new adapter is created on every bind; the grid wins over topic_pic when both are
            // present.
            if (topicInfo.topic_pic_array != null && topicInfo.topic_pic_array.size() > 0) {
                picGridView.setVisibility(View.VISIBLE);
                contentImage.setVisibility(View.GONE);
                ImageListAdapter adapter = new ImageListAdapter(getContext());
                picGridView.setAdapter(adapter);
                adapter.updateData(topicInfo.topic_pic_array);
                picGridView.setOnItemClickListener(new PicItemClickListener(this, topicInfo));
                // Columns equal the picture count up to 3: one picture gives 1 column, two give 2,
                // five give 3 columns over two rows.
                if (topicInfo.topic_pic_array.size() > 2) {
                    picGridView.setNumColumns(3);
                } else {
                    picGridView.setNumColumns(topicInfo.topic_pic_array.size());
                }

            } else if (!TextUtils.isEmpty(topicInfo.topic_pic)) {
                contentImage.setVisibility(View.VISIBLE);

                // The "@!topic-m" suffix is appended to the stored URL, and ResizeOptions asks
                // Fresco to decode at about 250 by 250 pixels.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(topicInfo.topic_pic + "@!topic-m"))
                        .setResizeOptions(new ResizeOptions(250, 250))
                        .build();

                // Passing the old controller lets Fresco reuse it instead of building every piece
                // from scratch on each bind.
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest).setOldController(contentImage.getController())
                        .build();
                contentImage.setController(draweeController);

                contentImage.setOnClickListener(new ContentImageClickListener(this, topicInfo));
            }
        }

        int vip = topicInfo.user_v;
        // The VIP badge needs both the white theme and user_v equal to 2.
        if (isWhite && vip == 2) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }

        // 设置topic content字段
        SpannableStringBuilder content = TextLinkHelper.setContentLink(contentText,
                topicInfo.topic_content, isWhite, new ContentLinkListener(this));
        // tail counts the characters added after the cut, so the URL scan below never looks at the
        // "more" marker.
        int tail = 0;
        // Text over 1000 characters is cut at 1000 and "...更多>>" (7 characters) appended; for 1500
        // characters the builder becomes 1007 long, tail is 7, and the last 4 characters, 1003 to
        // 1007, get the more span and colour.
        if (topicInfo.topic_content.length() > 1000) {
            content.replace(1000, content.length(), "...更多>>");
            tail = content.length() - 1000;
            content.setSpan(new MoreContentSpan(this), content.length() - 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(getResources().getColor(isWhite ? R.color.color_74c2fc : R.color.color_485a)), content.length() - 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 将正文中的网址替换为可点击的“网页链接”
        Matcher matcher;
        // Each pass re-runs the pattern on the current text before the appended more-link. Once a match is replaced by "网页链接",
        // which contains no "://", that spot no longer matches, so the next find moves to the
        // following URL and the loop ends when none remain.
        while ((matcher = urlPattern.matcher(content.toString().substring(0, content.length() - tail))).find()){
            String url = matcher.group();
            // The matcher's offsets come from a substring that starts at 0, so they map straight
            // onto the builder; the 4-character replacement is why both spans end at start plus 4,
            // e.g. a URL at 4 to 16 becomes "网页链接" spanning 4 to 8.
            content.replace(matcher.start(), matcher.end(), "网页链接");
            content.setSpan(new WebLinkSpan(this, url), matcher.start(), matcher.start() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(getResources().getColor(isWhite ? R.color.color_74c2fc : R.color.color_485a)), matcher.start(), matcher.start() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The movement method is set before the text so the spans added above take touches on this
        // TextView.
        contentText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        contentText.setText(content);


        if (!TextUtils.isEmpty(topicInfo.attr_name)) {
            SpannableString attrText = new SpannableString("来自" + topicInfo.attr_name);
            // "来自" is 2 characters, so the name occupies 2 to length plus 2; attr_name "abc" gives
            // "来自abc" with spans on 2 to 5.
            attrText.setSpan(new AttrNameSpan(this, topicInfo), 2, topicInfo.attr_name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            attrText.setSpan(new ForegroundColorSpan(getResources().getColor(isWhite ? R.color.color_74c2fc : R.color.color_485a)), 2, topicInfo.attr_name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            attrView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            attrView.setText(attrText);
            attrView.setVisibility(View.VISIBLE);
        } else {
            attrView.setVisibility(View.GONE);
        }

        userCampusView.setOnClickListener(new CampusClickListener(this, topicInfo));

        // 设置话题回复的数目
        if (topicInfo.comment_count > 0) {
            // Integer division truncates before the float step: 1234 becomes 12, then 1.2, shown
            // as "1.2k"; exactly 1000 is not above the limit and shows "1000", and zero or less
            // shows nothing.
            commentView.setText(topicInfo.comment_count > 1000 ? (float) (topicInfo.comment_count / 100 / 10.0) + "k" : topicInfo.comment_count + "");
        } else {
            commentView.setText("");
        }

        // attr "2" marks a rated topic: it shows a theme-specific rating icon with no count, while
        // others show the like icon with like_count when positive.
        if ("2".equals(topicInfo.attr)) {
            if (isWhite) {
                likeView.setBackgroundResource(R.drawable.icon_dafen_selector);
                likeView.setText("");
            } else {
                likeView.setBackgroundResource(R.drawable.icon_b_dafen_selector);
                likeView.setText("");
            }
        } else {
            likeView.setBackgroundResource(R.drawable.icon_like_selector);
            likeView.setText(topicInfo.like_count > 0 ? topicInfo.like_count + "" : "");
        }
        // The selected state drives the selector drawable, and is on only when islike is exactly
        // "Y".
        likeView.setSelected("Y".equals(topicInfo.islike));


        // Any non-zero tags value shows the flag; getTagBackground picks its colour.
        if (topicInfo.tags != 0) {
            flagView.setVisibility(VISIBLE);
            flagView.setText(topicInfo.tags_zi);
            flagView.setBackgroundResource(getTagBackground(topicInfo.tags));
        } else {
            flagView.setVisibility(GONE);
        }

        likeUserLayout.setVisibility(View.VISIBLE);
        scheduleInitViews(topicInfo);
    }

    /**
     * Type 2 maps to orange, 3 to red, and every other value to green, each in a white or dark
     * variant chosen by the current theme.
     */
    private int getTagBackground(int tagType) {
        int result;
        ThemeManager themeManager = ThemeManager.getInstance(getContext());
        boolean isWhite = themeManager.isWhite();
        switch (tagType) {
            case 2:
                result = isWhite ? R.drawable.orange_rec_bg_w : R.drawable.orange_rec_bg_b;
                break;
            case 3:
                result = isWhite ? R.drawable.red_rec_bg_w : R.drawable.red_rec_bg_b;
                break;
            default:
                result = isWhite ? R.drawable.green_rec_bg_w : R.drawable.green_rec_bg_b;
        }
        return result;
    }

    /**
     * Binding runs at once when slots already exist or the layout can measure a positive size;
     * otherwise it waits for the next global layout so updateLikeListView gets a real width to
     * size its slots from.
     */
    private void scheduleInitViews(final TopicInfo topicInfo) {
        if (likeUserLayout.getChildCount() > 0 || likeUserLayout.measureCanLayoutSize() > 0) {
            initViews(topicInfo);
        } else {
            // 等待Layout完成后再绑定事件(免得获取到的View大小为空)
            likeUserLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LikeLayoutGlobalLayoutListener(this, topicInfo));
        }
    }

    /**
     * Guards against registering twice and lets autoSwitch ignore theme events while detached.
     */
    private boolean listenerRegistered = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!listenerRegistered) {
            listenerRegistered = true;
            autoSwitchManager.addAutoSwitchListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listenerRegistered) {
            autoSwitchManager.removeAutoSwitchListener(this);
            listenerRegistered = false;
        }
    }

    /**
     * One TopicOperateState serves the head, comment and like views; the head image is clickable
     * only in the white theme, and updateLikeListView then sets the topicInfo field that
     * autoSwitchBW reads.
     */
    protected void initViews(final TopicInfo topicInfo) {
        TopicOperateState topicOperateState = new TopicOperateState(
                topicInfo, getContext(), this);
        ThemeManager themeManager = ThemeManager.getInstance(getContext());
        if (themeManager.isWhite()) {
            userHeadImage.setOnClickListener(topicOperateState);
        }
        commentView.setOnClickListener(topicOperateState);
        likeView.setOnClickListener(topicOperateState);
        updateLikeListView(topicInfo);
    }

    /**
     * Uses the topicInfo field, which holds the last topic passed through initViews, so a switch
     * before the first initViews builds the listener with a null topic.
     */
    public void autoSwitchBW(boolean isWhite) {
        if (isWhite) {
            userHeadImage.setOnClickListener(new TopicOperateState(topicInfo,
                    getContext(), this));
        } else {
            userHeadImage.setOnClickListener(null);
        }
    }

    @Override
    public boolean autoSwitch() {
        // Theme events are acted on only while registered, that is, while the view is attached to
        // a window.
        if (listenerRegistered) {
            ThemeManager themeManager = ThemeManager
                    .getInstance(getContext());
            boolean isWhite = themeManager.isWhite();
            autoSwitchBW(isWhite);
        }
        return false;
    }

    public ImageView vipView;
    public TextView userCampusView;
    public TextView attrView;
    public TextView userNameView;
    public TextView timeFlagView;
    public BWTabButton locationButton;
    public TextView likeView;
    public TextView commentView;
    public SimpleDraweeView contentImage;
    public GridView picGridView;
    public TextView contentText;
    public SimpleDraweeView userHeadImage;
    public TextView actDesTimeView;
    public TextView actDesNameView;
    public ViewGroup actViewContainer;
    public SimpleDraweeView actDesImage;
    public OneLineItemLinearLayout likeUserLayout;
    public TextView flagView;
    private LayoutInflater layoutInflater;
    private LocationService locationManager;
    private View topicView ;
    private View announceView;
    private TextView announceText;
    private TextView announceTitleView;
    private Button announceOpButton;
    private SimpleDraweeView announceImage;
    TabConfigUtils tabConfigUtils;
    SchemeProcessor schemeService;
    public TextView topRankingView;
    public View failStateView;
    public TextView reSendView;
    public TextView deleteView;
    public TextView markQuantityView;
    public BWMarkImageView topicMarkView;
    private ViewGroup bottomOperationViews;

    /**
     * Set only in updateLikeListView and read by autoSwitchBW to rebuild the head image listener.
     */
    TopicInfo topicInfo;


    /**
     * Matches a run of letters, then "://", then everything up to the next whitespace, so trailing
     * punctuation such as a comma after a URL is swallowed into the link.
     */
    private Pattern urlPattern = Pattern.compile("[a-zA-z]+://[^\\s]*");
}
