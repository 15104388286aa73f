/*
 * Runs the task on a daemon thread that sleeps on mLock until proxyNotify sets mPending. Several
 * calls to proxyNotify before the thread wakes give a single run. stop interrupts the thread, and
 * a later start makes a new one.
 */
package com.cyroren.colour.utils.thread;

/**
 * ThreadProxy on one daemon thread per start. The task runs on that thread.
 */
public class ThreadProxyImpl implements ThreadProxy {
    private final Object mLock = new Object();
    private volatile Task mTask;
    private Thread mThread;
    /**
     * Guarded by mLock; cleared just before each run, so a wake-up during a run causes exactly one
     * more run.
     */
    private boolean mPending;

    @Override
    public void setTask(Task task) {
        mTask = task;
    }

    @Override
    public synchronized void start() {
        // While the thread is alive a second start does nothing.
        if (isRunning()) return;
        mThread = new Thread(this::loop, "ThreadProxy");
        mThread.setDaemon(true);
        mThread.start();
    }

    @Override
    public synchronized void stop() {
        if (mThread == null) return;
        // The interrupt ends a wait with InterruptedException, or, if the task is running, ends
        // the loop at its next check.
        mThread.interrupt();
        mThread = null;
    }

    @Override
    public synchronized boolean isRunning() {
        return mThread != null && mThread.isAlive();
    }

    @Override
    public void proxyNotify() {
        synchronized (mLock) {
            mPending = true;
            mLock.notifyAll();
        }
    }

    private void loop() {
        final Thread self = Thread.currentThread();
        try {
            while (!self.isInterrupted()) {
                synchronized (mLock) {
                    while (!mPending) mLock.wait();
                    mPending = false;
                }
                // The volatile task is read again before each run, so setTask takes effect on the
                // next run; with no task the wake-up is used up and nothing runs.
                Task task = mTask;
                if (task != null) task.run();
            }
        } catch (InterruptedException ignored) {
        }
    }
}
