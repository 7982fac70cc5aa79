package com.torvoria.ui.tabs.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.fennolio.android.tabswitcher.Tab;
import de.mrapp.android.util.multithreading.AbstractDataBinder;

import java.util.Locale;

/**
 * A data binder, which asynchronously loads the contents of the tabs and displays them inside a
 * {@link ListView}.
 */
public class DataBinder extends AbstractDataBinder<ArrayAdapter<String>, Tab, ListView, Void> {

    /**
     * Creates a new data binder, which asynchronously loads the contents of the tabs and displays
     * them inside a {@link ListView}.
     *
     * @param context The context, which should be used by the data binder, as an instance of the
     *                class {@link Context}. The context may not be null
     */
    public DataBinder(final Context context) {
        // The application context is kept instead of the given one, so the binder never holds on
        // to an activity passed in by the caller.
        super(context.getApplicationContext());
    }

    @Override
    protected ArrayAdapter<String> doInBackground(final Tab item, final Void... params) {
        String[] items = new String[10];

        for (int i = 0; i < items.length; i++) {
            items[i] = String.format(Locale.getDefault(), "%s, item %d", item.getTitle(), i + 1);
        }

        // Sleep simulating long lasting task...
        try {
            // An interrupt only ends the wait early; the adapter is still built and returned.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }

        return new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, items);
    }

    @Override
    protected void onPostExecute(final ListView view, final ArrayAdapter<String> data,
                                 final long tabId, final Void... params) {
        // Only a non-null adapter replaces the one the list already shows.
        if (data != null) {
            view.setAdapter(data);
        }
    }

}
