/*
 * Holds four fixed tab numbers, 1 through 4, set only in the constructor and read through getters.
 * One shared instance, built by Holder, is reached through getInstance or Companion.getInstance.
 * Other code uses these numbers as map keys, not as layout data.
 */
package com.sollano;

public final class MenuConfig {
    private final int tabFour;
    private final int tabOne;
    private final int tabThree;
    private final int tabTwo;
    public static final Companion Companion = new Companion(null);
    /**
     * Set when MenuConfig is class-initialised from Holder's single instance, so every caller sees
     * the same tab values.
     */
    public static final MenuConfig instance = Holder.INSTANCE.getInstance();

    public MenuConfig() {
        this.tabOne = 1;
        this.tabTwo = 2;
        this.tabThree = 3;
        this.tabFour = 4;
    }

    public static final MenuConfig getInstance() {
        return instance;
    }

    public final int getTabOne() {
        return this.tabOne;
    }

    /**
     * Returns 2; MovieListAdapter uses this value as the key for its ad list in Data's ad map.
     */
    public final int getTabTwo() {
        return this.tabTwo;
    }

    public final int getTabThree() {
        return this.tabThree;
    }

    public final int getTabFour() {
        return this.tabFour;
    }

    private static final class Holder {
        public static final Holder INSTANCE = new Holder();
        private static final MenuConfig instance = new MenuConfig();

        private Holder() {
        }

        public final MenuConfig getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final MenuConfig getInstance() {
            return MenuConfig.getInstance();
        }
    }
}
