package com.zaltetia.mobile.widget.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Ends a loading indicator: plays a closing animation once in its ImageView, then tells the
 * listener.
 */
public class LoadingAnimator {
    private final Context context;
    private final ImageView imageView;

    public LoadingAnimator(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    /**
     * Plays the animation-list resId once and calls finishListener when its last frame is
     * reached. A resource that is no animation is just shown, and the listener is called on the
     * next main-loop turn.
     */
    public void stopAnimation(int resId, SerialAnimationDrawable.OnFinishListener finishListener) {
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) drawable;
            SerialAnimationDrawable animation = new SerialAnimationDrawable();
            for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                animation.addFrame(frames.getFrame(i), frames.getDuration(i));
            }
            animation.setOneShot(true);
            animation.setOnFinishListener(finishListener);
            imageView.setImageDrawable(animation);
            animation.start();
        } else {
            imageView.setImageDrawable(drawable);
            imageView.post(new FinishTask(this, finishListener));
        }
    }

    /**
     * A Runnable that, when run, calls onFinish on the listener given at construction.
     */
    static class FinishTask implements Runnable {
        final LoadingAnimator animator;
        final SerialAnimationDrawable.OnFinishListener finishListener;

        FinishTask(LoadingAnimator animator, SerialAnimationDrawable.OnFinishListener animationFinishListener) {
            this.animator = animator;
            this.finishListener = animationFinishListener;
        }

        @Override
        public void run() {
            this.finishListener.onFinish();
        }
    }
}
