/*
 * Plays a video packaged as a raw resource and finishes when playback completes or the close icon
 * is clicked. Each tap on the video toggles the close icon and the media controller together, with
 * the icon's visibility as the shared state. A shown state is hidden after four seconds by a Timer
 * whose SkipTask returns to the UI thread. Any newer tap cancels that pending timer first. The
 * controller's flag is set before each show or hide, since CustomMediaController's show and hide
 * both defer to that flag.
 */
package com.torvoria.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;
import com.torvoria.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the introductory video
 */
public class PlayVideoActivity extends Activity {

    @BindView(R.id.intro_video)
    VideoView videoView;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    private CustomMediaController mediaController;
    private Timer timer;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);

        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video is read from the app's own package.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.listg_intro);

        videoView.setVideoURI(uri);

        videoView.setOnCompletionListener(mp -> {
            finish();
        });

        mediaController = new CustomMediaController(this);
        mediaController.setAnchorView(videoView);
        //To adjust space for navigation bar
        mediaController.setPadding(0, 0, 0, Utils.getNavBarHeight(this));
        videoView.setMediaController(mediaController);

        videoView.start();
        setOnTouchListener();
    }

    /**
     * Closes the video player
     */
    @OnClick(R.id.iv_close)
    void onCloseClick() {
        videoView.stopPlayback();
        finish();
    }

    /**
     * Starts Playback
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void setOnTouchListener() {
        //Cancel earlier timer if already running
        videoView.setOnTouchListener((v, event) -> {
            // Reacts only to ACTION_DOWN, so one tap toggles once, and taps arriving while either
            // view reference is null are ignored.
            if ((ivClose != null) && (mediaController != null) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
                //check if the timer is not null first
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                //If close icon is not visible, then show it
                if (ivClose.getVisibility() == View.GONE) {
                    ivClose.setVisibility(View.VISIBLE);
                    mediaController.setShouldBeVisible(true);
                    mediaController.show();
                    //Start timer for 4 seconds
                    timer = new Timer();
                    timer.schedule(new SkipTask(), 4000);
                }
                //Else, hide the close icon
                else {
                    ivClose.setVisibility(View.GONE);
                    mediaController.setShouldBeVisible(false);
                    mediaController.hide();
                }
            }
            // Returning true consumes every touch, so the VideoView's own touch handling never
            // runs and only this listener decides visibility.
            return true;
        });
    }

    /**
     * Runs on the Timer's background thread, which is why the view changes are posted with
     * runOnUiThread.
     */
    class SkipTask extends TimerTask {

        @Override
        public void run() {
            PlayVideoActivity.this.runOnUiThread(() -> {
                // Skips the hide when either view reference is null. A tap may have cancelled and
                // cleared the timer after this step was posted.
                if ((ivClose != null) && (mediaController != null)) {
                    ivClose.setVisibility(View.GONE);
                    mediaController.setShouldBeVisible(false);
                    mediaController.hide();
                    // Cancelling the timer after its task has run ends its background thread.
                    if (timer != null) timer.cancel();
                }
            });
        }
    }
}
