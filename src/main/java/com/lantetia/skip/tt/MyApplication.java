package com.lantetia.skip.tt;

import android.app.Application;

public class MyApplication extends Application {
    /**
     * Key and title of the event type chosen on the home tabs; "" until HomeFragment picks one.
     */
    public static String CurrentEventKey = "";
    public static String CurrentEventTitle = "";
    /**
     * Lifts the free limits of timed counting and export. Nothing in the app sets it.
     */
    public static boolean good = false;
}
