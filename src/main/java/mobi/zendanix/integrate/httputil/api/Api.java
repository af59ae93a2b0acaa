/*
 * Declares one request that takes P-typed params and reports its outcome to an ApiCallback.
 */
package mobi.zendanix.integrate.httputil.api;

import android.content.Context;

import smwl.callback.ApiCallback;

public interface Api<P, R> {

    void request(Context context, P params, ApiCallback callback);
}
