/*
 * The skin helper under the name the bind list uses; the work is ActivityTracker's.
 */
package smwl.theme;

import smwl.style.ActivityTracker;

public class SDKResUtils extends ActivityTracker {
}
