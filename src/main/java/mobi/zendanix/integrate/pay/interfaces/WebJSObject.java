/*
 * Exposes a JavaScript bridge to a WebView page. The page can report events back to a Java
 * callback, ask whether the game screen is in landscape, and read a data string fixed at
 * construction. Calls arrive on the WebView's bridge thread, so the notify callback is moved to
 * the main thread.
 */
package mobi.zendanix.integrate.pay.interfaces;

import android.webkit.JavascriptInterface;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;

import app.shell.MainThreadExecutor;
import smwl.log.Logger;

/**
 * WebView JS 对象。
 */
public class WebJSObject {

	private String data;
	
	public interface Callback2 {
		public void onNotify(int type, int code, String message);
	}
	
	private Callback2 callback;

	/**
	 * Both values are stored as given; data is returned unchanged by every later getPPData call.
	 */
	public WebJSObject(Callback2 callback, String data) {
		this.callback = callback;
		this.data = data;
	}
	
	@JavascriptInterface
	public void notify(final int type, final int code, final String message) {
		Logger.log("【 WebView 】", "JS.notify() type = " + type + ", code = " + code + ", message = " + message);
		MainThreadExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				callback.onNotify(type, code, message);
			}
		});
	}

	@JavascriptInterface
	public boolean isLandscape() {
		Logger.log("【 WebView 】", "JS.isLandscape() Conf.screenOrient = " + Conf.screenOrient);
		// Reads the shared Conf.screenOrient on the bridge thread without posting to the main
		// thread; the result reflects whatever value is set at the moment of the call.
		return Conf.screenOrient == Constants.LANDSCAPE;
	}
	
	@JavascriptInterface
	public String getPPData() {
		Logger.log("【 WebView 】", "JS.getPPData() data = " + data);
		return data;
	}
	
}
