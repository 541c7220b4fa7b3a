package com.zaltetia.mobile.widget.loading;

/**
 * A Runnable that, when run, calls onFinish on the listener given at construction.
 */
class LoadingAnimation$1 implements Runnable {
    final LoadingAnimation loadingAnimation;
    final SerialAnimationDrawable.AnimationFinishListener finishListener;

    LoadingAnimation$1(LoadingAnimation loadingAnimation, SerialAnimationDrawable.AnimationFinishListener animationFinishListener) {
        this.loadingAnimation = loadingAnimation;
        this.finishListener = animationFinishListener;
    }

    @Override
    public void run() {
        this.finishListener.onFinish();
    }
}
