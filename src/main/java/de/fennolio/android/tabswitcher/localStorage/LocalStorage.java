/*
 * Stores tabs in a private SharedPreferences file: saveTabs wraps each Tab as a TabToSave, then
 * writes the whole TabsToSave as one Gson JSON string and the selected tab's id under a second
 * key. getSavedTabs and getSelectedTabId read these keys back, and clearSavedTabs resets both.
 */
package de.fennolio.android.tabswitcher.localStorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.fennolio.android.tabswitcher.Tab;

import java.util.List;

public class LocalStorage {          // Klasse zum speichern von Tabs

    private static final String PREFERENCE_KEY = "torvoria.newsoft.mode.library";
    private static final String SAVED_TABS = "saved_tabs";
    private static final String SAVED_TABS_SELECTED_ID = "saved_tabs_selected_index";  //String keys zum arbeiten
    private SharedPreferences sharedPreferences;


    public LocalStorage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
    }


    public void saveTabs(List<Tab> allTabs, Tab selectedTab) {
        TabsToSave tabsToSave = new TabsToSave();
        for (Tab tab : allTabs) {
            // Keeps only the title text, URL, incognito flag and id of each tab.
            tabsToSave.addTab(new TabToSave(tab.getTitle().toString(), tab.getCurrentUrl(), tab.isIncognito(), tab.getId())); //TabToSave aus Tab erzeugen und in TabsToSave speichern (Liste)
        }
        if(tabsToSave.getTabsToSaveList() != null) {
            sharedPreferences.edit().putString(SAVED_TABS, new Gson().toJson(tabsToSave)).apply(); //Parse Liste in ein String und speichere es Lokal
        }
        // Falls back to 0 when no tab is selected, its id is -1 or the list is empty, e.g. an
        // empty list with selected id 5 still stores 0.
        if(selectedTab != null && selectedTab.getId() != -1 && allTabs.size() > 0) { //ausgewählter Tab mit Index
            sharedPreferences.edit().putInt(SAVED_TABS_SELECTED_ID, selectedTab.getId()).apply();
        } else {
            sharedPreferences.edit().putInt(SAVED_TABS_SELECTED_ID, 0).apply();
        }
    }

    public void clearSavedTabs() {
        sharedPreferences.edit().putString(SAVED_TABS, "").apply();
        sharedPreferences.edit().putInt(SAVED_TABS_SELECTED_ID, 0).apply();
    }

    public TabsToSave getSavedTabs() {
        return new Gson().fromJson(sharedPreferences.getString(SAVED_TABS, ""), TabsToSave.class);
    }

    public int getSelectedTabId() {
        // Yields 0 when nothing was stored, the same fallback saveTabs writes.
        return sharedPreferences.getInt(SAVED_TABS_SELECTED_ID, 0);
    }
}
