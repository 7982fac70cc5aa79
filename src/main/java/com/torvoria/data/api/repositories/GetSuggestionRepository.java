/*
 * Fetches search suggestions for typed text and reports the list, or failure, through a callback.
 */
package com.torvoria.data.api.repositories;

import java.util.List;

/**
 * Loads search suggestions for typed text.
 */
public interface GetSuggestionRepository {
    void getSuggestion(String text, GetSuggestionCallback callback);
    interface GetSuggestionCallback {
        void onSuccess(List<String> suggestions);
        void onFailure();
    }
}
