package com.sollano;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.sollano.stub.MovieApiServer;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the movie app under Robolectric: the stand-in server at R.string.domain, the native key library, waits. */
public final class MovieHost {
    private static MovieApiServer server;

    /** Starts the stand-in server on the port R.string.domain names (once per JVM) and loads libverify, as Android would from the APK. */
    public static MovieApiServer start() throws Exception {
        // Robolectric turns System.loadLibrary into a no-op, so the host loads the module's build of it.
        System.load(new File("target/native/libverify.so").getAbsolutePath());
        if (server == null) server = MovieApiServer.start(8085);
        return server;
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(50);
        }
    }

    /** Starts, as the system would, the activity that {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
