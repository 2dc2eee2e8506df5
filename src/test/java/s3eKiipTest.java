/*
 * Drives the s3eKiip extension's entry points under Robolectric and checks three results: what it
 * hands back to native code, read from GameNative's recorded calls; what it queues in
 * KiipFragmentHelper; and which user details the Kiip instance holds. setUp builds Main, idles
 * TestHost so startup work finishes, and then clears GameNative so that each test sees only its
 * own calls.
 */
import com.ideaworks3d.marmalade.GameNative;
import com.rentania.bubblybirdies.Main;
import com.rentania.bubblybirdies.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import com.drateLin.KiipFragmentHelper;

import me.kiip.sdk.Kiip;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class s3eKiipTest
{
    private final s3eKiip extension = new s3eKiip();

    @Before
    public void setUp()
    {
        Robolectric.buildActivity(Main.class).setup();
        TestHost.idle();
        GameNative.clear();
    }

    @Test
    public void savedMomentShowsItsPoptartAndCompletesWithNoError()
    {
        // Returns 0 straight away; the completion reaches GameNative only after the idle.
        assertEquals(0, extension.s3eKiipSaveMoment("level_up"));
        TestHost.idle();
        assertEquals("native_saveMomentCompletion(null)\n", GameNative.calls());
        assertEquals("Poptart(level_up)", KiipFragmentHelper.getDefaultQueue().get(1).toString());
    }

    @Test
    public void failedMomentCompletesWithTheErrorText()
    {
        extension.s3eKiipSaveMoment("");
        TestHost.idle();
        // The completion carries the exception's toString, class name and message included.
        assertEquals("native_saveMomentCompletion(java.lang.IllegalArgumentException: moment id is empty)\n", GameNative.calls());
    }

    @Test
    public void userDetailsReachKiipAndABadBirthdayGivesNull() throws Exception
    {
        extension.s3eKiipSetEmailAddress("bird@example.com");
        extension.s3eKiipSetGender("female");
        extension.s3eKiipSetBirthday("1990-05-17");
        Kiip kiip = Kiip.getInstance();
        assertEquals("bird@example.com", kiip.getEmail());
        assertEquals("female", kiip.getGender());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-17"), kiip.getBirthday());

        // The day-first text fails to parse under yyyy-MM-dd, and the birthday set just before is
        // cleared to null rather than kept.
        extension.s3eKiipSetBirthday("17/05/1990");
        assertNull(kiip.getBirthday());
    }
}
