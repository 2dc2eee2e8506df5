/*
 * Called through HttpRunnableTask's handler, on the thread that started the task.
 */
package com.ixtalio.sdk;

/**
 * Receives the reply to a request sent through NetworkHttpConnector.
 */
interface NetworkRequestListener {
    void onHttpResponse(NetworkResponse networkResponse);
}
