/*
 * Stand-in for the Smaato SOMA SDK: a prepared video ad.
 */
package com.smaato.soma;

public interface VideoInterface
{
    void start();
}
