/*
 * Turns a failed load into a short toast message, but only when the app runs in debug mode. In
 * release builds it does nothing. A network error, a timeout from either the concurrent or the
 * socket API, and any other error each get their own message.
 */
package com.cyroren.colour.generator.helper;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.widget.Toast;

import com.cyroren.colour.R;
import com.cyroren.colour.core.App;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public final class ExceptionHelper {

    public static void catchNetworkErrorDebugMode(Context context, Throwable e) {
        if (App.getInst().DEBUG) {
            if(e instanceof NetworkErrorException){
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            } else if(e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                Toast.makeText(context, R.string.load_assets_due_to_time_out, Toast.LENGTH_SHORT).show();
            }else {
                // Only the generic branch also prints the stack trace.
                Toast.makeText(context, R.string.load_assets, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
