/*
 * Wraps the TabToSave list that LocalStorage turns into one Gson JSON string; the no-argument
 * constructor starts an empty ArrayList so addTab can append at once.
 */
package de.fennolio.android.tabswitcher.localStorage;

import java.util.ArrayList;
import java.util.List;

public class TabsToSave {

    private List<TabToSave> tabsToSaveList;

    public TabsToSave(List<TabToSave> tabsToSaveList) {
        this.tabsToSaveList = tabsToSaveList;
    }

    public TabsToSave() {
        this.tabsToSaveList = new ArrayList<>();
    }

    public void addTab(TabToSave tab) {
        tabsToSaveList.add(tab);
    }

    public List<TabToSave> getTabsToSaveList() {
        return this.tabsToSaveList;
    }
}
