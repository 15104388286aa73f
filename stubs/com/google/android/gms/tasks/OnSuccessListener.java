// Stand-in of Google Play services tasks (com.google.android.gms.tasks, not served): a listener.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
