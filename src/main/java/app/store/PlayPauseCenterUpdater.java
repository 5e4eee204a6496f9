/*
 * Animation listener that copies a running ValueAnimator's value into a play/pause view's left
 * progress.
 */
package app.store;

import android.animation.ValueAnimator;

import com.video.player.sax.videom3u8.common.X2M_PlayAndPauseView;

public class PlayPauseCenterUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final X2M_PlayAndPauseView view;

    public PlayPauseCenterUpdater(X2M_PlayAndPauseView view) {
        this.view = view;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce floats or the cast throws; invalidate triggers the redraw.
        view.leftProgress = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
