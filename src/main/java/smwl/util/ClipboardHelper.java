/*
 * Puts a text on the clipboard.
 */
package smwl.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null, in which case nothing is copied and no error is
        // raised. The clip is labelled "code", but only the text is pasted.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
        }
    }
}
