package com.selriren.rrvinodsacademy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Android host's part under Robolectric: starts the activities the app asks for, lets time and
 * network answers go by, and reads what a screen shows.
 */
public final class Host {

    static {
        // The host is Android's runtime, where Retrofit delivers callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private Host() {
    }

    private static final String BASE_SERVICE_URL = in.selriren.base.WebRequestService.BASE_SERVICE_URL;

    /** A fresh install: forgets the app's process-wide singletons and addresses of an earlier test. */
    public static void reset() throws Exception {
        clear(in.selriren.base.DBHelper.class, "instance");
        clear(in.selriren.base.util.SelrirenPreference.class, "selrirenPreference");
        clear(com.selriren.content.classic.adapters.DatabaseAdapter.class, "instance");
        in.selriren.base.WebRequestService.BASE_SERVICE_URL = BASE_SERVICE_URL;
        // a device's storage is mounted, and the student allows what the login screen asks for in Android's permission dialog
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the service the app started last as Android would (Robolectric does not run it by itself). */
    @SuppressWarnings("unchecked")
    public static android.app.Service service() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** Runs the main looper, and real time for network threads, until the app starts an activity. */
    public static Activity next(long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis; // a slow server on a busy machine gets the time in real time too
        for (long waited = 0; waited < maxMillis || System.currentTimeMillis() < end; waited += 100) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        throw new AssertionError("no activity was started within " + maxMillis + " ms");
    }

    /** Runs the main looper, and real time for network threads, until the condition holds. */
    public static void until(java.util.concurrent.Callable<Boolean> condition, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        for (long waited = 0; !condition.call(); waited += 100) {
            if (waited >= maxMillis && System.currentTimeMillis() >= end) {
                throw new AssertionError("condition not met within " + maxMillis + " ms");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews (buttons and fields included) of a screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws a screen into a PNG file. */
    public static void picture(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
