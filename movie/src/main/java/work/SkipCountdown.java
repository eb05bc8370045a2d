/*
 * Thread that counts down the splash skip timer and then leaves the splash screen. Each second it
 * posts the current number to the text view on the UI thread, from seconds down to 0 inclusive. A
 * count of 3 shows 3, 2, 1, 0 over about four seconds. Interrupting it stops the count without
 * calling goToMain.
 */
package work;

import android.widget.TextView;

import com.sollano.activity.SplashActivity;

/**
 * Counts the splash ad down once a second on its own thread, showing each value, then opens the
 * main screen.
 */
public final class SkipCountdown extends Thread {
    private final SplashActivity activity;
    private final TextView textView;
    private final int seconds;

    public SkipCountdown(SplashActivity activity, TextView textView, int seconds) {
        this.activity = activity;
        this.textView = textView;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        try {
            for (int remaining = seconds; remaining >= 0; remaining--) {
                // Captured in a final local so each posted Runnable shows this iteration's value.
                final String text = String.valueOf(remaining);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        textView.setText(text);
                    }
                });
                Thread.sleep(1000L);
            }
        } catch (InterruptedException e) {
            return;
        }
        // Runs on this worker thread, not the UI thread, once the count reaches 0 uninterrupted.
        activity.goToMain();
    }
}
