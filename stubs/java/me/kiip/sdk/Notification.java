/*
 * Stand-in for the Kiip SDK's poptart notification: its listeners, and the show that fires the first.
 */
package me.kiip.sdk;

public class Notification
{
    public interface OnShowListener
    {
        void onShow(Notification notification);
    }

    public interface OnClickListener
    {
        void onClick(Notification notification);
    }

    public interface OnDismissListener
    {
        void onDismiss(Notification notification);
    }

    private OnShowListener mOnShowListener;
    private OnClickListener mOnClickListener;
    private OnDismissListener mOnDismissListener;

    void show()
    {
        if (mOnShowListener != null)
            mOnShowListener.onShow(this);
    }

    public void setOnShowListener(OnShowListener listener)
    {
        mOnShowListener = listener;
    }

    public OnShowListener getOnShowListener()
    {
        return mOnShowListener;
    }

    public void setOnClickListener(OnClickListener listener)
    {
        mOnClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener)
    {
        mOnDismissListener = listener;
    }
}
