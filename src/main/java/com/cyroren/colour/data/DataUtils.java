/*
 * Converts drawing records to and from a fixed 20-byte layout and stores them in an append-only
 * binary file. Each record holds index, x and y as ints at offsets 0, 4 and 8, and data as a long
 * at offset 12, all encoded through ByteUtils. loadUserData reads a whole file back into a list.
 * WriteDrawingData keeps one append stream open and writes a single record, a queue or a list;
 * each batch is packed into one byte array and written with one call.
 */
package com.cyroren.colour.data;

import com.cyroren.colour.utils.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import me.solvino.common.function.CloseUtils;

public class DataUtils {

    /**
     * Reads one record from the 20 bytes starting at off, so callers step off in multiples of 20.
     */
    public static DrawingData getDrawingData(byte[] msg, int off) {
        DrawingData data = new DrawingData();
        data.index = ByteUtils.getInt(msg, off);
        data.x = ByteUtils.getInt(msg, off + 4);
        data.y = ByteUtils.getInt(msg, off + 8);
        data.data = ByteUtils.getLong(msg, off + 12);
        return data;
    }

    public static boolean isExistFile(String path) {
        return new File(path).exists();
    }

    public static List<DrawingData> loadUserData(String path) {
        // A missing file yields an empty list rather than an error.
        if (!isExistFile(path)) return new ArrayList<>();
        int size;
        FileChannel channel;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            channel = inputStream.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
            channel.read(buffer);
            size = (int) channel.size();
            List<DrawingData> dataList = new ArrayList<>(size / 20 + 1);
            final byte[] msg = buffer.array();
            // Only whole records are read. For a 45-byte file the loop reads offsets 0 and 20,
            // then stops at 40 because 60 exceeds 45, so the last 5 bytes are ignored.
            for (int i = 0; i + 20 <= msg.length; i += 20) {
                dataList.add(getDrawingData(msg, i));
            }
            CloseUtils.closeIOQuietly(channel);
            return dataList;
        } catch (IOException e) {
            e.printStackTrace();
        }
        CloseUtils.closeIOQuietly(inputStream);
        return new ArrayList<>();
    }

    /**
     * Allocates a fresh 20-byte record. The overload below writes the same layout into the
     * caller's buffer, which needs at least off + 20 bytes.
     */
    protected static byte[] setUserData(final DrawingData obj) {
        byte[] b = new byte[20];
        ByteUtils.putInt(b, obj.index, 0);
        ByteUtils.putInt(b, obj.x, 4);
        ByteUtils.putInt(b, obj.y, 8);
        ByteUtils.putLong(b, obj.data, 12);
        return b;
    }

    protected static void setUserData(final DrawingData obj, byte[] b, int off) {
        ByteUtils.putInt(b, obj.index, off);
        ByteUtils.putInt(b, obj.x, off + 4);
        ByteUtils.putInt(b, obj.y, off + 8);
        ByteUtils.putLong(b, obj.data, off + 12);
    }

    /**
     * Appends records to one file through a stream that stays open until close or resetPath. The
     * stream is swapped and written under the instance lock, so a batch cannot interleave with a
     * path change.
     */
    public static class WriteDrawingData {
        private FileOutputStream fs;

        public WriteDrawingData(String path) throws IOException {
            File file = new File(path);
            if (!file.exists())
                file.createNewFile();
            // The true flag opens the file in append mode, so existing records are kept and new
            // ones go after them.
            fs = new FileOutputStream(file, true);
        }

        @Override
        protected void finalize() {
            close();
            try {
                super.finalize();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        /**
         * Closes the current stream and reopens on the new file in append mode, so later writes go
         * to the new file.
         */
        public void resetPath(File file) throws IOException {
            synchronized (this) {
                CloseUtils.closeIOQuietly(fs);
                fs = new FileOutputStream(file, true);
            }
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        public void write(final DrawingData obj) throws IOException {
            synchronized (this) {
                fs.write(setUserData(obj));
            }
            fs.flush();
        }

        public void resetPath(String path) throws IOException {
            synchronized (this) {
                CloseUtils.closeIOQuietly(fs);
                fs = new FileOutputStream(path, true);
            }
        }

        /**
         * Drains exactly as many elements as the queue held when the array was sized; three queued
         * records become a 60-byte array and one write. A null queue writes nothing. If poll runs
         * out early, requireNonNull throws before anything is written.
         */
        @SuppressWarnings("ResultOfMethodCallIgnored")
        public void write(Queue<DrawingData> queue) throws IOException {
            if (queue == null) return;
            synchronized (this) {
                byte[] msg = new byte[queue.size() * 20];
                for (int i = 0; i < msg.length; i += 20) setUserData(Objects.requireNonNull(queue.poll()), msg, i);
                fs.write(msg);
            }
            fs.flush();
        }

        /**
         * Packs every list element into one array in list order, and the j bound stops the loop at
         * the end of the list.
         */
        @SuppressWarnings("ResultOfMethodCallIgnored")
        public void write(List<DrawingData> data) throws IOException {
            synchronized (this) {
                byte[] msg = new byte[data.size() * 20];
                for (int i = 0, j = 0; i < msg.length && j < data.size(); i += 20, ++j)
                    setUserData(data.get(j), msg, i);
                fs.write(msg);
            }
            fs.flush();
        }

        /**
         * Closes the current stream; finalize also calls this when the object is collected.
         */
        public void close() {
            CloseUtils.closeIOQuietly(fs);
        }
    }
}
