/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2;

import android.content.Context;

/** The default renderers: in order video, audio, text and metadata. */
public class DefaultRenderersFactory implements RenderersFactory {

  public static final int EXTENSION_RENDERER_MODE_OFF = 0;

  private static final int[] RENDERER_TYPES = {
    C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA
  };

  public DefaultRenderersFactory(Context context) {}

  /**
   * Ignores the mode, which ExoPlayer's factory keeps.
   */
  public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
    return this;
  }

  /** Returns the track type of each renderer, indexed by renderer index. */
  public int[] getRendererTypes() {
    return RENDERER_TYPES;
  }
}
