/*
 * Creates an ApplicationHelper when the application starts and exposes it, along with a public
 * enabled flag that starts as true.
 */
package com.example.tung.flashlight;

import android.app.Application;

public class MyApplication extends Application {
    public ApplicationHelper helper;
    public boolean enabled = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // The helper field stays null until onCreate runs, so getHelper returns null if it is
        // called before that.
        helper = new ApplicationHelper(this);
    }

    public ApplicationHelper getHelper() {
        return helper;
    }

    public  interface  AppReadyListener {
        void onReady();
    }
}
