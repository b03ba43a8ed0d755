/*
 * Checks the week timetables: a teacher's own week, reached from TeacherHome after login, and a
 * section's week, reached from an admin class view. Both must show one tab per day from Monday to
 * Saturday, and the tests read period rows from a day's page by view id. One test closes the
 * teacher screen while StandInServer's class lock is held, so the week arrives after destroy; it
 * then checks that the latest dialog is not showing and that the loading task still runs to the
 * end.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

public class TimetablesTest extends AppTest {

    /**
     * Six tab titles in order, with no Sunday.
     */
    private static final List<String> WEEK = Arrays.asList("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY");

    private static List<String> tabs(AppCompatActivity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.timetableTablayout);
        // Tabs appear only once the week has loaded, so this waits for at least one.
        waitFor(() -> tabLayout.getTabCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            texts.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return texts;
    }

    /** The text of a view in a row of a day's periods. */
    private static String text(ViewGroup rows, int row, int id) {
        // Reads the view with that id inside the row-th child of the day's list.
        return text(rows.getChildAt(row), id);
    }

    @Test
    public void theTeachersWeekShowsATabPerDayWithThatDaysPeriods() {
        TeacherHome home = LoginActivityTest.loggedIn(R.id.tv_seg3, "teacher", "teach@123");
        home.findViewById(R.id.btn_timetable).performClick();
        TeacherTimeTable activity = launch(nextStarted());

        List<String> tabs = tabs(activity);
        assertEquals(WEEK, tabs);
        // Today's name in the default locale, upper-cased to match the tab titles.
        String today = new SimpleDateFormat("EEEE").format(new Date()).toUpperCase();
        // On a Sunday indexOf gives -1 and max turns it into 0, so Monday is expected to be
        // selected.
        assertEquals(Math.max(0, tabs.indexOf(today)), ((TabLayout) activity.findViewById(R.id.timetableTablayout)).getSelectedTabPosition());

        ((TabLayout) activity.findViewById(R.id.timetableTablayout)).getTabAt(1).select();
        waitFor(() -> true);
        ViewGroup tuesday = page(activity, 1).findViewById(R.id.ll_periods);
        // Tuesday lists two rows numbered 1 and 3, so the teacher's page shows only the periods
        // they teach.
        assertEquals(2, tuesday.getChildCount());
        assertEquals("1", text(tuesday, 0, R.id.tv_no));
        assertEquals("Class 10 . A", text(tuesday, 0, R.id.tv_clsSec));
        assertEquals("English", text(tuesday, 0, R.id.tv_subname));
        assertEquals("3", text(tuesday, 1, R.id.tv_no));
        assertEquals("Maths", text(tuesday, 1, R.id.tv_subname));
    }

    @Test
    public void theTeachersWeekAnsweredAfterTheScreenIsClosedIsLetGo() {
        TeacherHome home = LoginActivityTest.loggedIn(R.id.tv_seg3, "teacher", "teach@123");
        home.findViewById(R.id.btn_timetable).performClick();
        Intent week = nextStarted();
        // the stand-in answers no call while its lock is held, so the week comes after the close
        synchronized (StandInServer.class) {
            // The whole lifecycle, through destroy, runs before the server can answer.
            Robolectric.buildActivity(TeacherTimeTable.class, week).setup().pause().stop().destroy();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A one-element array, so the lambda can set the flag.
        boolean[] loaded = {false};
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded[0] = true); // runs once the week's task is done
        waitFor(() -> loaded[0]);
    }

    @Test
    public void theSectionsWeekShowsPeriodsAndBreaksInOrder() {
        AdminHomeTest.classView().findViewById(R.id.cv_clsTimeetable).performClick();
        StudentTimeTable activity = launch(nextStarted());

        assertEquals(WEEK, tabs(activity));
        ViewGroup monday = page(activity, 0).findViewById(R.id.ll_periods);
        assertEquals(4, monday.getChildCount());
        assertEquals("1", text(monday, 0, R.id.tv_no));
        // Section rows write subject and teacher names with a leading space, unlike the teacher's
        // rows.
        assertEquals(" Maths", text(monday, 0, R.id.tv_subname));
        assertEquals(" Anand Kumar", text(monday, 0, R.id.tv_teachername));
        assertEquals(" Science", text(monday, 1, R.id.tv_subname));
        // The break takes its own row, the third, and the row after it is period 4.
        assertEquals("Lunch Break", text(monday, 2, R.id.tv_break));
        assertEquals("4", text(monday, 3, R.id.tv_no));
        assertEquals(" English", text(monday, 3, R.id.tv_subname));
        ViewGroup tuesday = page(activity, 1).findViewById(R.id.ll_periods);
        assertEquals("NA", text(tuesday, 3, R.id.tv_subname)); // a period with no teacher yet
    }
}
