/*
 * Single-method callback with no arguments, called to signal a close.
 */
package app.callback;

public interface CloseListener {
    void close();
}
