/*
 * Fetches the ready AdCache for a.g from AdCacheManager and hands it, with the manager, to
 * RewardMgr.a.
 */
package com.tradplus.ads;

import com.tradplus.ads.core.AdCacheManager;
import com.tradplus.ads.core.cache.AdCache;
import com.tradplus.ads.mgr.reward.RewardMgr;

public class s_2 implements Runnable{

    public final RewardMgr a;

    @Override
    public void run() {
        AdCache adCache;
        adCache = AdCacheManager.getInstance().getReadyAd(a.g);
        RewardMgr.a(a,adCache);
    }

    public s_2(RewardMgr rewardMgr) {
        this.a = rewardMgr;
    }
}
