/*
 * A short hash of a text, for tokens that must not repeat the text itself.
 */
package smwl.util;

import smst.tj.Md5Util;

public class HashUtil {
    public static String hash(String text) {
        return Md5Util.md5Short16(text);
    }
}
