// Small replacement of the maker's helper library me.solvino.common: downloads a url with OkHttp into a storage
// folder (one file per key) and decodes the stored file through the caller's decoder.
package me.solvino.common.rxcache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.rxjava3.core.Observable;
import me.solvino.common.base.rx.cache.RxDispatcherCache;
import me.solvino.common.function.CloseUtils;
import me.solvino.common.function.IOUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RxOkHttpCacheLite<V, K> {

    /** Turns a stored file into a value; a null result counts as a failed decode. */
    public interface Decoder<V, K> {
        V decode(K key, String url, CacheFile entry) throws Exception;
    }

    /** One stored download. */
    public static class CacheFile {
        private final File mFile;

        CacheFile(File file) {
            mFile = file;
        }

        public File getFile() {
            return mFile;
        }
    }

    private final OkHttpClient mClient;
    private final File mFolder;
    private final Decoder<V, K> mDecoder;

    private RxOkHttpCacheLite(OkHttpClient client, File folder, Decoder<V, K> decoder) {
        mClient = client;
        mFolder = folder;
        mDecoder = decoder;
    }

    public RxDispatcherCache<V, K> buildRxDispatcherCache(RxDispatcherCache.Dispatcher dispatcher) {
        return (key, url) -> Observable.fromCallable(() -> load(key, url)).subscribeOn(dispatcher.getScheduler());
    }

    private V load(K key, String url) throws Exception {
        File file = new File(mFolder, String.valueOf(key));
        if (!file.exists()) {
            download(url, file);
        }
        V value = mDecoder.decode(key, url, new CacheFile(file));
        if (value == null) {
            // A file that does not decode is dropped, so the next request downloads it again.
            file.delete();
            throw new IOException("cannot decode " + file);
        }
        return value;
    }

    private void download(String url, File file) throws IOException {
        if (!mFolder.exists() && !mFolder.mkdirs()) {
            throw new IOException("cannot create " + mFolder);
        }
        File part = new File(mFolder, file.getName() + ".part");
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                IOUtils.copy(in, out);
            } finally {
                CloseUtils.closeIOQuietly(in, out);
            }
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("cannot store " + file);
        }
    }

    public static class Builder<V, K> {
        private final Context mContext;
        private final Decoder<V, K> mDecoder;
        private OkHttpClient mClient;
        private String mStoragePath;

        public Builder(Context context, Decoder<V, K> decoder) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mDecoder = decoder;
        }

        public Builder<V, K> useCustomOkHttp(OkHttpClient client) {
            mClient = client;
            return this;
        }

        public Builder<V, K> setStorageCachePath(String path) {
            mStoragePath = path;
            return this;
        }

        public RxOkHttpCacheLite<V, K> create() {
            OkHttpClient client = mClient != null ? mClient : new OkHttpClient();
            File folder = mStoragePath != null ? new File(mStoragePath) : new File(mContext.getCacheDir(), "rx_okhttp_cache");
            return new RxOkHttpCacheLite<>(client, folder, mDecoder);
        }
    }
}
