/*
 * The login pages' dialog: the SDK's framed dialog with the skin's page style. setupPage and then
 * initViews set the page up once its layout is in; trackEvent reports what the player pressed on
 * the page to the backend's event log, with the page's login type.
 */
package smwl.base;

import android.content.Context;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.report.PayParamsBuilder;
import smwl.theme.SDKResUtils;

public class BaseDialog extends mobi.zendanix.integrate.common.ui.BaseDialog {
    /** The skin's settings, which SDKResUtils applies to the page's views. */
    protected Object pageStyle;

    public BaseDialog(Context context) {
        super(context);
        pageStyle = SDKResUtils.load(context);
    }

    @Override
    protected void setupViews() {
        setupPage();
        initViews();
    }

    protected void setupPage() {
    }

    /** The login type the page is for, reported with its events. */
    protected String getLoginType() {
        return "0";
    }

    /** Lets the keyboard push the form up rather than cover it. */
    protected void initContent() {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    protected void applyPageStyle() {
        SDKResUtils.applyStyle(pageStyle, rootView, "default_conf.page");
    }

    protected String getString(String name) {
        return ResourceHelper.getString(context, name);
    }

    protected int getDrawableId(String name) {
        return getDrawableByName(name);
    }

    protected void showToast(String text) {
        ToastUtil.getInstance().show(activity, text);
    }

    protected void trackEvent(int id, String account, String extra) {
        try {
            PayParamsBuilder.send(context, new JSONObject().put("event", "click").put("click_id", id)
                    .put("login_type", getLoginType()).put("login_account", account).put("extra", extra)
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
