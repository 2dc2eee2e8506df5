/*
 * Stand-in for the GetJar SDK's user sign-in. ensureUserAsync answers later on the main looper with the
 * account picked on the context (a test's pickAccount), else with no user.
 */
package com.getjar.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.getjar.sdk.listener.EnsureUserAuthListener;

public class UserAuth
{
    private static final String TAG = "GetJarStandIn";

    private final GetJarContext mContext;

    public UserAuth(GetJarContext context)
    {
        mContext = context;
    }

    public void ensureUserAsync(String title, final EnsureUserAuthListener listener)
    {
        Log.d(TAG, "ensureUserAsync " + title);
        final String account = mContext.mAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                listener.userAuthCompleted(account == null ? null : new User(account));
            }
        });
    }
}
