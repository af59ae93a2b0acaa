/*
 * The SDK as the game and the SDK's own pages call it: the one SdkManager of the process, and
 * invoke, which opens the page a Constants.MethodType code names.
 */
package mobi.zendanix.integrate.game.method;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.sdk.SdkManager;

/**
 * Only getInstance creates the one instance, using double-checked locking. invoke maps each code
 * to one inherited open method and passes the url on only in the browser and web view cases.
 */
public class GameMethod extends SdkManager {
    /**
     * Volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile GameMethod instance;

    private GameMethod() {
    }

    public static GameMethod getInstance() {
        // The unlocked check spares every call after the first from taking the lock.
        if (instance == null) {
            synchronized (GameMethod.class) {
                // Checked again under the lock so that two threads racing past the first check
                // build only one instance.
                if (instance == null) {
                    instance = new GameMethod();
                }
            }
        }
        return instance;
    }

    public void invoke(int type, String url) {
        switch (type) {
            case Constants.MethodType.OPEN_BROWSER:
                openBrowser(url);
                break;
            case Constants.MethodType.OPEN_WEB_VIEW:
                openWebPage(url);
                break;
            case Constants.MethodType.OPEN_LEAD_CODE:
                openLeadCode();
                break;
            case Constants.MethodType.OPEN_ACCOUNT_BIND:
                openAccountBind();
                break;
            case Constants.MethodType.OPEN_UPDATE_PASSWORD:
                openUpdatePassword();
                break;
            case Constants.MethodType.OPEN_DEL_ACCOUNT:
                openDelAccount();
                break;
            case Constants.MethodType.OPEN_MESSAGE:
                openMessage();
                break;
            case Constants.MethodType.OPEN_SERVICE:
                openService();
                break;
            case Constants.MethodType.OPEN_EMAIL_BIND:
                openEmailBind();
                break;
            case Constants.MethodType.OPEN_MG_BIND:
                openMgBind();
                break;
            // Unknown codes are ignored, with no error or callback.
            default:
                break;
        }
    }
}
