package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import quaretia.io.quaretia.Model.TeacherObj;
import standin.StandInServer;

public class TimetablesTest extends AppTest {

    private static final List<String> WEEK = Arrays.asList("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY");

    private static List<String> tabs(AppCompatActivity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.timetableTablayout);
        waitFor(() -> tabLayout.getTabCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            texts.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return texts;
    }

    /** The rows of the pager's page for one day. */
    private static ViewGroup page(AppCompatActivity activity, int day) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("someInt") == day) {
                return page.getView().findViewById(R.id.ll_periods);
            }
        }
        throw new AssertionError("no page " + day);
    }

    private static String text(ViewGroup rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theTeachersWeekShowsATabPerDayWithThatDaysPeriods() {
        Gson gson = new Gson();
        String stored = gson.toJson(gson.fromJson(StandInServer.data().find("users", "loginId", "teacher"), TeacherObj.class));
        RuntimeEnvironment.getApplication().getSharedPreferences("eka5398", Context.MODE_PRIVATE)
                .edit().putString("teacherObj", stored).commit();

        TeacherHome home = Robolectric.buildActivity(TeacherHome.class).setup().get();
        home.findViewById(R.id.btn_timetable).performClick();
        TeacherTimeTable activity = launch(nextStarted());

        List<String> tabs = tabs(activity);
        assertEquals(WEEK, tabs);
        String today = new SimpleDateFormat("EEEE").format(new Date()).toUpperCase();
        assertEquals(Math.max(0, tabs.indexOf(today)), ((TabLayout) activity.findViewById(R.id.timetableTablayout)).getSelectedTabPosition());

        ((TabLayout) activity.findViewById(R.id.timetableTablayout)).getTabAt(1).select();
        waitFor(() -> true);
        ViewGroup tuesday = page(activity, 1);
        assertEquals(2, tuesday.getChildCount());
        assertEquals("1", text(tuesday, 0, R.id.tv_no));
        assertEquals("Class 10 . A", text(tuesday, 0, R.id.tv_clsSec));
        assertEquals("English", text(tuesday, 0, R.id.tv_subname));
        assertEquals("3", text(tuesday, 1, R.id.tv_no));
        assertEquals("Maths", text(tuesday, 1, R.id.tv_subname));
    }

    @Test
    public void theSectionsWeekShowsPeriodsAndBreaksInOrder() {
        AdminHomeTest.classView().findViewById(R.id.cv_clsTimeetable).performClick();
        StudentTimeTable activity = launch(nextStarted());

        assertEquals(WEEK, tabs(activity));
        ViewGroup monday = page(activity, 0);
        assertEquals(4, monday.getChildCount());
        assertEquals("1", text(monday, 0, R.id.tv_no));
        assertEquals(" Maths", text(monday, 0, R.id.tv_subname));
        assertEquals(" Anand Kumar", text(monday, 0, R.id.tv_teachername));
        assertEquals(" Science", text(monday, 1, R.id.tv_subname));
        assertEquals("Lunch Break", text(monday, 2, R.id.tv_break));
        assertEquals("4", text(monday, 3, R.id.tv_no));
        assertEquals(" English", text(monday, 3, R.id.tv_subname));
        ViewGroup tuesday = page(activity, 1);
        assertEquals("NA", text(tuesday, 3, R.id.tv_subname)); // a period with no teacher yet
    }
}
