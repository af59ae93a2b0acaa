/*
 * Contract a payment channel implements: start a payment for a role and its pay info and report
 * through the callback, and react when the host activity resumes.
 */
package app.pay;

import android.app.Activity;

import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelPayCallback;

/**
 * 支付接口.
 */
public interface PayChannel {
	/**
	 * 发起支付.
	 *
	 * @param act         父Activity
	 * @param role        角色信息
	 * @param pay         支付信息
	 * @param callback    回调
	 */
	public void pay(Activity act, RoleInfo role, PayInfo pay, ChannelPayCallback callback);

	public void onResume();
}
