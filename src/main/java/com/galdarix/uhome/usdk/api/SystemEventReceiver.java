/*
 * Turns Android system broadcasts into SdkController calls. A connectivity change sends a push
 * request built from the current Wi-Fi SSID and network type, and screen on and screen off send
 * system events 4 and 3. Any other action, including a null one, is ignored.
 */
package com.galdarix.uhome.usdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galdarix.uhome.usdk.model.DeviceSetting;
import com.galdarix.uhome.usdk.support.Logger;
import com.galdarix.uhome.usdk.support.Utils;

class SystemEventReceiver extends BroadcastReceiver {
    
    final SdkController core;

    SystemEventReceiver(SdkController core) {
        super();
        this.core = core;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        Logger.debug("SystemEventReceiver.onReceive" + action);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // network change
            DeviceSetting deviceSetting = new DeviceSetting(Utils.getWifiSsid(context), Utils.getNetworkType(context));
            core.firePushRequest(deviceSetting);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            core.fireSystemEvent(4);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            core.fireSystemEvent(3);
        }

    }

}
