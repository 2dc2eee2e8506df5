/*
 * Checks Main and MainApplication with Kiip. The application logs the key it read, logs only that
 * a secret is set, and creates the Kiip instance. Starting Main queues and shows one session
 * Poptart, and stopping Main ends the session. onContent forwards a reward to the game, and
 * onException shows an Error dialog with the message.
 */
package com.drateLin;

import android.app.AlertDialog;

import com.ideaworks3d.marmalade.GameNative;
import com.rentania.bubblybirdies.Main;
import com.rentania.bubblybirdies.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private static boolean logged(String tag, String text)
    {
        // True when any log item under the tag equals the text exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.equals(text))
                return true;
        return false;
    }

    @Test
    public void startShowsTheSessionPoptartAndStopEndsTheSession()
    {
        // Robolectric creates the application before the test runs, so its start-up log lines are
        // already present.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(logged(MainApplication.TAG, "got kiipkey =placeholder-kiip-key"));
        // The secret is logged only as <set>, never as its value.
        assertTrue(logged(MainApplication.TAG, "got kiipsecret =<set>"));
        assertNotNull(Kiip.getInstance());

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        TestHost.idle();
        // The static default queue is filled by the session start once Main has started and the
        // looper has idled.
        List<Poptart> queue = KiipFragmentHelper.getDefaultQueue();
        assertEquals(1, queue.size());
        assertTrue(queue.get(0).isShowing());

        controller.pause().stop();
        TestHost.idle();
        // The session ends asynchronously, so the idle after stop is what lets onFinished be
        // logged.
        assertTrue(logged("MainActivity", "endSession#onFinished"));
    }

    @Test
    public void kiipContentReachesTheGame()
    {
        GameNative.clear();
        ((MainApplication) RuntimeEnvironment.getApplication()).onContent(Kiip.getInstance(), "coins", 5, "tx-1", "sig-1");
        // The four arguments reach the game in order as a single native call.
        assertEquals("native_contentReceived(coins, 5, tx-1, sig-1)\n", GameNative.calls());
    }

    @Test
    public void exceptionShowsAnErrorDialogWithItsMessage()
    {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onException(new IllegalStateException("no connection"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals("no connection", shadowOf(dialog).getMessage().toString());
    }
}
