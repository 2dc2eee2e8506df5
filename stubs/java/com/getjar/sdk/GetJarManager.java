/*
 * Stand-in for the GetJar SDK's entry point (a billing and sign-in service, not rebuilt here): it makes
 * the app's GetJar context.
 */
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public class GetJarManager
{
    public static GetJarContext createContext(String applicationKey, String encryptionKey, Context context, ResultReceiver resultReceiver)
    {
        return new GetJarContext(applicationKey, context, resultReceiver);
    }
}
