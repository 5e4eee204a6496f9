/*
 * Feeds each frame of a ValueAnimator into a play/pause view's right progress and requests a
 * redraw.
 */
package app.store;

import android.animation.ValueAnimator;

import com.video.player.sax.videom3u8.common.X2M_PlayAndPauseView;

public class PlayPauseRightUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final X2M_PlayAndPauseView view;

    public PlayPauseRightUpdater(X2M_PlayAndPauseView view) {
        this.view = view;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, otherwise the cast throws ClassCastException.
        view.rightProgress = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
