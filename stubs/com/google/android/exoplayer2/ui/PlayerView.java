/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;

/** A view for a {@link Player}. The stand-in has no video output: it renders nothing. */
public class PlayerView extends FrameLayout {

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Ignored; the library view binds it.
   */
  public void setPlayer(Player player) {}
}
