/*
 * Drives StudentHome under Robolectric for student records held by StandInServer. studentHome
 * writes the same prefs a student login leaves and builds the activity. The other helpers click
 * through the activity and hand back the intent it starts or the fragment it shows. pushed looks
 * up whichever service the manifest registers for Firebase messaging events and calls its
 * onMessageReceived directly, so notifications reach the local database the way a real push would.
 * The prefs must be committed before the activity is built, because the home reads them during
 * setup.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

public class StudentHomeTest extends AppTest {

    /** The student's home, with the prefs that the student's login leaves, from the stand-in's record of the student. */
    public static StudentHome studentHome(String studentId) {
        // The record is found by studentId. Its JSON is stored whole under "studentObj", and its
        // password goes through LoginActivity.passwordHash, so the stored value has the same form
        // a real login saves.
        com.google.gson.JsonObject student = StandInServer.data().find("students", "studentId", studentId);
        // commit() writes synchronously, so the prefs are already in place when the activity below
        // reads them during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("eka5398", Context.MODE_PRIVATE).edit()
                .putString("studentObj", student.toString()).putBoolean("studentloggedin", true)
                .putString("studentuser", student.get("loginId").getAsString())
                .putString("studentpassword", LoginActivity.passwordHash(student.get("password").getAsString())).commit();
        // setup() takes the activity through create, start, resume and visible, so the returned
        // home already has its views and its first fragment.
        return Robolectric.buildActivity(StudentHome.class).setup().get();
    }

    /** Hands a push message to the service that the manifest names for Firebase's messaging events, as Firebase delivers it. */
    static void pushed(String title, String body, String userId, String dtime) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app, so resolveService returns the app's own
        // messaging service and not another handler.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The class is read from the manifest at run time, so the helper follows whatever class is
        // registered. resolveService returns null when nothing matches, and the field access then
        // throws.
        Class<?> service = Class.forName(app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // The "tag" is always "Custom"; the other four data keys carry the arguments unchanged.
        RemoteMessage message = new RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("title", title).addData("body", body).addData("user_id", userId)
                .addData("tag", "Custom").addData("dtime", dtime).build();
        ((FirebaseMessagingService) Robolectric.setupService(service.asSubclass(Service.class))).onMessageReceived(message);
    }

    /** The screen that an entry of the student's home opens, started as the system would. */
    static <T extends Activity> T openedFromHome(int entry) {
        // The home is always student 1001's. The intent the click starts is then launched as a
        // real activity.
        studentHome("1001").findViewById(entry).performClick();
        return launch(nextStarted());
    }

    /** Clicks the subject at a position of the home's list, once its three subjects show; returns what it starts. */
    static Intent subjectOpened(StudentHome home, int position) {
        LinearLayout subjects = home.findViewById(R.id.ll_subjects);
        // Subject rows appear only after their load, so clicking earlier would reach for a child
        // that does not exist yet.
        waitFor(() -> subjects.getChildCount() == 3);
        subjects.getChildAt(position).performClick();
        return nextStarted();
    }

    /** The fragment that the home shows under its bottom tabs. */
    static Fragment shown(StudentHome home) {
        // This is null until a fragment has been committed into fl_container.
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void homeShowsBothTabsAndOpensASubject() {
        StudentHome home = studentHome("1001");
        TabLayout tabs = home.findViewById(R.id.bottom_tabs);

        // The name from the student's record shows in the top bar.
        assertEquals("Asha Rao", text(home.findViewById(R.id.ll_top), R.id.tv_student_name));
        assertEquals(2, tabs.getTabCount());
        // The Tests fragment is what the home shows first.
        assertTrue(shown(home) instanceof StudentBottomFragTests);
        // a game shows in the tab's place; the Tests tab tapped again brings the tests back
        home.findViewById(R.id.btn_hangman).performClick();
        // Fragment replacement is committed asynchronously, hence the waits around each tab
        // switch.
        waitFor(() -> !(shown(home) instanceof StudentBottomFragTests));
        tabs.getTabAt(0).select();
        waitFor(() -> shown(home) instanceof StudentBottomFragTests);
        tabs.getTabAt(1).select();
        waitFor(() -> shown(home) instanceof StudentBottomFragNotifications);

        // Position 1 is the second subject. The expected extras (subId "2", group "Science",
        // classId "10") come from that subject's record.
        Intent chapters = subjectOpened(home, 1);
        assertEquals(TeacherCourseSubChapListing.class.getName(), chapters.getComponent().getClassName());
        assertEquals("2", chapters.getStringExtra("subId"));
        assertEquals("Science", chapters.getStringExtra("subjectGroup"));
        assertEquals("10", chapters.getStringExtra("classId"));
    }

    @Test
    public void notificationsShowNewestFirstWithoutFutureOnesAndClearEmptiesThem() throws Exception {
        // Two of the three pushes carry past times and one a far-future time. The list should keep
        // only the two past ones, with the later of those first.
        pushed("Exam schedule", "Exams start on 2 March", "1001", "2026-02-10 09:00");
        pushed("Holiday", "School is closed tomorrow", "1001", "2026-03-01 18:30");
        pushed("Sports meet", "Sports meet on Friday", "1001", "2999-01-01 09:00");
        StudentHome home = studentHome("1001");
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(1).select();
        waitFor(() -> home.findViewById(R.id.rv_nh) != null);
        RecyclerView list = home.findViewById(R.id.rv_nh);

        // A count of 2 rather than 3 shows the future-dated row is filtered out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Holiday", text(row(list, 0), R.id.tv_title));
        assertEquals("Exam schedule", text(row(list, 1), R.id.tv_title));

        // The click empties the adapter at once, without a wait, and the row for no notifications
        // becomes visible.
        home.findViewById(R.id.b_clear).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_notif).getVisibility());
        // Reading the table again by user id proves the clear reached storage, not just the list
        // on screen.
        Cursor rows = new DBHelper(RuntimeEnvironment.getApplication()).getdata("1001");
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void aRowWithoutAPictureHidesThePictureOfTheRowItsHolderShowedBefore() throws Exception {
        // This row is inserted straight into the table with a picture URL and an earlier time. In
        // newest-first order it lands at position 1, with Holiday at 0.
        new DBHelper(RuntimeEnvironment.getApplication()).insertrec("Sports day", "Photos of the day", "1001",
                "https://school-portal.example//HomeWorkFileDownLoad?filePath=1_mirror.png", "Custom", "2026-02-10 09:00");
        pushed("Holiday", "School is closed tomorrow", "1001", "2026-03-01 18:30");
        StudentHome home = studentHome("1001");
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(1).select();
        waitFor(() -> home.findViewById(R.id.rv_nh) != null);
        RecyclerView list = home.findViewById(R.id.rv_nh);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Building a holder by hand lets the same holder be bound twice, just as recycling would
        // bind it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);

        adapter.bindViewHolder(holder, 1); // Sports day, with its picture
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_notif_image).getVisibility());
        adapter.bindViewHolder(holder, 0); // the same holder recycled for Holiday, which has none
        // If the adapter only changed the picture's visibility when a row has a picture, the
        // earlier VISIBLE would remain; GONE shows the state is reset for a row without one.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_notif_image).getVisibility());
    }
}
