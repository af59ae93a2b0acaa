/*
 * Runs work on the main thread, in the order it was handed in: dialogs, views and callbacks that
 * must touch the UI go through here from any thread.
 */
package app.shell;

import android.os.Handler;
import android.os.Looper;

public class BackgroundExecutor2 {
    private static BackgroundExecutor2 instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized BackgroundExecutor2 getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor2();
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
