package com.fenvitia.play;

/**
 * One encoded frame on its way to a decoder. Frames are never changed after they are queued, so a
 * copy shares the byte array.
 */
public class DecoderInputBuffer {
    public byte[] data;

    public DecoderInputBuffer(byte[] data) {
        this.data = data;
    }

    /**
     * Takes over the other buffer's frame.
     */
    public void copyFrom(DecoderInputBuffer other) {
        this.data = other.data;
    }

    /**
     * An empty array counts as no data, the same as null.
     */
    public boolean haveData() {
        return data != null && data.length > 0;
    }

    public void reset() {
        data = null;
    }
}
