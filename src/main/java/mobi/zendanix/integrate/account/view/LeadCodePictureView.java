/*
 * Inflates a layout that shows the host app's own launcher icon beside a text line. Callers supply
 * that text through `setInfo`. The icon and the text view are both looked up by name once, during
 * construction.
 */
package mobi.zendanix.integrate.account.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shell.ResourceHelper;

/**
 * 展示推荐码图片和信息
 */
public class LeadCodePictureView extends LinearLayout {
    private Context context;
    private TextView infoText;

    public LeadCodePictureView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LeadCodePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LeadCodePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context, "sm_lead_code_picture_layout"), this);

        ImageView imageView = (ImageView) findViewById(getIdRes("iv_lead_code_info"));
        infoText = (TextView) findViewById(getIdRes("tv_lead_code_info2"));

        // When the package lookup fails, `getAppIconRes` returns 0, so no icon is shown.
        imageView.setImageResource(getAppIconRes(context));
    }

    /**
     * Writes into the text view found in `initViews`, so it works on any constructed instance.
     */
    public void setInfo(String info) {
        infoText.setText(info);
    }

   /**
    * Reads `ApplicationInfo.icon` for this app's own package name; `NameNotFoundException` is
    * printed, and 0 is returned.
    */
   private int getAppIconRes(Context context) {
       int res = 0;
       PackageManager pm = context.getPackageManager();
       PackageInfo pi;

       try {
           pi = pm.getPackageInfo(context.getPackageName(), 0);
           ApplicationInfo ai = pi.applicationInfo;
           res = ai.icon;
       } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
       }

       return res;
   }

    private int getIdRes(String defType) {
        return ResourceHelper.getIdRes(context, defType);
    }
}
