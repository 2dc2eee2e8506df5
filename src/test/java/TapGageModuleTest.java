/*
 * Calling ShowAd before CreateConnector does nothing; after it, the connector is created with the
 * api id and the interstitial is shown in the running Main. Both points are checked through the
 * exact TapGageStandIn log.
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
public class TapGageModuleTest
{
    @Test
    public void interstitialShowsOnlyAfterTheConnectorIsCreated()
    {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TapGageModule tapGage = new TapGageModule();
        tapGage.TapGage_ShowAd();
        tapGage.TapGage_CreateConnector("id", "key");
        tapGage.TapGage_ShowAd();

        List<String> logs = ShadowLog.getLogsForTag("TapGageStandIn").stream().map(item -> item.msg).collect(Collectors.toList());
        // The exact list proves the first ShowAd logged nothing and that the key itself is never
        // logged.
        assertEquals(List.of("connector api id=id", "showInterstitial in " + main), logs);
    }
}
