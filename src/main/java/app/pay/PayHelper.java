/*
 * Static entry points that route every payment through the channel returned by
 * GooglePayManager.getInstance.
 */
package app.pay;

import android.app.Activity;

import java.util.List;

import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelPayCallback;
import mobi.zendanix.integrate.game.sdk.ChannelPaySelectCallback;

/**
 * 支付工具.
 */
public abstract class PayHelper {
	/**
	 * 开始支付.
	 *
	 * @param activity         父Activity
	 * @param role             角色信息
	 * @param payInfo          支付项目
	 * @param payItems         支付渠道
	 * @param payCallback      支付回调
	 * @param payItemCallback  渠道选择回调
	 */
	public static void startPay(Activity activity, RoleInfo role, PayInfo payInfo, List payItems,
								ChannelPayCallback payCallback, ChannelPaySelectCallback payItemCallback) {
		PayChannel channel = GooglePayManager.getInstance(activity);
		if (null != payItemCallback) {
			// The selection callback runs before pay, so a listener such as PayManager records the
			// channel before the payment starts and can forward onResume to it.
			payItemCallback.onPayItemSelected(channel);
		}
		channel.pay(activity, role, payInfo, payCallback);
	}

	/**
	 * 初始化支付渠道.
	 *
	 * @param activity 父Activity
	 */
	public static void initChannel(Activity activity) {
		// Only calls getInstance and discards the result, so any setup it does happens before the
		// first startPay.
		GooglePayManager.getInstance(activity);
	}
}
