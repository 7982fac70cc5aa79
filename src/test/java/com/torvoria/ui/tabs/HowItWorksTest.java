/*
 * Robolectric tests for the how-it-works dialog and the intro video player. The first test shows
 * the dialog in a bare activity and checks that its play and close buttons reach the registered
 * callback in click order. The other two build PlayVideoActivity and check that its close button
 * finishes it and that taps on the video show and then hide the close button. The last test does
 * the VideoView-to-controller hand-off itself through reflection before it sends any touch.
 */
package com.torvoria.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvoria.R;
import com.torvoria.video.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HowItWorksTest {

    @Test
    public void playAndCloseReachTheCallback() {
        // A plain AppCompatActivity is enough to host the dialog, because only its support
        // fragment manager is needed; setup() takes it through create, start and resume.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        HowToUseTorvoriaDialog dialog = new HowToUseTorvoriaDialog();
        dialog.setCallback(new HowToUseTorvoriaDialog.HowToUseTorvoriaDialogCallback() {
            @Override public void onCloseClick() { calls.add("close"); }
            @Override public void onPlayVideoClicked() { calls.add("play"); }
        });
        // showNow commits the fragment at once, so getDialog() on the next line already returns a
        // dialog whose views can be found.
        dialog.showNow(activity.getSupportFragmentManager(), "how");
        Dialog shown = dialog.getDialog();

        shown.findViewById(R.id.btn_play).performClick();
        shown.findViewById(R.id.iv_close).performClick();

        // List equality also checks order, so play must be recorded before close.
        assertEquals(List.of("play", "close"), calls);
    }

    @Test
    public void videoCloseFinishesThePlayer() {
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();

        player.findViewById(R.id.iv_close).performClick();
        // Butter Knife blocks every click until its re-enable task runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.isFinishing());
    }

    @Test
    public void videoTapShowsTheCloseButtonUntilTheTimerOrTheNextTapHidesIt() throws Exception {
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        VideoView video = player.findViewById(R.id.intro_video);
        View close = player.findViewById(R.id.iv_close);
        // On a device the VideoView hands its player to the controller once it opens the video.
        Field controller = PlayVideoActivity.class.getDeclaredField("mediaController");
        controller.setAccessible(true);
        ((MediaController) controller.get(player)).setMediaPlayer(video);

        // Arguments are down time 0, event time 0, ACTION_DOWN, x 0, y 0 and meta state 0; a
        // single down event is what this test treats as a tap.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, close.getVisibility());
        // The timer posts its hide after 4 s; a tap hides the button before that hide runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls in real time for up to 10 s, 10 ms at a time, while the main looper has nothing
        // queued. It leaves once something is posted, without running it, so the second tap below
        // lands while that hide is still pending. If nothing arrives within 10 s, the test carries
        // on anyway.
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Running the queued work after the second tap must leave the button hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, close.getVisibility());
    }
}
