/*
 * Calls AdColony the way the game does, against a live Main, and reads what reaches the game
 * through GameNative. Before configure, the getters return null, -1 or false and the show calls
 * send nothing. After Begin, a zone and End, the getters describe the zone's reward, and each show
 * call yields one reward callback followed by a stop callback.
 */
import com.ideaworks3d.marmalade.GameNative;
import com.rentania.bubblybirdies.Main;
import com.rentania.bubblybirdies.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdColonyTest
{
    /**
     * JUnit creates a new test instance per method, so every test starts with an unconfigured
     * AdColony.
     */
    private final AdColony adColony = new AdColony();

    @Before
    public void setUp()
    {
        // Main is built first so the calls run against a live activity; clear() then drops the
        // native calls made during start-up, so each test sees only its own.
        Robolectric.buildActivity(Main.class).setup();
        GameNative.clear();
    }

    @Test
    public void configuredVideosRewardTheGameAndReportTheirEnd()
    {
        adColony.AdColonyConfigureBegin("1.0", "app1");
        adColony.AdColonyConfigureAddZone("vz1");
        adColony.AdColonyConfigureEnd();

        // Zero plays out of a maximum of three is why a reward is still reported as available.
        assertEquals("Coins", adColony.AdColonyVideoGetName());
        assertEquals(10, adColony.AdColonyVideoGetAmount());
        assertEquals(0, adColony.AdColonyVideoGetPlays());
        assertEquals(3, adColony.AdColonyVideoGetMaxPlays());
        assertTrue(adColony.AdColonyVideoGetIsRewardAvailable());
        assertTrue(adColony.AdColonyVideoGetIsReady());

        adColony.AdColonyShowVideo(true);
        adColony.AdColonyOfferVideo(false);
        adColony.AdColonyShowSimpleVideo();
        // The callbacks are posted rather than run inline, so idle() must run them before
        // GameNative is read.
        TestHost.idle();
        String video = "AdColonyV4VCListenerCallback(1, Coins, 10)\nAdColonyVideoStopCallback()\n";
        // Each of the three show variants, whatever its flag, produces the same reward-then-stop
        // pair, so the expected text is that pair three times over.
        assertEquals(video + video + video, GameNative.calls());
    }

    @Test
    public void beforeConfigureGettersAnswerNothingAndShowsShowNothing()
    {
        assertNull(adColony.AdColonyVideoGetName());
        // -1 is the not-configured answer for the int getters, distinct from a real play count of
        // zero.
        assertEquals(-1, adColony.AdColonyVideoGetAmount());
        assertEquals(-1, adColony.AdColonyVideoGetPlays());
        assertEquals(-1, adColony.AdColonyVideoGetMaxPlays());
        assertFalse(adColony.AdColonyVideoGetIsRewardAvailable());
        assertFalse(adColony.AdColonyVideoGetIsReady());

        adColony.AdColonyShowVideo(true);
        adColony.AdColonyOfferVideo(true);
        adColony.AdColonyShowSimpleVideo();
        TestHost.idle();
        assertEquals("", GameNative.calls());
    }
}
