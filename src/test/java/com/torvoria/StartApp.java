/*
 * Runs up to four launches, starting from the launcher intent. Each pass builds the named activity
 * through its lifecycle, waits for the next activity it starts, prints the activity's visible
 * texts and then continues with that intent. waitForNextActivity pumps the main looper until a
 * start is recorded or ten seconds pass. printTexts walks the view tree depth first.
 */
package com.torvoria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torvoria.ui.onboarding.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the manifest's launcher activity under Robolectric, the app's host here,
 * and follows the screens it opens (splash, onboarding on a first start, then the tabs),
 * printing each screen's class and the texts it shows. The backend is the stub server at
 * -Dtorvoria.api.url (default http://localhost:8080/). Not part of the tests: run it with
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cap of four screens ends a chain that keeps starting activities. A null next intent
        // ends the loop earlier.
        for (int screen = 0; intent != null && screen < 4; screen++) {
            // The class is loaded by name from the intent's component. asSubclass throws if that
            // class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Waiting before printing lets posted main-looper work run, so texts that are filled
            // in later appear.
            Intent next = waitForNextActivity(app);
            print(activity);
            // Onboarding starts nothing by itself, so the skip handler is called directly with a
            // null view.
            if (next == null && activity instanceof OnBoardingActivity) {
                ((OnBoardingActivity) activity).onSkipped(null);
                System.out.println("  (skip pressed)");
                next = waitForNextActivity(app);
            }
            intent = next;
        }
    }

    private static Intent waitForNextActivity(Application app) throws InterruptedException {
        // Each 50 ms pass first runs the queued main-looper tasks and then checks for a started
        // activity.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // A start without a component, such as an implicit intent, ends the chain as null.
                return next.getComponent() != null ? next : null;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with everything below it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // The hint is printed in brackets only when the text is empty.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
