/*
 * Callbacks through which ad code hands banner views to a container and steers network rotation;
 * AdHandlerLayout implements them, and ViewAdRunnable calls the two push methods.
 */
package com.zaldaren.adhandler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaldaren.adhandler.obj.Adnetwork;

public interface IAdHandlerLayout {
    public void rollover();

    public Activity getActivity();

    public void addViewToLayout(ViewGroup subView);

    public void addViewToLayout(ViewGroup subView, Adnetwork network);

    public void resetRollover();

    public void pushSubView(ViewGroup subView, Adnetwork network);

    public void pushSubView(ViewGroup subView);

    public void prePushSubView(ViewGroup subView, Adnetwork network);

    public void removePrePushView(View subView);

    public RelativeLayout getADView();

    public void getNextAd();

}
