/*
 * Reads values back from a ByteBuffer, and each call advances its position, so calls must follow
 * the exact order MessageEncode wrote the values in. Arrays and lists begin with a size from
 * readSize. Numeric arrays then skip padding through readAlignment and bulk-read through a typed
 * view. Nested readers recurse into the single-level ones.
 */
package com.ixtafen.util.encode

import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.experimental.and

class MessageDecode(private val buffer: ByteBuffer) {
    constructor(byteArray: ByteArray) : this(ByteBuffer.wrap(byteArray))

    /**
     * Skips padding so the position becomes a multiple of alignment; position 5 with alignment 4
     * moves to 8.
     */
    private fun readAlignment(alignment: Int) {
        val i = buffer.position() % alignment
        if (i != 0) {
            (buffer as Buffer).position(buffer.position() + alignment - i)
        }
    }

    /**
     * A first byte below 254 is the size itself, 254 means a 2-byte unsigned size follows and 255
     * means a 4-byte int follows, so bytes FE 01 2C give 300.
     */
    private fun readSize(): Int {
        return when(val j = buffer.get().toInt() and 0xFF) {
            254 -> buffer.char.code
            255 -> buffer.int
            else -> j
        }
    }

    /**
     * Flags are packed four per byte in bits 0 to 3, so 5 flags take (5+3)/4 = 2 bytes and flag 4
     * is bit 0 of the second byte.
     */
    fun readBooleanArray(): BooleanArray {
        val size = readSize()
        val result = BooleanArray(size)
        val bytes = ByteArray((size + 3) / 4)
        buffer.get(bytes)
        for (i in 0 until size) {
            val index = i / 4
            val _i = i % 4
            result[i] = bytes[index] and (1 shl _i).toByte() == (1 shl _i).toByte()
        }
        return result
    }

    fun readBooleanArray2(): Array<BooleanArray?> {
        return Array(readSize()) {
            readBooleanArray()
        }
    }

    fun readBooleanArray3(): Array<Array<BooleanArray?>?> {
        return Array(readSize()) {
            readBooleanArray2()
        }
    }

    fun readByteArray(): ByteArray {
        val size = readSize()
        val result = ByteArray(size)
        buffer.get(result)
        return result
    }

    /**
     * Typed views such as asCharBuffer keep their own position, so the parent position is moved
     * past size * 2 bytes by hand; char arrays have no padding.
     */
    fun readCharArray(): CharArray {
        val size = readSize()
        val result = CharArray(size)
        buffer.asCharBuffer().get(result)
        (buffer as Buffer).position(buffer.position() + size * 2)
        return result
    }

    fun readCharArray2(): Array<CharArray?> {
        return Array(readSize()) { readCharArray() }
    }

    /**
     * Padding sits after the size prefix and before the values, in the order the encoder writes
     * them.
     */
    fun readDoubleArray(): DoubleArray {
        val size = readSize()
        val result = DoubleArray(size)
        readAlignment(8)
        buffer.asDoubleBuffer().get(result)
        (buffer as Buffer).position(buffer.position() + size * 8)
        return result
    }

    fun readFloatArray(): FloatArray {
        val size = readSize()
        val result = FloatArray(size)
        readAlignment(4)
        buffer.asFloatBuffer().get(result)
        (buffer as Buffer).position(buffer.position() + size * 4)
        return result
    }

    fun readIntArray(): IntArray {
        val size = readSize()
        val result = IntArray(size)
        readAlignment(4)
        buffer.asIntBuffer().get(result)
        (buffer as Buffer).position(buffer.position() + size * 4)
        return result
    }

    fun readIntArray2(): Array<IntArray?> {
        return Array(readSize()) { readIntArray() }
    }

    fun <T> readList(func: () -> T): ArrayList<T> {
        val size = readSize()
        val list = ArrayList<T>(size)
        repeat(size) { list.add(func()) }
        return list
    }

    /**
     * Unlike readList, the lambda runs with this decoder as receiver, so it can call the read
     * methods directly.
     */
    fun <T> readListEntity(func: MessageDecode.() -> T): List<T> {
        return List(readSize()) { this.func() }
    }

    fun readLongArray(): LongArray {
        val size = readSize()
        val result = LongArray(size)
        readAlignment(8)
        buffer.asLongBuffer().get(result)
        (buffer as Buffer).position(buffer.position() + size * 8)
        return result
    }

    /**
     * A 0 flag byte means null and nothing more is read; any other flag runs func.
     */
    fun <T> readNullableValue(func: () -> T): T? {
        val i = buffer.get().toInt()

        return when(i) {
            0 -> null
            else -> func()
        }
    }

    fun readByte(): Byte {
        return buffer.get()
    }

    fun readChar(): Char {
        return buffer.char
    }

    /**
     * Only a byte equal to 1 counts as true.
     */
    fun readBoolean(): Boolean {
        return buffer.get().toInt() == 1
    }

    fun readDouble(): Double {
        return Double.fromBits(buffer.long)
    }

    fun <T> readEntity(func: MessageDecode.() -> T): T {
        return func()
    }

    fun readFloat(): Float {
        return Float.fromBits(buffer.int)
    }

    fun readInt(): Int {
        return buffer.int
    }

    fun readLong(): Long {
        return buffer.long
    }

    fun readString(): String {
        return readByteArray().decodeToString()
    }
}
