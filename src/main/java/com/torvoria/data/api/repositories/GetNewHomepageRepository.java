package com.torvoria.data.api.repositories;

/**
 * Loads the homepage into ModelPreference; onSuccess comes once it is saved there.
 */
public interface GetNewHomepageRepository {
    void getHomepage(GetHomepageCallback callback);
    interface GetHomepageCallback {
        void onSuccess();
        void onFailure();
    }
}
