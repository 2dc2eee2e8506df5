/*
 * A chain moves on only when a task calls startNextRequestChain; nothing here calls it on its own.
 */
package com.ixtalio.sdk;

import android.os.Handler;

/**
 * One task of a chain. execute makes the task's handler on the calling thread and runs the task on
 * a thread of its own; the task hands its outcome back through that handler, and from there
 * startNextRequestChain executes the next task.
 */
abstract class RunnableTaskChain implements Runnable {

    protected RunnableTaskChain mNextChain;
    protected Handler mHandler;

    /**
     * Makes mHandler for the calling thread's looper.
     */
    protected abstract void initializeHandler();

    public void execute() {
        initializeHandler();
        // initializeHandler runs first, so mHandler exists on the caller's looper before the
        // worker thread can post to it.
        new Thread(this).start();
    }

    public void setNextChain(RunnableTaskChain nextChain) {
        mNextChain = nextChain;
    }

    protected void startNextRequestChain() {
        // The last task has no next chain, so the chain ends here.
        if (mNextChain != null) {
            mNextChain.execute();
        }
    }
}
