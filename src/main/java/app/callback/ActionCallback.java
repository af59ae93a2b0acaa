/*
 * Single-method callback with no arguments or result, signalling an action.
 */
package app.callback;

public interface ActionCallback {
    void onAction();
}
