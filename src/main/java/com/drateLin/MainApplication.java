/*
 * Process-wide setup that runs before any activity: it installs one shared Poptart queue for every
 * KiipFragmentHelper, reads the Kiip key and secret from the application's manifest meta-data,
 * initialises Kiip with them and registers itself as the content listener. Each content callback
 * is copied into a MainActivity.ReceivedContent and passed to native code.
 */
package com.drateLin;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.LinkedList;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

public class MainApplication extends Application implements Kiip.OnContentListener
{
    public static final String TAG = "kiip";

    @Override
    public void
    onCreate()
    {
        super.onCreate();
        
        Log.d(TAG, "MainApplication calling Kiip.init");

        // Set before any activity starts, so every helper's getQueue returns this list rather than
        // its own mQueue.
        KiipFragmentHelper.setDefaultQueue(new LinkedList<Poptart>());

        ApplicationInfo appInfo = null;

        try {
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in.
            appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Missing Kiip key/secret in manifest");
        }

        Bundle metaData = appInfo.metaData;
        String key = metaData.getString("kiipkey");
        String secret = metaData.getString("kiipsecret");

        Log.d(TAG, "got kiipkey =" + key);
        // Only whether the secret is present is logged, never its value.
        Log.d(TAG, "got kiipsecret =" + (secret != null ? "<set>" : "null"));

        Log.d(TAG, "Our Android Device ID " + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));

        Kiip kiip = Kiip.init(this,
                key,
                secret);
        kiip.setOnContentListener(this);
        Kiip.setInstance(kiip);
    }

    @Override
    public void
    onContent(Kiip      kiip,
        String      data,
        int quantity,
        String      transactionId,
        String      signature)
    {
        Log.d(TAG, "onContent content=" + data + " quantity=" + quantity + " transactionId=" + transactionId + " signature=" + signature);
        // The values are copied as received, with no checks, then passed to the native side.
        MainActivity.ReceivedContent content = new MainActivity.ReceivedContent();
        content.content = data;
        content.quantity = quantity;
        content.transactionId = transactionId;
        content.signature = signature;
        MainActivity.native_contentReceived(content);
    }
    
}
