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

  public static final class Builder {

    private final Context context;
    private final int[] rendererTypes;
    /**
     * Unless set, the selector stays null here and prepare throws; ExoPlayer's builder defaults to
     * a DefaultTrackSelector.
     */
    private DefaultTrackSelector trackSelector;

    public Builder(Context context, RenderersFactory renderersFactory) {
      this.context = context;
      // Other factories fail this cast here; ExoPlayer's builder takes any RenderersFactory.
      this.rendererTypes = ((DefaultRenderersFactory) renderersFactory).getRendererTypes();
    }

    public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
      this.trackSelector = trackSelector;
      return this;
    }

    public SimpleExoPlayer build() {
      return new SimpleExoPlayer(context, rendererTypes, trackSelector);
    }
  }

  private final Context context;
  private final int[] rendererTypes;
  private final DefaultTrackSelector trackSelector;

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
  }

  /**
   * Stores the media's URI, maps its tracks, reads its duration and resets the position to 0.
   * Media that cannot be read has no tracks and no known duration.
   */
  public void prepare(MediaSource mediaSource) {
    currentMediaUri = mediaSource.getUri();
    List<Format> formats = new ArrayList<>();
    long durationUs = readTracks(currentMediaUri, formats);
    TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererTypes.length];
    for (int r = 0; r < rendererTypes.length; r++) {
      List<TrackGroup> groups = new ArrayList<>();
      for (Format format : formats) {
        if (trackTypeOf(format.sampleMimeType) == rendererTypes[r]) {
          groups.add(new TrackGroup(format));
        }
      }
      rendererTrackGroups[r] = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    }
    durationMs = durationUs >= 0 ? durationUs / 1000 : C.TIME_UNSET;
    basePositionMs = 0;
    baseRealtimeMs = SystemClock.elapsedRealtime();
    trackSelector.setCurrentMappedTrackInfo(new MappedTrackInfo(rendererTypes, rendererTrackGroups));
  }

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
  public void setPlayWhenReady(boolean playWhenReady) {
    settlePosition();
    this.playWhenReady = playWhenReady;
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  /** Moves to {@code positionMs}, clamped to the duration when known. */
  @Override
  public void seekTo(long positionMs) {
    basePositionMs = durationMs != C.TIME_UNSET ? Math.min(positionMs, durationMs) : positionMs;
    baseRealtimeMs = SystemClock.elapsedRealtime();
  }

  @Override
  public long getCurrentPosition() {
    if (!playWhenReady || currentMediaUri == null) {
      return basePositionMs;
    }
    long elapsedMs = SystemClock.elapsedRealtime() - baseRealtimeMs;
    long position = basePositionMs + (long) (elapsedMs * (double) playbackParameters.speed);
    return durationMs != C.TIME_UNSET ? Math.min(position, durationMs) : position;
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    settlePosition();
    this.playbackParameters = playbackParameters;
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }

  @Override
  public void release() {
    settlePosition();
    playWhenReady = false;
    released = true;
  }

  /** Folds the time played so far into the base position (before a change of how it advances). */
  private void settlePosition() {
    basePositionMs = getCurrentPosition();
    baseRealtimeMs = SystemClock.elapsedRealtime();
  }

  /**
   * Reads the format of each track of {@code uri} into {@code formats} and returns the duration in
   * microseconds of the longest track, or -1 when none is known. On failure no format is read.
   */
  private long readTracks(Uri uri, List<Format> formats) {
    long durationUs = -1;
    MediaExtractor extractor = new MediaExtractor();
    try {
      extractor.setDataSource(context, uri, null);
      for (int i = 0; i < extractor.getTrackCount(); i++) {
        MediaFormat format = extractor.getTrackFormat(i);
        int trackId = getInt(format, MediaFormat.KEY_TRACK_ID);
        formats.add(
            new Format(
                Integer.toString(trackId != -1 ? trackId : i),
                format.getString(MediaFormat.KEY_MIME),
                getInt(format, MediaFormat.KEY_WIDTH),
                getInt(format, MediaFormat.KEY_HEIGHT),
                getInt(format, MediaFormat.KEY_CHANNEL_COUNT),
                getInt(format, MediaFormat.KEY_SAMPLE_RATE),
                format.getString(MediaFormat.KEY_LANGUAGE),
                getInt(format, MediaFormat.KEY_BIT_RATE)));
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
          durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
        }
      }
    } catch (IOException | RuntimeException e) {
      formats.clear();
      durationUs = -1;
    } finally {
      extractor.release();
    }
    return durationUs;
  }

  private static int trackTypeOf(String mime) {
    if (mime.startsWith("video/")) {
      return C.TRACK_TYPE_VIDEO;
    }
    if (mime.startsWith("audio/")) {
      return C.TRACK_TYPE_AUDIO;
    }
    if (mime.startsWith("text/") || mime.equals("application/x-subrip")) {
      return C.TRACK_TYPE_TEXT;
    }
    return -1;
  }

  private static int getInt(MediaFormat format, String key) {
    return format.containsKey(key) ? format.getInteger(key) : -1;
  }
}
