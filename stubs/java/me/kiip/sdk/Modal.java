/*
 * Stand-in for the Kiip SDK's poptart modal: its listeners only.
 */
package me.kiip.sdk;

public class Modal
{
    public interface OnShowListener
    {
        void onShow(Modal modal);
    }

    public interface OnDismissListener
    {
        void onDismiss(Modal modal);
    }

    private OnShowListener mOnShowListener;
    private OnDismissListener mOnDismissListener;

    public void setOnShowListener(OnShowListener listener)
    {
        mOnShowListener = listener;
    }

    public OnShowListener getOnShowListener()
    {
        return mOnShowListener;
    }

    public void setOnDismissListener(OnDismissListener listener)
    {
        mOnDismissListener = listener;
    }
}
