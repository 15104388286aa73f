/*
 * Turns files fetched by FireBaseStorage into Gson-parsed JsonBase objects, either a single object
 * or a list built from a top-level JSON array. Both methods pass their caching arguments straight
 * to download. A download error and a parse error both end in task.onFailure plus deletion of the
 * local file, so a broken copy is never reused within maxAge.
 */
package com.ew.firebase;

import com.ew.firebase.core.JsonBase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class GenerateStorageUtils {
    public static <T extends JsonBase> void generateJsonBean(String remotePath,
                                                             String localFileName,
                                                             int maxAge,
                                                             byte mode,
                                                             final FireBaseStorage.Task<T> task,
                                                             final Class<T> clazz) {
        FireBaseStorage.getInst()
                .download(remotePath,
                        localFileName,
                        maxAge,
                        mode,
                        new FireBaseStorage.TaskShare<ByteBuffer>() {
                            @Override
                            public void onSuccess(ByteBuffer byteBuffer, String path) {
                                T t;
                                try {
                                    // Uses the platform default charset over the whole backing
                                    // array, which getData sized to exactly the file length.
                                    String json = new String(byteBuffer.array());
                                    t = new Gson().fromJson(json, clazz);
                                } catch (Throwable e) {
                                    task.onFailure(e);
                                    new File(path).delete();
                                    return;
                                }
                                // Called outside the try, so an exception thrown by task.onSuccess
                                // propagates and is not reported as a failure.
                                task.onSuccess(t);
                            }

                            @Override
                            public void onFailure(Throwable e, String path) {
                                task.onFailure(e);
                                // FireBaseStorage usually deleted the file already; a second
                                // delete just returns false.
                                new File(path).delete();
                            }
                        });
    }

    public static <T extends JsonBase> void generateJsonArrayBean(String remotePath,
                                                                  String localFileName,
                                                                  int maxAge,
                                                                  byte mode,
                                                                  final FireBaseStorage.Task<List<T>> task,
                                                                  final Class<T> clazz) {
        FireBaseStorage.getInst()
                .download(remotePath,
                        localFileName,
                        maxAge,
                        mode,
                        new FireBaseStorage.TaskShare<ByteBuffer>() {
                            @Override
                            public void onSuccess(ByteBuffer byteBuffer, String path) {
                                try {
                                    String json = new String(byteBuffer.array());
                                    List<T> list = new ArrayList<>();
                                    JsonParser parser = new JsonParser();
                                    // A non-array top level makes getAsJsonArray throw, which
                                    // lands in the catch; an empty array yields an empty list.
                                    for (JsonElement element : parser.parse(json).getAsJsonArray()) {
                                        T node = new Gson().fromJson(element, clazz);
                                        list.add(node);
                                    }
                                    // Called inside the try, unlike generateJsonBean, so an
                                    // exception from task.onSuccess also triggers onFailure and
                                    // deletes the file.
                                    task.onSuccess(list);
                                } catch (Throwable e) {
                                    task.onFailure(e);
                                    new File(path).delete();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String path) {
                                // Mirrors generateJsonBean: report first, then delete, so the next
                                // call downloads again.
                                task.onFailure(e);
                                new File(path).delete();
                            }
                        });
    }
}
