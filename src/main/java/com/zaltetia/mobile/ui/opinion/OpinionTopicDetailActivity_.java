package com.zaltetia.mobile.ui.opinion;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.DelTopicRes;
import com.zaltetia.mobile.model.res.bbs.TopicDetailRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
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

/**
 * Subclass of OpinionTopicDetailActivity. The bindings and threaded methods are those inherited
 * from the bbs TopicDetailActivity, applied to topic_detail_layout.
 */
public final class OpinionTopicDetailActivity_
    extends OpinionTopicDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.topic_detail_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OpinionTopicDetailActivity_.IntentBuilder_ intent(Context context) {
        return new OpinionTopicDetailActivity_.IntentBuilder_(context);
    }

    public static OpinionTopicDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OpinionTopicDetailActivity_.IntentBuilder_(fragment);
    }

    public static OpinionTopicDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OpinionTopicDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        commentListView = ((PullToRefreshListView) hasViews.findViewById(R.id.commentListview));
        addCommentButton = ((TextView) hasViews.findViewById(R.id.addComment));
        addCommentEdit = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        insertTopicImg = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        selectImageViews = ((ViewGroup) hasViews.findViewById(R.id.selectImageViews));
        selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        actBottomFlipper = ((ViewFlipper) hasViews.findViewById(R.id.actBottomFlipper));
        afterViews();
    }

    @Override
    protected void afterReport(final BaseResModel res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionTopicDetailActivity_.super.afterReport(res);
            }

        }
        , 0L);
    }

    @Override
    protected void afterGetComments(final CommentRes data, final boolean asc, final boolean isForceLoading, final TextView view) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionTopicDetailActivity_.super.afterGetComments(data, asc, isForceLoading, view);
            }

        }
        , 0L);
    }

    @Override
    protected void afterDeleteComment(final BaseResModel res, final CommentItemInfo item) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionTopicDetailActivity_.super.afterDeleteComment(res, item);
            }

        }
        , 0L);
    }

    @Override
    protected void afterPostComment(final PostCommentRes data) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionTopicDetailActivity_.super.afterPostComment(data);
            }

        }
        , 0L);
    }

    @Override
    protected void afterGetDetail(final TopicDetailRes res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionTopicDetailActivity_.super.afterGetDetail(res);
            }

        }
        , 0L);
    }

    @Override
    protected void processResult(final BaseResModel res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionTopicDetailActivity_.super.processResult(res);
            }

        }
        , 0L);
    }

    @Override
    protected void processDelTopicResult(final DelTopicRes res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionTopicDetailActivity_.super.processDelTopicResult(res);
            }

        }
        , 0L);
    }

    @Override
    protected void processPostLikeResult(final TopicLikeRes res, final boolean isCancel, final String rose) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionTopicDetailActivity_.super.processPostLikeResult(res, isCancel, rose);
            }

        }
        , 0L);
    }

    @Override
    protected void blockUser(final String userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.blockUser(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void reportToServer(final String cmtId, final String reason) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.reportToServer(cmtId, reason);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void updateCurrentCommentItemInfo(final String commentForId, final String lastCommentId, final boolean asc, final boolean isForceLoading, final TextView view) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.updateCurrentCommentItemInfo(commentForId, lastCommentId, asc, isForceLoading, view);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void updateCurrentTopicDetail(final String topicId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.updateCurrentTopicDetail(topicId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void addCommentForCurrentTopic() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.addCommentForCurrentTopic();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void deleteComment(final CommentItemInfo commentItemInfo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.deleteComment(commentItemInfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void blockUser() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.blockUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void addBestTag() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.addBestTag();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void reportDetailInfo(final String reason) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.reportDetailInfo(reason);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void delTopic(final String topicId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.delTopic(topicId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postLike(final boolean isCancel, final String topicId, final long floorId, final String rose) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OpinionTopicDetailActivity_.super.postLike(isCancel, topicId, floorId, rose);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OpinionTopicDetailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, OpinionTopicDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OpinionTopicDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OpinionTopicDetailActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
