package com.zaltetia.mobile.ui.comment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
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
 * Subclass of ActFloorDetailActivity. The bindings and threaded methods are those inherited from
 * FloorDetailActivity, applied to floor_detail_layout.
 */
public final class ActFloorDetailActivity_
    extends ActFloorDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.floor_detail_layout);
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

    public static ActFloorDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ActFloorDetailActivity_.IntentBuilder_(context);
    }

    public static ActFloorDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActFloorDetailActivity_.IntentBuilder_(fragment);
    }

    public static ActFloorDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActFloorDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        commentListView = ((ListView) hasViews.findViewById(R.id.commentListview));
        commentInput = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
        addCommentButton = ((Button) hasViews.findViewById(R.id.addComment));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        insertTopicImage = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        selectImageViews = ((ViewGroup) hasViews.findViewById(R.id.selectImageViews));
        selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        afterViews();
    }

    @Override
    protected void afterDeleteComment(final BaseResModel res, final CmtFloorItem clickedFloorItem) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActFloorDetailActivity_.super.afterDeleteComment(res, clickedFloorItem);
            }

        }
        , 0L);
    }

    @Override
    protected void afterGetFloorComment(final FloorItemRes res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActFloorDetailActivity_.super.afterGetFloorComment(res);
            }

        }
        , 0L);
    }

    @Override
    protected void afterPostLikeOrUnlike(final TopicLikeRes res, final boolean likedByCurrentUser) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActFloorDetailActivity_.super.afterPostLikeOrUnlike(res, likedByCurrentUser);
            }

        }
        , 0L);
    }

    @Override
    protected void afterAddFloorComment(final PostCommentRes res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActFloorDetailActivity_.super.afterAddFloorComment(res);
            }

        }
        , 0L);
    }

    @Override
    protected void deleteComment(final CmtFloorItem clickedFloorItem) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ActFloorDetailActivity_.super.deleteComment(clickedFloorItem);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void getFloorCommentDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ActFloorDetailActivity_.super.getFloorCommentDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postLikeOrUnLikeInBg(final boolean liked, final String commentForId, final String commentItemId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ActFloorDetailActivity_.super.postLikeOrUnLikeInBg(liked, commentForId, commentItemId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void addFloorComment() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ActFloorDetailActivity_.super.addFloorComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActFloorDetailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ActFloorDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActFloorDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActFloorDetailActivity_.class);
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
