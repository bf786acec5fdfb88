/*
 * Video subclass that configures the decoder for an output Surface and renders every decoded
 * buffer to it straight away. After each render it measures the delay between queuing and output,
 * keeps a window of about one second of those delays, and reports their mean to the data source.
 * The player is told once, when the first frame is rendered. setSurface takes effect only if it is
 * called before start, since configureCodec passes the surface held at that moment.
 */
package com.fenvitia.play;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.util.LinkedList;

public class MediaCodecVideoRenderer extends MediaCodecRenderer {

    private static final String TAG = "MediaCodecVideoRenderer-j";
    private LinkedList<DecodeTimestamp> decodeTimeList = new LinkedList<>();
    private int totalDecodeTime = 0;

    private Surface surface = null;
    private SWPlayer player = null;
    private boolean _firstFramePending = true;

    MediaCodecVideoRenderer(SWPlayer player) {
        this.player = player;
    }

    @Override
    protected void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    protected Format getFormat(DataSource dataSource) {
        return dataSource.getVideoFormat();
    }

    @Override
    protected void configureCodec(MediaCodec mediaCodec, Format format) {
        SWLog.i(TAG, "id:" + mId + ", configureCodec, width:" + format.width + ", height:" + format.height);

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(format.sampleMimeType, format.width, format.height);
        setCsdBuffers(mediaFormat, format.initializationData);

        // For 1920x1080 this gives 120 by 68 macroblocks; 8160 times 256 is 2,088,960, and three
        // quarters of that is 1,566,720 bytes.
        int maxInputSize = getMaxInputSize(format.width, format.height);
        if (maxInputSize > 0) {
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaFormat.setInteger(MediaFormat.KEY_PRIORITY, 0 /* realtime priority */);
        }

        mediaCodec.configure(mediaFormat, surface, null, 0);
    }

    @Override
    protected boolean processOutputBuffer(MediaCodec mediaCodec, MediaCodec.BufferInfo bufferInfo, int bufferIndex) {
        // SurfaceView needs timestamp in NANOSECOND
        if (Build.VERSION.SDK_INT >= 21) {
            renderOutputBufferV21(mediaCodec, bufferIndex, 0, System.nanoTime());
        } else {
            renderOutputBuffer(mediaCodec, bufferIndex, 0);
        }

        long now = System.currentTimeMillis();

        // presentationTimeUs holds the wall-clock ms queued by feedInputBuffer, so this difference
        // is the time the sample spent in the codec, in ms.
        int decodeTime = (int)(now - bufferInfo.presentationTimeUs);
        DecodeTimestamp decodeTimestamp = new DecodeTimestamp(now, decodeTime);
        decodeTimeList.add(decodeTimestamp);
        totalDecodeTime += decodeTime;

        // Only the oldest entry is dropped per frame, so the window can briefly span more than a
        // second. Example: entries of 30 ms at now-1200, 20 at now-500 and 10 at now total 60. The
        // head is dropped, which leaves 30 over 2 entries, so 15 is reported.
        if (decodeTimeList.size() > 1) {
            DecodeTimestamp head = decodeTimeList.getFirst();
            if (now - head.timestamp >= 1000) {
                totalDecodeTime -= head.decodeTime;
                decodeTimeList.removeFirst();;
            }

            decodeTime = totalDecodeTime / decodeTimeList.size();
        }

        dataSource.collectDecodeTime(decodeTime);

        if (_firstFramePending) {
            _firstFramePending = false;

            player.renderedFirstFrame();
        }

        return true;
    }

    private void renderOutputBuffer(MediaCodec codec, int index, long presentationTimeUs) {
        TraceUtil.beginSection("releaseOutputBuffer");
        codec.releaseOutputBuffer(index, true);
        TraceUtil.endSection();
    }

    @TargetApi(21)
    private void renderOutputBufferV21(MediaCodec codec, int index, long presentationTimeUs, long releaseTimeNs) {
        TraceUtil.beginSection("releaseOutputBuffer");
        codec.releaseOutputBuffer(index, releaseTimeNs);
        TraceUtil.endSection();
    }

    private static int getMaxInputSize(int width, int height) {
        // One device model gets -1, which the caller treats as no size and leaves the key unset.
        if ("BRAVIA 4K 2015".equals(Build.MODEL)) {
            return -1;
        }

        // Size of the frame rounded up to 16x16 macroblocks, at 3/4 byte per pixel
        return Util.ceilDivide(width, 16) * Util.ceilDivide(height, 16) * 16 * 16 * 3 / 4;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void processOutputFormat(MediaFormat format) {

    }
}
