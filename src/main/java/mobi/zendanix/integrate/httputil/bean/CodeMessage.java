/*
 * The code and message of a server reply; -1 and an empty message when the reply can't be read.
 */
package mobi.zendanix.integrate.httputil.bean;

public class CodeMessage {
    private final int code;
    private final String message;

    public CodeMessage() {
        this(-1, "");
    }

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
