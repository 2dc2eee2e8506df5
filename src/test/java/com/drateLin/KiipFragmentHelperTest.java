/*
 * Tests KiipFragmentHelper's queue of Poptarts. Only the head of the queue shows, and dismissing
 * it shows the next. Cancel removes a waiting poptart, or dismisses the one showing. Stop and
 * start hide and reshow the head without a dismiss. The helper is attached to a plain Activity and
 * created by hand, and lambdas record the show and dismiss events in order.
 */
package com.drateLin;

import android.app.Activity;
import android.content.DialogInterface;

import com.rentania.bubblybirdies.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.kiip.sdk.Poptart;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class KiipFragmentHelperTest
{
    private final List<DialogInterface> shown = new ArrayList<DialogInterface>();
    private final List<DialogInterface> dismissed = new ArrayList<DialogInterface>();
    private KiipFragmentHelper helper;
    private final Poptart first = new Poptart("first");
    private final Poptart second = new Poptart("second");

    @Before
    public void setUp()
    {
        // The default queue is static; clearing it first keeps one test's poptarts out of the
        // next.
        KiipFragmentHelper.setDefaultQueue(null);
        helper = new KiipFragmentHelper();
        helper.onAttach(Robolectric.buildActivity(Activity.class).setup().get());
        // onCreate follows onAttach, in fragment lifecycle order.
        helper.onCreate(null);
        helper.setOnShowListener(shown::add);
        helper.setOnDismissListener(dismissed::add);
    }

    @Test
    public void poptartsShowOneAtATimeTheNextAfterADismiss()
    {
        helper.showPoptart(first);
        helper.showPoptart(second);
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());

        first.dismiss();
        // Dismissing the head removes it and shows the next, so only second remains queued.
        assertEquals(List.of(first), dismissed);
        assertTrue(second.isShowing());
        assertEquals(List.of(first, second), shown);
        assertEquals(List.of(second), helper.getQueue());
    }

    @Test
    public void cancelRemovesAWaitingPoptartAndCancelsTheShowingOne()
    {
        helper.showPoptart(first);
        helper.showPoptart(second);
        // Cancelling a waiting poptart just removes it, with no dismiss event.
        helper.cancelPoptart(second);
        assertEquals(List.of(first), helper.getQueue());
        assertTrue(dismissed.isEmpty());

        // Cancelling the showing one hides it, fires its dismiss and empties the queue.
        helper.cancelPoptart(first);
        assertFalse(first.isShowing());
        assertEquals(List.of(first), dismissed);
        assertTrue(helper.getQueue().isEmpty());
    }

    @Test
    public void stopPausesTheShowingPoptartAndStartShowsItAgain()
    {
        helper.showPoptart(first);
        helper.showPoptart(second);
        // Stop hides the head without a dismiss and keeps the whole queue for start.
        helper.onStop();
        assertFalse(first.isShowing());
        assertTrue(dismissed.isEmpty());
        assertEquals(List.of(first, second), helper.getQueue());

        helper.onStart();
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());
    }

    @Test
    public void mainActivityHooksTheNotificationAndModalListeners()
    {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Showing a poptart through Main makes Main the show listener of both its notification and
        // its modal.
        main.onShow((DialogInterface) first);
        assertSame(main, first.getNotification().getOnShowListener());
        assertSame(main, first.getModal().getOnShowListener());
    }
}
