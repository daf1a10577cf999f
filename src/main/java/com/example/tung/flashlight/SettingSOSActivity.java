package com.example.tung.flashlight;

import android.os.Bundle;

import unnamed.ky;

public class SettingSOSActivity extends ky{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_sos);
    }
}
