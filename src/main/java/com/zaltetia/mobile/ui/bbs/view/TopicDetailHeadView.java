/*
 * Fills a topic's detail header from a TopicInfo: author avatar, level badge, a gender icon beside
 * the campus name, the private-chat button, the comment count, the topic text with tappable links,
 * and below it either an activity card or the topic's pictures. init inflates and binds the
 * children, then calls the base init; updateHeadView runs the base update and then these steps in
 * order. setTopicContent turns the text into spans and rewrites every URL into a tappable label.
 * The activity card, picture grid and single picture are mutually exclusive: the card wins when
 * actinfo is set; otherwise the picture count picks the grid, the single image or neither.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.biz.subject.res.SubjectItem;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;
import com.zaltetia.mobile.ui.bbs.SubjectListActivity_;
import com.zaltetia.mobile.ui.topic.adapter.ImageListAdapter;
import com.zaltetia.mobile.user.UserToolsView;
import com.zaltetia.mobile.widget.view.TabButton;
import com.zaltetia.mobile.widget.view.TextViewFixTouchConsume;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicDetailHeadView extends BaseDetailHeadView<TopicInfo> {
    public SimpleDraweeView singlePicView;
    public GridView picGrid;
    public SimpleDraweeView userHeadView;
    public ImageView vipView;
    public TextView userNameView;
    public TextView campusView;
    public TextView contentView;
    public TabButton chatButton;
    private LayoutInflater inflater;
    private Pattern urlPattern = Pattern.compile("[a-zA-z]+://[^\\s]*");
    
    public ViewGroup actContainer;
    public SimpleDraweeView actImageView;
    public TextView actNameView;
    public TextView actTimeView;
    
    public TopicDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailHeadView(Context context) {
        super(context);
    }
    
    /**
     * The base init runs last, after the layout is inflated and every child field is bound.
     */
    @Override
    protected void init(Context context, AttributeSet attrs) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.topic_detail_head_layout, this);
        
        singlePicView = (SimpleDraweeView)findViewById(R.id.topicContentImage);
        picGrid = (GridView)findViewById(R.id.picGridView);
        chatButton = (TabButton) findViewById(R.id.privateChat);
        userHeadView = (SimpleDraweeView)findViewById(R.id.topicUserHead);
        vipView = (ImageView)findViewById(R.id.vipViewR);
        contentView = (TextView) findViewById(R.id.topicContentText);
        campusView = (TextView) findViewById(R.id.userCampus);
        actContainer = (ViewGroup) findViewById(R.id.act_view_container);
        actImageView = (SimpleDraweeView) findViewById(R.id.actDesImage);
        actNameView = (TextView) findViewById(R.id.actDesName);
        actTimeView = (TextView) findViewById(R.id.actDesTime);
        userNameView = (TextView) findViewById(R.id.topicUserName);
        super.init(context, attrs);
    }

    @Override
    public void updateHeadView(final TopicInfo info) {
        super.updateHeadView(info);
        
        // The avatar is set only when user_icon is non-empty; otherwise the view keeps its
        // previous image.
        if(!TextUtils.isEmpty(info.user_icon))userHeadView.setImageURI(Uri.parse(info.user_icon));
        
        // A user_v above 1 shows the badge drawable that UserToolsView builds for that level; 0 or
        // 1 hides the badge.
        if(info.user_v>1){
            vipView.setVisibility(View.VISIBLE);
            vipView.setImageDrawable(new UserToolsView(getContext()).setVipImg(info.user_v));
        }else{
            vipView.setVisibility(View.GONE);
        }
        // Only "f" selects the female icon; any other value, including null, gets the male icon.
        Drawable drawable=getResources().getDrawable("f".equals(info.user_sex)?R.drawable.icon_female:R.drawable.icon_male);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        campusView.setCompoundDrawables(drawable, null, null, null);
        
        // The private-chat button is hidden when mine_topic is true.
        chatButton.setVisibility(info.mine_topic?View.GONE:View.VISIBLE);
        // A zero count shows empty text instead of "0": 0 gives "" and 12 gives "12".
        commentView.imageView.setText(info.comment_count==0?"":info.comment_count+"");
        
        // Without a school name the campus text keeps its previous value; only the icon was
        // updated above.
        if(!TextUtils.isEmpty(info.topic_school))campusView.setText(info.topic_school);
        userNameView.setText(TextUtils.isEmpty(info.user_name)?"":info.user_name);
        
        setTopicContent(info);
        
        // An attached activity replaces the pictures: both picture views are hidden, and a tap on
        // the card opens the activity detail with act_id passed as a string inside a "bizparam"
        // bundle.
        if(info.actinfo!=null){
            actContainer.setVisibility(View.VISIBLE);
            singlePicView.setVisibility(View.GONE);
            picGrid.setVisibility(View.GONE);
            
            // Without act_pic_m the card keeps its previous image.
            if(!TextUtils.isEmpty(info.actinfo.act_pic_m)){
                actImageView.setImageURI(Uri.parse(info.actinfo.act_pic_m));
            }
            actNameView.setText(info.actinfo.act_name);
            actTimeView.setText(info.actinfo.act_time);
            actContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(),ActDetailActivity_.class);
                    Bundle bizParam = new Bundle();
                    bizParam.putString("act_id", info.actinfo.act_id+"");
                    intent.putExtra("bizparam", bizParam);
                    
                    // NEW_TASK lets the start succeed when the view's context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        }else{
            actContainer.setVisibility(View.GONE);
            
            
            
            // A null or empty picture list hides both picture views; one picture uses the single
            // image view, and two or more use the grid.
            if(info.topic_pic_array!=null&&info.topic_pic_array.size()!=0){
              //单图/多图逻辑
                if(info.topic_pic_array.size()>1){
                    picGrid.setVisibility(View.VISIBLE);
                    singlePicView.setVisibility(View.GONE);
                    // A new adapter is built on each update with the application context and
                    // filled with the whole list.
                    ImageListAdapter picGridAdapter = new ImageListAdapter(getContext().getApplicationContext());
                    picGrid.setAdapter(picGridAdapter);
                    picGridAdapter.updateData(info.topic_pic_array);
                    // A tap opens the album viewer at the tapped index and passes the full URL
                    // list.
                    picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(),ScanAlbumActivity_.class);
                            intent.putExtra("curPosition", position);
                            intent.putStringArrayListExtra("scanPathList",info.topic_pic_array);
                            getContext().startActivity(intent);
                        }
                    });
                }else{
                    singlePicView.setVisibility(View.VISIBLE);
                    picGrid.setVisibility(View.GONE);
                    // A fixed suffix is appended to the first URL before the request is built. The
                    // postprocessor reads the decoded bitmap's size so the view can be resized to
                    // match it.
                    final ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(info.topic_pic_array.get(0)+"@!topic-m2"))
                            .setPostprocessor(new BasePostprocessor(){
                                @Override
                                public void process(Bitmap bitmap) {
                                    final float width = bitmap.getWidth();
                                    final float height = bitmap.getHeight();
                                    singlePicView.post(new Runnable(){
                                        @Override
                                        public void run() {
                                            // A zero width skips resizing and leaves the current
                                            // layout params.
                                            if(width>0){
                                                ViewGroup.LayoutParams params = singlePicView.getLayoutParams();
                                                // The limit is the screen width minus twice the
                                                // margin dimension; bitmaps at least that wide are
                                                // scaled down to it with the aspect ratio kept. For
                                                // example, with a 1020 px limit a 2040x1000 bitmap
                                                // gives ratio 2 and becomes 1020x500, while a
                                                // 600x400 bitmap stays 600x400.
                                                float max = getResources().getDisplayMetrics().widthPixels-getResources().getDimensionPixelSize(R.dimen.view_margin_padding)*2;
                                                if(width>=max){
                                                    float ratio = width/max;
                                                    params.width = (int) max;
                                                    params.height = (int) (height/ratio);
                                                }else{
                                                    params.width = (int) width;
                                                    params.height = (int) height;
                                                }
                                                singlePicView.setLayoutParams(params);
                                            }
                                        }
                                    });
                                    super.process(bitmap);
                                }
                                @Override
                                public String getName() {
                                    return super.getName();
                                }    
                            })
                            .build();
                    // Passing the old controller lets Fresco reuse it for the new request.
                    PipelineDraweeController controller = (PipelineDraweeController)
                            Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(singlePicView.getController())
                            .build();
                    singlePicView.setController(controller);
                }
            }else{
                singlePicView.setVisibility(View.GONE);
                picGrid.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Sets contentView to the topic text with subject tags and URLs made tappable. Empty content
     * returns early and leaves contentView's previous text unchanged.
     */
    private void setTopicContent(final TopicInfo info){
        if (TextUtils.isEmpty(info.topic_content)) {
            return;
        }
        SpannableStringBuilder builder=null;
        // ContentLinkHelper builds the spannable text. The listener reads the subject text from
        // the tapped view's tag and opens the subject list for it, except when attr is "19", where
        // taps do nothing.
        builder=ContentLinkHelper.setContentLink(contentView, info.topic_content,new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"19".equals(info.attr)){
                    String subjectContent = (String) v.getTag();
                    if(!TextUtils.isEmpty(subjectContent)){
                        Intent subjectIntent=new Intent(getContext(),SubjectListActivity_.class);
                        SubjectItem item=new SubjectItem();
                        item.title=subjectContent;
                        subjectIntent.putExtra("subject", item);
                        subjectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(subjectIntent);
                    }
                }
            }
        });
        // Replace each URL in the text with a clickable "网页链接" label
        while(true){
            // Each pass matches against the current builder text. Once a URL is replaced by the
            // label, which holds no "://", the next find reaches the following URL, and the loop
            // ends when none is left. For example, text with two URLs takes three passes.
            Matcher matcher = urlPattern.matcher(builder.toString());
            if (matcher.find()) {
                // The URL is captured before the replacement, so a tap still opens the full
                // address even though only the label is displayed.
                final String url = matcher.group();
                builder.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Links keep the span color but are drawn without an underline.
                                ds.setUnderlineText(false);
                            }
                            @Override
                            public void onClick(View widget) {
                                Uri u = Uri.parse(url);
                                if (u != null && u.getScheme() != null) {
                                    // Only the custom scheme with that exact host goes to the
                                    // in-app scheme handler. Any scheme starting with "http" opens
                                    // the in-app web page with the URL in a "bizparam" bundle, and
                                    // other schemes are ignored.
                                    if (u.getScheme().equalsIgnoreCase("heibais") && u.getHost().equalsIgnoreCase("campus.example")) {
                                        new SchemeServiceImpl(getContext().getApplicationContext()).process(u);
                                    } else if (u.getScheme().toLowerCase().startsWith("http")) {
                                        Intent intent = new Intent(getContext(),HtmlWebActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bz = new Bundle();
                                        bz.putString("url", url);
                                        intent.putExtra("bizparam", bz);
                                        getContext().startActivity(intent);
                                    }
                                }
                            }
                        },
                        matcher.start(),
                        matcher.end(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The link color covers the same range as the click span.
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)),
                        matcher.start(),
                        matcher.end(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.replace(matcher.start(), matcher.end(), "网页链接");
            } else{
                // The text is set only after every URL has been rewritten, with the movement
                // method installed just before it.
                contentView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                contentView.setText(builder);
                return;
            }  
        }
    }
}
