/*
 * Binds or unbinds a third-party identity, given by openid and token, through BindAccountApi and
 * UnbindAccountApi. Parameters come from UserSession and the inherited bindParams, and each
 * response's login data is written back to the session.
 */
package app.accountbind;

import android.app.Activity;

import mobi.zendanix.integrate.account.api.BindAccountApi;
import mobi.zendanix.integrate.account.api.UnbindAccountApi;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.httputil.api.Api;

import smwl.task.ApiTask;
import user.session.UserSession;

/**
 * 第三方用户绑定任务.
 */
public class OpenIdBindTask extends ApiTask {

	public OpenIdBindTask(Activity act) {
		super(act);
	}

	@Override
	protected void onBindResponse(Object response) {
		saveBindResult((BindAccountApi.Results) response);
	}

	@Override
	protected Api createBindApi(){
		return new BindAccountApi();
	}


	@Override
	protected Api createUnbindApi() {
		return new UnbindAccountApi();
	}

	@Override
	protected BindAccountApi.Params buildBindParams() {
		BindAccountApi.Params params = new BindAccountApi.Params();
		params.loginAccount = UserSession.getInstance().getLoginAccount(context);
		params.sessionId = UserSession.getInstance().getSessionKey(context);
		params.loginType = UserSession.getInstance().getLoginType(context);
		params.gameVersion = Conf.gameVersion;
		params.deviceType = android.os.Build.MODEL;
		params.bindType = bindParams.bindType;
		// Unlike the account bind, no password is sent; openid and token carry the identity.
		params.openid = bindParams.openid;
		params.token = bindParams.token;
		// tokenSecret is copied only when bindType equals 8; for other types that params field
		// keeps the default Params gives it. The unbind request applies the same rule.
		if (bindParams.bindType == Constants.BindType.TWITTER) {
			params.tokenSecret = bindParams.tokenSecret;
		}
		return params;
	}

	@Override
	protected UnbindAccountApi.Params buildUnbindParams() {
		UnbindAccountApi.Params params = new UnbindAccountApi.Params();
		params.loginAccount = UserSession.getInstance().getLoginAccount(context);
		params.sessionId = UserSession.getInstance().getSessionKey(context);
		params.username = UserSession.getInstance().getLoginData(context).username;
		params.loginType = UserSession.getInstance().getLoginType(context);
		params.gameVersion = Conf.gameVersion;
		params.deviceType = android.os.Build.MODEL;
		params.unbindType = bindParams.bindType;
		// Unbinding repeats openid and token along with the session fields, and sends bindType as
		// unbindType.
		params.openid = bindParams.openid;
		params.token = bindParams.token;
		if (bindParams.bindType == Constants.BindType.TWITTER) {
			params.tokenSecret = bindParams.tokenSecret;
		}
		return params;
	}

	@Override
	protected void onUnbindResponse(Object response) {
		saveUnbindResult((UnbindAccountApi.Results) response);
	}

	/**
	 * 保存第三方账号解绑结果.
	 *
	 * @param results    解绑结果
	 */
	protected void saveUnbindResult(UnbindAccountApi.Results results) {
		UserSession.getInstance().storeLoginData(context, results.data);
	}

	/**
	 * 保存第三方账号绑定结果.
	 *
	 * @param respons   绑定结果
	 */
	protected void saveBindResult(BindAccountApi.Results respons){
		// Only the returned login data is stored; unlike AccountBindTask, nothing is added to the
		// account history.
		UserSession.getInstance().storeLoginData(context, respons.data);
	}
}
