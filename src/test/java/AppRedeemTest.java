/*
 * Checks that AppRedeem_init hands the SDK the running Main and that registerEvent passes its
 * number straight through. Both are read from the SDK's log tag, in call order.
 */
import com.rentania.bubblybirdies.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppRedeemTest
{
    @Test
    public void initWithTheLoaderActivityAndAnEventReachTheSdk()
    {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppRedeem appRedeem = new AppRedeem();
        appRedeem.AppRedeem_init();
        appRedeem.AppRedeem_registerEvent(3);

        List<String> logs = ShadowLog.getLogsForTag("AppRedeemStandIn").stream().map(item -> item.msg).collect(Collectors.toList());
        // Comparing the exact list also shows that nothing else was logged and that init came
        // before the event.
        assertEquals(List.of("initialize " + main, "registerEngagement 3"), logs);
    }
}
