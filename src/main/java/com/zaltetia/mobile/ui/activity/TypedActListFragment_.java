package com.zaltetia.mobile.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.mobile.biz.act.res.ActPostSupportRes;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of TypedActListFragment. BaseActListFragment builds the view itself, so only afterViews
 * runs here; the list, sign, like and support requests run in the background and their results on
 * the UI thread.
 */
public final class TypedActListFragment_
    extends TypedActListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TypedActListFragment_.FragmentBuilder_ builder() {
        return new TypedActListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    protected void afterLoadActList(final BoardListRes res, final boolean isClearence) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TypedActListFragment_.super.afterLoadActList(res, isClearence);
            }

        }
        , 0L);
    }

    @Override
    protected void afterGetVerifyStatus(final AuthenticateStatusRes res, final ActInfo actInfo, final Runnable onSuccess, final boolean isTabHome) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TypedActListFragment_.super.afterGetVerifyStatus(res, actInfo, onSuccess, isTabHome);
            }

        }
        , 0L);
    }

    @Override
    protected void processPostLikeResult(final ActLikeRes res, final ActInfo actInfo, final TextView actCardInterestedView) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TypedActListFragment_.super.processPostLikeResult(res, actInfo, actCardInterestedView);
            }

        }
        , 0L);
    }

    @Override
    protected void processPostActSignResult(final BaseResModel res, final ActInfo actInfo, final TextView actCardSign) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TypedActListFragment_.super.processPostActSignResult(res, actInfo, actCardSign);
            }

        }
        , 0L);
    }

    @Override
    protected void afterPostActSupport(final ActPostSupportRes res, final ActItemView cardItemView, final ActInfo actInfo, final int orgHot, final int orgState) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TypedActListFragment_.super.afterPostActSupport(res, cardItemView, actInfo, orgHot, orgState);
            }

        }
        , 0L);
    }

    @Override
    protected void loadActList(final String last, final boolean isclearence) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TypedActListFragment_.super.loadActList(last, isclearence);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void getVerifyStatus(final String verifyType, final ActInfo actInfo, final Runnable onSuccess, final boolean isTabHome) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TypedActListFragment_.super.getVerifyStatus(verifyType, actInfo, onSuccess, isTabHome);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postLike(final ActInfo actInfo, final TextView actCardInterestedView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TypedActListFragment_.super.postLike(actInfo, actCardInterestedView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postActSign(final ActInfo actInfo, final TextView actCardSign) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TypedActListFragment_.super.postActSign(actInfo, actCardSign);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postActSupport(final ActInfo actInfo, final String hot, final ActItemView cardItemView, final int orgHot, final int orgState) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TypedActListFragment_.super.postActSupport(actInfo, hot, cardItemView, orgHot, orgState);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TypedActListFragment_.FragmentBuilder_, TypedActListFragment>
    {

        @Override
        public TypedActListFragment build() {
            TypedActListFragment_ fragment_ = new TypedActListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
