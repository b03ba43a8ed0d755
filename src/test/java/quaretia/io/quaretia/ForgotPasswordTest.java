/*
 * Covers the password change screen: submit fills old, new and confirm fields and clicks submit,
 * and the tests check the server's stored password, the screen closing on success, the new
 * password working at login, no preference value equal to a plain password, and a server failure
 * that leaves the screen open with "Unable to connect".
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static quaretia.io.quaretia.StudentHomeTest.openedFromHome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class ForgotPasswordTest extends AppTest {

    /**
     * Confirm is always set equal to the new password, so only the old-password check and the
     * server call can make a change fail.
     */
    private static void submit(ForgotPassword screen, String oldPassword, String newPassword) {
        ((TextView) screen.findViewById(R.id.et_OldPassword)).setText(oldPassword);
        ((TextView) screen.findViewById(R.id.et_NewPassword)).setText(newPassword);
        ((TextView) screen.findViewById(R.id.et_ConfirmPassword)).setText(newPassword);
        screen.findViewById(R.id.btn_Submit).performClick();
        waitFor(() -> true);
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheNewPasswordLogsIn() {
        ForgotPassword screen = openedFromHome(R.id.btn_change_password);

        submit(screen, "wrong", "asha@456");
        assertEquals("The old password does not match!", ShadowToast.getTextOfLatestToast());
        // A refused change must leave the server's password as it was.
        assertEquals("asha@123", StandInServer.data().find("students", "loginId", "asha").get("password").getAsString());

        submit(screen, "asha@123", "asha@456");
        // A successful change finishes the screen; the login after it proves the server now holds
        // asha@456.
        waitFor(screen::isFinishing);

        LoginActivityTest.login(R.id.tv_seg1, "asha", "asha@456");
        assertEquals(StudentHome.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void thePasswordIsKeptOnlyAsItsHashAndAFailedChangeSaysSo() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        // One intent serves both launches; each launch builds a new screen.
        Intent change = new Intent(RuntimeEnvironment.getApplication(), ForgotPassword.class);
        LoginActivityTest.login(R.id.tv_seg1, "asha", "asha@123");
        nextStarted();
        // After login, no value in the preferences may equal the plain password; the same check
        // follows the change.
        assertFalse(prefs.getAll().containsValue("asha@123"));

        ForgotPassword screen = launch(change);
        submit(screen, "asha@123", "asha@456");
        waitFor(screen::isFinishing);
        assertFalse(prefs.getAll().containsValue("asha@456"));

        StandInServer.data().root.remove("students"); // the server fails the next change
        ForgotPassword again = launch(change);
        submit(again, "asha@456", "asha@789");
        waitFor(() -> "Unable to connect".equals(ShadowToast.getTextOfLatestToast()));
        // A failed change keeps the screen open so the user can try again.
        assertFalse(again.isFinishing());
    }
}
