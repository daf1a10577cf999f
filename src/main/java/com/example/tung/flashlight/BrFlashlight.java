/*
 * Broadcast receiver that receives broadcasts without acting on them.
 */
package com.example.tung.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BrFlashlight  extends BroadcastReceiver {
    public BrFlashlight() {
    }

    /**
     * Returns at once for any intent received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
