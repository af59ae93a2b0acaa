/*
 * One product on sale as the store lists it: id, title, the price shown, and the price in micros
 * of its currency.
 */
package mobi.zendanix.integrate.game;

public class GoodsInfo {
    private final String productId;
    private final String title;
    private final String price;
    private final long priceMicros;
    private final String currencyCode;

    public GoodsInfo(String productId, String title, String price, long priceMicros, String currencyCode) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
