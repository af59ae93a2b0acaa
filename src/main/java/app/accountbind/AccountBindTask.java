/*
 * Binds or unbinds a game account with a password through BindAccountApi and UnbindAccountApi,
 * building request parameters from UserSession and the inherited bindParams. When it handles a
 * bind response, it also remembers the credentials in AccountHistory and records the bound account
 * in the session.
 */
package app.accountbind;

import android.app.Activity;

import mobi.zendanix.integrate.account.api.BindAccountApi;
import mobi.zendanix.integrate.account.api.UnbindAccountApi;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.httputil.api.Api;

import app.shell.AccountHistory;
import smwl.task.ApiTask;
import user.session.UserSession;

/**
 * 游戏账号绑定任务.
 */
public class AccountBindTask extends ApiTask {
	public AccountBindTask(Activity act) {
		super(act);
	}

	@Override
	protected void onBindResponse(Object response) {
		saveBindResult((BindAccountApi.Results) response);
	}

	@Override
	protected Api createBindApi() {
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
		// The bindType from bindParams is sent as bindType when binding and as unbindType when
		// unbinding, so one bindParams value drives both requests.
		params.bindType = bindParams.bindType;
		params.bindAccount = bindParams.bindAccount;
		params.password = bindParams.password;
		
		return params;
	}

	@Override
	protected UnbindAccountApi.Params buildUnbindParams() {
		UnbindAccountApi.Params params = new UnbindAccountApi.Params();
		params.loginAccount = UserSession.getInstance().getLoginAccount(context);
		params.sessionId = UserSession.getInstance().getSessionKey(context);
		params.loginType = UserSession.getInstance().getLoginType(context);
		params.username = UserSession.getInstance().getLoginData(context).username;
		params.gameVersion = Conf.gameVersion;
		params.deviceType = android.os.Build.MODEL;
		// Unbinding here sends the password rather than an email code.
		params.password = bindParams.password;
		params.unbindType = bindParams.bindType;

		return params;
	}

	@Override
	protected void onUnbindResponse(Object response) {
		saveUnbindResult((UnbindAccountApi.Results) response);
	}

	/**
	 * 保存解绑结果.
	 *
	 * @param results  解绑结果
	 */
    protected void saveUnbindResult(UnbindAccountApi.Results results) {
    	UserSession.getInstance().storeLoginData(context, results.data);
    }

	/**
	 * 保存绑定结果.
	 *
	 * @param results   绑定结果
	 */
	protected void saveBindResult(BindAccountApi.Results results){
		// Login data is stored first. The history entry and the account name are written only when
		// bindParams is non-null, so a missing bindParams still leaves the new login data saved.
		UserSession.getInstance().storeLoginData(context, results.data);
		if (null != bindParams){
			// The same bindAccount value goes both to AccountHistory, together with the password,
			// and to setMgAccount.
			AccountHistory.save(context, bindParams.bindAccount, bindParams.password);
			UserSession.getInstance().setMgAccount(context, bindParams.bindAccount);
		}
	}
}
