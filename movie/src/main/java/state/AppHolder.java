package state;

import com.sollano.MyApplication;

/**
 * Holds the shared MyApplication instance.
 */
public final class AppHolder {
    public static final MyApplication INSTANCE = new MyApplication();
}
