package com.zaltetia.mobile.widget.loading;

/**
 * A Runnable that, when run, calls onFinish on the listener given at construction.
 */
class LoadingAnimation$1 implements Runnable {
    final LoadingAnimator loadingAnimation;
    final SerialAnimationDrawable.OnFinishListener finishListener;

    LoadingAnimation$1(LoadingAnimator loadingAnimation, SerialAnimationDrawable.OnFinishListener animationFinishListener) {
        this.loadingAnimation = loadingAnimation;
        this.finishListener = animationFinishListener;
    }

    @Override
    public void run() {
        this.finishListener.onFinish();
    }
}
