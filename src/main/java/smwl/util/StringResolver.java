/*
 * Shows a moment in time as local date and time, such as the SDK's build time.
 */
package smwl.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringResolver {
    public static String format(long epochMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(epochMillis));
    }
}
