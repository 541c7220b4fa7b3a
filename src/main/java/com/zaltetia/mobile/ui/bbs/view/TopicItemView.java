/*
 * Renders one campus topic post as a list row: author head, VIP badge, school with a sex icon,
 * post text with tappable subjects and web links, and either one picture or a picture grid. init
 * inflates the layout and looks up the child views. updateAllViews binds the head and like taps.
 * refreshUI redraws the row for a topic and calls populateContent for the pictures. The text is
 * built in one SpannableStringBuilder in three steps: subject links from ContentLinkHelper, then a
 * cut at 1000 characters with a link to the detail page, then each URL is made clickable and shown
 * as a short label.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.text.link.util.ContentLinkHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.subject.res.SubjectItem;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.bbs.SubjectListActivity_;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity_;
import com.zaltetia.mobile.ui.topic.adapter.ImageListAdapter;
import com.zaltetia.mobile.ui.bbs.campus.CampusInfoActivity_;
import com.zaltetia.mobile.ui.bbs.listener.BBSItemOperateListener;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.user.UserToolsView;
import com.zaltetia.mobile.widget.view.TabButton;
import com.zaltetia.mobile.widget.view.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校园圈发表的话题单个项
 */
public class TopicItemView extends MarkableItemView<TopicInfo> {


    public ViewGroup actContainer;//活动容器
    public SimpleDraweeView userHeadView;//用户头像
    public ImageView vipView;//vip标志
    public TextView userNameView;//用户昵称
    public TextView campusView;//用户的学校名及性别图标
    public TabButton locationButton;//用户曾到过的地点
    public SimpleDraweeView contentImageView;//话题的图像
    public GridView picGridView;//话题的图像列表
    public TextView contentTextView;//话题的文本内容
    public View failStateView;//发送失败状态
    public TextView reSendView;//重新发送
    public TextView deleteView;//删除话题
    private LayoutInflater inflater;//布局填充器


    private LocationService locationService;

    public TopicItemView(Context context) {
        super(context);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        locationService = LocationService.getInstance(context.getApplicationContext());
        // The context is cast to Activity to get its inflater, so this view must be created with
        // an Activity context; any other context throws ClassCastException here.
        inflater = ((Activity) context).getLayoutInflater();
        inflater.inflate(R.layout.topic_list_item, this);
        this.setOrientation(VERTICAL);
        //控件初始化
        actContainer = (ViewGroup) this.findViewById(R.id.act_view_container);
        userHeadView = (SimpleDraweeView) this.findViewById(R.id.topicUserHead);
        vipView = (ImageView) this.findViewById(R.id.vipViewR);
        userNameView = (TextView) this.findViewById(R.id.topicUserName);
        campusView = (TextView) this.findViewById(R.id.userCampus);
        locationButton = (TabButton) this.findViewById(R.id.topic_location);
        contentImageView = (SimpleDraweeView) this.findViewById(R.id.topicContentImg);
        picGridView = (GridView) this.findViewById(R.id.picGridView);
        contentTextView = (TextView) this.findViewById(R.id.topicContentTxt);
        failStateView = this.findViewById(R.id.failStateView);
        // The resend and delete buttons are looked up inside failStateView rather than in the
        // whole row, so they must be children of that view in the layout.
        reSendView = (TextView) failStateView.findViewById(R.id.reSendTopic);
        deleteView = (TextView) failStateView.findViewById(R.id.deleteTopic);
        super.init(context, attrs);
    }

    /**
     * 初始化数据
     *
     * @param topic 数据源
     */
    @Override
    protected void updateAllViews(final TopicInfo topic) {
        super.updateAllViews(topic);
        // These listeners capture the topic passed in, so they must be bound again whenever the
        // row shows a different topic.
        this.userHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OtherIndexActivity_.class);
                intent.putExtra("userid", topic.user_id);
                getContext().startActivity(intent);
            }
        });
        this.likeView.setOnClickListener(new BBSItemOperateListener<>(topic, getContext(), this));
    }

    /**
     * Matches a run of letters, then "://", then every character up to the next whitespace, so
     * punctuation stuck to the end of a link is taken as part of it.
     */
    private Pattern urlPattern = Pattern.compile("[a-zA-z]+://[^\\s]*");

    /**
     * 重新渲染UI界面
     *
     * @param topic 数据源
     */
    @Override
    public void refreshUI(final TopicInfo topic) {
        super.refreshUI(topic);
        // Every optional part is reset before drawing, because populateContent only turns one
        // picture view on; a topic with no pictures keeps both hidden, and nothing left over from
        // an earlier topic stays visible.
        contentTextView.setVisibility(View.VISIBLE);
        this.picGridView.setVisibility(View.GONE);
        this.contentImageView.setVisibility(View.GONE);

        this.actContainer.setVisibility(View.GONE);
        // Sex "f" gets the female icon; any other value, null included, gets the male one.
        Drawable drawable = getResources().getDrawable(
                "f".equals(topic.user_sex) ? R.drawable.icon_female
                        : R.drawable.icon_male);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // intrinsic size first; without this the icon would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        this.campusView.setCompoundDrawables(drawable, null, null, null);
        campusView.setText(topic.topic_school);
        // Only levels above 1 show a badge; 0 and 1 hide it.
        if (topic.user_v > 1) {
            this.vipView.setVisibility(View.VISIBLE);
            this.vipView.setImageDrawable(new UserToolsView(getContext()).setVipImg(topic.user_v));
        } else {
            vipView.setVisibility(GONE);
        }

        // With an empty icon URL the head image is not set, so it keeps whatever it showed before.
        if (!TextUtils.isEmpty(topic.user_icon)) {
            this.userHeadView.setImageURI(Uri.parse(topic.user_icon));
        }

        userNameView.setText(TextUtils.isEmpty(topic.user_name) ? "" : topic.user_name);

        //如果有多个图片显示在GridView上，只有一个显示在contentImageView上
        this.populateContent(topic);

        //处理话题正文内容，主要处理话题、链接、更多话题链接
        SpannableStringBuilder contentSpannableString = ContentLinkHelper.setContentLink(
                contentTextView, topic.topic_content, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When attr is "19" subject taps do nothing; otherwise the subject name is
                        // read from the tapped view's tag and, if not empty, opens the subject
                        // list with a SubjectItem holding only that title.
                        if (!"19".equals(topic.attr)) {
                            String topicName = (String) v.getTag();
                            if (!TextUtils.isEmpty(topicName)) {
                                Intent intent = new Intent(getContext(),
                                        SubjectListActivity_.class);
                                SubjectItem subjectItem = new SubjectItem();
                                subjectItem.title = topicName;
                                intent.putExtra("subject", subjectItem);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            }
                        }
                    }
                });
        // tail is the length of the appended "more" text, so the URL scan below can leave it out;
        // it stays 0 when the text is not cut.
        int tail = 0;
        if (topic.topic_content.length() > 1000) {//超过一定字符后，给出详情链接
            // Example: a 1200-character text keeps its first 1000 characters and gets the
            // 7-character "...更多>>", giving length 1007 and tail 7.
            contentSpannableString.replace(1000, contentSpannableString.length(), "...更多>>");
            tail = contentSpannableString.length() - 1000;
            // The tappable range is the last four characters, "更多>>", and a tap opens the detail
            // page with the whole topic as "bbsInfo".
            contentSpannableString.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Underline is switched off after the base styling is applied, for both this
                    // link and the URL links below.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getContext(),
                            TopicDetailActivity_.class);
                    intent.putExtra("bbsInfo", topic);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }, contentSpannableString.length() - 4, //更多四个字符，正好点击一次打开详情操作
                    contentSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置更多为蓝色
            contentSpannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)),
                    contentSpannableString.length() - 4,
                    contentSpannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //因为需要替换字符串，每次替换后重新匹配查找
        while (true) {//处理网页链接
            //正则匹配url，不含末尾的"...更多>>"
            Matcher matcher = urlPattern.matcher(contentSpannableString.toString().substring(0, contentSpannableString.length() - tail));
            if (!matcher.find()) {
                break;
            }
            // The address is captured now because the text is replaced with a label below, and the
            // tap handler still needs the real URL.
            final String url = matcher.group();
            contentSpannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Uri uri = Uri.parse(url);
                    // Only two kinds of link act on tap: scheme "heibais" with host
                    // "campus-link.example" goes to SchemeServiceImpl, and any scheme starting
                    // with "http" opens HtmlWebActivity with the URL in a "bizparam" bundle; other
                    // schemes do nothing.
                    if (uri != null && uri.getScheme() != null) {
                        if (uri.getScheme().equalsIgnoreCase("heibais")
                                && uri.getHost().equalsIgnoreCase("campus-link.example")) {
                            new SchemeServiceImpl(getContext()).process(uri);
                        } else if (uri.getScheme().toLowerCase().startsWith("http")) {
                            Intent intent = new Intent(getContext(),
                                    HtmlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bizParams = new Bundle();
                            bizParams.putString("url", url);
                            intent.putExtra("bizparam", bizParams);
                            getContext().startActivity(intent);
                        }
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置url链接文字样式为蓝色
            contentSpannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Replacing the URL with the four-character label removes that "://", so the next
            // search finds the next URL and the loop ends once none is left; the spans are set on
            // the URL's range before this replacement.
            contentSpannableString.replace(matcher.start(), matcher.end(), "网页链接");
        }
        //设置点击事件生效
        contentTextView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        contentTextView.setText(contentSpannableString);
        this.campusView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CampusInfoActivity_.class);
                // Concatenation with "" turns a null school id into the text "null" rather than a
                // null extra.
                intent.putExtra("campusname", campusView.getText() + "");
                intent.putExtra("topic_schoolid", topic.topic_schoolid + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * Chooses the picture display: more than one URL in topic_pic_array fills the grid, otherwise
     * a non-empty topic_pic fills the single image; with neither, both stay hidden as refreshUI
     * left them.
     */
    protected void populateContent(final TopicInfo topic) {
        if (topic.topic_pic_array != null && topic.topic_pic_array.size() > 1) {
            this.picGridView.setVisibility(View.VISIBLE);
            this.contentImageView.setVisibility(View.GONE);
            // A new adapter is made on each refresh and given the topic's list.
            ImageListAdapter adapter = new ImageListAdapter(getContext());
            this.picGridView.setAdapter(adapter);
            adapter.updateData(topic.topic_pic_array);
            this.picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getContext(), ScanAlbumActivity_.class);
                    // The viewer gets the tapped position and the whole list, so it opens on the
                    // picture that was touched.
                    intent.putExtra("curPosition", position);
                    intent.putStringArrayListExtra("scanPathList", topic.topic_pic_array);
                    getContext().startActivity(intent);
                }
            });
            // At most three columns: 5 pictures give 3 columns, 2 pictures give 2.
            if (topic.topic_pic_array.size() > 2) {//大于2列
                this.picGridView.setNumColumns(3);
            } else {
                this.picGridView.setNumColumns(topic.topic_pic_array.size());
            }
        } else if (!TextUtils.isEmpty(topic.topic_pic)) {
            this.contentImageView.setVisibility(View.VISIBLE);
            this.picGridView.setVisibility(View.GONE);
            // The "@!topic-m" suffix is appended to the picture URL, and the image is decoded at
            // 250 by 250.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                    Uri.parse(topic.topic_pic + "@!topic-m"))
                    .setResizeOptions(new ResizeOptions(250, 250))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(contentImageView.getController())
                    .build();
            this.contentImageView.setController(controller);
            this.contentImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ScanAlbumActivity_.class);
                    // The tap overwrites the topic's own picture list with just topic_pic,
                    // creating the list if null, so after a tap the model holds that one-item
                    // list.
                    if (topic.topic_pic_array == null) {
                        topic.topic_pic_array = new ArrayList<>();
                    }
                    topic.topic_pic_array.clear();
                    topic.topic_pic_array.add(topic.topic_pic);
                    intent.putStringArrayListExtra("scanPathList", topic.topic_pic_array);
                    getContext().startActivity(intent);
                }
            });
        }
    }

}
