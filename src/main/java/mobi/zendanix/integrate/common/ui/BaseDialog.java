/*
 * The SDK's framed dialog: a title bar (back, title, close) over the subclass's layout, looked up by
 * name. The subclass names its layout through getLayoutName (set up in onCreate, then setupViews)
 * or getLayoutId (set up when it calls setupContentView, then initViews). The back and close
 * buttons and view clicks reach the hooks the subclass overrides; back and close dismiss unless
 * overridden.
 */
package mobi.zendanix.integrate.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.theme.SDKResUtils;

/**
 * Subclasses set up their content in one of two ways. A non-null getLayoutName is inflated in
 * onCreate and followed by setupViews. Otherwise the subclass calls setupContentView, which
 * inflates getLayoutId and then calls initViews.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
    protected Activity activity;
    protected Context context;
    /** The subclass's layout, inside the frame. */
    protected View rootView;

    public BaseDialog(Context context) {
        super(context);
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        this.activity = (Activity) context;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any content is set, and here it comes ahead
        // of inflateContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // When a subclass returns null from getLayoutName, nothing is inflated here, and it must
        // call setupContentView itself.
        if (getLayoutName() != null) {
            inflateContent(getLayoutName());
            setupViews();
        }
    }

    /** Puts the frame up with the named layout inside it, and wires the title bar. */
    void inflateContent(String layoutName) {
        View frame = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sm_base_dialog_layout"), null);
        ViewGroup content = frame.findViewById(ResourceHelper.getId(context, "base_content_layout"));
        // Inflated against the content container without being attached, so its layout params come
        // from that container; addView then attaches it.
        rootView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, layoutName), content, false);
        content.addView(rootView);
        setContentView(frame);
        // The left icon starts the chain onBackAction, onBackClick, onBack. Overriding any link
        // changes what back does, and by default the chain ends in dismiss.
        frame.findViewById(ResourceHelper.getId(context, "iv_top_left_base")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        // The right icon starts the chain onClose, onCloseClick, onCancel, which dismisses by
        // default.
        frame.findViewById(ResourceHelper.getId(context, "iv_top_right_base")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The dialog itself is an OnClickListener, so a subclass that registers it on its own
        // views receives their clicks in onViewClick.
        onViewClick(v);
    }

    protected void onViewClick(View v) {
    }

    protected String getLayoutName() {
        return null;
    }

    protected String getLayoutId() {
        return null;
    }

    protected void setupViews() {
        // By default setupViews hands off to initView, which does nothing until a subclass
        // overrides it.
        initView();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void onBackAction() {
        onBackClick();
    }

    protected void onBackClick() {
        onBack();
    }

    protected void onBack() {
        dismiss();
    }

    protected void onClose() {
        onCloseClick();
    }

    protected void onCloseClick() {
        onCancel();
    }

    protected void onCancel() {
        dismiss();
    }

    protected void setupContentView() {
        // getLayoutId returns a layout name, not a numeric id, and goes through the same
        // inflateContent path as getLayoutName.
        inflateContent(getLayoutId());
        initViews();
    }

    /** Centers the dialog at 90 % of the screen width. */
    protected void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The width is 90 % of the screen, so a 1080 px wide screen gives 972 px; the height
            // wraps the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title view belongs to the frame. The null check lets this run harmlessly before
        // inflateContent, when no title view exists yet.
        TextView titleView = findViewById(ResourceHelper.getId(context, "tv_title_base"));
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setHeaderTitle(String title) {
        setTitle(title);
    }

    protected void setTitleText(String title) {
        setTitle(title);
    }

    protected String getResString(String name) {
        // Looks up string resources by name rather than by generated id.
        return ResourceHelper.getString(context, name);
    }

    protected String getStringByName(String name) {
        return getResString(name);
    }

    protected int getResId(String name) {
        return ResourceHelper.getId(context, name);
    }

    protected int getViewId(String name) {
        return getResId(name);
    }

    protected int getIdByName(String name) {
        return getResId(name);
    }

    protected int getDrawableByName(String name) {
        return ResourceHelper.getDrawableRes(context, name);
    }

    protected View findView(String name) {
        return findViewById(getResId(name));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByName(String name) {
        return (T) findView(name);
    }

    protected void showTips(String text) {
        // Shows the text through ToastUtil with the activity, which posts the toast to the main
        // thread whichever thread calls this.
        ToastUtil.getInstance().show(activity, text);
    }

    protected void showError(String text) {
        showTips(text);
    }

    /** The skin's colours for the frame and its title. */
    protected void applyThemeColor() {
        // Applies the skin's "dialog_info" entry to the title bar layout.
        SDKResUtils.applyTheme(context, findView("lay_title_base"), "dialog_info");
    }

    protected void applyTextColor() {
        // Applies the skin's normal page text style to the title text.
        SDKResUtils.applyTheme(context, findView("tv_title_base"), "default_conf.page.normal_text");
    }
}
