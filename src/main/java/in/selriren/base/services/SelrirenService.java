package in.selriren.base.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the test screens when a test opens and stopped when it closes; it only keeps a
 * started service alive while a test runs.
 */
public class SelrirenService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
