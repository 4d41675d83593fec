/*
 * Android broadcast receiver that compares each received intent's action with a fixed string.
 */
package com.sohu.focus.lib.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushNewsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
        // Comparing from the literal makes a null action yield false, not an exception.
        if ("cn.sohu.focus.lib.chat".equals(intent.getAction())) {
        }
    }

}
