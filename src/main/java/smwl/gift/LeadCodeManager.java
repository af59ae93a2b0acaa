/*
 * Gives the logged-in player a lead code: the player sets a password for it, the server makes the
 * code, and the code is shown with the game's icon so it can be copied or saved as a picture for
 * logging in on another device.
 */
package smwl.gift;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.zendanix.integrate.account.api.LeadCodeApi;
import mobi.zendanix.integrate.account.view.LeadCodePictureView;
import mobi.zendanix.integrate.common.ui.BaseDialog;

import app.shell.LoadingManager;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.callback.ApiCallback;
import smwl.util.ClipboardHelper;
import user.session.UserSession;

/**
 * Shared, stateless entry. open asks for the password, requestCode sends it, and showCode displays
 * the result.
 */
public class LeadCodeManager {
    private static LeadCodeManager instance;

    public static synchronized LeadCodeManager getInstance() {
        if (instance == null) {
            instance = new LeadCodeManager();
        }
        return instance;
    }

    public void open(final Activity activity) {
        new BaseDialog(activity) {
            @Override
            protected void setupViews() {
                setHeaderTitle(getResString("lead_code"));
                ((TextView) findView("tv_text")).setText(getResString("input_set_leadcode_tips"));
                // Only the submit button is given the listener, so onViewClick handles just that
                // button.
                findView("btn_sign_login_member").setOnClickListener(this);
            }

            @Override
            protected void onViewClick(View v) {
                String password = ((EditText) findView("ed_pwd_login_member")).getText().toString();
                String again = ((EditText) findView("ed_again_login_member")).getText().toString();
                // An empty password shows the first tip. Two different entries (e.g. "abc" and
                // "abd") show the second. Only equal, non-empty entries close the form and send
                // the request.
                if (TextUtils.isEmpty(password)) {
                    showTips(getResString("please_input_lead_code_pwd"));
                } else if (!password.equals(again)) {
                    showTips(getResString("please_input_lead_code_pwd_again"));
                } else {
                    dismiss();
                    requestCode(activity, password);
                }
            }

            @Override
            protected String getLayoutName() {
                return "sm_send_lead_code_layout";
            }
        }.show();
    }

    /**
     * The callback is raw, so the result arrives as Object and is cast to LeadCodeApi.Results.
     */
    @SuppressWarnings("unchecked")
    private void requestCode(final Activity activity, String password) {
        LeadCodeApi.Params params = new LeadCodeApi.Params();
        // The request carries the current login account and session key from UserSession, together
        // with the chosen password.
        params.loginAccount = UserSession.getInstance().getLoginAccount(activity);
        params.sessionId = UserSession.getInstance().getSessionKey(activity);
        params.password = password;
        // The loading view goes up before the request and comes down in both the success and the
        // failure branch.
        LoadingManager.getInstance().showLoading(activity);
        new LeadCodeApi().request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                LoadingManager.getInstance().hideLoading();
                showCode(activity, ((LeadCodeApi.Results) result).data.leadCode);
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingManager.getInstance().hideLoading();
                // The server's message is shown to the player as it is.
                ToastUtil.getInstance().show(activity, msg);
            }
        });
    }

    private void showCode(final Activity activity, final String leadCode) {
        new BaseDialog(activity) {
            @Override
            protected void setupViews() {
                setHeaderTitle(getResString("lead_code"));
                // The same text, label plus code, is shown and drawn into the picture view, so the
                // saved image matches what is on screen.
                String info = getResString("lead_code_account") + leadCode;
                ((TextView) findView("tv_lead_code_info")).setText(info);
                ((LeadCodePictureView) findView("view_picture")).setInfo(info);
                findView("iv_copy_lead_code_info").setOnClickListener(this);
                findView("iv_save_lead_code_info").setOnClickListener(this);
            }

            @Override
            protected void onViewClick(View v) {
                // The two icons are told apart by id; anything that is not the copy icon saves the
                // picture.
                if (v.getId() == getResId("iv_copy_lead_code_info")) {
                    // Copies the bare code, without the label.
                    ClipboardHelper.copyText(activity, leadCode);
                    showTips(getResString("copy_success"));
                } else {
                    View picture = findView("view_picture");
                    // createBitmap needs a width and height above zero, so this relies on the
                    // picture view being laid out, as it is once the dialog is on screen. Drawing
                    // the view into the canvas renders its contents into the bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                    picture.draw(new Canvas(bitmap));
                    // insertImage returns the new image's URI as a string, or null when it could
                    // not be stored; the code is used as the image title.
                    boolean saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, leadCode, null) != null;
                    showTips(getResString(saved ? "save_success" : "save_fail"));
                }
            }

            @Override
            protected String getLayoutName() {
                return "sm_lead_code_info_layout";
            }
        }.show();
    }
}
