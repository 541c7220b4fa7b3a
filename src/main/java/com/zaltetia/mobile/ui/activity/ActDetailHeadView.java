/*
 * Header view for the act detail screen: it inflates its own layout, sets up a WebView for the
 * HTML description, and fills name, time, cover, price, view count and a vote block from an
 * ActInfo. Links in the description never navigate inside the WebView: URLs with the custom
 * "heibais" prefix go to SchemeService, and every other URL opens HtmlWebActivity with the URL
 * under "url" in a "bizparam" bundle. Download requests go to the system as ACTION_VIEW intents.
 * updateHeadView builds one BWProgressBar per vote option and records the chosen option's opid as
 * voteItemGroup's tag for a later submit.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.model.res.act.ActDetailInfo;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.widget.BWProgressBar;

public class ActDetailHeadView extends LinearLayout {

    //活动标题
    public TextView itemNameView;
    /**
     * Shows the looks count, which is set only when the info is an ActDetailInfo.
     */
    public TextView lookCountView;
    //活动时间
    public TextView itemTimeView;
    /**
     * Hidden unless the act is paid and carries payInfo.
     */
    public TextView priceView;
    public WebView descWebView;
    public SimpleDraweeView welfareBgImage;
    public ViewGroup voteLayout;
    /**
     * Holds one BWProgressBar per vote option in option order; its tag stores the opid of the last
     * tapped option.
     */
    public ViewGroup voteItemGroup;
    /**
     * Enabled when the user has not voted or after an option is tapped; it shows the total vote
     * count.
     */
    public Button submitButton;
    private SchemeService schemeService;
    public ActDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ActDetailHeadView(Context context) {
        super(context);
        initView(context,null);
    }

    private void initView(Context context,Object attrs){
        // Created before the WebView is set up, because the WebViewClient uses it for
        // custom-prefix links.
        schemeService = new SchemeServiceImpl(getContext());
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below can only run after it.
        LayoutInflater.from(context).inflate(R.layout.act_new_detail_head_layout,this);
        itemNameView = (TextView) findViewById(R.id.actItemName);
        itemTimeView = (TextView) findViewById(R.id.actItemTime);
        descWebView = (WebView) findViewById(R.id.desWebView);
        lookCountView = (TextView) findViewById(R.id.lookCountView);
        welfareBgImage = (SimpleDraweeView) findViewById(R.id.welfareItemBg);
        priceView = (TextView) findViewById(R.id.priceView);
        voteLayout = (ViewGroup) findViewById(R.id.voteLayout);
        voteItemGroup = (ViewGroup) findViewById(R.id.voteItemGroup);
        submitButton = (Button) findViewById(R.id.btn_Submit);
        // Must run after descWebView has been looked up, since every setting applies to that
        // instance.
        setupWebView();
    }

    private void setupWebView(){
        WebSettings ws = descWebView.getSettings();
        CookieManager cookieManager = CookieManager.getInstance();

        // From Lollipop, third-party cookies are enabled per WebView; older versions only have the
        // global setAcceptCookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(descWebView, true);
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            cookieManager.setAcceptCookie(true);
        }


        // 允许访问文件
        ws.setAllowFileAccess(true);
        // 设置支持javascript脚本
        ws.setJavaScriptEnabled(true);

        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);

        ws.setLoadWithOverviewMode(false);
        // Appends the app name, version name and network value to the default agent; for version
        // 2.3.1 and a network value "wifi" the agent ends in "/zaltetia/2.3.1/wifi".
        String userAgent = ws.getUserAgentString() + "/zaltetia/" + AppInfoUtils.getVersionName(getContext().getApplicationContext()) + "/" +AppInfoUtils.getDeviceNetWork(getContext().getApplicationContext());
        ws.setUserAgentString(userAgent);
        ws.setLoadsImagesAutomatically(true);
        // 禁止缩放
        ws.setSupportZoom(false);
        ws.setDisplayZoomControls(false);
        ws.setUseWideViewPort(true);
        // 支持网页状态插件
        ws.setPluginState(WebSettings.PluginState.ON);


        // Downloads are not handled in the WebView; the URL goes to whichever app handles
        // ACTION_VIEW.
        descWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse( url );
                Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                // NEW_TASK is needed because getContext() is not guaranteed to be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // 设置WebViewClient


        descWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null or empty URL does nothing, and the true returned below still stops the
                // WebView from loading it.
                if(!TextUtils.isEmpty(url)){
                    if(url.startsWith("heibais")){
                            try {

                                Uri uri = Uri.parse(url);
                                // The parsed URI goes to SchemeService; any exception from it is
                                // only printed, so a bad link leaves the page unchanged.
                                schemeService.process(uri);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }else {
                        //在应用内的网页界面中打开这个链接
                        Bundle bizparam = new Bundle();

                        bizparam.putString("url",url);

                        // NEW_TASK for the same reason as the download path: the view's context
                        // may not be an Activity.
                        Intent intent = new Intent(getContext(),HtmlWebActivity.class);
                        intent.putExtra("bizparam",bizparam);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
                // Returning true for every URL keeps the description WebView on the HTML it was
                // given.
                return true;
            }
        });
    }

    /**
     * isSelfAct only controls whether the cover image is set; the other fields are updated on
     * every call.
     */
    public void updateHeadView(final ActInfo actInfo,boolean isSelfAct){
        //活动名称
        itemNameView.setText(actInfo.act_name);
        //这里用来展示活动发布的时间
        itemTimeView.setText(actInfo.add_time);
        if(!isSelfAct){
            //显示活动的背景图片
            if(actInfo.list_pic_m.size()>0) {
                // Only the first picture in list_pic_m is used as the cover.
                welfareBgImage.setImageURI(Uri.parse(actInfo.list_pic_m.get(0).img_url));
            }
        }
        //收费相关的信息
        if(actInfo.ispay==1 && actInfo.payInfo!=null){

            priceView.setVisibility(VISIBLE);
            if(actInfo.payInfo.is_varied==2){
                // Range format: min 10 and max 20 give "售价: 10元 - 20元", and the red span runs from
                // index 4 (the length of "售价: ") to the end.
                SpannableString ss = new SpannableString("售价: "+actInfo.payInfo.priceinfo.min_price+"元 - "+actInfo.payInfo.priceinfo.max_price+"元");
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff4));
                ss.setSpan(redSpan, "售价: ".length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceView.setText(ss);
            }else if(actInfo.payInfo.is_varied==1){
                SpannableString ss = new SpannableString("售价: "+actInfo.payInfo.price+"元  "+actInfo.payInfo.oldprice+"元");
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff4));
                // Single price: price 30 and oldprice 50 give "售价: 30元  50元"; red covers indices 4
                // to 7, the text "30元".
                ss.setSpan(redSpan, "售价: ".length(), "售价: ".length()+(actInfo.payInfo.price+"元").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                StrikethroughSpan stsp = new StrikethroughSpan();
                // The strikethrough starts at index 9, the length of "售价: 30元  ", so only the old
                // price "50元" is struck through.
                ss.setSpan(stsp, ("售价: "+actInfo.payInfo.price+"元  ").length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceView.setText(ss);
            }
        }else{
            priceView.setVisibility(GONE);
        }
        // Only ActDetailInfo carries the HTML description, the look count and the vote block.
        if(actInfo instanceof  ActDetailInfo) {
            ActDetailInfo detailInfo = (ActDetailInfo) actInfo;
            //这里显示活动的HTML内容
            if (!TextUtils.isEmpty(detailInfo.act_desc)) {
                // HTML is loaded only when non-empty, so an empty description leaves the previous
                // content in place.
                descWebView.loadDataWithBaseURL(null, detailInfo.act_desc, "text/html", "utf-8", null);
            }
            //这里显示活动的访问量
            lookCountView.setText(detailInfo.looks + "");

            descWebView.setBackgroundColor(Color.parseColor("#FFFFFe"));

            //表示是投票活动
            if(actInfo.voteinfo!=null && voteLayout.getVisibility()==GONE){
                // The user counts as having voted only when isvote is exactly "y".
                final boolean isVoted = "y".equals(actInfo.voteinfo.isvote);
                submitButton.setSelected(!isVoted);
                submitButton.setEnabled(!isVoted);

                if(isVoted){
                    submitButton.setText("已投票("+actInfo.voteinfo.total_vote_num+")");
                }else{
                    // With total_vote_num 0 the button reads just "投票"; with 5 it reads "投票(5)".
                    submitButton.setText(actInfo.voteinfo.total_vote_num>0?"投票("+actInfo.voteinfo.total_vote_num+")":"投票");
                }
                for(int i=0;i<actInfo.voteinfo.options.size();i++){
                    BWProgressBar progressBar = new BWProgressBar(getContext().getApplicationContext());
                    // The option index is stored as the tag so the click handler can map a tapped
                    // bar back to its option.
                    progressBar.setTag(i);

                    // A non-zero isme marks the option this user voted for.
                    int voted = actInfo.voteinfo.options.get(i).isme;
                    // After voting, each bar shows its result: for num 12 and percent 40 the
                    // progress is 40 and the right text reads "12(40%)".
                    if(isVoted){
                        //已投票
                        progressBar.progressView.setBackgroundResource(R.drawable.act_detail_vote_w);
                        progressBar.progressView.setSelected(voted != 0);
                        if(voted != 0){
                            progressBar.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_mini));
                        }else{
                            progressBar.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_other_w));
                        }
                        //已经投票就不能再投票了
                        progressBar.leftArrow.setVisibility(GONE);
                        progressBar.rightContent.setVisibility(VISIBLE);
                        progressBar.progressBar.setProgress(actInfo.voteinfo.options.get(i).percent);
                        progressBar.rightContent.setText(actInfo.voteinfo.options.get(i).num+"("+actInfo.voteinfo.options.get(i).percent+"%)");


                    }
                    progressBar.setSelected(voted != 0);
                    progressBar.leftContent.setText(actInfo.voteinfo.options.get(i).options);
                    progressBar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps do nothing once the user has voted.
                            if(!isVoted){

                                // The tag is the Integer set above; it is turned into a string and
                                // parsed back into the option index.
                                int tag = Integer.parseInt(v.getTag() + "");
                                // Assumes every child of voteItemGroup is a BWProgressBar added in
                                // option order, so child index i matches option i.
                                for (int i = 0; i < voteItemGroup.getChildCount(); i++) {
                                    BWProgressBar progressBar = ((BWProgressBar) voteItemGroup.getChildAt(i));
                                    progressBar.leftArrow.setSelected(tag == i);

                                }
                                // The chosen opid is stored on voteItemGroup rather than on the
                                // bar, so a submit reads it from one place.
                                voteItemGroup.setTag(actInfo.voteinfo.options.get(tag).opid);
                                submitButton.setEnabled(true);
                            }
                        }
                    });

                    // Bars are added in option order, which keeps each child index equal to its
                    // tag.
                    voteItemGroup.addView(progressBar);
                }

                voteLayout.setVisibility(VISIBLE);


            }
        }
    }
}
