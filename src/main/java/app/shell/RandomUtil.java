/*
 * Returns i random digits from 0 to 7, because Math.random() * 8 is floored; i of 0 or less gives
 * an empty string.
 */
package app.shell;

/**
 * Random Util.
 */
public abstract class RandomUtil {
    public static String randomDigits(int i) {
        StringBuffer stringbuffer = new StringBuffer();
        for (int j = 0; j < i; j++) {
            stringbuffer.append(Math.round(Math.floor(Math.random() * 8D)));
        }
        return stringbuffer.toString();
    }
}
