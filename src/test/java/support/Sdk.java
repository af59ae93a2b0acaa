package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in on data.sm's port, and waiting on work from other threads. */
public final class Sdk {
    private Sdk() {
    }

    public static BackendServer startBackend() throws Exception {
        return BackendServer.start(BackendServer.PORT);
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from worker threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
