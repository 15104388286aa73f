/*
 * Downloads files from cloud storage through a Retrofit service that is created once, when the
 * class loads. One call gives the whole body as a ByteBuffer. Another gives the raw streaming
 * body, and a helper copies a stream into an output.
 */
package com.cyroren.colour.rxstorage;

import com.cyroren.colour.rxstorage.services.PublicDLService;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import me.solvino.common.function.CloseUtils;

import okhttp3.ResponseBody;

public class PublicDownload {

    private static final PublicDLService mServices = RetrofitManager.getInst().getRetrofit().create(PublicDLService.class);

    /**
     * Copies the input in chunks of up to 1024 bytes until read returns -1. The output is closed
     * even if the copy fails, but the input is left for the caller to close.
     */
    public static void inputSteamToOutputStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bytes = new byte[1024];
        int c;
        try {
            while ((c = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, c);
            }
        } finally {
            CloseUtils.closeIOQuietly(outputStream);
        }
    }

    public static Observable<ByteBuffer> downloadData(String path) {
        return mServices
                .downloadData(path)
                .map(v -> {
                    // The whole body is read into memory, and the response is closed before the
                    // buffer is handed on.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(v.bytes());
                    v.close();
                    return byteBuffer;
                });
    }

    /**
     * The body is returned without being read or closed, so the subscriber must close it.
     */
    public static Observable<ResponseBody> downloadDataStream(String path) {
        return mServices.downloadDataStream(path);
    }

}
