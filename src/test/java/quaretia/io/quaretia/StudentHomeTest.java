package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

public class StudentHomeTest extends AppTest {

    /** The prefs that a student's login leaves, from the stand-in's record of the student. */
    public static void signedInAs(String studentId) {
        com.google.gson.JsonObject student = StandInServer.data().find("students", "studentId", studentId);
        RuntimeEnvironment.getApplication().getSharedPreferences("eka5398", Context.MODE_PRIVATE).edit()
                .putString("studentObj", student.toString()).putBoolean("studentloggedin", true)
                .putString("studentuser", student.get("loginId").getAsString())
                .putString("studentpassword", student.get("password").getAsString()).commit();
    }

    /** The screen that an entry of the student's home opens, started as the system would. */
    static <T extends Activity> T openedFromHome(int entry) {
        signedInAs("1001");
        Robolectric.buildActivity(StudentHome.class).setup().get().findViewById(entry).performClick();
        return launch(nextStarted());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A list's row as its adapter binds it, whether or not it is laid out on screen. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Fragment shown(StudentHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void homeShowsBothTabsAndOpensASubject() {
        signedInAs("1001");
        StudentHome home = Robolectric.buildActivity(StudentHome.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.bottom_tabs);

        assertEquals("Asha Rao", text(home.findViewById(R.id.ll_top), R.id.tv_student_name));
        assertEquals(2, tabs.getTabCount());
        assertTrue(shown(home) instanceof StudentBottomFragTests);
        tabs.getTabAt(1).select();
        waitFor(() -> shown(home) instanceof StudentBottomFragNotifications);

        LinearLayout subjects = home.findViewById(R.id.ll_subjects);
        waitFor(() -> subjects.getChildCount() == 3);
        subjects.getChildAt(1).performClick();
        Intent chapters = nextStarted();
        assertEquals(TeacherCourseSubChapListing.class.getName(), chapters.getComponent().getClassName());
        assertEquals("2", chapters.getStringExtra("subId"));
        assertEquals("Science", chapters.getStringExtra("subjectGroup"));
        assertEquals("10", chapters.getStringExtra("classId"));
    }

    @Test
    public void notificationsShowNewestFirstWithoutFutureOnesAndClearEmptiesThem() {
        signedInAs("1001");
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertrec("Exam schedule", "Exams start on 2 March", "1001", null, "Custom", "2026-02-10 09:00");
        db.insertrec("Holiday", "School is closed tomorrow", "1001", null, "Custom", "2026-03-01 18:30");
        db.insertrec("Sports meet", "Sports meet on Friday", "1001", null, "Custom", "2999-01-01 09:00");
        StudentHome home = Robolectric.buildActivity(StudentHome.class).setup().get();
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(1).select();
        waitFor(() -> home.findViewById(R.id.rv_nh) != null);
        RecyclerView list = home.findViewById(R.id.rv_nh);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Holiday", text(row(list, 0), R.id.tv_title));
        assertEquals("Exam schedule", text(row(list, 1), R.id.tv_title));

        home.findViewById(R.id.b_clear).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_notif).getVisibility());
        Cursor rows = db.getdata("1001");
        assertEquals(0, rows.getCount());
        rows.close();
    }
}
