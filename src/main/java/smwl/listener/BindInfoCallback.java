/*
 * Receives the accounts bound to the logged-in user.
 */
package smwl.listener;

import mobi.zendanix.integrate.account.api.BindInfoApi;

public interface BindInfoCallback {
    void onResult(BindInfoApi.Data data);
}
