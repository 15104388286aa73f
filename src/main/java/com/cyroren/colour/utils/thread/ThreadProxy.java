package com.cyroren.colour.utils.thread;

/**
 * A worker thread that runs its task once for each wake-up; wake-ups that arrive while the task
 * runs are merged into one more run.
 */
public interface ThreadProxy {

    void setTask(Task task);

    void start();

    void stop();

    boolean isRunning();

    /**
     * Wakes the worker.
     */
    void proxyNotify();

    interface Task {
        void run();
    }
}
