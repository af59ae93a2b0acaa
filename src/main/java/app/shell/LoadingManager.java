/*
 * Keeps one ProgressOverlay behind a lazily created singleton. showLoading and hideLoading both do
 * their work in tasks handed to MainThreadExecutor, so the overlay field changes only inside
 * those tasks, in the order that executor runs them.
 */
package app.shell;

import android.app.Activity;

/** ProgressOverlay 加载遮罩管理器. */
public class LoadingManager {

    private ui.progress.ProgressOverlay loadingView;

    private static LoadingManager instance;

    public static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public void hideLoading() {

        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.hide();
                }
                loadingView = null;
            }
        });

    }

    public void showLoading(final Activity activity) {
        if (activity == null) {
            return;
        }

        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The overlay is built from the first activity seen and reused until hideLoading
                // clears it. Dismissing before showing leaves a single visible overlay after
                // repeated calls.
                if (loadingView == null) {
                    loadingView = new ui.progress.ProgressOverlay(activity);
                }
                loadingView.hide();
                loadingView.show();
            }
        });

    }
}
