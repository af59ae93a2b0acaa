/*
 * The readable name of a Google sign-in failure's status code.
 */
package smwl.error;

import com.google.android.gms.common.api.ApiException;

public class ErrorMessageParser {
    private static ErrorMessageParser instance;

    public static synchronized ErrorMessageParser getInstance() {
        if (instance == null) {
            instance = new ErrorMessageParser();
        }
        return instance;
    }

    /**
     * Turns the common Google Play services status codes into their names. Any other code gives
     * the number and the exception's message, e.g. code 7 becomes "status 7: " followed by that
     * message.
     */
    public String parse(ApiException e) {
        switch (e.getStatusCode()) {
            case 4:
                return "SIGN_IN_REQUIRED";
            case 10:
                return "DEVELOPER_ERROR";
            case 13:
                return "ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 17:
                return "API_NOT_CONNECTED";
            default:
                return "status " + e.getStatusCode() + ": " + e.getMessage();
        }
    }
}
