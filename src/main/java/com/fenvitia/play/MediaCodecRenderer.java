/*
 * Wraps the lifecycle of an Android MediaCodec decoder for subclasses that supply the track
 * format, the codec configuration and the output handling. start gets the format from a
 * DataSource, then creates, configures and starts a decoder for its MIME type. Callers then
 * alternate feedInputBuffer, which copies one compressed sample into a free input slot, and
 * drainOutputBuffer, which passes each decoded buffer or format change to the subclass. A non-null
 * codec field marks the renderer as started, and stop releases it.
 */
package com.fenvitia.play;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.List;

public abstract class MediaCodecRenderer {
    private MediaCodec mediaCodec = null;
    private MediaCodec.BufferInfo outputBufferInfo = null;
    /**
     * Filled only below Lollipop, where buffers are looked up by index in these arrays instead of
     * through the codec.
     */
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    protected DataSource dataSource = null;
    protected int mId = 0;
    /**
     * Set by start and resume, cleared by pause.
     */
    protected boolean rendering = false;

    protected MediaCodecRenderer() {

    }

    protected void setId(int id) {
        mId = id;
    }

    protected void setSurface(Surface surface) {

    }

    protected abstract Format getFormat(DataSource dataSource);
    protected abstract void configureCodec(MediaCodec mediaCodec, Format format);
    protected abstract boolean processOutputBuffer(MediaCodec mediaCodec, MediaCodec.BufferInfo bufferInfo, int bufferIndex);
    protected abstract void processOutputFormat(MediaFormat format);
    protected abstract String getTAG();

    /**
     * Returns 0 at once if a codec already exists, and -1 if the subclass finds no format or any
     * step throws. On failure the partly built codec is released and the field reset, so a later
     * call can retry.
     */
    protected int start(DataSource dataSource) {
        if (mediaCodec != null) {
            return 0;
        }

        this.dataSource = dataSource;

        Format format =  getFormat(dataSource);
        if (format == null) {
            return -1;
        }

        SWLog.i(getTAG(), "id:" + mId + ", start, MimeType:" + format.sampleMimeType);

        try
        {
            TraceUtil.beginSection("createDecoderByType:" + format.sampleMimeType);
            mediaCodec = MediaCodec.createDecoderByType(format.sampleMimeType);
            TraceUtil.endSection();

            TraceUtil.beginSection("configureCodec");
            configureCodec(mediaCodec, format);
            TraceUtil.endSection();

            TraceUtil.beginSection("startCodec");
            mediaCodec.start();
            TraceUtil.endSection();

            outputBufferInfo = new MediaCodec.BufferInfo();
            getCodecBuffers();
            rendering = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaCodec != null) {
                mediaCodec.release();
                mediaCodec = null;
            }
            return -1;
        }

        return 0;
    }

    protected void stop() {
        if (mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
        }

        SWLog.i(getTAG(), "id:" + mId + ", stop.");
    }

    protected void pause() {
        rendering = false;
    }

    protected void resume() {
        rendering = true;
    }

    /**
     * Dequeues with a timeout of 0, so it returns false at once when no input slot is free; the
     * sample is then not queued.
     */
    protected boolean feedInputBuffer(DecoderInputBuffer decoderInputBuffer) {
        if (mediaCodec == null) {
            return false;
        }

        int index = mediaCodec.dequeueInputBuffer(0);
        if (index >= 0) {
            ByteBuffer buffer = getInputBuffer(index);
            // clear then flip leave the limit equal to the number of bytes copied, which becomes
            // the queued size; data larger than the slot makes put throw BufferOverflowException.
            buffer.clear();
            buffer.put(decoderInputBuffer.data);
            buffer.flip();

            // The wall-clock time in ms is used as the presentation timestamp
            long timeMs = System.currentTimeMillis();

            mediaCodec.queueInputBuffer(index, 0, buffer.limit(), timeMs, 0);
            return  true;

        }

        return false;
    }

    /**
     * Returns true when a buffer, a format change or a buffer-array change was handled, so a
     * caller can keep draining until it gets false. A negative timeout is clamped to 0, because
     * MediaCodec treats a negative value as wait forever.
     */
    protected boolean drainOutputBuffer(long timeoutUs) {
        if (mediaCodec == null) {
            return false;
        }

        int index = mediaCodec.dequeueOutputBuffer(outputBufferInfo, timeoutUs < 0 ? 0 : timeoutUs);
        if (index >= 0) {
            return processOutputBuffer(mediaCodec, outputBufferInfo, index);
        }
        else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            processOutputFormat(mediaCodec.getOutputFormat());
            return true;
        }
        else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            processOutputBuffersChanged();
            return true;
        }

        return false;
    }

    private void getCodecBuffers() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            inputBuffers = mediaCodec.getInputBuffers();
            outputBuffers = mediaCodec.getOutputBuffers();
        }
    }

    /**
     * Old output array entries are stale after this event, so later indexes must be looked up in
     * the refreshed array.
     */
    private void processOutputBuffersChanged() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            outputBuffers = mediaCodec.getOutputBuffers();
        }
    }

    protected ByteBuffer getInputBuffer(int inputIndex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mediaCodec.getInputBuffer(inputIndex);
       } else {
            return inputBuffers[inputIndex];
        }
    }

    protected ByteBuffer getOutputBuffer(int outputIndex){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mediaCodec.getOutputBuffer(outputIndex);
        } else {
            return outputBuffers[outputIndex];
        }
    }

    /**
     * Entries become the keys csd-0, csd-1 and so on in list order.
     */
    protected static void setCsdBuffers(MediaFormat format, List<byte[]> csdBuffers) {
        for (int i = 0; i < csdBuffers.size(); i++) {
            format.setByteBuffer("csd-" + i, ByteBuffer.wrap(csdBuffers.get(i)));
        }
    }

    protected static void assertTrue(boolean value) {
        if (!value) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    /**
     * Pairs the wall-clock ms at which a frame was rendered with that frame's decode time in ms.
     */
    static class DecodeTimestamp {
        long timestamp;
        int decodeTime;

        public DecodeTimestamp(long timestamp, int decodeTime) {
            this.timestamp = timestamp;
            this.decodeTime = decodeTime;
        }
    }
}
