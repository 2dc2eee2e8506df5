/*
 * main runs the nested Robolectric test through JUnitCore, so the whole start-up happens inside a
 * simulated Android environment. Run sends the log to stdout, starts StandInServer and marks the
 * network online before Main is built. It then makes the game's extension calls and pumps the main
 * looper for ten seconds. After that it inspects the banner, stops and destroys Main, and dumps
 * the recorded native calls and server requests. The process exit code reports whether that single
 * test passed.
 */
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ideaworks3d.marmalade.GameNative;
import com.rentania.bubblybirdies.Main;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: Main with MainApplication under Robolectric (the Android host),
 * the device online, the stand-in servers up, and the game's start-up calls into its extensions.
 * Prints the app's log and what the game's native side received, then stops the app and ends.
 */
public class Start
{
    public static void main(String[] args)
    {
        // Exit status is 0 only when the test passed, otherwise 1, with each failure's stack trace
        // printed to stderr first.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run
    {
        @Test
        public void start() throws Exception
        {
            // Routes Android Log output to stdout, so the app's log lines interleave with the ==
            // markers printed here.
            ShadowLog.stream = System.out;
            // Started before Main is built, so any request made during start-up finds the server
            // listening.
            StandInServer.start();
            Context context = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Forces the active network to a connected Wi-Fi state, so code that checks
            // connectivity sees the device as online.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

            System.out.println("== starting Main");
            // setup() drives create, start and resume, so m_TopLevel exists before the extension
            // calls and printBanner touch it.
            ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();

            // what the game calls at its start
            new s3eKiip().s3eKiipInitWithKeys("", "");
            // The AdColony calls keep the game's order: Begin, then each zone, then End.
            AdColony adColony = new AdColony();
            adColony.AdColonyConfigureBegin("1.0", "app-bubblybirdies");
            adColony.AdColonyConfigureAddZone("vz-rewarded");
            adColony.AdColonyConfigureEnd();
            new GetJarModule().GetJarModule_start("getjar-application-key", "getjar-encryption-key");
            new TapGageModule().TapGage_CreateConnector("tapgage-api-id", "tapgage-api-key");
            new AppRedeem().AppRedeem_init();
            // the banner: portrait, at the top; its config is served for the app by the stand-in ad server
            new AdOptimizer().s3eAdOptInitQ("bubblybirdies", "1.0", 1);

            // Ten seconds gives the banner config fetch and the first banner load, both running
            // off the main thread, time to finish before the banner is inspected.
            run(10);
            printBanner(controller.get().m_TopLevel);
            System.out.println("== stopping Main");
            // Pause then stop mirrors the user leaving the app; the two further seconds let
            // stop-time work finish before destroy.
            controller.pause().stop();
            run(2);
            controller.destroy();
            System.out.println("== the game's native side received:");
            // print, not println, because each recorded call already ends with its own newline.
            System.out.print(GameNative.calls());
            System.out.println("== the stand-in servers received:");
            StandInServer.requests().forEach(System.out::println);
        }

        /** Prints where the banner container sits and what banner it holds. */
        private static void printBanner(ViewGroup topLevel)
        {
            // Only RelativeLayout children count as banner containers; other children are skipped,
            // and each container found is printed.
            for (int i = 0; i < topLevel.getChildCount(); i++)
            {
                if (!(topLevel.getChildAt(i) instanceof RelativeLayout))
                    continue;
                RelativeLayout container = (RelativeLayout) topLevel.getChildAt(i);
                int[] rules = ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules();
                // getRules holds a nonzero entry for each set verb; top is checked before bottom,
                // and "other" means neither is set, e.g. init with orientation 1 prints top.
                System.out.println("== banner container: " + (rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? "top" : rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 ? "bottom" : "other")
                        + ", centered " + (rules[RelativeLayout.CENTER_HORIZONTAL] != 0));
                // The container's first child is the layout holding the banner, and that layout's
                // first child, if any, is the banner view, printed by its full class name.
                if (container.getChildCount() > 0 && container.getChildAt(0) instanceof ViewGroup)
                {
                    ViewGroup layout = (ViewGroup) container.getChildAt(0);
                    System.out.println("== it holds " + layout.getClass().getSimpleName()
                            + (layout.getChildCount() > 0 ? " showing the banner " + layout.getChildAt(0).getClass().getName() : " with no banner"));
                }
            }
        }

        /** Runs the main looper for the given seconds of real time, so that background work can answer. */
        private static void run(int seconds) throws InterruptedException
        {
            // seconds * 10 steps of 100 ms, e.g. run(10) takes 100 steps. Each step advances the
            // main looper's clock and also sleeps in real time, so background threads get
            // wall-clock time and whatever they post back to the main thread gets run.
            for (int i = 0; i < seconds * 10; i++)
            {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }
    }
}
