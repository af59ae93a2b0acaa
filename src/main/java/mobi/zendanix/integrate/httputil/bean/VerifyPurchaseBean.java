/*
 * The reply to payment/google/notify, which verifies a purchase and delivers the goods.
 */
package mobi.zendanix.integrate.httputil.bean;

public class VerifyPurchaseBean {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
