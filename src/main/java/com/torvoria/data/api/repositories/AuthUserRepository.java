package com.torvoria.data.api.repositories;

/**
 * Signs the device's user in and saves the token. An unknown user is reported through onFailure.
 */
public interface AuthUserRepository {
    void authUser(AuthUserCallback callback);
    interface AuthUserCallback {
        void onSuccess(String token);
        void onFailure();
    }
}
