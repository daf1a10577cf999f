/*
 * Activity screen that displays the setting_sos layout when it is created.
 */
package com.example.tung.flashlight;

import android.os.Bundle;

import unnamed.BaseActivity;

public class SettingSOSActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs before this screen's layout is set.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_sos);
    }
}
