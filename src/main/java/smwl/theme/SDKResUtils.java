/*
 * Applies the SDK's skin to its views: assets/skin-test/conf.json maps a view's key, such as
 * "default_conf.page.bottom_button", to its colours (bg_color, text_color; selected_color and
 * normal_color for tabs) or its icon (a drawable name). A key the skin doesn't name leaves the view
 * as its layout made it.
 */
package smwl.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import mobi.zendanix.integrate.game.Constants;

import org.json.JSONObject;

import app.shell.ResourceHelper;
import smwl.log.Logger;

public class SDKResUtils {
    private static JSONObject skin;

    /** Reads the skin once; later calls return it. */
    public static synchronized JSONObject load(Context context) {
        if (skin == null) {
            skin = new JSONObject();
            try (InputStream in = context.getAssets().open(Constants.SKIN_FOLDER + "/conf.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                skin = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                Logger.log("【 Exception!!! 】", "skin can't be read", e);
            }
        }
        return skin;
    }

    public static void start(Context context) {
        load(context);
    }

    public static String getConfigValue(String key, String attr) {
        JSONObject style = skin == null ? null : skin.optJSONObject(key);
        return style == null || !style.has(attr) ? null : style.optString(attr);
    }

    /** True when the skin names the key and its style was applied to the view. */
    public static boolean applyStyle(Object pageStyle, View view, String key) {
        JSONObject style = ((JSONObject) pageStyle).optJSONObject(key);
        if (style == null || view == null) {
            return false;
        }
        if (style.has("bg_color")) {
            view.setBackgroundColor(Color.parseColor(style.optString("bg_color")));
        }
        if (style.has("text_color") && view instanceof TextView) {
            ((TextView) view).setTextColor(Color.parseColor(style.optString("text_color")));
        }
        if (style.has("icon") && view instanceof ImageView) {
            ((ImageView) view).setImageResource(ResourceHelper.getDrawableRes(view.getContext(), style.optString("icon")));
        }
        return true;
    }

    /** A tab's label: the selected colour while it is the tab shown, the normal one otherwise. */
    public static void applyTabStyle(Object pageStyle, View view, String key, int tabIndex) {
        JSONObject style = ((JSONObject) pageStyle).optJSONObject(key);
        if (style != null && view instanceof TextView) {
            ((TextView) view).setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.parseColor(style.optString("selected_color")), Color.parseColor(style.optString("normal_color"))}));
        }
    }

    public static void applyTheme(Context context, View view, String key) {
        applyStyle(load(context), view, key);
    }

    public static void track(Context context, View view, String key) {
        applyTheme(context, view, key);
    }
}
