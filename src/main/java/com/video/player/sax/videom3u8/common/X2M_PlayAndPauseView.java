/*
 * Draws the button as two filled four-corner shapes whose corners are blended between a pause
 * layout and a play layout. Each half has its own progress value. setPlaying animates both values
 * toward 0 or 1 over 200 ms through the updater listeners, and onDraw rebuilds both shapes from
 * the current values and the view's size on every draw, so the icon scales with the view.
 */
package com.video.player.sax.videom3u8.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.store.PlayPauseCenterUpdater;
import app.store.PlayPauseEdgeUpdater;
import app.store.PlayPauseLeftUpdater;
import app.store.PlayPauseRightUpdater;

/**
 * Play/pause button. Progress 0 draws the two pause bars, 1 the play triangle; leftProgress moves
 * the left half and rightProgress the right half, each animated through the PlayPause*Updaters.
 */
public class X2M_PlayAndPauseView extends View {
    // x,y pairs of the four corners of each half: pause bar, then play triangle half
    private static final float[] LEFT_PAUSE = {0.25f, 0.2f, 0.42f, 0.2f, 0.42f, 0.8f, 0.25f, 0.8f};
    /**
     * LEFT_PLAY and RIGHT_PLAY share the edge at x 0.55 from y 0.35 to 0.65, so the two halves
     * form one triangle. RIGHT_PLAY repeats the tip (0.85, 0.5), which turns its four corners into
     * a triangle.
     */
    private static final float[] LEFT_PLAY = {0.25f, 0.2f, 0.55f, 0.35f, 0.55f, 0.65f, 0.25f, 0.8f};
    private static final float[] RIGHT_PAUSE = {0.58f, 0.2f, 0.75f, 0.2f, 0.75f, 0.8f, 0.58f, 0.8f};
    private static final float[] RIGHT_PLAY = {0.55f, 0.35f, 0.85f, 0.5f, 0.85f, 0.5f, 0.55f, 0.65f};

    public float leftProgress;
    public float rightProgress;
    /**
     * The view starts as playing with both progress values at 0, which draws the pause bars,
     * matching a player that starts with playWhenReady set.
     */
    public boolean playing = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public X2M_PlayAndPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Shows the pause bars while playing and the play triangle while paused. */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        float target = playing ? 0f : 1f;
        // Each animator starts from its half's current progress, so a tap during an animation
        // turns back from where the shape is instead of jumping.
        ValueAnimator left = ValueAnimator.ofFloat(leftProgress, target);
        ValueAnimator right = ValueAnimator.ofFloat(rightProgress, target);
        // The updater pair depends on direction: the Center and Edge updaters when moving to
        // playing, the Left and Right updaters when moving to paused.
        left.addUpdateListener(playing ? new PlayPauseCenterUpdater(this) : new PlayPauseLeftUpdater(this));
        right.addUpdateListener(playing ? new PlayPauseEdgeUpdater(this) : new PlayPauseRightUpdater(this));
        left.setDuration(200);
        right.setDuration(200);
        left.start();
        right.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawHalf(canvas, LEFT_PAUSE, LEFT_PLAY, leftProgress);
        drawHalf(canvas, RIGHT_PAUSE, RIGHT_PLAY, rightProgress);
    }

    private void drawHalf(Canvas canvas, float[] from, float[] to, float progress) {
        // The shared Path is reset for each half, so the two shapes are drawn separately and never
        // joined.
        path.reset();
        for (int i = 0; i < from.length; i += 2) {
            // Each corner is a linear blend scaled to the view. At progress 0.5, the left half's
            // second corner has x = (0.42 + (0.55 - 0.42) * 0.5) = 0.485 of the width.
            float x = (from[i] + (to[i] - from[i]) * progress) * getWidth();
            float y = (from[i + 1] + (to[i + 1] - from[i + 1]) * progress) * getHeight();
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Closing the path links the fourth corner back to the first, giving a filled shape.
        path.close();
        canvas.drawPath(path, paint);
    }
}
