/*
 * The reply to the device activation (/muser/active).
 */
package mobi.zendanix.integrate.httputil.bean;

/**
 * Holds code, message and an untyped data value. With no setters or constructor, only reflective
 * parsing can fill these fields.
 */
public class ActivateBean {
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
