/*
 * Form for changing a password: three masked fields, each with an eye toggle. A toggle flips a 0/1
 * flag for its field and swaps the input type and icon. Submit checks, in order, that the old
 * password is not empty, the new one is not empty, and the confirmation matches the new one, and
 * shows only the first error it finds. When all checks pass, the strings go to
 * PasswordService.updatePassword along with this dialog. Back dismisses and calls
 * postCloseAccountDialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.view.SmButton;

import smwl.password.PasswordService;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;

public class ModifyPasswordDialog extends BaseDialog {
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    private ImageView oldPwdToggle;
    private ImageView newPwdToggle;
    private ImageView confirmPwdToggle;

    /**
     * Each flag only ever holds 0 or 1. They start at 0 to match the masked input types set in
     * initViews.
     */
    private int oldPwdVisible = 0; //0 hide, 1 show
    private int newPwdVisible = 0;
    private int confirmPwdVisible = 0;

    public ModifyPasswordDialog(Context context) {
        super(context);
    }

    /**
     * Showing sets only the visible-password variation. Hiding restores the class-text plus
     * password combination used in initViews. The icon and the flag change together.
     */
    private void toggleConfirmPwdVisible() {
        if (confirmPwdVisible == 0) {
            confirmPwdToggle.setImageResource(getDrawableByName("sm_ic_pwd_show"));
            confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPwdVisible = 1;
        } else if (confirmPwdVisible == 1) {
            confirmPwdToggle.setImageResource(getDrawableByName("sm_ic_pwd_hide"));
            confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPwdVisible = 0;
        }
    }

    /**
     * Same flip as the confirmation toggle, applied to the new-password field.
     */
    private void toggleNewPwdVisible() {
        if (newPwdVisible == 0) {
            newPwdToggle.setImageResource(getDrawableByName("sm_ic_pwd_show"));
            newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            newPwdVisible = 1;
        } else if (newPwdVisible == 1) {
            newPwdToggle.setImageResource(getDrawableByName("sm_ic_pwd_hide"));
            newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPwdVisible = 0;
        }
    }

    /**
     * Same flip, applied to the old-password field.
     */
    private void toggleOldPwdVisible() {
        if (oldPwdVisible == 0) {
            oldPwdToggle.setImageResource(getDrawableByName("sm_ic_pwd_show"));
            oldPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            oldPwdVisible = 1;
        } else if (oldPwdVisible == 1) {
            oldPwdToggle.setImageResource(getDrawableByName("sm_ic_pwd_hide"));
            oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPwdVisible = 0;
        }
    }



    private void submitPasswordUpdate() {
        // Checks run in order and stop at the first failure. For example, old "a" with new ""
        // reports new_password_unable_blank, while new "x" with confirm "" reports
        // forget_password_inconsistent. Only the exact empty string counts as blank, so whitespace
        // passes.
        if (oldPwdEdit.getEditableText().toString().equals("")) {
            showError(ResourceHelper.getLocalString(activity, "old_password_unable_blank"));
        } else if (newPwdEdit.getEditableText().toString().equals("")) {
            showError(ResourceHelper.getLocalString(activity, "new_password_unable_blank"));
        } else if (!confirmPwdEdit.getEditableText().toString().equals(newPwdEdit.getEditableText().toString())) {
            showError(ResourceHelper.getLocalString(activity, "forget_password_inconsistent"));
        } else {
            // The dialog is not dismissed here; it is passed to the service along with both
            // strings.
            PasswordService.getInstance().updatePassword(activity, this, oldPwdEdit.getEditableText().toString(), newPwdEdit.getEditableText().toString());
        }
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == getIdByName("btn_sign_login_member")) {
            submitPasswordUpdate();
        } else if (id == getIdByName("iv_old")) {
            toggleOldPwdVisible();
        } else if (id == getIdByName("iv_new")) {
            toggleNewPwdVisible();
        } else if (id == getIdByName("iv_again")) {
            toggleConfirmPwdVisible();
        }
    }

    @Override
    protected void onBack() {
        dismiss();
        DialogLauncher.postCloseAccountDialog(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
    }

    @Override
    protected void initViews() {
        this.setTitle(getStringByName("flow_password_update_title"));

        oldPwdEdit = findViewByName("ed_old_login_member");
        // All three fields start masked, which matches the flags starting at 0.
        oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        oldPwdToggle = findViewByName("iv_old");
        newPwdEdit = findViewByName("ed_pwd_login_member");
        newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdToggle = findViewByName("iv_new");
        confirmPwdEdit = findViewByName("ed_again_login_member");
        confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPwdToggle = findViewByName("iv_again");

        SmButton btnUpdate = findViewByName("btn_sign_login_member");
        btnUpdate.setOnClickListener(this);

        oldPwdToggle.setOnClickListener(this);
        newPwdToggle.setOnClickListener(this);
        confirmPwdToggle.setOnClickListener(this);
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected String getLayoutId() {
        return "sm_modify_pwd_layout";
    }
}
