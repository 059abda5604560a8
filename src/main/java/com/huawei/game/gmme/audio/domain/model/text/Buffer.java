package com.huawei.game.gmme.audio.domain.model.text;

/**
 * @Description asr流式识别数据存储类
 */
public class Buffer {
    /**
     * 默认buffer容量大小
     */
    private static final int DEFAULT_CAPACITY = 64;
    /**
     * Counts the bytes written so far and marks where the next put writes. It never exceeds
     * buffer.length, and array() copies exactly this many bytes.
     */
    private int count = 0;

    private byte[] buffer;

    /**
     * Doubles the capacity, or jumps straight to minCapacity when doubling is not enough, then
     * copies the old bytes. Example: a full 64-byte buffer given 200 more bytes doubles to 128,
     * which is below 264, so it grows to 264.
     */
    private void ensureCapacity(int minCapacity) {
        if (minCapacity > buffer.length) {
            int newCapacity = buffer.length << 1;
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }
            byte[] newBuffer = new byte[newCapacity];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
    }

    /**
     * Returns a trimmed copy, so later puts do not change an array already handed out.
     */
    public byte[] array() {
        byte[] newBuffer = new byte[count];
        System.arraycopy(buffer, 0, newBuffer, 0, count);
        return newBuffer;
    }

    public void putBytes(byte[] value) {
        // A null or empty array is a no-op and leaves count unchanged.
        if (value == null || value.length == 0) {
            return;
        }
        ensureCapacity(count + value.length);
        System.arraycopy(value, 0, buffer, count, value.length);
        count += value.length;
    }

    /**
     * Writes big-endian, high byte first, so 1 becomes 00 00 00 01. The byte cast keeps only the
     * low 8 bits, so >>> and >> give the same result here.
     */
    public void putInt(int value) {
        ensureCapacity(count + 4);
        buffer[count++] = (byte) (value >>> 24);
        buffer[count++] = (byte) (value >> 16);
        buffer[count++] = (byte) (value >> 8);
        buffer[count++] = (byte) value;
    }

    public void putLong(long value) {
        ensureCapacity(count + 8);
        buffer[count++] = (byte) (value >>> 56);
        buffer[count++] = (byte) (value >> 48);
        buffer[count++] = (byte) (value >> 40);
        buffer[count++] = (byte) (value >> 32);
        buffer[count++] = (byte) (value >> 24);
        buffer[count++] = (byte) (value >> 16);
        buffer[count++] = (byte) (value >> 8);
        buffer[count++] = (byte) value;
    }


    /**
     * 使用默认容量构建对象
     */
    public Buffer() {
        this(DEFAULT_CAPACITY);
    }

    /**
     * 使用指定容量构建对象
     */
    public Buffer(int capacity) {
        buffer = new byte[capacity];
    }

    /**
     * 使用指定字节数组内容构建对象
     */
    public Buffer(byte[] buf) {
        // Copies buf and sets count to its length, so the given bytes count as written and later
        // puts append after them.
        buffer = new byte[buf.length];
        System.arraycopy(buf, 0, buffer, 0, buffer.length);
        count = buffer.length;
    }
}
