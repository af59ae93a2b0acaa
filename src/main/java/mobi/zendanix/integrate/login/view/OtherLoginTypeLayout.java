/*
 * The row of other ways in under a login form: Google and Facebook sign-in, the email form, the MG
 * form, and "other" for the whole list of login types /sdk/init offers. The page (100 sign-in,
 * 200 sign-up, 300 MG form, 400 email form, 500 lead code form) hides the way the page itself is;
 * the email type (1 register, 2 log in) is the email form's mode.
 */
package mobi.zendanix.integrate.login.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import mobi.zendanix.integrate.game.Constants;

import org.greenrobot.eventbus.EventBus;

import app.shell.DialogLauncher;
import app.shell.LoginStateManager;
import app.shell.ResourceHelper;
import smwl.event.EventMessage;
import smwl.request.LoginRequest;

public class OtherLoginTypeLayout extends LinearLayout implements View.OnClickListener {
    private int emailType = 2;

    public OtherLoginTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sm_other_login_type_layout"), this, true);
        for (String name : new String[]{"btn_google_login", "btn_fb_login", "btn_email_login", "btn_mg_login", "tv_other_login"}) {
            view(name).setOnClickListener(this);
        }
    }

    private View view(String name) {
        return findViewById(ResourceHelper.getId(getContext(), name));
    }

    public void setEmailType(int emailType) {
        this.emailType = emailType;
    }

    public void setPage(int page) {
        view("btn_mg_login").setVisibility(page == 300 ? GONE : VISIBLE);
        view("btn_email_login").setVisibility(page == 400 ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) getContext();
        int id = v.getId();
        if (id == ResourceHelper.getId(activity, "btn_google_login")) {
            EventBus.getDefault().post(new EventMessage("login_event",
                    new LoginRequest(Constants.ClientLoginType.GOOGLE, Constants.Operation.LOGIN)));
        } else if (id == ResourceHelper.getId(activity, "btn_fb_login")) {
            EventBus.getDefault().post(new EventMessage("login_event",
                    new LoginRequest(Constants.ClientLoginType.FACEBOOK, Constants.Operation.LOGIN)));
        } else if (id == ResourceHelper.getId(activity, "btn_email_login")) {
            DialogLauncher.showTipDialogByCode(activity, emailType);
        } else if (id == ResourceHelper.getId(activity, "btn_mg_login")) {
            DialogLauncher.showCouponDialog(activity);
        } else {
            DialogLauncher.showSelectDialog(activity, ResourceHelper.getString(activity, "third_party_login"),
                    LoginStateManager.getInstance().getLoginTypes(activity));
        }
    }
}
