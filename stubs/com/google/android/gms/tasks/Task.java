// Stand-in of Google Play services tasks (com.google.android.gms.tasks, not served): a finished task holding a result or a
// failure; listeners added to it run at once.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T mResult;
    private final Exception mException;

    Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (mException == null) {
            listener.onSuccess(mResult);
        }
        return this;
    }
}
