/*
 * The history screen's two roles. The presenter loads and deletes history and builds header rows,
 * and the view receives the finished rows, error messages and row removals by position.
 */
package com.torvoria.ui.history;

import com.torvoria.data.entities.History;

import java.util.List;

public interface HistoryContract {

    interface IHistoryView{
        void setHistoryList(List<History> historyList);
        void showToast(int message);
        void removeItemFromList(int position);
    }

    interface IHistoryPresenter{
        void deleteFromHistory(int id, int position);
        void deleteAllHistory();
        void getHistory();
        void detachView();
        /**
         * Appends header and entry rows built from list to historySectionList, and sorts list
         * itself in place.
         */
        void getHeaderListLatter(List<History> list, List<History> historySectionList);
    }
}
