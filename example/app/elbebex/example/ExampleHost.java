/*
 * Runs as a JUnit test so that Robolectric supplies the Android framework. The config comes over
 * real loopback HTTP from AdConfigServer, which serves stubs/adconfig relative to the working
 * directory, so appid demo needs a demo.json there. Each launch counts as done only by the lines
 * the example logged under its tag.
 */
package app.elbebex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import adconfig.AdConfigServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host that runs the example under Robolectric: it starts the config server stand-in, gives
 * the example a connected network, launches it twice (the second time from the cached config)
 * and idles the main looper until the callbacks have come, printing the log as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void run() throws Exception {
        // Sends every Log line to stdout so that the run can be followed live.
        ShadowLog.stream = System.out;
        // Port 0 takes any free port, which is read back below to build the URL.
        HttpServer server = AdConfigServer.start(0, new File("stubs/adconfig"));
        try {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Robolectric's network is set to connected Wi-Fi, so the manager fetches at once
            // instead of waiting for a network.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // The manager appends the country parameter to this URL.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                    .putExtra(ExampleActivity.EXTRA_CONFIG_URL, "http://127.0.0.1:" + server.getAddress().getPort()
                            + "/advertise/tab_json?appid=demo");

            System.out.println("=== first launch ===");
            ActivityController<ExampleActivity> first = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
            // The shop's video comes only after both interstitial rounds, so the first launch ends
            // after at least three 2 s rounds plus the ad loads.
            idleUntil(() -> count("onRewardedVideoClosed") == 1);
            first.pause().stop().destroy();

            System.out.println("=== second launch ===");
            Robolectric.buildActivity(ExampleActivity.class, intent).setup();
            // The log keeps the first launch's banner line, so a count of 2 means the second
            // launch's banner has loaded from the cached config.
            idleUntil(() -> count("onBannerLoadSuccess") == 2);
        } finally {
            server.stop(0);
        }
    }

    private static long count(String callback) {
        // Matches by prefix, unlike GameTestBase, which matches anywhere in the message.
        return ShadowLog.getLogsForTag("ExampleGame").stream().filter(item -> item.msg.startsWith(callback)).count();
    }

    /** Lets the looper's clock and the real one run together, so the example's rounds take real time. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives the HTTP thread time to answer before the looper clock moves
            // on; the 60 s deadline is wall-clock time.
            Thread.sleep(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("the example's callbacks did not come within 60 s");
        }
    }
}
