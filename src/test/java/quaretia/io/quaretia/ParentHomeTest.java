package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static quaretia.io.quaretia.StudentHomeTest.text;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ParentHomeTest extends AppTest {

    @Test
    public void parentPicksTheSecondChildAndParentHomeShowsThatChild() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_seg2).performClick();
        waitFor(() -> true);
        ((TextView) login.findViewById(R.id.userid)).setText("parent");
        ((TextView) login.findViewById(R.id.password)).setText("parent@123");
        login.findViewById(R.id.btn_login).performClick();
        ParentStudentList list = launch(nextStarted());
        ListView children = list.findViewById(R.id.lv_students);
        assertEquals(2, children.getCount());

        new DBHelper(RuntimeEnvironment.getApplication()).insertrec("Fee reminder", "Term fee due", "4", null, "Custom", "2026-01-10 10:00");
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1);
        ParentHome home = launch(nextStarted());

        assertEquals("Ravi Rao", text(home.getWindow().getDecorView(), R.id.tv_student_name));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_nh)).getAdapter().getItemCount());
        home.findViewById(R.id.btn_diary).performClick();
        Intent diary = nextStarted();
        assertEquals(StudentDiary.class.getName(), diary.getComponent().getClassName());
        assertEquals("1002", diary.getStringExtra("studentId"));
    }
}
