/*
 * Stand-in for the Kiip SDK's poptart, the reward dialog. It shows nothing on screen: show marks it
 * showing and shows its notification; cancel and dismiss hide it and fire its dismiss listener.
 */
package me.kiip.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

public class Poptart implements DialogInterface
{
    private static final String TAG = "KiipStandIn";

    private final String mName;
    private final Notification mNotification = new Notification();
    private final Modal mModal = new Modal();
    private Object mTag;
    private boolean mShowing;
    private OnDismissListener mOnDismissListener;

    public Poptart(String name)
    {
        mName = name;
    }

    public void show(Activity activity, boolean animate)
    {
        Log.d(TAG, "poptart shown: " + mName);
        mShowing = true;
        mNotification.show();
    }

    public boolean isShowing()
    {
        return mShowing;
    }

    @Override
    public void cancel()
    {
        dismiss();
    }

    @Override
    public void dismiss()
    {
        Log.d(TAG, "poptart hidden: " + mName);
        mShowing = false;
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss(this);
    }

    public void setOnDismissListener(OnDismissListener listener)
    {
        mOnDismissListener = listener;
    }

    public void setTag(Object tag)
    {
        mTag = tag;
    }

    public Object getTag()
    {
        return mTag;
    }

    public Notification getNotification()
    {
        return mNotification;
    }

    public Modal getModal()
    {
        return mModal;
    }

    @Override
    public String toString()
    {
        return "Poptart(" + mName + ")";
    }
}
