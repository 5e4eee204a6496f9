/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2;

import java.util.Objects;

/**
 * The format of one track. Numeric fields hold -1 and string fields null when the value is not
 * known. Equal by value.
 */
public final class Format {

  public final String id;
  public final String sampleMimeType;
  public final int width;
  public final int height;
  public final int channelCount;
  public final int sampleRate;
  public final String language;
  public final int bitrate;

  public Format(
      String id,
      String sampleMimeType,
      int width,
      int height,
      int channelCount,
      int sampleRate,
      String language,
      int bitrate) {
    this.id = id;
    this.sampleMimeType = sampleMimeType;
    this.width = width;
    this.height = height;
    this.channelCount = channelCount;
    this.sampleRate = sampleRate;
    this.language = language;
    this.bitrate = bitrate;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Format)) {
      return false;
    }
    Format other = (Format) o;
    return width == other.width
        && height == other.height
        && channelCount == other.channelCount
        && sampleRate == other.sampleRate
        && bitrate == other.bitrate
        && Objects.equals(id, other.id)
        && Objects.equals(sampleMimeType, other.sampleMimeType)
        && Objects.equals(language, other.language);
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        id, sampleMimeType, width, height, channelCount, sampleRate, language, bitrate);
  }
}
