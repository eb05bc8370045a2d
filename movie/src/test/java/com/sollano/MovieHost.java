package com.sollano;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.sollano.stub.MovieApiServer;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the movie app under Robolectric: the stand-in server at R.string.domain, the native key library, waits. */
public final class MovieHost {
    private static MovieApiServer server;
    private static boolean started;

    /** Starts the stand-in server on the port R.string.domain names (once per JVM) and loads libverify, as Android would from the APK. */
    public static MovieApiServer start() throws Exception {
        if (started) return server;
        started = true;
        // Robolectric turns System.loadLibrary into a no-op, so the host loads the module's build of it;
        // a copy, since each sandbox's class loader needs a file of its own.
        Path copy = Files.createTempFile("verify", ".so");
        Files.copy(Paths.get("target/native/libverify.so"), copy, StandardCopyOption.REPLACE_EXISTING);
        copy.toFile().deleteOnExit();
        System.load(copy.toString());
        try {
            server = MovieApiServer.start(8085);
        } catch (BindException servedByAnotherSandbox) {
            // An earlier sandbox of this JVM serves the same seed on the port already.
        }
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
