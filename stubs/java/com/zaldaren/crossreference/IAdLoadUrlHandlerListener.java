/*
 * Stand-in for the house network's cross-promotion client library: told when the cross-promotion
 * is ready to show.
 */
package com.zaldaren.crossreference;

public interface IAdLoadUrlHandlerListener
{
    void crossRefWebViewReady();
}
