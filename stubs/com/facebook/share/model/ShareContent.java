/*
 * Stand-in for the Facebook SDK's ShareContent.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds only the link and hashtag; the SDK's ShareContent also carries people, place and page ids
 * and a ref.
 */
public abstract class ShareContent {
    private final Uri contentUrl;
    private final ShareHashtag shareHashtag;

    protected ShareContent(Builder<?, ?> builder) {
        this.contentUrl = builder.contentUrl;
        this.shareHashtag = builder.shareHashtag;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }

    public abstract static class Builder<P extends ShareContent, E extends Builder<P, E>> {
        private Uri contentUrl;
        private ShareHashtag shareHashtag;

        @SuppressWarnings("unchecked")
        public E setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return (E) this;
        }

        public abstract P build();
    }
}
