/*
 * Lets tests set the simulated device's network state and drive Robolectric's main looper,
 * including a polling wait for work done on background threads.
 */
package com.rentania.bubblybirdies;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests ask of the simulated device: network state and the main looper. */
public class TestHost
{
    public static void setOnline(boolean online)
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both states are built as Wi-Fi; only the connected flag and the states differ.
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the main looper's due work. */
    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, in real time too, until the condition holds; false when it never did. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException
    {
        // The deadline is in wall-clock time, since background threads run in real time whatever
        // the looper's clock says.
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked first each round, so one that already holds returns true at
        // once without idling.
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                return false;
            // Each round advances the looper's clock by 50 ms so delayed posts come due, then
            // sleeps 50 ms so other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return true;
    }
}
