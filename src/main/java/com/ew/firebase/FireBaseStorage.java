/*
 * Downloads files from Firebase Storage into a local cache or save directory and hands their bytes
 * to a callback, reusing a recent local copy instead of downloading again. One lazily built
 * instance holds the storage client and the two directory paths, so setCachePath or setSavePath
 * must be called before a download in the matching mode. Both download overloads first check the
 * local file, then fetch into it asynchronously, and report through a TaskShare listener that also
 * gets the local path. On any read or download error the local file is deleted before onFailure
 * runs.
 */
package com.ew.firebase;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FireBaseStorage {

    /**
     * Download compares mode only with MODE_CACHE, so any other value, MODE_SAVE included, picks
     * the save directory.
     */
    public static final byte MODE_SAVE = 1;
    public static final byte MODE_CACHE = 2;

    /**
     * Sixty seconds, in milliseconds, used as the retry limit for both downloads and other storage
     * operations.
     */
    private static final int TIME_OUT = 60 * 1000;

    /**
     * Holder class: INSTANCE is built on the first getInst call, and JVM class initialization
     * keeps that to a single construction across threads.
     */
    private static class SingleHolder {
        private static final FireBaseStorage INSTANCE = new FireBaseStorage();
    }

    public static FireBaseStorage getInst() {
        return SingleHolder.INSTANCE;
    }

    private FirebaseStorage mStorage;
    private String mCachePath;
    private String mSavedPath;

    private FireBaseStorage() {
        mStorage = FirebaseStorage.getInstance();
        mStorage.setMaxDownloadRetryTimeMillis(TIME_OUT);
        mStorage.setMaxOperationRetryTimeMillis(TIME_OUT);
    }

    public StorageReference getReference() {
        return mStorage.getReference();
    }

    /**
     * The trailing slash is stripped because download appends '/' + fileName; "/data/cache/"
     * becomes "/data/cache". An empty path throws from charAt(-1). Returns this so both setters
     * can be chained.
     */
    public FireBaseStorage setCachePath(String path) {
        if (path.charAt(path.length() - 1) == '/') {
            mCachePath = path.substring(0, path.length() - 1);
        } else {
            mCachePath = path;
        }
        File dir = new File(mCachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return this;
    }

    /**
     * Same rules as setCachePath. If this is never set, a save-mode local path is built from the
     * string "null".
     */
    public FireBaseStorage setSavePath(String path) {
        if (path.charAt(path.length() - 1) == '/') {
            mSavedPath = path.substring(0, path.length() - 1);
        } else {
            mSavedPath = path;
        }
        File dir = new File(mSavedPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return this;
    }

    public void download(String remotePath,
                         String fileName,
                         int maxAge,
                         byte mode,
                         final TaskShare<ByteBuffer> listener) {
        // String concatenation turns an unset directory into "null/fileName".
        final String localPath = mode == MODE_CACHE
                ? mCachePath + '/' + fileName
                : mSavedPath + '/' + fileName;
        final File localFile = new File(localPath);
        // A non-empty local copy is reused while younger than maxAge; a negative maxAge never expires.
        if (localFile.exists())
            if (localFile.length() > 0
                    && (System.currentTimeMillis() - localFile.lastModified() < maxAge
                    || maxAge < 0)) {
                try {
                    listener.onSuccess(getData(localFile),
                            localFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    localFile.delete();
                    listener.onFailure(e, localFile.getAbsolutePath());
                }
                return;
            } else {
                // An empty or expired copy is removed so the download writes into a fresh file.
                localFile.delete();
            }
        try {
            // If the file cannot be created, the listener is told at once and no download starts.
            localFile.createNewFile();
        } catch (IOException e) {
            localFile.delete();
            listener.onFailure(e, localFile.getAbsolutePath());
            e.printStackTrace();
            return;
        }
        // getFile runs asynchronously, so this method returns before either callback. The result
        // reaches the caller only through the listener.
        mStorage.getReference()
                .child(remotePath)
                .getFile(localFile)
                .addOnSuccessListener(taskSnapshot -> {
                    try {
                        listener.onSuccess(getData(localFile),
                                localFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        localFile.delete();
                        listener.onFailure(e, localFile.getAbsolutePath());
                    }
                })
                .addOnFailureListener(e -> {
                    localFile.delete();
                    listener.onFailure(e, localFile.getAbsolutePath());
                });
    }

    /**
     * Behaves like the other overload, except the remote reference is built one path segment at a
     * time.
     */
    public void download(String[] child,
                         String fileName,
                         int maxAge,
                         byte mode,
                         final TaskShare<ByteBuffer> listener) {
        final String localPath = mode == MODE_CACHE
                ? mCachePath + '/' + fileName
                : mSavedPath + '/' + fileName;
        final File localFile = new File(localPath);
        // A non-empty local copy is reused while younger than maxAge; a negative maxAge never expires.
        if (localFile.exists())
            if (localFile.length() > 0
                    && (System.currentTimeMillis() - localFile.lastModified() < maxAge
                    || maxAge < 0)) {
                try {
                    listener.onSuccess(getData(localFile),
                            localFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    localFile.delete();
                    listener.onFailure(e, localFile.getAbsolutePath());
                }
                return;
            } else {
                localFile.delete();
            }
        try {
            localFile.createNewFile();
        } catch (IOException e) {
            localFile.delete();
            listener.onFailure(e, localFile.getAbsolutePath());
            e.printStackTrace();
            return;
        }
        StorageReference reference = mStorage.getReference();
        // {"a", "b", "c.json"} resolves to a/b/c.json. An empty array leaves the root reference.
        for (String aChild : child) {
            reference = reference.child(aChild);
        }
        reference.getFile(localFile)
                .addOnSuccessListener(taskSnapshot -> {
                    try {
                        listener.onSuccess(getData(localFile),
                                localFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        localFile.delete();
                        listener.onFailure(e, localFile.getAbsolutePath());
                    }
                })
                .addOnFailureListener(e -> {
                    localFile.delete();
                    listener.onFailure(e, localFile.getAbsolutePath());
                });
    }

    /**
     * Reads the whole file into a heap buffer sized to the channel; the int cast limits this to
     * files under 2 GiB. The buffer is left unflipped, which does not matter to callers that read
     * array().
     */
    private ByteBuffer getData(File file) throws IOException {
        FileInputStream input = new FileInputStream(file);
        FileChannel fileChannel = input.getChannel();
        ByteBuffer buffer = ByteBuffer.allocate((int) fileChannel.size());
        fileChannel.read(buffer);
        fileChannel.close();
        input.close();
        return buffer;
    }

    /**
     * Single-argument callback used by GenerateStorageUtils; TaskShare also passes the local path,
     * so a caller can delete a file it cannot parse.
     */
    public interface Task<T> {
        void onSuccess(T t);

        void onFailure(Throwable e);
    }

    public interface TaskShare<T> {
        void onSuccess(T t, String path);

        void onFailure(Throwable e, String path);
    }
}
