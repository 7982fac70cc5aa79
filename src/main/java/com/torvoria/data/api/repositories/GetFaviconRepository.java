/*
 * Fetches the icon list for a page address and reports it, or failure, through a callback.
 */
package com.torvoria.data.api.repositories;

import com.torvoria.data.entities.Icon;

import java.util.List;

/**
 * Loads the icons of a page.
 */
public interface GetFaviconRepository {
    void getFavicon(String url, GetFaviconCallback callback);
    interface GetFaviconCallback {
        void onSuccess(List<Icon> icons);
        void onFailure();
    }
}
