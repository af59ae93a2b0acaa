/*
 * Runs once an offer-wall ad is ready. It passes b.g to the AutoLoadManager and stores the cache's
 * adapter on b when that adapter is a TPOfferWallAdapter. It then wires b.n as the balance
 * listener, may fire the load callback, and finally sets the expiry on b.b.
 */
package com.tradplus.ads;

import com.tradplus.ads.base.adapter.offerwall.TPOfferWallAdapter;
import com.tradplus.ads.base.common.TPAdInfoUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.core.cache.AdCache;
import com.tradplus.ads.mgr.autoload.AutoLoadManager;
import com.tradplus.ads.mgr.offerwall.OfferWallMgr;

public class r_2 implements Runnable {

    public final AdCache a;
    public final OfferWallMgr b;

    @Override
    public void run() {
        AutoLoadManager.getInstance().loadAdLoaded(b.g);
        // A null cache and an adapter of any other type both give null, so no balance listener is
        // wired for them.
        TPOfferWallAdapter adapter = a == null ? null : (a.getAdapter() instanceof TPOfferWallAdapter ? (TPOfferWallAdapter) a.getAdapter() : null);
        // The adapter is stored on b before the callback, so getTPAdInfo builds its info from this
        // same adapter.
        b.e = adapter;
        if (b.e != null) {
            b.e.setBalanceListener(b.n);
        }
        if (b.a != null && OfferWallMgr.a(b)) {
            b.a.onAdLoaded(TPAdInfoUtils.getTPAdInfo(b.g, b.e));
        }
        LogUtil.ownShow("OfferWallMgr onAdLoaded set 1s expired");
        b.b.setExpireSecond(0L);
    }

    public r_2(OfferWallMgr offerWallMgr, AdCache adCache) {
        this.b = offerWallMgr;
        this.a = adCache;
    }
}
