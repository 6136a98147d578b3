package ixnenia.support;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random access file that maintains a read buffer and can read lines;
 * the quote store keeps its records in it. */
public class DataFile extends RandomAccessFile {

    private byte[] buffer;
    private int bufferSize = 65536; // 64k default
    private int bufferLength, bufferPos;

    private StringBuilder lineBuilder;

    /**
     * Make a new reader for the given (specified) file.
     * @param file the file to read from
     * @param mode the access mode to use
     * @throws java.io.FileNotFoundException if the file doesn't exist
     */
    public DataFile(File file, String mode)
            throws FileNotFoundException {
        super(file, mode);
        buffer = new byte[bufferSize];
        bufferPos = bufferLength = 0;
        lineBuilder = new StringBuilder("0");
    }

    /**
     * Accessor for the position in the buffer's contents.
     * @return the position (index)
     */
    public int getBufferPosition() {
        return bufferPos;
    }

    /**
     * Buffer-aware read, returns -1 if unable to fill a new buffer's worth.
     * @return the next byte value available in the file, or -1
     * @throws IOException if an I/O error has occurred
     */
    @Override
    public int read()
            throws IOException {
        if (bufferPos >= bufferLength) {
            bufferLength = fillBuffer();
            if (bufferLength == -1) {
                return -1;
            }
        }
        bufferPos++;
        return buffer[bufferPos - 1] & 0xFF;
    }

    /**
     * Reads the next line, ended by a line feed, a carriage return or both.
     * @return the next line available in the buffered file, or null
     * @throws IOException if an I/O error has occurred
     */
    public String readNextLine()
            throws IOException {
        boolean done = false;
        int next;
        int whence = -1;
        lineBuilder.delete(0, lineBuilder.length());
        while (!done) {
            whence = read();
            switch (whence) {
                case -1:
                    done = true;
                    break;
                case '\n':
                    done = true;
                    break;
                case '\r':
                    done = true;
                    long filePos = getFilePointer();
                    next = read();
                    if (next != '\n') {
                        seek(filePos);
                    }
                    break;
                default:
                    lineBuilder.append((char) whence);
                    break;
            }
        }
        String line;
        if (whence == -1 && lineBuilder.length() == 0) {
            line = null;
        } else {
            line = lineBuilder.toString();
        }
        return line;
    }

    /**
     * Includes the position within the buffer.
     * {@inheritDoc}
     */
    @Override
    public long getFilePointer()
            throws IOException {
        return super.getFilePointer() + bufferPos;
    }

    /**
     * Moves within the current buffer when the position lies inside it,
     * otherwise refills the buffer starting at the new seek offset.
     * {@inheritDoc}
     */
    @Override
    public void seek(long pos)
            throws IOException {
        long delta;
        if (bufferLength != -1 && pos < super.getFilePointer() + bufferLength && pos > super.getFilePointer()) {
            delta = pos - super.getFilePointer();
            if (delta < Integer.MAX_VALUE) {
                bufferPos = ((Long) delta).intValue();
                return;
            } else {
                throw new IOException();
            }
        } else {
            bufferPos = 0;
            super.seek(pos);
        }
        bufferLength = fillBuffer();
    }

    private int fillBuffer()
            throws IOException {
        long filePos = super.getFilePointer() + bufferPos;
        super.seek(filePos);
        int len = super.read(buffer);
        super.seek(filePos);
        bufferPos = 0;
        return len;
    }
}
