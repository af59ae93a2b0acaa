/*
 * Builds one activity under Robolectric with native graphics and reports what it shows. The intent
 * is the package's launch intent unless the launch.activity property names a class, and only in
 * that case does BackendServer listen on its PORT, stopped at the end. After 300 rounds of idling
 * the main looper with a 10 ms sleep each (about three seconds), the window, and the newest dialog
 * if it is still showing, are printed as indented view trees and drawn to PNG. Only log lines
 * whose tag is in TAGS are printed.
 */
package com.and.brawl.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a *Test: left out of `mvn test`. Run: mvn -q test -Dtest=LaunchApp
 * Starts the app as the launcher does (the manifest's MAIN/LAUNCHER activity), or the activity named
 * by -Dlaunch.activity with the backend stand-in started, lets it run for a few seconds, prints the
 * view trees and what the engine bridge, the SDK example and the backend logged, and writes PNG
 * screenshots to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    /**
     * The engine bridge, the SDK example and the backend tags.
     */
    static final List<String> TAGS = Arrays.asList(Cocos2dxJavascriptJavaBridge.TAG, SdkExampleActivity.TAG, BackendServer.TAG);

    @Test public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity");
        // Without the property the launcher's own intent is used, as a device launcher would start
        // the app.
        Intent intent = name == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        BackendServer backend = name == null ? null : BackendServer.start(BackendServer.PORT);
        System.out.println("launch intent: " + intent);
        // The class comes from the intent's component, so the launcher case also builds the
        // declared launcher activity.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Alternating idle with short sleeps lets both looper tasks and other threads move on.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View decor = activity.getWindow().getDecorView();
        dump(decor, "");
        shot(decor, "launcher.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The newest dialog may already be dismissed; only one still showing is dumped.
        if (dialog != null && dialog.isShowing()) {
            dump(dialog.getWindow().getDecorView(), "");
            shot(dialog.getWindow().getDecorView(), "dialog.png");
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (TAGS.contains(item.tag)) System.out.println(item.tag + ": " + item.msg);
        }
        if (backend != null) backend.stop();
    }

    static void shot(View v, String name) throws Exception {
        // The bitmap takes the view's laid-out size, so the screenshot matches what the dump
        // reports.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screenshots", name);
        // target/screenshots is created under the working directory when missing.
        f.getParentFile().mkdirs();
        // PNG is lossless, so the quality value of 100 does not change the output.
        try (OutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("screenshot " + f + " " + b.getWidth() + "x" + b.getHeight());
    }

    static void dump(View v, String indent) {
        // Only TextViews show their text, in quotes; other views show class name and size alone.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            // Each level indents its children by two more spaces.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
