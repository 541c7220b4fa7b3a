/*
 * Extends MessageFragment so the AndroidAnnotations runtime can drive it: it inflates
 * message_fragment when the parent returns no view, binds the list, comment-input, image-selection
 * and emotion-panel widgets once the view exists, and then calls afterInflated. The four result
 * callbacks (afterRefreshTopicList, processResult, afterDelete, afterAddFloorComment) are reposted
 * to the main thread. The four request methods (refreshMessageList, reportComment, deleteComment,
 * addCommentForCurrentTopic) are handed to a background executor. View references are valid only
 * between onCreateView and onDestroyView.
 */
package com.zaltetia.mobile.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.presonsetting.notify.NotifyInfo;
import com.zaltetia.mobile.model.res.presonsetting.notify.NotifyMsgListRes;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageFragment_
    extends MessageFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate registers this fragment with it, and onViewCreated fires it,
     * which is what triggers the field binding in onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * View returned from onCreateView. It is null before that call and after onDestroyView, and
     * findViewById relies on that.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is currently installed, so this
        // fragment's own notifier must be swapped in before registering.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting back the previous notifier keeps later registrations elsewhere from landing in
        // this fragment's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when no view exists yet or it has been torn down, so a
        // lookup at those times yields null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.message_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound widget keeps the fragment from holding the destroyed view tree. It
        // also means these fields are null until the next onViewChanged.
        rootView = null;
        messageList = null;
        bottomLayout = null;
        commentInput = null;
        commentButton = null;
        insertImageView = null;
        clearImageView = null;
        selectImageLayout = null;
        selectedImage = null;
        emotionView = null;
        faceSwitchView = null;
        panelRoot = null;
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, so bound fields and afterInflated are available
        // only after super.onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageFragmentBuilder builder() {
        return new MessageFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through this fragment's findViewById on rootView. An id missing from
        // the layout leaves its field null rather than failing here.
        messageList = ((PullToRefreshListView) hasViews.findViewById(R.id.message_list));
        bottomLayout = ((FrameLayout) hasViews.findViewById(R.id.bottom_layout));
        commentInput = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
        commentButton = ((Button) hasViews.findViewById(R.id.addComment));
        insertImageView = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        clearImageView = ((ImageView) hasViews.findViewById(R.id.deleteImageView));
        selectImageLayout = ((RelativeLayout) hasViews.findViewById(R.id.selectImageViews));
        selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        // Runs last, so afterInflated can use every field bound above.
        afterInflated();
    }

    @Override
    void afterRefreshTopicList(final String lastId, final NotifyMsgListRes msgListRes, final boolean append) {
        // Posts the parent body to the main thread with no delay, so it may be called from a
        // background task and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MessageFragment_.super.afterRefreshTopicList(lastId, msgListRes, append);
            }
        }, 0L);
    }

    @Override
    protected void processResult(final BaseResModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MessageFragment_.super.processResult(result);
            }
        }, 0L);
    }

    @Override
    protected void afterDelete(final BaseResModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MessageFragment_.super.afterDelete(result);
            }
        }, 0L);
    }

    @Override
    protected void afterAddFloorComment(final PostCommentRes result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MessageFragment_.super.afterAddFloorComment(result);
            }
        }, 0L);
    }

    @Override
    void refreshMessageList(final String lastId, final String doneIds, final boolean append) {
        // Queues the parent body on the background executor and returns at once, so callers get no
        // result from this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MessageFragment_.super.refreshMessageList(lastId, doneIds, append);
                } catch (Throwable e) {
                    // Any error from the parent body is passed to the default uncaught-exception
                    // handler instead of being silently dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void reportComment(final String content, final NotifyInfo notify, final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MessageFragment_.super.reportComment(content, notify, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void deleteComment(final NotifyInfo notify, final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MessageFragment_.super.deleteComment(notify, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addCommentForCurrentTopic(final NotifyInfo notify, final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MessageFragment_.super.addCommentForCurrentTopic(notify, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class MessageFragmentBuilder
        extends FragmentBuilder<MessageFragmentBuilder, MessageFragment>
    {


        @Override
        public MessageFragment build() {
            // Returns the subclass so the wiring above is present, carrying the arguments
            // collected by FragmentBuilder.
            MessageFragment_ fragment_ = new MessageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
