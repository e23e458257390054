/*
 * Broadcast receiver that, for every broadcast it receives, re-sends a new intent with action
 * "boot" through LocalBroadcastManager, so receivers registered in this process for that action
 * are notified.
 */
package in.selriren.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent bootIntent = new Intent("boot");
        LocalBroadcastManager.getInstance(context).sendBroadcast(bootIntent);
    }


}
