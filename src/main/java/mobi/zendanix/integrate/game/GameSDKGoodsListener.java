/*
 * Receives the goods on sale, with the store's prices.
 */
package mobi.zendanix.integrate.game;

import java.util.List;

public interface GameSDKGoodsListener {
    void onGoodsResult(List<GoodsInfo> goods);

    void onGoodsFailed(int code, String msg);
}
