/*
 * Runs one bind or unbind request for the logged-in user: the subclass names the APIs, builds their
 * params from the session and bindParams, and stores the reply. On success the player is told, the
 * bind screens close and web pages hear "bind_ok"; on failure the server's message is shown.
 */
package smwl.task;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.integrate.httputil.api.Api;

import org.greenrobot.eventbus.EventBus;

import app.bind.BindParams;
import app.shell.LoadingManager;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.callback.ApiCallback;
import smwl.event.EventMessage;
import smwl.event.EventNotice;

public abstract class ApiTask {
    protected Activity activity;
    protected Context context;
    protected BindParams bindParams;

    public ApiTask(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    protected abstract Api createBindApi();

    protected abstract Api createUnbindApi();

    protected abstract Object buildBindParams();

    protected abstract Object buildUnbindParams();

    protected abstract void onBindResponse(Object response);

    protected abstract void onUnbindResponse(Object response);

    public void bind(BindParams params) {
        this.bindParams = params;
        run(createBindApi(), buildBindParams(), true);
    }

    public void unbind(BindParams params) {
        this.bindParams = params;
        run(createUnbindApi(), buildUnbindParams(), false);
    }

    @SuppressWarnings("unchecked")
    private void run(Api api, Object params, final boolean bind) {
        LoadingManager.getInstance().showLoading(activity);
        api.request(context, params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                LoadingManager.getInstance().hideLoading();
                if (bind) {
                    onBindResponse(result);
                } else {
                    onUnbindResponse(result);
                }
                ToastUtil.getInstance().show(activity, ResourceHelper.getString(context, bind ? "bind_success" : "unbind_success"));
                EventBus.getDefault().post(new EventMessage("close_bind_dialog"));
                EventBus.getDefault().post(new EventNotice("bind_ok"));
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingManager.getInstance().hideLoading();
                ToastUtil.getInstance().show(activity, msg);
            }
        });
    }
}
