/*
 * Stand-in for Facebook Audience Network's AdSettings: the data processing options given are kept.
 */
package com.facebook.ads;

public class AdSettings {
    static String[] dataProcessingOptions = new String[0];

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
    }
}
