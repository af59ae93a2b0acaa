/*
 * Hex-encodes the MD5 digest of a string, either in full or as a 16-character middle slice.
 */
package smst.tj;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5Short16(String value) {
        String result = md5(value);
        if(result != null){
            // The full hash has 32 hex characters, and indices 8 to 23 are kept, which are the 9th
            // to 24th digits.
            result = result.substring(8, 24);
        }
        return result;
    }

    public static String md5(String string){
        String result = null;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(string.getBytes());
            StringBuffer sb = new StringBuffer();
            for(byte b : bytes){
                int bt = b&0xff;
                // Pads byte values below 16 so that each byte gives two digits, for example 0x0a
                // becomes "0a" rather than "a", which keeps the length at 32.
                if(bt < 16){
                    sb.append(0);
                }
                sb.append(Integer.toHexString(bt));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the result stays null, and md5Short16 passes that null
            // through.
            e.printStackTrace();
        }
        return result;
    }
}
