/*
 * Serializes values into a growable EncodeByteArrayOutStream in call order, giving the layout
 * MessageDecode reads back. Arrays, lists and strings get a compact size prefix from writeSize.
 * Numeric arrays then get zero padding so their values start on a multiple of their element size,
 * counted from the start of the message. Entity writers hand the raw stream to the caller.
 * toBuffer or toByteArray then takes the bytes written so far.
 */
package com.ixtafen.util.encode

import java.nio.ByteBuffer

class MessageEncode(
    initialSize: Int = 32
) {
    private val stream = EncodeByteArrayOutStream(initialSize)

    /**
     * Pads with zero bytes up to the next multiple of alignment; size 5 with alignment 4 writes 3
     * zeros, giving 8.
     */
    private fun writeAlignment(alignment: Int) {
        val i: Int = stream.size() % alignment
        if (i != 0) {
            repeat(alignment - i) {
                stream.write(0)
            }
        }
    }

    /**
     * Sizes below 254 take one byte, sizes up to 0xFFFF take the 0xFE marker plus two bytes, and
     * larger sizes take 0xFF plus four bytes.
     */
    private fun writeSize(value: Int) {
        when {
            value < 254 -> {
                stream.writeByte(value.toByte())
            }
            value <= 0xFFFF -> {
                stream.writeByte(0xFE.toByte())
                stream.writeInt16(value)
            }
            else -> {
                stream.write(0xFF)
                stream.writeInt(value)
            }
        }
    }

    fun toBuffer(): ByteBuffer {
        // Copies only the size() valid bytes of the live array into a direct buffer. The returned
        // buffer is flipped, so its position is 0 and its limit is the number of copied bytes.
        return ByteBuffer.allocateDirect(stream.size()).let {
            it.put(stream.buffer(), 0, stream.size())
            it.flip()
            stream.close()
            it
        }
    }

    fun toByteArray(): ByteArray {
        return stream.toByteArray().apply {
            stream.close()
        }

    }

    fun writeBoolean(z: Boolean) {
        if (z)
            stream.write(1)
        else
            stream.write(0)
    }

    /**
     * Packs four flags per byte into bits 0 to 3; [true, false, true, true, true] gives byte 0 =
     * 0b1101 and byte 1 = 0b0001.
     */
    fun writeBooleanArray(value: BooleanArray) {
        writeSize(value.size)
        val bytes = ByteArray((value.size + 3) / 4)
        value.indices.forEach { i ->
            if (value[i]) {
                val index = i / 4
                bytes[index] = (bytes[index].toInt() or (1 shl (i % 4))).toByte()
            }
        }
        stream.writeByteArray(bytes)
    }

    fun writeBooleanArray2(value: Array<BooleanArray>) {
        writeSize(value.size)
        value.forEach(::writeBooleanArray)
    }

    fun writeBooleanArray3(value: Array<Array<BooleanArray>>) {
        writeSize(value.size)
        value.forEach(::writeBooleanArray2)
    }

    fun writeByteArray(value: ByteArray) {
        writeSize(value.size)
        stream.writeByteArray(value)
    }

    fun writeCharArray(value: CharArray) {
        writeSize(value.size)
        value.forEach(stream::writeChar)
    }

    fun writeCharArray2(value: Array<CharArray>) {
        writeSize(value.size)
        value.forEach(::writeCharArray)
    }

    /**
     * The size prefix comes before the padding, so the prefix's length changes how many zeros are
     * added.
     */
    fun writeDoubleArray(value: DoubleArray) {
        writeSize(value.size)
        writeAlignment(8)
        value.forEach(::writeDouble)
    }

    fun writeFloatArray(value: FloatArray) {
        writeSize(value.size)
        writeAlignment(4)
        value.forEach(::writeFloat)
    }

    fun writeIntArray(value: IntArray) {
        writeSize(value.size)
        writeAlignment(4)
        value.forEach(::writeInt)
    }

    fun writeIntArray2(value: Array<IntArray>) {
        writeSize(value.size)
        value.forEach(::writeIntArray)
    }

    /**
     * The list is copied first, so the size written and the elements written come from the same
     * snapshot.
     */
    fun <T> writeList(value: List<T>, func: (T) -> Unit) {
        val list = value.toList()
        writeSize(list.size)
        list.forEach(func)
    }

    /**
     * func gets the raw stream, not this encoder, so its writes through the stream carry no size
     * prefix or alignment.
     */
    fun <T> writeListEntity(value: List<T>, func: (T, EncodeByteArrayOutStream) -> Unit) {
        val list = value.toList()
        writeSize(list.size)
        list.forEach {
            func(it, stream)
        }
    }

    fun writeLongArray(value: LongArray) {
        writeSize(value.size)
        writeAlignment(8)
        value.forEach(::writeLong)
    }

    /**
     * Writes a 1 flag before the value or a lone 0 flag for null, matching readNullableValue's
     * single flag byte.
     */
    fun <T> writeNullableValue(value: T?, func: (T) -> Unit) {
        if (value != null) {
            stream.write(1)
            func(value)
        }else {
            stream.write(0)
        }
    }

    fun writeByte(b: Byte) {
        stream.writeByte(b)
    }

    fun writeChar(char: Char) {
        stream.writeChar(char)
    }

    fun writeDouble(double: Double) {
        stream.writeDouble(double)
    }

    fun <T> writeEntity(value: T, func: (T, EncodeByteArrayOutStream) -> Unit) {
        func(value, stream)
    }
    fun writeFloat(float: Float) {
        stream.writeFloat(float)
    }

    /**
     * The size is the UTF-8 byte count, not the character count, so "é" writes size 2 and then two
     * bytes.
     */
    fun writeString(value: String) {
        value.toByteArray().let {
            writeSize(it.size)
            stream.writeByteArray(it)
        }
    }
    fun writeInt(int: Int) {
        stream.writeInt(int)
    }

    fun writeLong(long: Long) {
        stream.writeLong(long)
    }


}
