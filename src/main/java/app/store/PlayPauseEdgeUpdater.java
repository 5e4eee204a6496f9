/*
 * Animation listener that copies a running ValueAnimator's value into a play/pause view's right
 * progress.
 */
package app.store;

import android.animation.ValueAnimator;

import com.video.player.sax.videom3u8.common.X2M_PlayAndPauseView;

public class PlayPauseEdgeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final X2M_PlayAndPauseView view;

    public PlayPauseEdgeUpdater(X2M_PlayAndPauseView view) {
        this.view = view;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float animator; invalidate then redraws with the new value.
        view.rightProgress = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
