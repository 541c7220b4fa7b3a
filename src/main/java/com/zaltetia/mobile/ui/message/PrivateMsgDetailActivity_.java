/*
 * Makes the annotations on PrivateMsgDetailActivity take effect: it binds the views by id once the
 * content view is set and then calls afterViews, runs getChatList on a background executor and
 * afterGetChatList on the UI thread, and offers an intent builder for starting the screen.
 * onCreate registers this instance with its own notifier, and each setContentView variant fires
 * that notifier, which is how view binding and afterViews follow layout inflation.
 */
package com.zaltetia.mobile.ui.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.msg.GetMessageListRes;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivateMsgDetailActivity_
    extends PrivateMsgDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and super.onCreate, so the
        // registration in init_ lands on this instance's notifier and the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so views are bound and afterViews runs only
        // after super.onCreate has finished.
        setContentView(R.layout.private_msg_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call fires the notifier again, which rebinds the views and calls
        // afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PrivateMsgDetailActivity_.IntentBuilder_ intent(Context context) {
        return new PrivateMsgDetailActivity_.IntentBuilder_(context);
    }

    public static PrivateMsgDetailActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new PrivateMsgDetailActivity_.IntentBuilder_(supportFragment);
    }

    public static PrivateMsgDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PrivateMsgDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each @ViewById field is filled here from the current content view before afterViews uses
        // them.
        chatList = ((ListView) hasViews.findViewById(R.id.chat_list));
        sendButton = ((TextView) hasViews.findViewById(R.id.sendMsg));
        contentInput = ((InputEditText) hasViews.findViewById(R.id.sendContent));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        insertTopicView = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        afterViews();
    }

    @Override
    protected void afterGetChatList(final GetMessageListRes res, final int type) {
        // Posts the real afterGetChatList to the UI thread with no delay, so the background fetch
        // can call it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PrivateMsgDetailActivity_.super.afterGetChatList(res, type);
            }

        }
        , 0);
    }

    @Override
    protected void getChatList(final long time, final String last_gid, final String current_last_gid, final int dir) {
        // Runs the real getChatList on a background executor. Any Throwable, not only the
        // RuntimeException caught inside, is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PrivateMsgDetailActivity_.super.getChatList(time, last_gid, current_last_gid, dir);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent for this activity from a Context, a platform Fragment or a support
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PrivateMsgDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, PrivateMsgDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PrivateMsgDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PrivateMsgDetailActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment first, then the platform fragment (passing
            // lastOptions on API 16 and later), then an Activity context through ActivityCompat. A
            // non-Activity context can only call startActivity, so requestCode goes unused and no
            // result comes back.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
