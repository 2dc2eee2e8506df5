/*
 * Runs prepareHttpRequest, the blocking send and the reply delivery in that order. The first two
 * run on the worker thread that execute starts, and the last runs on the thread that called
 * execute, through the handler.
 */
package com.ixtalio.sdk;

import android.os.Handler;

/**
 * A task that sends one HTTP request. prepareHttpRequest sets request on the task's thread; left
 * null, nothing is sent and the chain stops. The reply is handed to onHttpResponse on the thread
 * that executed the task.
 */
abstract class HttpRunnableTask extends RunnableTaskChain implements NetworkRequestListener {

    protected NetworkRequest request;

    protected abstract void prepareHttpRequest();

    @Override
    protected void initializeHandler() {
        // new Handler() binds to the looper of the thread calling execute, so execute must be
        // called from a thread that has a looper, such as the main thread.
        mHandler = new Handler();
    }

    @Override
    public void run() {
        prepareHttpRequest();
        if (request == null) {
            return;
        }
        NetworkHttpConnector connector = new NetworkHttpConnector(request.getUrl()).addHeaders(request.getHeaders());
        // Only POST sends the request body, and the task passes itself as listener to either call.
        final NetworkResponse networkResponse = request.getMethodType() == EnumMethodType.POST
                ? connector.executePostRequest(request.getBody(), request, this)
                : connector.executeGetRequest(request, this);
        // Posting moves the callback off the worker thread, so onHttpResponse never runs on the
        // thread that did the network call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                networkResponse.getListener().onHttpResponse(networkResponse);
            }
        });
    }
}
