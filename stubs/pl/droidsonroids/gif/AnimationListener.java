// Stand-in for android-gif-drawable's loop listener (see GifDrawable).
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
