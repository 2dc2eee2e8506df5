/*
 * Stand-in for the Smaato SOMA SDK: the listener of a video ad.
 */
package com.smaato.soma;

public interface VideoListener
{
    void onVideoPrepared(VideoInterface video);

    void onVideoFinished(VideoInterface video);
}
