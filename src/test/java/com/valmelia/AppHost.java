/*
 * Test support shared by HomeScreenTest and Launcher. It starts the stub news server from
 * stubs/news.json and writes its base URL under the "cms_ip" key that SharedUtils.getCMSIP reads,
 * so the app's CMS requests reach the stub. Tests then pump the main looper with waitFor until
 * HTTP callbacks have changed the UI, and they search the view tree with find.
 */
package com.valmelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part: the news server stand-in on loopback, the app's setting pointed at it, waits and look-ups. */
public class AppHost {

    public static NewsServer startServer() throws Exception {
        NewsServer server = new NewsServer(new File("stubs/news.json"));
        server.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // commit rather than apply, so the address is saved before any activity reads it.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("cms_ip", server.getBaseUrl()).commit();
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP answers come back on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, with a 25 ms sleep after each idle, which gives roughly five
        // seconds before failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A final idle runs callbacks queued during the last sleep, so a condition that became
        // true at the very end still passes.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order search: the root comes before its descendants, so get(0) is the outermost
        // match in tree order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
