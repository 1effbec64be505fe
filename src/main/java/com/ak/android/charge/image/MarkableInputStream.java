package com.ak.android.charge.image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * An InputStream that keeps what it reads after a mark, so it can be rewound to that mark any number of times.
 * The decoder's own mark()/reset() calls are honoured only while marking is allowed.
 */
final class MarkableInputStream extends InputStream {

    private final InputStream in;
    /**
     * Bytes read since the earliest kept mark; buffer[0] is at stream offset bufferStart.
     */
    private byte[] buffer = new byte[0];
    private int buffered;
    private long bufferStart = -1;
    private long offset;
    private long lastMark = -1;
    private boolean allowMarking = true;

    MarkableInputStream(InputStream in) {
        this.in = in;
    }

    public void setAllowMarking(boolean allowMarking) {
        this.allowMarking = allowMarking;
    }

    /**
     * Marks the current offset and returns it for resetTo. Everything read from here on is kept.
     */
    public long markPosition(int readLimit) {
        if (bufferStart < 0 || offset < bufferStart) {
            bufferStart = offset;
            buffered = 0;
        }
        if (buffer.length < readLimit) {
            buffer = Arrays.copyOf(buffer, readLimit);
        }
        return offset;
    }

    public void resetTo(long mark) throws IOException {
        if (bufferStart < 0 || mark < bufferStart || mark > bufferStart + buffered) {
            throw new IOException("Cannot reset to " + mark);
        }
        offset = mark;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        long end = bufferStart + buffered;
        if (bufferStart >= 0 && offset < end) {
            int count = (int) Math.min(len, end - offset);
            System.arraycopy(buffer, (int) (offset - bufferStart), b, off, count);
            offset += count;
            return count;
        }
        int count = in.read(b, off, len);
        if (count > 0) {
            if (bufferStart >= 0) {
                if (buffered + count > buffer.length) {
                    buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, buffered + count));
                }
                System.arraycopy(b, off, buffer, buffered, count);
                buffered += count;
            }
            offset += count;
        }
        return count;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.max(0, bufferStart + buffered - offset) + in.available();
    }

    @Override
    public boolean markSupported() {
        return allowMarking;
    }

    @Override
    public void mark(int readLimit) {
        if (allowMarking) {
            lastMark = markPosition(readLimit);
        }
    }

    @Override
    public void reset() throws IOException {
        if (!allowMarking) {
            throw new IOException("Marking is not allowed");
        }
        resetTo(lastMark);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
