package com.welbelia.qy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * Starts LocationService after boot; every other action is ignored.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "MyBroadcastReceiver";
    private String Server_IP;
    private Context context;
	@Override
    public void onReceive(Context cxt, Intent intent) {
		context = cxt;
        // The action is checked because the receiver can be invoked for other intents.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
        	Log.i(TAG, "....BOOT_COMPLETED");
			Toast.makeText(context, "开机了", Toast.LENGTH_LONG).show();
			startMyService(context);
        }
    }

    private void startMyService(Context context) {
        Intent serviceIntent = new Intent(context, LocationService.class);
        context.startService(serviceIntent);


        Log.i(TAG, "MyBroadcastReceiver : service started.");
    }
}
