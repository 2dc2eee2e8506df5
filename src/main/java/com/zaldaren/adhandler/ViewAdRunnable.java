/*
 * Carries a banner view to a layout as a posted task; run either pre-pushes the view or pushes it
 * as the shown ad, depending on runPrePush.
 */
package com.zaldaren.adhandler;

import android.view.ViewGroup;

import com.zaldaren.adhandler.obj.Adnetwork;

import java.lang.ref.WeakReference;

public class ViewAdRunnable implements Runnable {
    /**
     * Weak, so a queued task does not keep a discarded layout reachable; run does nothing once the
     * reference is cleared.
     */
    private WeakReference<IAdHandlerLayout> adHandlerLayoutReference;
    private ViewGroup nextView;
    private Adnetwork network;
    private boolean runPrePush = false;

    /**
     * runPrePush stays false and the network null, so run pushes the view.
     */
    public ViewAdRunnable(IAdHandlerLayout adHandlerLayout, ViewGroup nextView) {
        this.adHandlerLayoutReference = new WeakReference<IAdHandlerLayout>(adHandlerLayout);
        this.nextView = nextView;
    }

    public ViewAdRunnable(IAdHandlerLayout adHandlerLayout, ViewGroup nextView, Adnetwork adnetwork, boolean runPrePush) {
        this.adHandlerLayoutReference = new WeakReference<IAdHandlerLayout>(adHandlerLayout);
        this.nextView = nextView;
        this.network = adnetwork;
        this.runPrePush = runPrePush;
    }

    public void run() {
        IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
        // A null view is ignored in both modes.
        if (nextView != null) {
            if (runPrePush && adHandlerLayout!=null) {
                adHandlerLayout.prePushSubView(nextView, network);
            } else if (adHandlerLayout !=null) {
                adHandlerLayout.pushSubView(nextView, network);
            }
        }
    }
}
