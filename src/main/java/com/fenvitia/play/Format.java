package com.fenvitia.play;

import java.util.Collections;
import java.util.List;

/**
 * Description of an audio or video stream: MIME type, size or sample layout, and the
 * codec-specific data (csd-0, csd-1, ...) a decoder is configured with.
 */
public final class Format {
    /**
     * Fills the fields that don't apply to the stream kind: audio fields for video, and size and
     * frame rate for audio.
     */
    public static final int NO_VALUE = -1;

    public final String sampleMimeType;
    public final int width;
    public final int height;
    public final int frameRate;
    public final int channelCount;
    public final int sampleRate;
    /**
     * AAC object type minus one as given by the stream (1 for AAC LC); NO_VALUE for video.
     */
    public final int aacType;
    public final List<byte[]> initializationData;

    private Format(String sampleMimeType, int width, int height, int frameRate, int channelCount, int sampleRate, int aacType,
                   List<byte[]> initializationData) {
        this.sampleMimeType = sampleMimeType;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.aacType = aacType;
        // Null codec data becomes an empty list, so initializationData is never null and can be
        // iterated without a check.
        this.initializationData = initializationData == null ? Collections.<byte[]>emptyList() : initializationData;
    }

    public static Format createVideoSampleFormat(String sampleMimeType, int width, int height, int frameRate, List<byte[]> initializationData) {
        return new Format(sampleMimeType, width, height, frameRate, NO_VALUE, NO_VALUE, NO_VALUE, initializationData);
    }

    public static Format createAudioSampleFormat(String sampleMimeType, int channelCount, int sampleRate, int aacType, List<byte[]> initializationData) {
        return new Format(sampleMimeType, NO_VALUE, NO_VALUE, NO_VALUE, channelCount, sampleRate, aacType, initializationData);
    }

    @Override
    public String toString() {
        // Unused fields print as NO_VALUE: an audio format shows "-1x-1" and a video format shows
        // "-1ch, -1Hz".
        return "Format(" + sampleMimeType + ", " + width + "x" + height + ", " + channelCount + "ch, " + sampleRate + "Hz)";
    }
}
