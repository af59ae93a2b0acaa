/*
 * Runs work on the main thread, in the order it was handed in: dialogs, views and callbacks that
 * must touch the UI go through here from any thread.
 */
package app.shell;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    private static MainThreadExecutor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainThreadExecutor getInstance() {
        if (instance == null) {
            instance = new MainThreadExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
