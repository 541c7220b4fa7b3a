/*
 * Renders one chat message row and tracks its send state. refreshUI stores the message, its
 * predecessor and the topic id, then shows the self side or the other side. Within that side it
 * shows plain text, linkified text or an image, adds a timestamp when the gap from the previous
 * message is large, and ends in refreshChatState. refreshChatState may pass this view to
 * ChatInfoManager to send. The current user's info, read in the constructor, decides which side a
 * message belongs to, and getChatInfo and getTopicId expose what refreshUI stored.
 */
package com.zaltetia.mobile.ui.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.emotion.widget.EmotionUtils;
import com.zaltetia.mobile.manager.msg.ChatInfoManager;
import com.zaltetia.mobile.model.res.msg.ChatInfo;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天消息条目view
 * 
 */
public class ChatItemView extends RelativeLayout {

	private UserInfo userInfo;
	private ChatInfo chatInfo;
	private ChatInfo previousChatInfo;
	private String topicId;
	private UserDataService userDataService;
	private ChatInfoManager chatInfoManager;
	private SchemeService schemeService;

	public ViewGroup selfMsgContainer;
	public ViewGroup otherMsgContainer;

	public SimpleDraweeView selfUserImage;
	public SimpleDraweeView otherUserImage;

	public ImageView selfVipView;
	public ImageView otherVipView;

	public SimpleDraweeView selfImage;
	public SimpleDraweeView otherImage;

	public TextView chatTimeView;
	public TextView selfContentView;
	public TextView otherContentView;
	public ProgressBar sendingProgress;
	public View sendFailView;

	public ChatInfo getChatInfo() {
		return chatInfo;
	}

	public String getTopicId() {
		return topicId;
	}

	/**
	 * Maps chatInfo.status to the progress and fail indicators, so it needs refreshUI to have set
	 * chatInfo first. Status 0 and 6 show progress, leave the fail view as it is, and hand this
	 * view to sendChatMsg, so every refresh with those statuses starts a send. Status 3 shows
	 * progress, 4 shows the fail view, and 1, 2 and 5 hide both. Any other value hides only the
	 * progress.
	 */
	public void refreshChatState() {
		switch (chatInfo.status) {
		case 0:
		case 6:
			sendingProgress.setVisibility(View.VISIBLE);
			chatInfoManager.sendChatMsg(this);
			break;
		case 1:
			sendFailView.setVisibility(View.GONE);
			sendingProgress.setVisibility(View.GONE);
			break;
		case 2:
			sendFailView.setVisibility(View.GONE);
			sendingProgress.setVisibility(View.GONE);
			break;
		case 3:
			sendFailView.setVisibility(View.GONE);
			sendingProgress.setVisibility(View.VISIBLE);
			break;
		case 4:
			sendingProgress.setVisibility(View.GONE);
			sendFailView.setVisibility(View.VISIBLE);
			break;
		case 5:
			sendFailView.setVisibility(View.GONE);
			sendingProgress.setVisibility(View.GONE);
			break;
		default:
			sendingProgress.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Both constructors load the stored user and create the manager before inflating, so the self
	 * check in refreshUI has userInfo to compare against.
	 */
	public ChatItemView(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
		userInfo = userDataService.getUserInfo();
		chatInfoManager = new ChatInfoManager(context);
		initView(context);
	}

	public ChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		userDataService = new UserInfoFileServiceImpl(context);
		userInfo = userDataService.getUserInfo();
		chatInfoManager = new ChatInfoManager(context);
		initView(context);
	}

	private void initView(Context context) {
		// schemeService handles taps on heibais links in linkifyText.
		schemeService = new SchemeServiceImpl(getContext());
		LayoutInflater.from(context).inflate(R.layout.chat_item, this);

		selfMsgContainer = (ViewGroup) findViewById(R.id.selftMsg);
		otherMsgContainer = (ViewGroup) findViewById(R.id.otherMsg);

		selfUserImage = (SimpleDraweeView) findViewById(R.id.selfChatUserImg);
		otherUserImage = (SimpleDraweeView) findViewById(R.id.otherChatUserImg);

		selfVipView = (ImageView) findViewById(R.id.vipViewR);
		otherVipView = (ImageView) findViewById(R.id.oVipViewR);

		selfImage = (SimpleDraweeView) findViewById(R.id.selfImgView);
		otherImage = (SimpleDraweeView) findViewById(R.id.otherImgView);

		chatTimeView = (TextView) findViewById(R.id.chatTime);

		selfContentView = (TextView) findViewById(R.id.selfChatContent);// 自己显示内容
		otherContentView = (TextView) findViewById(R.id.otherChatContent);// 显示内容

		sendingProgress = (ProgressBar) findViewById(R.id.contentSending);
		sendFailView = findViewById(R.id.sendFailState);
	}

	public void refreshUI(ChatInfo chatInfo, ChatInfo previousChatInfo,
			String topicId) {
		this.chatInfo = chatInfo;
		this.previousChatInfo = previousChatInfo;
		this.topicId = topicId;

		// 判断是否本人的消息
		boolean self = false;
		// A null or empty sender id counts as another user's message.
		if ((!TextUtils.isEmpty(this.chatInfo.from_userid))
				&& this.chatInfo.from_userid.equals(userInfo.userid)) {
			self = true;
		}

		// All four content views are hidden first, so nothing from a message shown earlier in this
		// view stays visible. Each branch then turns on only what it needs.
		selfContentView.setVisibility(View.GONE);
		selfImage.setVisibility(View.GONE);
		otherContentView.setVisibility(View.GONE);
		otherImage.setVisibility(View.GONE);

		if (self) {
			selfMsgContainer.setVisibility(View.VISIBLE);
			otherMsgContainer.setVisibility(View.GONE);

			// 显示的是否图片
			if (EmotionUtils.isImgEmotion(this.chatInfo.content)
					|| EmotionUtils.isAniEmotion(this.chatInfo.content)
					|| this.chatInfo.type == 1) {
				selfContentView.setVisibility(View.GONE);
				selfImage.setVisibility(View.VISIBLE);
				// uri stays null when a type 1 local path has no file behind it. In that case the
				// path is shown as text and no image request is made.
				Uri uri = null;
				if (this.chatInfo.type == 1) {
					// Type 1 content that begins with http, including https, is loaded as a URL.
					// Anything else is treated as a local file path.
					if (this.chatInfo.content.startsWith("http")) {
						uri = Uri.parse(this.chatInfo.content);
					} else {
						File file = new File(this.chatInfo.content);
						if (file.exists()) {
							uri = Uri.fromFile(file);
						} else {
							selfContentView.setVisibility(View.VISIBLE);
							selfImage.setVisibility(View.GONE);
							selfContentView.setText(this.chatInfo.content);
						}
					}
				} else {
					uri = Uri.parse("res:///"
							+ EmotionUtils.emotionMap.get(this.chatInfo.content).intValue());
				}

				if (uri != null) {
					// Decoding is capped at 300 by 300 pixels. Auto-play lets animated emotions
					// run, and passing the old controller lets Fresco reuse it.
					ImageRequest request = ImageRequestBuilder
							.newBuilderWithSource(uri)
							.setResizeOptions(new ResizeOptions(300, 300))
							.build();

					AbstractDraweeController controller = Fresco
							.newDraweeControllerBuilder()
							.setImageRequest(request)
							.setAutoPlayAnimations(true)
							.setOldController(selfImage.getController())
							.build();
					selfImage.setController(controller);
				}
			} else {
				selfContentView.setVisibility(View.VISIBLE);
				selfImage.setVisibility(View.GONE);

				// Without url_allowed the movement method is cleared, so a LinkMovementMethod left
				// from an earlier linkified message does not linger.
				if (this.chatInfo.url_allowed) {
					SpannableStringBuilder content = linkifyText(this.chatInfo.content);
					selfContentView.setText(content);
					selfContentView.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else {
					selfContentView.setText(this.chatInfo.content);
					selfContentView.setMovementMethod(null);
				}
			}

			// Self rows use the stored user's small icon, while other rows use
			// chatInfo.to_usericon.
			selfUserImage.setImageURI(Uri.parse(userInfo.icon_s));
		} else {
			selfMsgContainer.setVisibility(View.GONE);
			otherMsgContainer.setVisibility(View.VISIBLE);
			// Applies the same image-or-text choice as the self branch to the other-side views.
			if (EmotionUtils.isImgEmotion(this.chatInfo.content)
					|| EmotionUtils.isAniEmotion(this.chatInfo.content)
					|| this.chatInfo.type == 1) {
				otherContentView.setVisibility(View.GONE);
				otherImage.setVisibility(View.VISIBLE);
				Uri uri = null;
				if (this.chatInfo.type == 1) {
					if (this.chatInfo.content.startsWith("http")) {
						uri = Uri.parse(this.chatInfo.content);
					} else {
						File file = new File(this.chatInfo.content);
						if (file.exists()) {
							uri = Uri.fromFile(file);
						} else {
							otherContentView.setVisibility(View.VISIBLE);
							otherImage.setVisibility(View.GONE);
							otherContentView.setText(this.chatInfo.content);
						}
					}
				} else {
					uri = Uri.parse("res:///"
							+ EmotionUtils.emotionMap.get(this.chatInfo.content).intValue());
				}

				if (uri != null) {
					ImageRequest request = ImageRequestBuilder
							.newBuilderWithSource(uri)
							.setResizeOptions(new ResizeOptions(300, 300)).build();

					AbstractDraweeController controller = Fresco
							.newDraweeControllerBuilder().setUri(uri)
							.setAutoPlayAnimations(true)
							.setOldController(otherImage.getController())
							.setImageRequest(request).build();
					otherImage.setController(controller);
				}
			} else {
				otherContentView.setVisibility(View.VISIBLE);
				otherImage.setVisibility(View.GONE);

				if (this.chatInfo.url_allowed) {
					SpannableStringBuilder content = linkifyText(this.chatInfo.content);
					otherContentView.setText(content);
					otherContentView.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else {
					otherContentView.setText(this.chatInfo.content);
					otherContentView.setMovementMethod(null);
				}
			}
			otherUserImage.setImageURI(Uri.parse(this.chatInfo.to_usericon));
		}

		// 聊天时间显示：首条消息或与上一条间隔超过5分钟
		if ((this.previousChatInfo != null && this.chatInfo.time
				- this.previousChatInfo.time > 5 * 60)
				|| this.previousChatInfo == null) {
			chatTimeView.setVisibility(View.VISIBLE);
			chatTimeView.setText(TimeUtil.longToAllString(this.chatInfo.time));
		} else {
			chatTimeView.setVisibility(View.GONE);
		}

		// Runs last, so the status indicators match the message just bound.
		refreshChatState();
	}

	private SpannableStringBuilder linkifyText(String text) {
		SpannableStringBuilder content = new SpannableStringBuilder(text);
		Matcher matcher = Pattern.compile("(heibais|http)://[^\\s]*").matcher(
				content);
		while (matcher.find()) {

			// The URL is copied before the replace, because afterwards those offsets hold the
			// label.
			final String url = "" + content.subSequence(matcher.start(), matcher.end());
			content.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// Anything that does not start with heibais opens through ACTION_VIEW, with
					// NEW_TASK added because the view's context may not be an activity. heibais
					// links go to schemeService, and any exception there is printed instead of
					// escaping the click.
					if (TextUtils.isEmpty(url) || !url.startsWith("heibais")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ChatItemView.this.getContext().startActivity(intent);
					} else {
						try {
							Uri uri = Uri.parse(url);
							schemeService.process(uri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2014)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.replace(matcher.start(), matcher.end(), "网页链接");
			// The replace changes the text length and shifts later offsets, so matching restarts
			// from the beginning. The label does not match the pattern, so each pass finds the
			// next untouched link, and the loop ends when none remain.
			matcher.reset();
		}
		return content;
	}
}
