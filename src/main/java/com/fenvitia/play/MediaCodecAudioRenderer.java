/*
 * Pulls AAC frames from the data source on its own thread, passes them to the decoding base class
 * and writes the decoded 16-bit PCM into an AudioTrack. The track is built in configureCodec from
 * the announced format and rebuilt when the decoder reports a different sample rate or channel
 * count. Pause and resume are mirrored onto the track. Stop ends the feed thread first, then stops
 * the base class, then releases the track.
 */
package com.fenvitia.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Decodes the stream's AAC audio and plays the PCM through an AudioTrack. Unlike the video side,
 * which SWPlayer drives, this renderer pulls its own frames from the data source on a thread of
 * its own between start and stop.
 */
public class MediaCodecAudioRenderer extends MediaCodecRenderer {
    private static final String TAG = "MediaCodecAudioRenderer-j";
    /**
     * Serves three ways: the wait for a frame in popAudioFrame, the sleep while the source is not
     * started, and, times 1000, the wait passed to drainOutputBuffer.
     */
    private static final int POP_TIMEOUT_MS = 10;

    /**
     * Replaced by processOutputFormat and read by pause, resume and stop; each reader copies it to
     * a local once, so a concurrent swap can't null it between the check and the call.
     */
    private AudioTrack audioTrack = null;
    private Thread feedThread = null;
    /**
     * Volatile so the feed thread sees stop's write without locking.
     */
    private volatile boolean running = false;
    /**
     * Scratch copy of one output buffer, reused across calls and only ever grown.
     */
    private byte[] pcm = new byte[0];

    public MediaCodecAudioRenderer() {
    }

    @Override
    protected Format getFormat(DataSource dataSource) {
        return dataSource.getAudioFormat();
    }

    @Override
    protected int start(final DataSource dataSource) {
        // The base start runs first; the track and thread are touched only when it returns 0.
        int ret = super.start(dataSource);
        AudioTrack track = audioTrack;
        if (ret == 0 && track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            // the track is made while the codec is configured, before rendering is switched on
            track.play();
        }
        // The null check keeps a repeated start from launching a second feed thread.
        if (ret == 0 && feedThread == null) {
            running = true;
            feedThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    feedLoop(dataSource);
                }
            }, "SWAudio_" + mId);
            feedThread.start();
        }
        return ret;
    }

    /**
     * Pops each audio frame, queues it to the codec (retrying while no input slot is free) and
     * plays whatever output is ready, until stop.
     */
    private void feedLoop(DataSource dataSource) {
        // One buffer is reused for every frame; reset drops the frame's byte array once it is
        // queued or fails.
        DecoderInputBuffer frame = new DecoderInputBuffer(null);
        while (running) {
            try {
                int result = dataSource.popAudioFrame(frame, POP_TIMEOUT_MS);
                if (result < 0) {
                    // source not started (yet or any more)
                    Thread.sleep(POP_TIMEOUT_MS);
                    continue;
                }
                // A result of 0 means no frame within the timeout, so only the output drain below
                // runs.
                if (result > 0) {
                    // Checking running lets stop end this retry even if the codec never takes the
                    // frame.
                    while (running && !feedInputBuffer(frame)) {
                        drainOutputBuffer(POP_TIMEOUT_MS * 1000);
                    }
                    frame.reset();
                }
                // A zero wait empties every output buffer that is already ready without blocking
                // for more.
                while (running && drainOutputBuffer(0)) {
                }
            } catch (InterruptedException e) {
                // Stop interrupts the thread, which ends the sleep above and leaves the loop.
                break;
            } catch (Exception e) {
                // Any other error drops the current frame and the loop carries on with the next
                // one.
                SWLog.e(TAG, "id:" + mId + ", decode error:" + e);
                frame.reset();
            }
        }
    }

    @Override
    protected void stop() {
        // Cleared before the interrupt so the loop condition fails as soon as the thread wakes.
        running = false;
        Thread thread = feedThread;
        // Clearing the field lets a later start create a fresh thread.
        feedThread = null;
        if (thread != null) {
            thread.interrupt();
            try {
                // Waits at most 500 ms; if the thread is still busy after that, stop carries on
                // anyway.
                thread.join(500);
            } catch (InterruptedException e) {
                // Restores the caller's interrupt flag that join consumed.
                Thread.currentThread().interrupt();
            }
        }
        super.stop();
        releaseAudioTrack();
    }

    @Override
    protected void pause() {
        super.pause();
        AudioTrack track = audioTrack;
        if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.pause();
        }
    }

    @Override
    protected void resume() {
        super.resume();
        AudioTrack track = audioTrack;
        if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.play();
        }
    }

    @Override
    protected void configureCodec(MediaCodec mediaCodec, Format format) {
        SWLog.i(TAG, "id:" + mId + ", configureCodec, sampleRate:" + format.sampleRate + ", channelCount:" + format.channelCount);

        MediaFormat mediaFormat = MediaFormat.createAudioFormat(format.sampleMimeType, format.sampleRate, format.channelCount);
        setCsdBuffers(mediaFormat, format.initializationData);
        // No surface and flags 0: the decoder writes PCM into output buffers.
        mediaCodec.configure(mediaFormat, null, null, 0);

        createAudioTrack(format.sampleRate, format.channelCount);
    }

    @Override
    protected boolean processOutputBuffer(MediaCodec mediaCodec, MediaCodec.BufferInfo bufferInfo, int bufferIndex) {
        ByteBuffer buffer = getOutputBuffer(bufferIndex);
        AudioTrack track = audioTrack;
        // While rendering is false, decoded output is released without being played.
        if (rendering && track != null && buffer != null && bufferInfo.size > 0) {
            // Example: a 4096-byte output with a 2048-byte array replaces the array with a
            // 4096-byte one.
            if (pcm.length < bufferInfo.size) {
                pcm = new byte[bufferInfo.size];
            }
            buffer.position(bufferInfo.offset);
            buffer.get(pcm, 0, bufferInfo.size);
            // In MODE_STREAM this write blocks until the track accepts the data, which paces
            // decoding to playback.
            track.write(pcm, 0, bufferInfo.size);
        }
        // Released with render false in every case, so the codec gets the buffer back even when
        // nothing was played.
        mediaCodec.releaseOutputBuffer(bufferIndex, false);
        return true;
    }

    @Override
    protected void processOutputFormat(MediaFormat format) {
        // The decoder's own view of the PCM layout wins over the announced one.
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        AudioTrack track = audioTrack;
        // Example: announced 44100 Hz stereo, decoder reports 48000 Hz stereo, so the old track is
        // released and a 48000 Hz one made.
        if (track == null || track.getSampleRate() != sampleRate || track.getChannelCount() != channelCount) {
            releaseAudioTrack();
            createAudioTrack(sampleRate, channelCount);
        }
    }

    private void createAudioTrack(int sampleRate, int channelCount) {
        // Any count other than 1 is played as stereo.
        int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // Example: a minimum of 3000 bytes gives max(3000, 4096) * 2 = 8192 bytes; a negative
        // error value from getMinBufferSize also ends at 8192.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minSize, 4096) * 2, AudioTrack.MODE_STREAM);
        // Plays at once only when rendering is already on, as when the track is rebuilt
        // mid-stream.
        if (rendering && track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.play();
        }
        audioTrack = track;
    }

    private void releaseAudioTrack() {
        AudioTrack track = audioTrack;
        // The field is cleared before stopping so other threads stop using this track first.
        audioTrack = null;
        if (track != null) {
            // Only an initialized track may be stopped; release runs in every case.
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                track.stop();
            }
            track.release();
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
