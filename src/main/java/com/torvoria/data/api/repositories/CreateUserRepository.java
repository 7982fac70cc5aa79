package com.torvoria.data.api.repositories;

/**
 * Registers the device's user and saves the token.
 */
public interface CreateUserRepository {
    void createUser(CreateUserCallback callback);
    interface CreateUserCallback {
        void onSuccess(String token);
        void onFailure();
    }
}
