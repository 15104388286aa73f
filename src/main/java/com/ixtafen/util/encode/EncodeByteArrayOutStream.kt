package com.ixtafen.util.encode

import java.io.IOException
import java.io.OutputStream
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.Arrays

/**
 * Growable in-memory byte sink. Only buf[0, count) holds written bytes. Anything past count is
 * left over from earlier writes or a reset.
 */
class EncodeByteArrayOutStream @JvmOverloads constructor(initialSize: Int = 32): OutputStream() {
    companion object {
        /**
         * Evaluated once from the platform byte order. It selects which branch of writeInt,
         * writeInt16 and writeLong runs.
         */
        private val LITTLE_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN
        private val UTF8: Charset = Charset.forName("UTF8")
    }

    private var buf: ByteArray
    private var count = 0

    private fun grow(minCapacity: Int) {
        // Capacity doubles, or jumps straight to minCapacity when doubling is not enough. From 32,
        // needing 33 gives 64 and needing 100 gives 100.
        var newCapacity = buf.size shl 1
        if (newCapacity - minCapacity < 0) {
            newCapacity = minCapacity
        }
        // A negative result means doubling passed Int.MAX_VALUE. A negative minCapacity means the
        // requested total itself overflowed, and no array can hold it.
        if (newCapacity < 0) {
            if (minCapacity < 0) { // overflow
                throw OutOfMemoryError()
            }
            newCapacity = Int.MAX_VALUE
        }
        val newBuf = ByteArray(newCapacity)
        // Only the count valid bytes are carried over.
        System.arraycopy(buf, 0, newBuf, 0, count)
        buf = newBuf
    }

    /**
     * Returns the number of valid bytes in this stream.
     *
     * @return the number of valid bytes in this stream.
     */
    @Synchronized
    fun size(): Int {
        return count
    }

    /**
     * Sets the length of this stream to zero, without clearing
     * the underlying byte array. The number of valid bytes is reset to zero
     * and all collected bytes are discarded.
     */
    @Synchronized
    fun reset() {
        // The old bytes stay in buf. Every size-bound method ignores them from here on.
        count = 0
    }

    /**
     * Returns the contents of this stream as a byte array.
     *
     * @return the simple copy of the bytes in this stream.
     */
    @Synchronized
    fun toByteArray(): ByteArray {
        return Arrays.copyOf(buf, count)
    }

    /**
     * Returns the live backing array, not a copy. It may be longer than size(), so readers must
     * bound it by size(). It is replaced whenever the stream grows.
     */
    fun buffer(): ByteArray {
        return buf
    }

    /**
     * Returns the contents of this stream as a string, decoded as UTF-8.
     *
     * @return the contents of the stream as a `String`.
     */
    @Synchronized
    override fun toString(): String {
        return String(buf, 0, count, Charsets.UTF_8)
    }

    @Synchronized
    override fun write(b: Int) {
        ensureCapacity(count + 1)
        buf[count++] = b.toByte()
    }

    fun writeByte(b: Byte) {
        ensureCapacity(count + 1)
        buf[count++] = b
    }

    fun writeChar(c: Char) {
        writeInt16(c.code)
    }

    fun writeDouble(d: Double) {
        writeLong(java.lang.Double.doubleToLongBits(d))
    }

    fun writeFloat(f: Float) {
        writeInt(java.lang.Float.floatToIntBits(f))
    }
    fun writeInt(i: Int) {
        ensureCapacity(count + 4)
        // When the native order is little-endian, the most significant byte is written first, so
        // 0x01020304 becomes 01 02 03 04. Otherwise the least significant byte comes first.
        if (LITTLE_ENDIAN) {
            buf[count++] = (i shr 24).toByte()
            buf[count++] = (i shr 16).toByte()
            buf[count++] = (i shr 8).toByte()
            buf[count++] = (i shr 0).toByte()
        } else {
            buf[count++] = (i shr 0).toByte()
            buf[count++] = (i shr 8).toByte()
            buf[count++] = (i shr 16).toByte()
            buf[count++] = (i shr 24).toByte()
        }
    }
    fun writeInt16(i: Int) {
        ensureCapacity(count + 2)
        if (LITTLE_ENDIAN) {
            buf[count++] = (i shr 8).toByte()
            buf[count++] = (i shr 0).toByte()
        } else {
            buf[count++] = (i shr 0).toByte()
            buf[count++] = (i shr 8).toByte()
        }
    }

    fun writeLong(l: Long) {
        ensureCapacity(count + 8)
        if (LITTLE_ENDIAN) {
            buf[count++] = (l shr 56).toByte()
            buf[count++] = (l shr 48).toByte()
            buf[count++] = (l shr 40).toByte()
            buf[count++] = (l shr 32).toByte()
            buf[count++] = (l shr 24).toByte()
            buf[count++] = (l shr 16).toByte()
            buf[count++] = (l shr 8).toByte()
            buf[count++] = (l shr 0).toByte()
        }else {
            buf[count++] = (l shr 0).toByte()
            buf[count++] = (l shr 8).toByte()
            buf[count++] = (l shr 16).toByte()
            buf[count++] = (l shr 24).toByte()
            buf[count++] = (l shr 32).toByte()
            buf[count++] = (l shr 40).toByte()
            buf[count++] = (l shr 48).toByte()
            buf[count++] = (l shr 56).toByte()
        }
    }
    /**
     * Raw copy with no length prefix, so the caller must frame it.
     */
    fun writeByteArray(value: ByteArray) {
        val length = value.size
        ensureCapacity(count + length)
        System.arraycopy(value, 0, buf, count, length)
        count += length
    }

    /**
     * Writes `len` bytes from the byte array `buffer`
     * starting at position `offset` to this stream.
     *
     * @param buffer the buffer to be written.
     * @param offset the start position in `buffer` from where to get
     * bytes.
     * @param len the number of bytes from `buffer` to write.
     * @throws NullPointerException if `buffer` is `null`.
     */
    @Synchronized
    override fun write(buffer: ByteArray, offset: Int, len: Int) {
        // Rejects any range not lying inside buffer before anything is copied. A failed call
        // leaves the stream unchanged.
        if (offset < 0 || offset > buffer.size || len < 0 || (offset + len - buffer.size) > 0) {
            throw IndexOutOfBoundsException()
        }
        ensureCapacity(count + len)
        System.arraycopy(buffer, offset, buf, count, len)
        count += len
    }

    /**
     * Takes the contents of this stream and writes it to the output stream
     * `out`.
     *
     * @param out the non-null output stream to write this stream to.
     * @throws IOException if an error occurs while writing to `out`.
     * @throws NullPointerException if `out` is `null`.
     */
    @Synchronized
    @Throws(IOException::class)
    fun writeTo(out: OutputStream) {
        out.write(buf, 0, count)
    }

    init {
        // Zero is allowed. Doubling zero stays zero, so the first write grows straight to the
        // needed size.
        require(initialSize >= 0) { "Negative initial size: $initialSize" }
        buf = ByteArray(initialSize)
    }

    private fun ensureCapacity(minCapacity: Int) {
        if (minCapacity - buf.size > 0) grow(minCapacity)
    }
}
