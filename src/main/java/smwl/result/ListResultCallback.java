/*
 * Receives a list loaded from the server.
 */
package smwl.result;

import java.util.ArrayList;

public interface ListResultCallback {
    void onResult(ArrayList list);
}
