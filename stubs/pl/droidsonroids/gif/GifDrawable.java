// Stand-in for android-gif-drawable's GifDrawable: the served library's native decoder is an
// Android build that cannot load on a desktop JVM. It shows the GIF's first frame and tells its
// listeners when one loop's time (the sum of the frame delays) has passed.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends BitmapDrawable {

    private static final int DEFAULT_FRAME_DELAY_MS = 100;

    private final List<AnimationListener> listeners = new ArrayList<>();
    private int loopCount;

    public GifDrawable(Resources res, int id) throws IOException {
        this(res, readAll(res.openRawResource(id)));
    }

    private GifDrawable(Resources res, byte[] bytes) throws IOException {
        super(res, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        if (getBitmap() == null) {
            throw new IOException("not a decodable image");
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted(0);
            }
        }, loopDuration(bytes));
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Sums the delays of the graphic control extensions (0x21 0xF9 0x04, delay in 1/100 s). */
    private static long loopDuration(byte[] bytes) {
        long total = 0;
        for (int i = 0; i + 5 < bytes.length; i++) {
            if ((bytes[i] & 0xFF) == 0x21 && (bytes[i + 1] & 0xFF) == 0xF9 && bytes[i + 2] == 4) {
                int delay = (bytes[i + 4] & 0xFF) | ((bytes[i + 5] & 0xFF) << 8);
                total += delay > 0 ? delay * 10L : DEFAULT_FRAME_DELAY_MS;
            }
        }
        return total > 0 ? total : DEFAULT_FRAME_DELAY_MS;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
