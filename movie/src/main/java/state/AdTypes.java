package state;

/**
 * Ad slot keys (1 = home banner, 4 = splash); callers use the values inlined.
 */
public final class AdTypes {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
