package com.torvoria.data.api.repositories;

/**
 * Sends the user's new push token.
 */
public interface UpdateUserRepository {
    void updateUser(String token, UpdateUserCallback callback);
    interface UpdateUserCallback {
        void onSuccess();
        void onFailure();
    }
}
