package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static quaretia.io.quaretia.StudentHomeTest.signedInAs;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class ForgotPasswordTest extends AppTest {

    private static void submit(ForgotPassword screen, String oldPassword, String newPassword) {
        ((TextView) screen.findViewById(R.id.et_OldPassword)).setText(oldPassword);
        ((TextView) screen.findViewById(R.id.et_NewPassword)).setText(newPassword);
        ((TextView) screen.findViewById(R.id.et_ConfirmPassword)).setText(newPassword);
        screen.findViewById(R.id.btn_Submit).performClick();
        waitFor(() -> true);
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheNewPasswordLogsIn() {
        signedInAs("1001");
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();

        submit(screen, "wrong", "asha@456");
        assertEquals("The old password does not match!", ShadowToast.getTextOfLatestToast());
        assertEquals("asha@123", StandInServer.data().find("students", "loginId", "asha").get("password").getAsString());

        submit(screen, "asha@123", "asha@456");
        waitFor(screen::isFinishing);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userid)).setText("asha");
        ((TextView) login.findViewById(R.id.password)).setText("asha@456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(StudentHome.class.getName(), nextStarted().getComponent().getClassName());
    }
}
