/*
 * Keeps the ad limits /sdk/init sends: rewarded ads a day, seconds to wait between two, and
 * registrations a week.
 */
package smwl.ad;

import mobi.zendanix.integrate.httputil.bean.InitSdkDataBean;

public class AdLimitManager {
    private static AdLimitManager instance;
    private InitSdkDataBean.DataEntity.Limit limit;

    public static synchronized AdLimitManager getInstance() {
        if (instance == null) {
            instance = new AdLimitManager();
        }
        return instance;
    }

    public void setLimit(InitSdkDataBean.DataEntity.Limit limit) {
        this.limit = limit;
    }

    public InitSdkDataBean.DataEntity.Limit getLimit() {
        return limit;
    }
}
