/*
 * Stand-in for Firebase's FirebaseOptions: the project the app reports to.
 */
package com.google.firebase;

public final class FirebaseOptions {
    final String projectId;
    final String applicationId;
    final String apiKey;

    private FirebaseOptions(String projectId, String applicationId, String apiKey) {
        this.projectId = projectId;
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    public static final class Builder {
        private String projectId;
        private String applicationId;
        private String apiKey;

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        /**
         * No check here; the real build() throws when the application id is empty.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(projectId, applicationId, apiKey);
        }
    }
}
