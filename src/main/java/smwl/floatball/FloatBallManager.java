/*
 * The float ball over the game: after a login it comes up (unless /sdk/init shields it), with a red
 * dot while messages wait unread; tapping it opens or closes its menu (account centre, messages,
 * customer service, lead code). It goes away on logout.
 */
package smwl.floatball;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.httputil.bean.InitSdkDataBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.ActionCallback;
import app.shell.ResourceHelper;
import smwl.floatevent.ShowFloatEvent;
import smwl.push.MessageManager;

/**
 * One shared instance. It is also the click listener of the ball's buttons and remembers the
 * activity the ball was last shown on.
 */
public class FloatBallManager implements View.OnClickListener {
    private static FloatBallManager instance;
    private Activity activity;
    private View ball;
    /**
     * When true, the login event no longer brings up the ball; a direct call to show still can.
     */
    private boolean shielded;

    public static synchronized FloatBallManager getInstance() {
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // The isRegistered check keeps repeated init calls from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void applyConfig(InitSdkDataBean.DataEntity data) {
        // Only the exact string "1" shields the ball; a missing channel config or any other value
        // leaves it allowed.
        shielded = data.getChannel_config() != null && "1".equals(data.getChannel_config().getShield_ball());
    }

    /**
     * Delivered on the main thread, because the handler adds and changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowFloatEvent event) {
        // Needs init to have set an activity; otherwise the event is ignored.
        if ("first_show_float".equals(event.type) && activity != null && !shielded) {
            show(activity, true);
            MessageManager.getInstance().refresh(activity, new ActionCallback() {
                @Override
                public void onAction() {
                    // The refresh answers later, so the ball may be gone by then. The red dot
                    // shows when the read state is 0 and hides for any other value.
                    if (ball != null) {
                        view("iv_red_circle").setVisibility(MessageManager.getInstance().getReadState() == 0 ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Looks up a child of the ball by resource name; only valid while ball is non-null.
     */
    private View view(String name) {
        return ball.findViewById(ResourceHelper.getId(activity, name));
    }


    public void show(Activity activity, boolean show) {
        this.activity = activity;
        // The layout is inflated and added only once, at the start edge and centred vertically in
        // the activity's content view. Later calls only change its visibility, and asking to hide
        // before any ball exists does nothing.
        if (ball == null && show) {
            ball = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId(activity, "sm_float_item_layout"), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ball, params);
            for (String name : new String[]{"iv_account_float", "lay_account_float", "lay_notice_float", "lay_service_float", "lay_gif_float"}) {
                view(name).setOnClickListener(this);
            }
        }
        if (ball != null) {
            ball.setVisibility(show ? View.VISIBLE : View.GONE);
            // The menu starts collapsed each time the ball is shown or hidden.
            view("flow_layout").setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        View menu = view("flow_layout");
        // The ball icon only opens or closes the menu. Every other item collapses the menu and
        // then opens its page.
        if (v.getId() == ResourceHelper.getId(activity, "iv_account_float")) {
            menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        menu.setVisibility(View.GONE);
        GameMethod sdk = GameMethod.getInstance();
        if (v.getId() == ResourceHelper.getId(activity, "lay_account_float")) {
            sdk.showAccountCenter(activity);
        } else if (v.getId() == ResourceHelper.getId(activity, "lay_notice_float")) {
            // Opening the messages hides the red dot at once, without waiting for a refresh.
            view("iv_red_circle").setVisibility(View.GONE);
            sdk.openMessage();
        } else if (v.getId() == ResourceHelper.getId(activity, "lay_service_float")) {
            sdk.openService();
        } else {
            // lay_gif_float is the only other view given this listener, so it lands here.
            sdk.openLeadCode();
        }
    }

    public void onLogout(Activity activity) {
        // Hides the ball but keeps the view, so the next login shows it again without inflating.
        show(activity, false);
    }

    public void release() {
        // Removes the view and unregisters. After this, show inflates a new ball, and init must
        // run again before login events are received.
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
        EventBus.getDefault().unregister(this);
    }
}
