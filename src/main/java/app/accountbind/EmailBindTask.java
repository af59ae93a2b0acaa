/*
 * Binds and unbinds an email on top of ApiTask. It supplies the bind and unbind API objects, fills
 * their parameters from the current UserSession and the inherited bindParams, and stores the
 * returned login data once a response arrives. The casts in the response hooks assume each
 * response comes from the matching API created here.
 */
package app.accountbind;

import android.app.Activity;

import mobi.zendanix.integrate.account.api.BindEmailApi;
import mobi.zendanix.integrate.account.api.UnbindAccountApi;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.httputil.api.Api;

import smwl.task.ApiTask;
import user.session.UserSession;

/**
 * Email账号绑定任务.
 */
public class EmailBindTask extends ApiTask {
	public EmailBindTask(Activity act) {
		super(act);
	}

	@Override
	protected void onBindResponse(Object response) {
		saveBindResult((BindEmailApi.Results) response);
	}

	@Override
	protected Api createBindApi() {
		return new BindEmailApi();
	}

	@Override
	protected Api createUnbindApi() {
		return new UnbindAccountApi();
	}

	@Override
	protected BindEmailApi.Params buildBindParams() {
		BindEmailApi.Params params = new BindEmailApi.Params();
		params.loginAccount = UserSession.getInstance().getLoginAccount(context);
		params.sessionId = UserSession.getInstance().getSessionKey(context);
		params.loginType = UserSession.getInstance().getLoginType(context);
		// The bind request reads the username straight from UserSession, while the unbind request
		// takes it from the stored login data.
		params.username = UserSession.getInstance().getUsername(context);
		params.gameVersion = Conf.gameVersion;
		params.deviceType = android.os.Build.MODEL;
		params.email = bindParams.email;
		// The email verification code is sent as verify here but as emailCode in the unbind
		// request.
		params.verify = bindParams.emailCode;
		params.inputId = 2;		// 绑定邮箱
		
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
		// Unbinding sends the bind type and the email code but no email address.
		params.unbindType = bindParams.bindType;
		params.emailCode = bindParams.emailCode;
		
		return params;
	}

	@Override
	protected void onUnbindResponse(Object response) {
		saveUnbindResult((UnbindAccountApi.Results) response);
	}

	/**
	 * 保存Email解绑结果.
	 *
	 * @param results   解绑结果
	 */
    protected void saveUnbindResult(UnbindAccountApi.Results results) {
    	// Overwrites the session's login data with the returned data, so the session reflects the
    	// account state after unbinding.
    	UserSession.getInstance().storeLoginData(context, results.data);
    }

	/**
	 * 保存Email绑定结果.
	 *
	 * @param results   Email绑定结果
	 */
	protected void saveBindResult(BindEmailApi.Results results) {
		UserSession.getInstance().storeLoginData(context, results.data);
	}
}
