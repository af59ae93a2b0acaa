/*
 * Logs in with an account and password through MgLoginApi. On success it saves the session and
 * shows any bind reminder.
 */
package login.channel;

import android.app.Activity;

import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.MgLoginApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import smwl.login.DirectLoginChannel;
import smwl.request.LoginRequest;
import user.session.UserSession;
import app.shell.BindRemindManager;
import app.shell.DeviceInfo;

public class MgLoginHandler extends DirectLoginChannel {

    public MgLoginHandler(Activity context) {
        super(context);
    }

    /**
     * The login type sent is fixed at "11", and the device type comes from DeviceInfo.
     */
    @Override
    protected MgLoginApi.Params buildParams(LoginRequest request) {
        MgLoginApi.Params params = new MgLoginApi.Params();
        params.loginAccount = request.account;
        params.password = request.credential;
        params.loginType = "11";
        params.deviceType = DeviceInfo.getDeviceType();
        return params;
    }

    @Override
    protected void onResponse(Object response) {
        MgLoginApi.Results results = (MgLoginApi.Results) response;
        onLoginSuccess(results);

    }

    /**
     * Nothing is saved when activity is null. Otherwise the session is stored first, so the bind
     * reminder runs with the new login already in UserSession.
     */
    protected void onLoginSuccess(MgLoginApi.Results results) {
        LoginData loginData = results.data;
        if (activity != null) {
            UserSession.getInstance().saveLogin(activity, loginData);
            BindRemindManager.getInstance().showBindRemind(activity, loginData.bindRemindPopup);
        }
    }

    @Override
    protected Api createApi() {
        return new MgLoginApi();
    }
}
