/*
 * The account bind page: the login types bound to the logged-in user and those it may still bind
 * (BindChanelButton), refreshed after each bind or unbind.
 */
package smwl.login;

import android.content.Context;
import android.os.Bundle;

import mobi.zendanix.integrate.account.view.BindChanelButton;
import mobi.zendanix.integrate.common.ui.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import smwl.event.EventMessage;
import smwl.event.EventNotice;

/**
 * Bind-page dialog that listens on the default EventBus while it is open. A "bind_ok" notice makes
 * the channel button reload its bind data, and a "close_account_dialog" message closes the dialog.
 * It registers in onCreate and unregisters in dismiss, so an instance receives events only between
 * those two calls.
 */
public class AccountBindDialog extends BaseDialog {

    public AccountBindDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("account_binding_title"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventNotice notice) {
        // Only the "bind_ok" notice triggers the reload and other notice names are ignored; it
        // runs on the main thread, where the view lookup and update take place.
        if ("bind_ok".equals(notice.name)) {
            ((BindChanelButton) findView("bind_channel_btn")).getInfoData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if ("close_account_dialog".equals(message.type)) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering after super.dismiss stops the closed dialog from receiving later events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getLayoutName() {
        return "sm_bind_channel_layout";
    }
}
