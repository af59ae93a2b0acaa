/*
 * The reply to payment/google/get_order_id: the order id made for the product.
 */
package mobi.zendanix.integrate.httputil.bean;

/**
 * OrderIdBean has only getters and no setters, so code, message and data keep their default values
 * of 0 and null unless something outside this class assigns them.
 */
public class OrderIdBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is a static nested class, so it can be built without an OrderIdBean, and its underscore
     * field names carry into the getter names getOrder_id and getProduct_id.
     */
    public static class Data {
        /**
         * order_id is the id made for the product named by product_id.
         */
        private String order_id;
        private String product_id;

        public String getOrder_id() {
            return order_id;
        }

        public String getProduct_id() {
            return product_id;
        }
    }
}
