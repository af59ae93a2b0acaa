/*
 * Callback that receives a loaded list of items as a raw List.
 */
package app.callback;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List items);
}
