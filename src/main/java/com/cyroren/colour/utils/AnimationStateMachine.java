/*
 * Drives per-frame animation callbacks on a dedicated background thread that has its own
 * Choreographer. The thread starts when the view is attached and quits when it is detached. Each
 * frame calls every registered state and drops those that return false. It then invalidates the
 * view and schedules the next frame while states remain. Changes to the state set and the thread
 * reference are guarded by this object's lock.
 */
package com.cyroren.colour.utils;

import android.os.HandlerThread;
import android.view.Choreographer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.List;

public final class AnimationStateMachine implements Choreographer.FrameCallback, View.OnAttachStateChangeListener {

    private VSyncThread vSync;
    private final ArraySet<AnimationState> frameCallbacks = new ArraySet<>();
    /**
     * Holds the states to drop after the loop, because the set cannot be changed while it is being
     * iterated.
     */
    private final List<AnimationState> willDestroyCallbacks = new ArrayList<>();
    private final View view;

    public AnimationStateMachine(View w) {
        w.addOnAttachStateChangeListener(this);
        view = w;
    }

    public interface AnimationState {
        boolean doFrame(long frameTimeNanos);
    }

    /**
     * A frame is scheduled only when this is the first state and the thread exists. If the
     * thread's looper is not ready yet, scheduling is a no-op, and onLooperPrepared starts the
     * frames instead.
     */
    public void addState(@NonNull AnimationState state) {
        synchronized (this) {
            boolean firstStart = false;
            if (frameCallbacks.isEmpty() && vSync != null)
                firstStart = true;
            frameCallbacks.add(state);
            if (firstStart) {
                vSync.scheduleFrame(this);
            }
        }
    }

    public void removeState(@NonNull AnimationState state) {
        synchronized (this) {
            frameCallbacks.remove(state);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        synchronized (this) {
            for (AnimationState state : frameCallbacks) {
                if (!state.doFrame(frameTimeNanos)) {
                    willDestroyCallbacks.add(state);
                }
            }
        }
        synchronized (this) {
            if(!willDestroyCallbacks.isEmpty()) {
                frameCallbacks.removeAll(willDestroyCallbacks);
                willDestroyCallbacks.clear();
            }
            // The view is invalidated on every frame, even the one where the last state finishes.
            view.postInvalidateOnAnimation();
            // Frames stop once no states remain or the view has detached. A later addState
            // restarts them.
            if (frameCallbacks.isEmpty() || vSync == null) {
                return;
            }
            vSync.scheduleFrame(this);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (vSync != null)
            return;
        vSync = new VSyncThread();
        vSync.start();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (vSync == null)
            return;
        synchronized (this) {
            // Clearing the reference under the lock stops doFrame and addState from scheduling on
            // a thread that has quit.
            vSync.quit();
            vSync = null;
        }
    }

    private final class VSyncThread extends HandlerThread {

        /**
         * Choreographer.getInstance is per-looper, so it is read on this thread's looper and frame
         * callbacks run on this thread.
         */
        private Choreographer choreographer;

        public VSyncThread() {
            super("AnimStateMachine");
        }

        public void scheduleFrame(Choreographer.FrameCallback callback) {
            if (choreographer == null)
                return;
            choreographer.postFrameCallback(callback);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            choreographer = Choreographer.getInstance();
            if (!frameCallbacks.isEmpty())
                scheduleFrame(AnimationStateMachine.this);
        }
    }
}
