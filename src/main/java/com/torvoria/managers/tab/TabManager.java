/*
 * Declares opening a new tab, normal or incognito, and checking whether any tab exists.
 */
package com.torvoria.managers.tab;

public interface TabManager {

    void addNewTab(boolean incognitoMode);

    boolean isExistAnyTab();

}
