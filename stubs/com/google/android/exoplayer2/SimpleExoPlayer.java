/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A player that keeps real playback state but renders nothing. {@link #prepare} reads the media's
 * tracks and duration with {@link MediaExtractor} and maps the tracks onto the renderers of the
 * {@link DefaultRenderersFactory}. The position follows {@link SystemClock#elapsedRealtime()}
 * while playing.
 */
public class SimpleExoPlayer implements Player {

  /** Builds a {@link SimpleExoPlayer}. */
  public static final class Builder {

    private final Context context;
    private final int[] rendererTypes;
    private DefaultTrackSelector trackSelector;
    private boolean buildCalled;

    /**
     * @throws IllegalArgumentException when {@code renderersFactory} is not a {@link
     *     DefaultRenderersFactory} (the stand-in knows no other renderers).
     */
    public Builder(Context context, RenderersFactory renderersFactory) {
      if (context == null) {
        throw new NullPointerException("context");
      }
      if (!(renderersFactory instanceof DefaultRenderersFactory)) {
        throw new IllegalArgumentException(
            "The ExoPlayer stand-in only knows the renderers of DefaultRenderersFactory");
      }
      this.context = context;
      this.rendererTypes = ((DefaultRenderersFactory) renderersFactory).getRendererTypes();
    }

    public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
      checkNotBuilt();
      if (trackSelector == null) {
        throw new NullPointerException("trackSelector");
      }
      this.trackSelector = trackSelector;
      return this;
    }

    public SimpleExoPlayer build() {
      checkNotBuilt();
      buildCalled = true;
      DefaultTrackSelector selector =
          trackSelector != null ? trackSelector : new DefaultTrackSelector(context);
      return new SimpleExoPlayer(context, rendererTypes, selector);
    }

    private void checkNotBuilt() {
      if (buildCalled) {
        throw new IllegalStateException("build() was already called");
      }
    }
  }

  private static final int NO_VALUE = -1;
  private static final int TYPE_NONE = -1;

  private final Context context;
  private final int[] rendererTypes;
  private final DefaultTrackSelector trackSelector;

  private int playbackState = STATE_IDLE;
  private boolean playWhenReady;
  private PlaybackParameters playbackParameters = new PlaybackParameters(1f);
  private float volume = 1f;
  private Uri currentMediaUri;
  private long durationMs = C.TIME_UNSET;
  /** Position at {@link #baseRealtimeMs}. */
  private long basePositionMs;
  private long baseRealtimeMs;
  private boolean released;

  private SimpleExoPlayer(Context context, int[] rendererTypes, DefaultTrackSelector selector) {
    this.context = context;
    this.rendererTypes = rendererTypes;
    this.trackSelector = selector;
    this.baseRealtimeMs = SystemClock.elapsedRealtime();
  }

  /**
   * Prepares the media: stores its URI, maps its tracks, reads its duration, resets the position
   * to 0 and becomes {@link #STATE_READY}. Media that cannot be read has no tracks and no known
   * duration.
   *
   * @throws IllegalStateException when the player was released.
   */
  public void prepare(MediaSource mediaSource) {
    if (released) {
      throw new IllegalStateException("The player was released");
    }
    Uri uri = mediaSource.getUri();
    List<Format> formats = new ArrayList<>();
    List<Integer> types = new ArrayList<>();
    long longestDurationUs = readTracks(uri, formats, types);

    List<List<TrackGroup>> groupsPerRenderer = new ArrayList<>();
    for (int i = 0; i < rendererTypes.length; i++) {
      groupsPerRenderer.add(new ArrayList<TrackGroup>());
    }
    for (int t = 0; t < formats.size(); t++) {
      int renderer = rendererFor(types.get(t));
      if (renderer >= 0) {
        groupsPerRenderer.get(renderer).add(new TrackGroup(formats.get(t)));
      }
    }
    TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererTypes.length];
    for (int i = 0; i < rendererTypes.length; i++) {
      List<TrackGroup> groups = groupsPerRenderer.get(i);
      rendererTrackGroups[i] =
          groups.isEmpty()
              ? TrackGroupArray.EMPTY
              : new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    }

    currentMediaUri = uri;
    durationMs = longestDurationUs >= 0 ? longestDurationUs / 1000 : C.TIME_UNSET;
    basePositionMs = 0;
    baseRealtimeMs = SystemClock.elapsedRealtime();
    playbackState = STATE_READY;
    trackSelector.setCurrentMappedTrackInfo(
        new MappedTrackInfo(rendererTypes.clone(), rendererTrackGroups));
  }

  /** Returns the URI of the prepared media, or null before {@link #prepare}. */
  public Uri getCurrentMediaUri() {
    return currentMediaUri;
  }

  public boolean isReleased() {
    return released;
  }

  public void setVolume(float volume) {
    this.volume = volume;
  }

  public float getVolume() {
    return volume;
  }

  @Override
  public int getPlaybackState() {
    if (playbackState == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET
        && positionNow() >= durationMs) {
      basePositionMs = durationMs;
      baseRealtimeMs = SystemClock.elapsedRealtime();
      playbackState = STATE_ENDED;
    }
    return playbackState;
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    settlePosition();
    this.playWhenReady = playWhenReady;
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  /** Moves to {@code positionMs}, clamped to 0 and to the duration when known. */
  @Override
  public void seekTo(long positionMs) {
    settlePosition();
    long position = Math.max(0, positionMs);
    if (durationMs != C.TIME_UNSET) {
      position = Math.min(position, durationMs);
    }
    basePositionMs = position;
    baseRealtimeMs = SystemClock.elapsedRealtime();
    if (playbackState == STATE_ENDED && (durationMs == C.TIME_UNSET || position < durationMs)) {
      playbackState = STATE_READY;
    }
  }

  @Override
  public long getCurrentPosition() {
    return positionNow();
  }

  @Override
  public long getDuration() {
    return durationMs;
  }

  /** Sets the speed; null means normal speed. */
  @Override
  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    settlePosition();
    this.playbackParameters =
        playbackParameters != null ? playbackParameters : new PlaybackParameters(1f);
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }

  /** Stops playback: the player becomes {@link #STATE_IDLE} and cannot be prepared again. */
  @Override
  public void release() {
    settlePosition();
    playWhenReady = false;
    playbackState = STATE_IDLE;
    released = true;
  }

  private boolean isAdvancing() {
    return playWhenReady && playbackState == STATE_READY;
  }

  private long positionNow() {
    if (!isAdvancing()) {
      return basePositionMs;
    }
    long elapsedMs = SystemClock.elapsedRealtime() - baseRealtimeMs;
    long position = basePositionMs + (long) (elapsedMs * (double) playbackParameters.speed);
    return durationMs != C.TIME_UNSET ? Math.min(position, durationMs) : position;
  }

  /** Folds the time played so far into the base position (before a change of how it advances). */
  private void settlePosition() {
    getPlaybackState(); // Moves to STATE_ENDED when the end was reached.
    basePositionMs = positionNow();
    baseRealtimeMs = SystemClock.elapsedRealtime();
  }

  private int rendererFor(int trackType) {
    for (int i = 0; i < rendererTypes.length; i++) {
      if (rendererTypes[i] == trackType) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Reads the format and track type of each track of {@code uri} into the lists and returns the
   * duration in microseconds of the longest track, or -1 when none is known. On failure the lists
   * are left empty.
   */
  private long readTracks(Uri uri, List<Format> formats, List<Integer> types) {
    long longestDurationUs = -1;
    MediaExtractor extractor = null;
    try {
      extractor = new MediaExtractor();
      extractor.setDataSource(context, uri, null);
      int trackCount = extractor.getTrackCount();
      for (int i = 0; i < trackCount; i++) {
        MediaFormat mediaFormat = extractor.getTrackFormat(i);
        String mime = getString(mediaFormat, MediaFormat.KEY_MIME);
        int trackId = getInt(mediaFormat, MediaFormat.KEY_TRACK_ID);
        formats.add(
            new Format(
                trackId != NO_VALUE ? Integer.toString(trackId) : Integer.toString(i),
                mime,
                getInt(mediaFormat, MediaFormat.KEY_WIDTH),
                getInt(mediaFormat, MediaFormat.KEY_HEIGHT),
                getInt(mediaFormat, MediaFormat.KEY_CHANNEL_COUNT),
                getInt(mediaFormat, MediaFormat.KEY_SAMPLE_RATE),
                getString(mediaFormat, MediaFormat.KEY_LANGUAGE),
                getInt(mediaFormat, MediaFormat.KEY_BIT_RATE)));
        types.add(trackTypeOf(mime));
        longestDurationUs =
            Math.max(longestDurationUs, getLong(mediaFormat, MediaFormat.KEY_DURATION));
      }
    } catch (IOException | RuntimeException | LinkageError e) {
      // Unreadable media, or no native media framework (LinkageError): no tracks.
      formats.clear();
      types.clear();
      longestDurationUs = -1;
    } finally {
      if (extractor != null) {
        try {
          extractor.release();
        } catch (RuntimeException | LinkageError ignored) {
          // Nothing more to release.
        }
      }
    }
    return longestDurationUs;
  }

  private static int trackTypeOf(String mime) {
    if (mime == null) {
      return TYPE_NONE;
    }
    if (mime.startsWith("video/")) {
      return C.TRACK_TYPE_VIDEO;
    }
    if (mime.startsWith("audio/")) {
      return C.TRACK_TYPE_AUDIO;
    }
    if (mime.startsWith("text/")) {
      return C.TRACK_TYPE_TEXT;
    }
    switch (mime) {
      case "application/x-subrip":
      case "application/ttml+xml":
      case "application/x-quicktime-tx3g":
      case "application/x-mp4-vtt":
      case "application/x-mp4-cea-608":
      case "application/cea-608":
      case "application/cea-708":
      case "application/x-rawcc":
      case "application/vobsub":
      case "application/pgs":
      case "application/dvbsubs":
        return C.TRACK_TYPE_TEXT;
      case "application/id3":
      case "application/x-emsg":
      case "application/x-scte35":
      case "application/x-icy":
        return C.TRACK_TYPE_METADATA;
      default:
        return TYPE_NONE;
    }
  }

  private static String getString(MediaFormat format, String key) {
    try {
      return format.containsKey(key) ? format.getString(key) : null;
    } catch (ClassCastException e) {
      return null;
    }
  }

  private static int getInt(MediaFormat format, String key) {
    if (!format.containsKey(key)) {
      return NO_VALUE;
    }
    try {
      return format.getInteger(key);
    } catch (ClassCastException e) {
      try {
        return (int) format.getLong(key);
      } catch (ClassCastException e2) {
        return NO_VALUE;
      }
    }
  }

  private static long getLong(MediaFormat format, String key) {
    if (!format.containsKey(key)) {
      return -1;
    }
    try {
      return format.getLong(key);
    } catch (ClassCastException e) {
      try {
        return format.getInteger(key);
      } catch (ClassCastException e2) {
        return -1;
      }
    }
  }
}
