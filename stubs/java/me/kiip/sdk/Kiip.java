/*
 * Stand-in for the Kiip rewards SDK (a reward service, not rebuilt here). Sessions and moments answer
 * on the main looper: a started session and a saved moment finish with a poptart, an ended session
 * finishes with none, and an empty moment id fails through onFailed.
 */
package me.kiip.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Date;

public class Kiip
{
    private static final String TAG = "KiipStandIn";
    private static Kiip sInstance;

    public interface Callback
    {
        void onFailed(Kiip kiip, Exception exception);

        void onFinished(Kiip kiip, Poptart poptart);
    }

    public interface OnContentListener
    {
        void onContent(Kiip kiip, String content, int quantity, String transactionId, String signature);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnContentListener mOnContentListener;
    private String mEmail;
    private String mGender;
    private Date mBirthday;

    private Kiip(Context context, String key, String secret)
    {
    }

    public static Kiip init(Context context, String key, String secret)
    {
        Log.d(TAG, "init key=" + key);
        return new Kiip(context, key, secret);
    }

    public static Kiip getInstance()
    {
        return sInstance;
    }

    public static void setInstance(Kiip kiip)
    {
        sInstance = kiip;
    }

    public void setOnContentListener(OnContentListener listener)
    {
        mOnContentListener = listener;
    }

    public void startSession(final Callback callback)
    {
        Log.d(TAG, "startSession");
        finish(callback, new Poptart("session"));
    }

    public void endSession(final Callback callback)
    {
        Log.d(TAG, "endSession");
        finish(callback, null);
    }

    public void saveMoment(final String momentId, final Callback callback)
    {
        Log.d(TAG, "saveMoment " + momentId);
        if (momentId == null || momentId.length() == 0)
        {
            final Exception error = new IllegalArgumentException("moment id is empty");
            mHandler.post(new Runnable()
            {
                public void run()
                {
                    callback.onFailed(Kiip.this, error);
                }
            });
            return;
        }
        finish(callback, new Poptart(momentId));
    }

    private void finish(final Callback callback, final Poptart poptart)
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                callback.onFinished(Kiip.this, poptart);
            }
        });
    }

    public void setEmail(String email)
    {
        mEmail = email;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public void setGender(String gender)
    {
        mGender = gender;
    }

    public String getGender()
    {
        return mGender;
    }

    public void setBirthday(Date birthday)
    {
        mBirthday = birthday;
    }

    public Date getBirthday()
    {
        return mBirthday;
    }
}
