/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2;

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
    if (this == o) {
      return true;
    }
    if (!(o instanceof Format)) {
      return false;
    }
    Format other = (Format) o;
    return width == other.width
        && height == other.height
        && channelCount == other.channelCount
        && sampleRate == other.sampleRate
        && bitrate == other.bitrate
        && same(id, other.id)
        && same(sampleMimeType, other.sampleMimeType)
        && same(language, other.language);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (id == null ? 0 : id.hashCode());
    result = 31 * result + (sampleMimeType == null ? 0 : sampleMimeType.hashCode());
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + channelCount;
    result = 31 * result + sampleRate;
    result = 31 * result + (language == null ? 0 : language.hashCode());
    result = 31 * result + bitrate;
    return result;
  }

  @Override
  public String toString() {
    return "Format(" + id + ", " + sampleMimeType + ", " + width + "x" + height + ", "
        + channelCount + "ch, " + sampleRate + "Hz, " + language + ", " + bitrate + "bps)";
  }

  private static boolean same(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
