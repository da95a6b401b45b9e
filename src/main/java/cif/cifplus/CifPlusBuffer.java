/*
 * Keeps one reusable ByteBuffer so that each write does not allocate a new one.
 */
package cif.cifplus;

import java.nio.ByteBuffer;

public class CifPlusBuffer {

    private ByteBuffer buffer;

    public CifPlusBuffer(int bufferSize) {
        buffer = ByteBuffer.allocate(bufferSize);
    }

    /**
     * Grows only when a larger size is asked for; otherwise clears and limits to bufferSize. Every
     * call resets the same object, so earlier contents are lost.
     */
    public ByteBuffer getInitBuffer(int bufferSize) {
        if (bufferSize > buffer.capacity()) {
            buffer = ByteBuffer.allocate(bufferSize);
        } else {
            buffer.clear();
            buffer.limit(bufferSize);
        }
        return buffer;
    }
}
