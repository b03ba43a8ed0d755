/*
 * Logs in through LoginActivity with a role segment, user and password; the tests show tv_seg1
 * leads to StudentHome, tv_seg2 to ParentStudentList and tv_seg3 to TeacherHome. login returns the
 * activity without waiting for the result, and loggedIn also launches the screen the login
 * started. The tests check the stored StudentObj and login flag, the wrong-password dialog, the
 * multiple-devices dialog that logs other devices out, and the offline dialog that opens system
 * settings.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quaretia.io.quaretia.Model.StudentObj;
import standin.StandInServer;

public class LoginActivityTest extends AppTest {

    /**
     * The result of the login click is read by callers through nextStarted or a dialog.
     */
    static LoginActivity login(int segment, String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(segment).performClick();
        waitFor(() -> true); // the bindings take one click per frame
        ((TextView) activity.findViewById(R.id.userid)).setText(user);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Logs in and opens the screen that the login starts. */
    static <T extends Activity> T loggedIn(int segment, String user, String password) {
        login(segment, user, password);
        return launch(nextStarted());
    }

    @Test
    public void studentLogsInToStudentHomeWithStudentObjStored() {
        LoginActivity activity = login(R.id.tv_seg1, "asha", "asha@123");

        Intent next = nextStarted();
        assertEquals(StudentHome.class.getName(), next.getComponent().getClassName());
        // The student is kept as Gson JSON under "studentObj", and its ids must match asha's
        // server record: student 1001, class-course-section 101.
        StudentObj stored = new Gson().fromJson(activity.getSharedPreferences("eka5398", Context.MODE_PRIVATE)
                .getString("studentObj", null), StudentObj.class);
        assertEquals("1001", stored.getStudentId());
        assertEquals("101", stored.getClassCourseSectionId());
        assertTrue(activity.getSharedPreferences("eka5398", Context.MODE_PRIVATE).getBoolean("studentloggedin", false));
    }

    @Test
    public void wrongPasswordShowsTheIncorrectCredentialsDialog() {
        login(R.id.tv_seg1, "asha", "wrong");

        assertNotNull(dialogSaying("Incorrect UserId or Password"));
    }

    @Test
    public void confirmingTheMultipleDevicesDialogLogsTheOthersOutAndLogsIn() {
        login(R.id.tv_seg1, "ravi", "ravi@123");

        // ravi already has devices listed, so login stops at this dialog until its positive button
        // is pressed.
        dialogSaying("Multiple Devices").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(StudentHome.class.getName(), nextStarted().getComponent().getClassName());
        // Confirming empties ravi's devices array on the server before StudentHome starts.
        assertEquals(0, StandInServer.data().find("students", "loginId", "ravi").getAsJsonArray("devices").size());
    }

    @Test
    public void offlineLoginOffersTheSystemSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login shows the offline dialog instead of calling the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login(R.id.tv_seg1, "asha", "asha@123");

        dialogSaying("No internet connection").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }
}
