/*
 * Lets a registration through unless this device already registered as many accounts in the last
 * seven days as /sdk/init allows (week_reg_num; 0 or unset is no limit).
 */
package smwl.account;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.integrate.httputil.bean.InitSdkDataBean;

import app.shell.ResourceHelper;
import app.shell.SharedPrefsStore;
import app.shell.ToastUtil;
import smwl.ad.AdLimitManager;

public class LoginGate {
    private static final long WEEK_MS = 7L * 24 * 3600 * 1000;
    private static LoginGate instance;

    public interface GateCallback {
        void onPassed();
    }

    public static synchronized LoginGate getInstance() {
        if (instance == null) {
            instance = new LoginGate();
        }
        return instance;
    }

    /** The registrations of the last seven days, as their times joined by ','. */
    private static String recent(Context context) {
        StringBuilder kept = new StringBuilder();
        long now = System.currentTimeMillis();
        for (String time : SharedPrefsStore.getInstance().get(context, "ZendaNix", "reg_times", "").split(",")) {
            if (!time.isEmpty() && now - Long.parseLong(time) < WEEK_MS) {
                kept.append(kept.length() == 0 ? "" : ",").append(time);
            }
        }
        return kept.toString();
    }

    public void require(Activity activity, GateCallback callback) {
        InitSdkDataBean.DataEntity.Limit limit = AdLimitManager.getInstance().getLimit();
        String recent = recent(activity);
        int count = recent.isEmpty() ? 0 : recent.split(",").length;
        if (limit != null && limit.weekRegNum > 0 && count >= limit.weekRegNum) {
            ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "frequent_registration"));
        } else {
            callback.onPassed();
        }
    }

    /** Counts a registration this device made. */
    public void recordRegistration(Context context) {
        String recent = recent(context);
        SharedPrefsStore.getInstance().put(context, "ZendaNix", "reg_times",
                (recent.isEmpty() ? "" : recent + ",") + System.currentTimeMillis());
    }
}
