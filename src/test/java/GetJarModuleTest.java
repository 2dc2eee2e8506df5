/*
 * Exercises GetJarModule against a live Main. buyItem needs an account picked in mGjContext, then
 * opens the product page as consumable or licensable with its price, and drops a buy made while
 * another is still running. checkProductState returns how many purchases of a product happened
 * since the last read and resets that count.
 */
import com.rentania.bubblybirdies.Main;
import com.rentania.bubblybirdies.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GetJarModuleTest
{
    private final GetJarModule getJar = new GetJarModule();

    @Before
    public void setUp()
    {
        Robolectric.buildActivity(Main.class).setup();
        // Started in every test with fixed keys, before any account is picked.
        getJar.GetJarModule_start("key", "secret");
    }

    /** The products the GetJar page was shown for. */
    private static List<String> pages()
    {
        // Log lines of the form "showPage X" become X; 9 is the length of "showPage ".
        return ShadowLog.getLogsForTag("GetJarStandIn").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("showPage ")).map(msg -> msg.substring(9)).collect(Collectors.toList());
    }

    @Test
    public void buyWithAnAccountOpensThePageAndAPaidPurchaseCountsOnce()
    {
        getJar.mGjContext.pickAccount("player@example.com");
        // true makes it a ConsumableProduct, and 5 appears in the page line as its price.
        getJar.GetJarModule_buyItem("gems", "Gems", "A bag of gems", 5, true);
        TestHost.idle();
        assertEquals(List.of("ConsumableProduct gems 5"), pages());

        getJar.mGjContext.testPurchase("gems");
        assertEquals(1, getJar.GetJarModule_checkProductState("gems"));
        // Reading clears the count, so an immediate second read returns 0.
        assertEquals(0, getJar.GetJarModule_checkProductState("gems"));
    }

    @Test
    public void nonConsumableIsLicensableAndASecondBuyWhileOneRunsIsDropped()
    {
        getJar.mGjContext.pickAccount("player@example.com");
        getJar.GetJarModule_buyItem("noads", "No ads", "Removes the ads", 50, false);
        // Issued before the idle, while the first buy is still pending, so it is dropped rather
        // than queued; its page appears only once it is bought again.
        getJar.GetJarModule_buyItem("gems", "Gems", "A bag of gems", 5, true);
        TestHost.idle();
        assertEquals(List.of("LicensableProduct noads 50"), pages());

        getJar.GetJarModule_buyItem("gems", "Gems", "A bag of gems", 5, true);
        TestHost.idle();
        assertEquals(List.of("LicensableProduct noads 50", "ConsumableProduct gems 5"), pages());
    }

    @Test
    public void withoutAnAccountAToastAndNoPageThenTheNextBuyRuns()
    {
        getJar.GetJarModule_buyItem("gems", "Gems", "A bag of gems", 5, true);
        TestHost.idle();
        // Without an account the buy ends with a toast, and that finished buy does not block the
        // next one.
        assertEquals("Please pick a user account to continue.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), pages());

        getJar.mGjContext.pickAccount("player@example.com");
        getJar.GetJarModule_buyItem("gems", "Gems", "A bag of gems", 5, true);
        TestHost.idle();
        assertEquals(List.of("ConsumableProduct gems 5"), pages());
    }

    @Test
    public void checkProductStateCountsEachProductUntilRead()
    {
        assertEquals(0, getJar.GetJarModule_checkProductState("gems"));
        getJar.mGjContext.testPurchase("gems");
        getJar.mGjContext.testPurchase("gems");
        getJar.mGjContext.testPurchase("coins");
        // Counts are kept per product id: two for gems, one for coins, each cleared only by its
        // own read.
        assertEquals(2, getJar.GetJarModule_checkProductState("gems"));
        assertEquals(1, getJar.GetJarModule_checkProductState("coins"));
        assertEquals(0, getJar.GetJarModule_checkProductState("gems"));
    }
}
