/*
 * Draws and reconciles saved colouring progress for a picture. Each entry from DataUtils has a
 * position, a pool index and a packed long. ColourBitmapMatrix reads and writes the colour, index
 * and flag inside that long. A colour pool stored by CustomColorHelper, under an id derived from
 * the archive path, sets the final colour: index 0 keeps the stored colour, and index n uses pool
 * entry n-1, either as is or with its alpha replaced. A PaperDbException while reading the pool
 * deletes the pool file, and drawing falls back to the colours saved in the entries.
 */
package com.cyroren.colour.utils

import android.graphics.Bitmap
import android.util.Log
import com.cyroren.colour.data.DataUtils
import com.cyroren.colour.data.DrawingData
import com.cyroren.colour.data.color.Colors
import com.cyroren.colour.firebase.entity.PixelPhoto
import io.paperdb.PaperDbException
import java.io.File

object DrawingDataUtilsV2 {

    const val TAG = "DrawingDataUtilsV2"

    /**
     * Paints saved entries onto bmp. With no pool, each in-bounds entry gets its stored colour.
     * With a pool, only entries whose index exceeds the pool size are skipped, so index equal to
     * size is valid and maps to the last pool entry.
     */
    private fun loadToBitmap(id: String, data: List<DrawingData>, bmp: Bitmap) {
        var colors: Colors? = null
        try {
            colors = CustomColorHelper.readColorsById(id)
        } catch (e: PaperDbException) {
            Log.e(TAG, "Data read error -> loadToBitmap,id is $id")
            CustomColorHelper.deleteColorFile(id)
            e.printStackTrace()
        }
        if (colors == null) {
            data.forEach {
                if (it.y >= bmp.height || it.x < 0 || bmp.width <= it.x || it.y < 0) return@forEach
                val color = ColourBitmapMatrix.getColorFromMatrixLong(it.data)
                bmp.setPixel(it.x, it.y, color)
            }
        } else {
            val size = colors.colors.size
            data.forEach {
                if (size < it.index || it.y >= bmp.height || bmp.width <= it.x || it.index < 0) return@forEach
                if (it.index == 0) {
                    bmp.setPixel(it.x, it.y, ColourBitmapMatrix.getColorFromMatrixLong(it.data))
                } else {
                    // Without the flag the pool colour is drawn translucent
                    val c = if (ColourBitmapMatrix.getIsTrueFromMatrixLong(it.data)) {
                        colors.colors[it.index - 1]
                    } else {
                        // An unflagged entry whose packed index is below 1 is cleared to 0.
                        // Otherwise the pool colour keeps its RGB and takes 0x8f as alpha, so
                        // 0xff336699 becomes 0x8f336699.
                        if (ColourBitmapMatrix.getIndexFromMatrixLong(it.data) < 1) 0
                        else (colors.colors[it.index - 1] and 0x00ffffff) or 0x8f000000.toInt()
                    }
                    bmp.setPixel(it.x, it.y, c)
                }
            }
        }
    }

    @JvmStatic
    fun loadUserData(path: String): List<DrawingData> {
        val data = DataUtils.loadUserData(path)
        val id = CustomColorHelper.pathToColorId(path)
        try {
            val colors = CustomColorHelper.readColorsById(id) ?: return data
            val size = colors.colors.size
            data.forEach {
                if (size < it.index || it.index <= 0) return@forEach
                val c = if (ColourBitmapMatrix.getIsTrueFromMatrixLong(it.data)) {
                    colors.colors[it.index - 1]
                } else {
                    if (ColourBitmapMatrix.getIndexFromMatrixLong(it.data) < 1) 0
                    else (colors.colors[it.index - 1] and 0x00ffffff) or 0x8f000000.toInt()
                }
                it.data = ColourBitmapMatrix.setColorFromMatrixLong(it.data, c)
            }
        } catch (e: PaperDbException) {
            Log.e(TAG, "Data read error -> loadUserData,id is $id")
            e.printStackTrace()
            CustomColorHelper.deleteColorFile(id)
        }
        return data
    }

    /**
     * Fills the caller's data, colorIndex and bmp, all indexed [y][x]. Returns true only when it
     * rebuilt the indices and rewrote the archive. Being synchronized on this object, no two calls
     * overlap.
     */
    @JvmStatic
    @Synchronized
    fun loadUserDataWithUpdateCommit(
        data: Array<LongArray>,
        path: String,
        bmp: Bitmap,
        matrix: ColourBitmapMatrix,
        colorIndex: Array<ShortArray>
    ): Boolean {
        val list = DataUtils.loadUserData(path)
        var colors: Colors? = null
        var write = false
        val id = CustomColorHelper.pathToColorId(path)
        try {
            colors = CustomColorHelper.readColorsById(id)
        } catch (e: PaperDbException) {
            Log.e(TAG, "Data read error -> loadUserDataWithUpdateCommit,id is $id")
            CustomColorHelper.deleteColorFile(id)
            e.printStackTrace()
        }
        // With nothing saved and no pool, the matrix pool is stored so later loads have one to
        // resolve against.
        if (list.isEmpty() && colors == null) {
            CustomColorHelper.writeColorsById(matrix.colorPool, id)
        } else if (colors == null) {
            // Entries exist but the pool is gone, so each colour is matched back to a pool index,
            // and then both the list and the pool are written out.
            val p = matrix.colorPool
            list.forEach {
                val color = ColourBitmapMatrix.getColorFromMatrixLong(it.data)
                if (it.y >= bmp.height || it.x < 0 || bmp.width <= it.x || it.y < 0) return@forEach
                // An alpha below 2 counts as unpainted and gets index 0.
                if ((color ushr 24) < 2) {
                    it.index = 0
                } else {
                    var find = false
                    p.forEachIndexed { index, v ->
                        if (find) return@forEachIndexed
                        // Shifting left by 8 drops the alpha byte, so only RGB is compared:
                        // 0x8fff0000 matches pool entry 0xffff0000 and takes that entry's position
                        // plus 1.
                        if ((v shl 8) == (color shl 8)) {
                            it.index = index + 1
                            find = true
                        }
                        if (!find) it.index = 0
                    }
                }
                colorIndex[it.y][it.x] = it.index.toShort()
                data[it.y][it.x] = it.data
                bmp.setPixel(it.x, it.y, color)
            }
            writeDrawingDataToConfig(path, list)
            write = true
            CustomColorHelper.writeColorsById(p, id)
        } else {
            val size = colors.colors.size
            list.forEach {
                if (size < it.index || it.y >= bmp.height || bmp.width <= it.x || it.index < 0 || it.x < 0 || it.y < 0) return@forEach
                // This reads the index already held in data for the cell, so the caller must fill
                // data first. A cell whose index is below 1 is cleared whatever the saved entry
                // says.
                if (ColourBitmapMatrix.getIndexFromMatrixLong(data[it.y][it.x]) < 1) {
                    data[it.y][it.x] = ColourBitmapMatrix.setColorFromMatrixLong(it.data, 0)
                    bmp.setPixel(it.x, it.y, 0)
                    colorIndex[it.y][it.x] = 0
                } else if (it.index == 0) {
                    val c = ColourBitmapMatrix.getColorFromMatrixLong(it.data)
                    data[it.y][it.x] = ColourBitmapMatrix.setColorFromMatrixLong(it.data, c)
                    bmp.setPixel(it.x, it.y, c)
                    colorIndex[it.y][it.x] = 0
                } else {
                    val c = if (ColourBitmapMatrix.getIsTrueFromMatrixLong(it.data)) {
                        colors.colors[it.index - 1]
                    } else {
                        (colors.colors[it.index - 1] and 0x00ffffff) or 0x8f000000.toInt()
                    }
                    data[it.y][it.x] = ColourBitmapMatrix.setColorFromMatrixLong(it.data, c)
                    bmp.setPixel(it.x, it.y, c)
                    colorIndex[it.y][it.x] = it.index.toShort()
                }
            }
        }
        return write
    }

    // Writes to a temporary ".lck" file first, then replaces the original with it
    private fun writeDrawingDataToConfig(path: String, data: List<DrawingData>) {
        val file = File(path)
        val newFile = File("$path.lck")
        if (newFile.exists()) newFile.delete()
        val w = DataUtils.WriteDrawingData("$path.lck")
        w.write(data)
        // If the original cannot be deleted, the rename is skipped and the content stays in the
        // .lck file, which the next write deletes first.
        val deleted = file.delete()
        if (deleted) newFile.renameTo(file)
    }

    @JvmStatic
    fun loadUserData(path: String, bmp: Bitmap) {
        val data = DataUtils.loadUserData(path)
        if (data.isEmpty()) return
        val id = CustomColorHelper.pathToColorId(path)
        loadToBitmap(id, data, bmp)
    }

    @JvmStatic
    fun loadUserData(pixel: PixelPhoto, bmp: Bitmap) {
        val data = DataUtils.loadUserData(pixel.archivePath)
        if (data.isEmpty()) return
        // A vip value of 4 is reset to 0 on the passed object, but only when the archive has saved
        // entries.
        if (4 == pixel.vip) pixel.vip = 0
        val id = CustomColorHelper.pathToColorId(pixel.archivePath!!)
        loadToBitmap(id, data, bmp)
    }
}
