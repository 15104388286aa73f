/*
 * Shuffles lists and picks random indices by reading one random number as mixed-radix digits, one
 * per position, each choosing the n-th still-free slot. randomArray turns a value below size! into
 * a permutation. The list shufflers get that value from a caller function or a seed, and
 * randomSelected draws its digits in Long-sized chunks.
 */
package com.ixtafen.util

import kotlin.random.Random

object RandomUtil {
    @JvmStatic
    fun randomArray(size: Int, value: Long): IntArray {
        var value = value
        val result = IntArray(size)
        val logBook = BooleanArray(size)
        for (i in 0 until size) {
            val d = value % (size - i)
            value /= (size - i)
            var k = 0
            for (j in 0 until size) {
                if (logBook[j].not()) {
                    if (k == d.toInt()) {
                        result[j] = i
                        logBook[j] = true
                        break
                    }
                    k++
                }
            }
        }
        return result
    }

    @JvmStatic
    inline fun <T> randomList(
            list: ArrayList<T>,
            start: Int = 0,
            createRandomValue: (max: Long) -> Long
    ): ArrayList<T> {
        // Only up to 20 elements past start are shuffled, since 21! exceeds Long; longer tails
        // come back untouched. The copy keeps the originals readable while list is overwritten.
        if (list.size - start <= 20) {
            val map = randomArray(list.size - start, createRandomValue((2..(list.size - start)).fold(1.toLong()) { acc, i -> acc * i }))
            val copy = ArrayList(list)
            for (i in start until list.size) {
                list[i] = copy[map[i - start] + start]
            }
        }
        return list
    }

    @JvmStatic
    fun <T> randomListBySeed(
            list: ArrayList<T>,
            seed: Long = System.currentTimeMillis(),
            start: Int = 0
    ): ArrayList<T> {
        if (list.size - start <= 20) {
            val map = randomArrayBySeed(list.size - start, seed)
            val copy = ArrayList(list)
            for (i in start until list.size) {
                list[i] = copy[map[i - start] + start]
            }
        }
        return list
    }

    @JvmStatic
    fun randomSelected(n: Int, selected: Int): IntArray {
        val keys = randomSelected(n, selected) {
            System.currentTimeMillis()
        }
        // Each key k means the k-th index not yet taken, so picks never repeat.
        val logBook = BooleanArray(n)
        val result = IntArray(selected)
        for (i in 0 until selected) {
            var k = 0
            var key = keys[i]
            for (j in 0 until n) {
                if (logBook[j].not()) {
                    if (k == key) {
                        result[i] = j
                        logBook[j] = true
                        break
                    }
                    k++
                }
            }
        }
        return result
    }

    // 分段生成随机索引，避免累乘结果超出 Long 范围
    private fun randomSelected(n: Int, selected: Int, start: Int = 0, result: IntArray = IntArray(selected), createRandomValue: () -> Long): IntArray {
        // Multiplies n, n-1, ... while the product stays under Long.MAX_VALUE, then splits one
        // draw into digits with those radices. For example, n=5 and selected=2 give total 20 and
        // digits in [0,5) and [0,4); any remaining picks recurse from k.
        var total: Long = 1
        var maxValue: Long = Long.MAX_VALUE
        var index = 0
        var k = n
        do {
            maxValue /= k
            total *= k
            k--
            index++
        } while (maxValue > k && index < selected)
        var value = Random(createRandomValue()).nextLong(total)
        var resultIndex = start
        for (i in n downTo (k + 1)) {
            val d = i.toLong()
            result[resultIndex++] = (value % d).toInt()
            value /= d
        }
        if (index < selected) {
            randomSelected(k, selected - index, resultIndex, result, createRandomValue)
        }
        return result
    }

    @JvmStatic
    fun createRandom(seed: Long, maxValue: Long): Long = Random(seed).nextLong(maxValue)
    @JvmStatic
    fun randomArrayBySeed(size: Int, seed: Long): IntArray {
        // Equal seed and size give the same permutation; size 0 or 1 gives maxValue 1 and the
        // identity.
        val maxValue = (2..(size)).fold(1.toLong()) { acc, i -> acc * i }
        return randomArray(size, Random(seed).nextLong(maxValue))
    }
}
