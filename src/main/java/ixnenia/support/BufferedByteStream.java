package ixnenia.support;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Buffered input stream.
 */
public class BufferedByteStream extends BufferedInputStream {
    /**
     * Constructor for the buffered stream.
     *
     * @param in   the input stream to read through
     * @param size the initial size to use for the buffer.
     */
    public BufferedByteStream(InputStream in, int size) {
        super(in, size);
    }

    /**
     * Constructor for the buffered stream.
     * @param in the input stream to read through
     */
    public BufferedByteStream(InputStream in) {
        super(in);
    }

}
