/*
 * Shows pushed message items one at a time in a web view, with << and >> buttons paging through
 * them and an index/total indicator. setData must supply a non-empty list before the dialog is
 * created or shown, because initView and show both read items.get(0); each show starts at the
 * first item. Each item's url is expanded
 * by UrlBuilder before loading. Items with showBtn 1 reveal a row that, when tapped, sends the
 * item's popup setting to the server and flips the check box once the request succeeds.
 */
package smwl.message;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.integrate.common.ui.BasePanelDialog;
import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.push.api.MessagePushApi;
import mobi.zendanix.integrate.push.api.PopupSettingApi;
import mobi.zendanix.integrate.view.GameWebView;

import smwl.log.Logger;
import smwl.callback.ApiCallback;
import app.shell.LoadingManager;
import app.shell.ResourceHelper;
import smwl.net.UrlBuilder;

/**
 * 推送消息对话框
 */
public class PushMessageDialog extends BasePanelDialog {
    /**
     * One-based position of the shown item, kept between 1 and items.size() by the two page
     * listeners.
     */
    private int index = 1;
    private List items;
    private MessagePushApi.Item currentItem;
    private GameWebView webView;
    private LinearLayout showAgainLayout;
    private CheckBox bindTipsCheck;
    private String loginAccount = "";
    private TextView prevButton;
    private TextView pageIndicator;
    private TextView nextButton;

    public PushMessageDialog(Activity activity) {
        super(activity);
    }

    private View.OnClickListener prevListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // At the first item nothing happens. Otherwise the index moves back and
            // items.get(index - 1) maps it to the zero-based list; for example, index 3 of 5
            // becomes 2 and shows element 1.
            if (index != 1) {
                index--;
                pageIndicator.setText(index + "/" + items.size());
                showItem((MessagePushApi.Item) items.get(index - 1));
            }
        }
    };
    private View.OnClickListener nextListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stops at the last item; with a single item, both buttons do nothing.
            if (index != items.size()) {
                index++;
                pageIndicator.setText(index + "/" + items.size());
                showItem((MessagePushApi.Item) items.get(index - 1));
            }
        }
    };

    @Override
    protected void initView() {
        setTitleText(getResString("push_message_title"));
        webView = (GameWebView) findView("web_view");
        showAgainLayout = (LinearLayout) findView("lay_show_again");
        bindTipsCheck = (CheckBox) findView("cb_bind_tips");
        // This runs before the page buttons are looked up, so showItem must not use them.
        showItem((MessagePushApi.Item) items.get(0));
        prevButton = (TextView) findView("tv_befor_push");
        prevButton.setText("<<");
        pageIndicator = (TextView) findView("tv_page_push");
        pageIndicator.setText(index + "/" + items.size());
        pageIndicator.setPadding(ResourceHelper.dp2px(activity, 5), 0,
                ResourceHelper.dp2px(activity, 5), 0);
        nextButton = (TextView) findView("tv_next_push");
        nextButton.setText(">>");
        prevButton.setOnClickListener(prevListener);
        nextButton.setOnClickListener(nextListener);

        showAgainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveShowAgainSetting();
            }
        });

    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // After super.show the indicator goes back to the first item, which is reloaded into the
        // existing web view when initView has already created it.
        index = 1;
        pageIndicator.setText(index + "/" + items.size());
        if (webView != null) {
            showItem((MessagePushApi.Item) items.get(0));
        }

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onCloseClick() {
        dismiss();
    }

    @Override
    protected void onBackClick() {
        dismiss();
    }

    @Override
    protected String getLayoutName() {
        return "sm_message_push_layout";
    }

    /**
     * Resets the position to the first item and returns this so the call can be chained before
     * show. Replacing the list on a dialog already shown only takes effect on its next show.
     */
    public PushMessageDialog setData(List items, String loginAccount) {
        this.items = items;
        this.index = 1;
        this.loginAccount = loginAccount;
        return this;
    }

    private void showItem(MessagePushApi.Item item) {
        this.currentItem = item;

        String url = UrlBuilder.buildUrl(getContext(), item.url);
        Logger.log("【 WebView 】", "消息推送 URL =" + url);
        webView.loadUrl(url);
        // Only items with showBtn equal to 1 display the show-again row; any other value hides it.
        if (item.showBtn == 1) {
            showAgainLayout.setVisibility(View.VISIBLE);
        } else {
            showAgainLayout.setVisibility(View.GONE);
        }
    }

    private void saveShowAgainSetting() {
        LoadingManager.getInstance().showLoading(activity);
        try {
            BaseApi<PopupSettingApi.Params, PopupSettingApi.Results> request = new PopupSettingApi();
            PopupSettingApi.Params params = new PopupSettingApi.Params();
            params.loginAccount = loginAccount;
            params.msgId = currentItem.id;
            // The status is read before the box is flipped: an unchecked box sends 1 and a checked
            // box sends 2.
            if (!bindTipsCheck.isChecked()) {
                params.status = 1;
            } else {
                params.status = 2;
            }

            // The box is flipped only on success. On failure the loading indicator is hidden and
            // the box keeps its state.
            request.request(activity.getApplicationContext(), params, new ApiCallback() {

                public void onResult(PopupSettingApi.Results results) {
                    LoadingManager.getInstance().hideLoading();
                    if (bindTipsCheck.isChecked()) {
                        bindTipsCheck.setChecked(false);
                    } else {
                        bindTipsCheck.setChecked(true);
                    }

                }

                @Override
                public void onSuccess(Object result) {
                    onResult((PopupSettingApi.Results) result);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    LoadingManager.getInstance().hideLoading();

                }

            });
        } catch (Exception e) {
            // An exception while building or sending the request also hides the loading indicator,
            // so it does not stay on screen.
            e.printStackTrace();
            LoadingManager.getInstance().hideLoading();
        }
    }

}
