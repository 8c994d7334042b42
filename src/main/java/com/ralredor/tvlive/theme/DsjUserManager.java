package com.ralredor.tvlive.theme;

/**
 * The user state under the name the Kotlin helpers use; it reads the one record that
 * {@link LoginUserManager} keeps.
 */
public class DsjUserManager {

    private static final DsjUserManager INSTANCE = new DsjUserManager();

    public static DsjUserManager getInstance() {
        return INSTANCE;
    }

    private DsjUserManager() {
    }

    public boolean isLoggedIn() {
        return LoginUserManager.getInstance().isLoggedIn();
    }

    public boolean isAdEnabled() {
        return LoginUserManager.getInstance().isAdEnabled();
    }
}
