/*
 * What the game asks to be paid for: the game server, the game's own order id, the store's product
 * id, the amount and its currency.
 */
package mobi.zendanix.integrate.game;

public class PayInfo {
    private final String gameServerId;
    private final String cpOrderId;
    private final String channelOrderId;
    private final float totalFee;
    private final String currency;
    private final String currencyCode;

    public PayInfo(String gameServerId, String cpOrderId, String channelOrderId, float totalFee, String currency, String currencyCode) {
        this.gameServerId = gameServerId;
        this.cpOrderId = cpOrderId;
        this.channelOrderId = channelOrderId;
        this.totalFee = totalFee;
        this.currency = currency;
        this.currencyCode = currencyCode;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /** The store's product id. */
    public String getChannelOrderId() {
        return channelOrderId;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
