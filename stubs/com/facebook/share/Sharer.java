/*
 * Stand-in for the Facebook SDK's Sharer.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
