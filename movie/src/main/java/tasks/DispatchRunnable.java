package tasks;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.sollano.activity.SplashActivity;
import com.sollano.activity.SplashAdLoadListener;

import kotlin.jvm.internal.Ref;

/**
 * Work posted to the UI thread, chosen by code; 7 loads the splash picture (an ObjectRef holding
 * its URL) into the splash screen.
 */
public final class DispatchRunnable implements Runnable {
    private final int code;
    private final Object first;
    private final Object second;

    public DispatchRunnable(int code, Object first, Object second) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        if (code == 7) {
            SplashActivity activity = (SplashActivity) first;
            Glide.with(activity).load(new GlideUrl((String) ((Ref.ObjectRef) second).element)).listener(new SplashAdLoadListener(activity)).into(activity.binding.fullscreenContent);
        }
    }
}
