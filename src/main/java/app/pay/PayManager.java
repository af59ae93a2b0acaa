/*
 * Front for payments. pay throttles requests, hands them to PayHelper.startPay and keeps the
 * channel it reports, so a later onResume can reach that channel. attach stores the activity and
 * the application context used for the toast.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.GameSDKGoodsListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelPayCallback;
import mobi.zendanix.integrate.game.sdk.ChannelPaySelectCallback;

import smwl.goods.GoodsInfoCache;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.log.Logger;

/**
 * 支付管理器.
 */
public class PayManager {
	/**
	 * Milliseconds of the last accepted pay call; it starts at 0, so the first call always passes
	 * the throttle.
	 */
	private long lastPayTime;										// 最后发起支付时间
	private List payItems = new ArrayList();					// 支付渠道
	private GameSDKGoodsListener goodsListener;						// 商品查询监听器

	private Context appContext;
	private Activity activity;
	private PayChannel payChannel;
	public void onResume(Activity activity){
		this.activity = activity;
		if (payChannel != null){
			payChannel.onResume();
		}
	}

	public void attach(Activity activity){
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
	}

	/**
	 * 设置商品列表结果监听器.
	 *
	 * @param listener
	 */
	public void setGoodsListener(GameSDKGoodsListener listener) {
		this.goodsListener = listener;
	}

	/**
	 * 支付.
	 *
	 * @param act        父Activity
	 * @param role       角色信息
	 * @param cpPayInfo  支付信息
	 * @param callback   支付结果回调
	 */
	public void pay(Activity act, RoleInfo role, PayInfo cpPayInfo, ChannelPayCallback callback) {
		Logger.log(" ", "SdkPay.pay()");
		
		long current = System.currentTimeMillis();
  		// Example: an accepted call at time T sets lastPayTime to T. A call at T+2000 sees 2000,
  		// which is not above 3000, so it only shows the toast; a call at T+3001 passes. Rejected
  		// calls leave lastPayTime unchanged, so the window counts from the last accepted call.
  		if (current - lastPayTime > 3000) {	// 3秒内最多点击1次
  			lastPayTime = current;
	  		PayHelper.startPay(act, role, cpPayInfo, payItems, callback, new ChannelPaySelectCallback() {
				@Override
				public void onPayItemSelected(PayChannel payChannel) {
					PayManager.this.payChannel = payChannel;
					Logger.log(" ", "onPayItemSelected(" + payChannel + ")");
				}
			});
  		} else {
  			//  点击太快
			ToastUtil.getInstance().show(act, ResourceHelper.getString(appContext, "overuse"));
  			return;
  		}
	}
	
	/**
	 * 设置支付渠道.
	 *
	 * @param items  支付渠道
	 */
	public void setPayItems(List items) {
		// The old list is emptied before it is replaced, so any other holder of that list also
		// sees it cleared.
		if (null != payItems) {
			payItems.clear();
		}
		this.payItems = items;
	}

	/**
	 * 手动查询商品信息.
	 */
	public void queryGoods() {
		GoodsInfoCache.getInstance().queryGoods(goodsListener);
	}
}
