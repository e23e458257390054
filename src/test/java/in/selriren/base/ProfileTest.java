/*
 * Drives the Profile screen of a logged-in student through Robolectric: it opens the screen from
 * the drawer header and waits until loading has finished, then edits fields, saves through the
 * menu and waits for the reply message. One test changes the picture and the city, checks that an
 * email or mobile number held by another account is refused, and reopens the screen to see what
 * was stored. The other walks the password-change checks in order and ends by logging in with the
 * new password. Host.reset and StandIn.start run before each test, and StandIn.stop runs after it.
 */
package in.selriren.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.StandIn;

import in.selriren.base.util.SelrirenCrypter;
import in.selriren.base.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    /** Logs in and opens the profile from the drawer header; waits until both loading calls have answered. */
    private static Profile open(Activity home) throws Exception {
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        drawer.getHeaderView(0).findViewById(R.id.updateProfile).performClick();
        // The drawer tap only records the started intent, so Host.start is what builds the Profile
        // from it.
        final Profile profile = (Profile) Host.start(shadowOf(home).getNextStartedActivity());
        // currentPassword is private, so the test reads it through reflection. If the field is
        // renamed, getDeclaredField throws NoSuchFieldException. A non-null value is taken as the
        // sign that loading is done.
        final java.lang.reflect.Field current = Profile.class.getDeclaredField("currentPassword");
        current.setAccessible(true);
        Host.until(() -> current.get(profile) != null, 20000);
        return profile;
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void save(Activity a, String message) throws Exception {
        // Clearing the toast first means a toast left from an earlier save with the same text
        // cannot end the wait early.
        ShadowToast.reset();
        shadowOf(a).clickMenuItem(R.id.save);
        // The save counts as answered when the message shows either as a toast or as text on the
        // screen. The wait is bounded at 20 s.
        Host.until(() -> message.equals(ShadowToast.getTextOfLatestToast()) || Host.texts(a).contains(message), 20000);
    }

    @Test
    public void loadsEditsSavesAndChangesPicture() throws Exception {
        Activity home = Login.as("cloud01", "Cloud@123");
        Profile profile = open(home);
        assertEquals("Vikram", text(profile, R.id.studentName));
        assertEquals("vikram.sen@gmail.com", text(profile, R.id.studentEmail));
        assertEquals("Kolkata", text(profile, R.id.city));

        profile.findViewById(R.id.editProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // The gallery choice must start an ACTION_PICK for a result. The picker itself never runs.
        assertEquals(Intent.ACTION_PICK, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The picker's answer is fed in directly, with request code 100 and a 40×40 blue bitmap
        // under the "data" extra.
        profile.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Host.until(() -> "Image has been updated successfully.".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // After the image upload, the stored password must still decrypt to the login password.
        assertEquals("Cloud@123", SelrirenCrypter.decrypt(Utils.getPassword(profile)));

        profile.findViewById(R.id.editCity).performClick();
        ((EditText) profile.findViewById(R.id.city)).setText("Howrah");
        save(profile, "Profile has been updated");

        profile.findViewById(R.id.editStudentEmail).performClick();
        ((EditText) profile.findViewById(R.id.studentEmail)).setText("rohan.das@gmail.com");
        save(profile, "Email you have entered is already available in system");
        ((EditText) profile.findViewById(R.id.studentEmail)).setText("vikram.sen@gmail.com");
        profile.findViewById(R.id.editStudentMobile).performClick();
        ((EditText) profile.findViewById(R.id.studentMobile)).setText("9876500007");
        save(profile, "Mobile number you have entered is already available in system");

        // what the server now holds comes back on the next opening
        profile = open(home);
        // The city comes from the fresh load, so it proves the earlier save reached the server.
        assertEquals("Howrah", text(profile, R.id.city));
        assertTrue(!Utils.getProfileImage(profile).isEmpty());
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into the text "null" instead of throwing, so the
        // assertion fails with a readable value.
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    @Test
    public void changesThePassword() throws Exception {
        Profile profile = open(Login.as("cloud01", "Cloud@123"));
        profile.findViewById(R.id.changePassword).performClick();
        EditText current = profile.findViewById(R.id.editPassword);
        EditText next = profile.findViewById(R.id.newPassword);
        // A wrong current password must leave the new-password field disabled.
        current.setText("Cloud@124");
        profile.findViewById(R.id.newPasswordImg).performClick();
        assertEquals("Invalid password", error(profile, R.id.editPassword));
        assertFalse(next.isEnabled());
        current.setText("Cloud@123");
        profile.findViewById(R.id.newPasswordImg).performClick();
        assertTrue(next.isEnabled());
        // Each new-password check runs on the confirm-password icon. The first check rejects reuse
        // of the current password.
        next.setText("Cloud@123");
        profile.findViewById(R.id.confirmPasswordImg).performClick();
        assertEquals("new password and current password should not be same ", error(profile, R.id.newPassword));
        // "Cl@12" has 5 characters, one below the 6-character minimum.
        next.setText("Cl@12");
        profile.findViewById(R.id.confirmPasswordImg).performClick();
        assertEquals("Password must be between 6 and 20 characters", error(profile, R.id.newPassword));
        next.setText("Cloud@456");
        profile.findViewById(R.id.confirmPasswordImg).performClick();
        ((EditText) profile.findViewById(R.id.confirmPassword)).setText("Cloud@456");
        save(profile, "Profile has been updated");
        // A fresh login with the new password reaching DashBoard shows that the server stored the
        // change.
        assertTrue(Login.as("cloud01", "Cloud@456") instanceof DashBoard);
    }
}
