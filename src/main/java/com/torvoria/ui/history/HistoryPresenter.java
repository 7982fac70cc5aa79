/*
 * Loads history through one repository and deletes single entries or all entries through another.
 * It also turns a flat list into date-header and entry rows. Every result arrives through a
 * repository callback, and each callback reaches the screen through mView, which detachView sets
 * to null. For a single delete, the row position is captured by the callback and passed back
 * unchanged.
 */
package com.torvoria.ui.history;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvoria.R;
import com.torvoria.data.database.repositories.DeleteFromHistoryRepository;
import com.torvoria.data.database.repositories.DeleteFromHistoryRepositoryImpl;
import com.torvoria.data.database.repositories.GetHistoryRepository;
import com.torvoria.data.database.repositories.GetHistoryRepositoryImpl;
import com.torvoria.data.entities.History;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryPresenter implements HistoryContract.IHistoryPresenter {

    private static final String TAG = HistoryPresenter.class.getName();

    private DeleteFromHistoryRepository mDeleteFromHistoryRepository;
    private GetHistoryRepository mGetHistoryRepository;
    private HistoryContract.IHistoryView mView;

    /**
     * Both repositories are built from the context the caller passes in.
     */
    public HistoryPresenter(HistoryContract.IHistoryView view, Context context) {
        mView = view;
        mDeleteFromHistoryRepository = new DeleteFromHistoryRepositoryImpl(context);
        mGetHistoryRepository = new GetHistoryRepositoryImpl(context);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void deleteFromHistory(int id, int position) {
        mDeleteFromHistoryRepository.deleteFromHistory(id, new DeleteFromHistoryRepository.DeleteFromHistoryCallback() {
            @Override
            public void deletedSuccessful() {
                // The position captured from the call is handed back, so the view removes that row
                // only after a successful delete.
                mView.removeItemFromList(position);
            }

            @Override
            public void notSuccessful() {
                mView.showToast(R.string.error);
            }
        });
    }

    @Override
    public void deleteAllHistory() {
        mDeleteFromHistoryRepository.deleteAll(new DeleteFromHistoryRepository.DeleteFromHistoryCallback() {
            @Override
            public void deletedSuccessful() {

            }

            @Override
            public void notSuccessful() {
                mView.showToast(R.string.error);
            }
        });
    }

    @Override
    public void getHistory() {
        mGetHistoryRepository.getHistory(new GetHistoryRepository.GetHistoryCallback() {
            @Override
            public void onHistoryGet(List<History> historyList) {
                // Reverses the repository order in place before the date sort that setHistoryList
                // triggers. This decides the order within a day: entries A then B on the same day
                // come out as B then A.
                Collections.reverse(historyList);
                mView.setHistoryList(historyList);
            }

            @Override
            public void notFound() {
                // The failure is only logged. The view never gets setHistoryList, so its adapter
                // stays null and its delete actions do nothing.
                Log.e(TAG, "Error when getting history from db");
            }
        });
    }

    @Override
    public void getHeaderListLatter(List<History> list, List<History> historySectionList) {
        String headerDate = "";

        // Sorts the caller's list in place, newest date first. The sort is stable, so entries of
        // one date keep their order.
        Collections.sort(list, (lhs, rhs) -> {
            return dateToDate(rhs.getDate()).compareTo(dateToDate(lhs.getDate()));
        });

        int count = list.size();

        for (int i = 0; i < count; ++i) {
            History entry = list.get(i);
            {

                String day = entry.getDate();

                // A header is added whenever the date differs from the previous entry's date.
                // Because the list is already sorted, each date gets a single header. For example,
                // entries on days X, Y, Y become the rows header X, entry, header Y, entry, entry.
                if (!TextUtils.equals(headerDate, day)) {
                    headerDate = day;
                    // A header row is a History built from the date with the flag set to true, and
                    // it is added ahead of its first entry.
                    History header = new History(headerDate, true);
                    historySectionList.add(header);
                }
                historySectionList.add(entry);
            }
        }
    }

    private Date dateToDate(String inputDate) {
        // Dates are read as day/month/year with a new formatter on each call. A string that fails
        // to parse has its stack trace printed and yields null.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date convertedDate = null;

        try {
            convertedDate = sdf.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

}
