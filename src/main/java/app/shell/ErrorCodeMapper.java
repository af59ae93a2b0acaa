/*
 * Turns error codes into texts: the message and advice a player sees for a Google Play billing
 * response code, and the one-line form under which login, pay and init errors are reported.
 */
package app.shell;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeMapper {
    /** Billing response code -> {message string, advice string}. */
    private static final Map<String, String[]> GOOGLE_ERRORS = new HashMap<>();

    static {
        GOOGLE_ERRORS.put("-3", new String[]{"google_info_network_error", "google_info_check_network_or_clear_store_cache"});
        GOOGLE_ERRORS.put("-2", new String[]{"google_info_store_not_support", "google_info_update_store"});
        GOOGLE_ERRORS.put("-1", new String[]{"google_info_cannot_connect_service", "google_info_try_again"});
        GOOGLE_ERRORS.put("2", new String[]{"google_info_service_unavailable", "google_info_check_network_or_clear_store_cache"});
        GOOGLE_ERRORS.put("3", new String[]{"google_info_cannot_purchase_product", "google_info_check_if_store_pay_ok"});
        GOOGLE_ERRORS.put("4", new String[]{"google_info_cannot_purchase_product", "google_info_store_clear_cache"});
        GOOGLE_ERRORS.put("5", new String[]{"google_info_error_api", "google_info_check_if_store_ok"});
        GOOGLE_ERRORS.put("6", new String[]{"google_info_api_fatal_error", "google_info_store_two_advices"});
        GOOGLE_ERRORS.put("7", new String[]{"google_info_product_is_owned", "google_info_try_again"});
        GOOGLE_ERRORS.put("8", new String[]{"google_info_product_not_belong_user", "google_info_try_again"});
        GOOGLE_ERRORS.put("12", new String[]{"google_info_network_error", "google_info_check_network_or_clear_store_cache"});
    }

    /** {message, advice} for a billing response code, or null when there is nothing to tell. */
    public static String[] getErrorTexts(Context context, String code) {
        String[] names = GOOGLE_ERRORS.get(code);
        if (names == null) {
            return null;
        }
        return new String[]{ResourceHelper.getString(context, names[0]), ResourceHelper.getString(context, names[1])};
    }

    /** For example "[LOGIN][604] password error", or "[INIT] timeout" without a code. */
    public static String format(Context context, String category, String code, String msg) {
        return "[" + category + "]" + (code == null ? "" : "[" + code + "]") + " " + msg;
    }
}
