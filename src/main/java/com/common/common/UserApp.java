/*
 * Stores itself in a static field in onCreate, so curApp() returns null until the application has
 * been created.
 */
package com.common.common;

import android.app.Application;

/**
 * The application; curApp() gives the running instance.
 */
public class UserApp extends Application {
    private static UserApp instance;

    public static UserApp curApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
