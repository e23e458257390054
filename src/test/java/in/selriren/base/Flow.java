package in.selriren.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.RRLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the mock-test screens share: the login step and waiting on the app. The main looper is run task by
 * task, because the class-practice stopwatch re-posts itself at once and a full idle would never end.
 */
final class Flow {

    private Flow() {
    }

    /** Logs in as cloud01 through the login screen; answers the DashBoard. */
    static Activity login() throws Exception {
        return login("cloud01", "Cloud@123");
    }

    static Activity login(String loginId, String password) throws Exception {
        Host.reset();
        return Login.as(loginId, password);
    }

    /** Runs due main-looper tasks, then lets 100 ms of app time and some real time pass. */
    static void pump() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int n = 0; n < 500 && !main.isIdle(); n++) {
            main.runOneTask();
        }
        ShadowSystemClock.advanceBy(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    /** Pumps until the condition holds, for at most the given real time. */
    static void until(long maxMillis, Callable<Boolean> done) throws Exception {
        long end = System.nanoTime() + maxMillis * 1000000;
        while (!done.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("not reached within " + maxMillis + " ms");
            }
            pump();
        }
    }

    /** Pumps until the app starts an activity of its own, then starts it as Android would. */
    static Activity next(long maxMillis) throws Exception {
        return Host.start(started(maxMillis));
    }

    /**
     * Same, but the window is shown without the full idle Robolectric runs then, which never ends while the
     * class-practice stopwatch re-posts itself.
     */
    static Activity nextNoIdle(long maxMillis) throws Exception {
        return startNoIdle(started(maxMillis));
    }

    @SuppressWarnings("unchecked")
    static Activity startNoIdle(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
        activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        Field decor = Activity.class.getDeclaredField("mDecor");
        decor.setAccessible(true);
        decor.set(activity, activity.getWindow().getDecorView());
        Method makeVisible = Activity.class.getDeclaredMethod("makeVisible");
        makeVisible.setAccessible(true);
        makeVisible.invoke(activity);
        pump();
        return activity;
    }

    private static Intent started(long maxMillis) throws Exception {
        final Intent[] started = new Intent[1];
        until(maxMillis, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        return started[0];
    }

    /** Taps Attempt on the Mock list's row of the named test. */
    static void attempt(Activity mock, String name) throws Exception {
        final RecyclerView list = mock.findViewById(R.id.recyclerView);
        until(20000, () -> list.getAdapter().getItemCount() > 0);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            pump();
            pump();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            TextView title = row == null ? null : row.itemView.findViewById(R.id.mockTestName);
            if (title != null && title.getText().toString().equals(name)) {
                row.itemView.findViewById(R.id.attempt).performClick();
                return;
            }
        }
        throw new AssertionError("no test " + name + " on the list");
    }

    /** Pumps until a dialog other than the given one shows, one that holds the view; answers it. */
    static Dialog dialogWith(final int viewId, final Dialog old, long maxMillis) throws Exception {
        until(maxMillis, () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != old && latest.isShowing() && latest.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }
}
