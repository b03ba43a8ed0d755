/*
 * A parent logs in, sees two children, picks the second, Ravi Rao with student id 1002, and gets a
 * ParentHome for that child with one notice and a diary button that passes the child's id.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class ParentHomeTest extends AppTest {

    @Test
    public void parentPicksTheSecondChildAndParentHomeShowsThatChild() throws Exception {
        ParentStudentList list = LoginActivityTest.loggedIn(R.id.tv_seg2, "parent", "parent@123");
        ListView children = list.findViewById(R.id.lv_students);
        assertEquals(2, children.getCount());

        // The notice pushed before the pick is the one item ParentHome's notice list is expected
        // to hold.
        StudentHomeTest.pushed("Fee reminder", "Term fee due", "4", "2026-01-10 10:00");
        // Position 1, id 1 and a row built by the adapter select the second child as a real tap
        // would.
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
