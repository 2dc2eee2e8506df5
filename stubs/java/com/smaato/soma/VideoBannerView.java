/*
 * Stand-in for the Smaato SOMA SDK: the video ad view. A successful load also prepares a video
 * for the video listener; started, it plays nothing on screen and finishes a second later.
 */
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VideoBannerView extends BannerView
{
    private VideoListener mVideoListener;

    public VideoBannerView(Context context)
    {
        super(context);
    }

    public void setVideoListener(VideoListener listener)
    {
        mVideoListener = listener;
    }

    @Override
    void onLoaded()
    {
        final VideoListener listener = mVideoListener;
        if (listener == null)
            return;
        listener.onVideoPrepared(new VideoInterface()
        {
            @Override
            public void start()
            {
                Log.d("SmaatoStandIn", "video shown");
                new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onVideoFinished(this), 1000);
            }
        });
    }
}
