/*
 * Stand-in for Twitter Kit's tweet composer: its Builder makes the intent that opens the composer
 * (which is not here) with the text to tweet.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity {
    public static final String ACTION_COMPOSE = "com.twitter.sdk.android.tweetcomposer.COMPOSE";

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(TwitterSession session) {
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Intent createIntent() {
            return new Intent(ACTION_COMPOSE).setPackage(context.getPackageName()).putExtra(Intent.EXTRA_TEXT, text);
        }
    }
}
