package com.torvoria.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvoria.R;

/**
 * Implementation of App Widget functionality.
 */
public class TorvoriaWidget extends AppWidgetProvider {

    /**
     * Sets only the widget text and attaches no click handler, unlike onUpdate.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        CharSequence widgetText = context.getString(R.string.appwidget_text);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.torvoria_widget);
        views.setTextViewText(R.id.appwidget_text, widgetText);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {

            Intent intent = new Intent(context, WidgetReceiver.class);
            intent.setAction(WidgetReceiver.WIDGET_INTENT);
            // Every widget shares one broadcast with request code 0. FLAG_UPDATE_CURRENT reuses
            // that single PendingIntent rather than creating one per widget.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context.getApplicationContext(), 0, intent, PendingIntent
                            .FLAG_UPDATE_CURRENT);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.torvoria_widget);
            // Both the layout and the text view get the click, so a tap anywhere on the widget
            // sends the broadcast.
            views.setOnClickPendingIntent(R.id.appwidget_layout, pendingIntent);
            views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
