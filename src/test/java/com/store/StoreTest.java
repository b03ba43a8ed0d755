/*
 * Checks how the store opens and what its home shows. Opening it from the student home stores the
 * student's id and record in preferences. It then fills the header, points and course list from
 * the server data. Setting the quizzes collection to JSON null still leaves the courses and
 * subjects showing. A course shows its subjects and a subject its chapters, which expand to
 * topics. The store's own launcher path signs in by a typed id. Logout clears the stored id and
 * record and finishes the home.
 */
package com.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.store.Utils.Preferences;
import com.store.activities.LogInActivity;
import com.store.activities.MainActivity;
import com.store.activities.SplashScreen;
import com.store.data.StoreChapTopic;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class StoreTest extends StoreAppTest {

    @Test
    public void openingTheStoreFromTheStudentHomeSignsThatStudentInAndShowsPointsAndCourses() throws Exception {
        MainActivity main = home().get();
        assertEquals("1001", new Preferences(context()).getUserId());
        // The record is read straight from the MYPREFERENCES file under key Data as JSON, not
        // through Preferences, so its stored form is checked too.
        JSONObject data = new JSONObject(context().getSharedPreferences("MYPREFERENCES", Context.MODE_PRIVATE).getString("Data", ""));
        assertEquals("10", data.getString("classId"));
        View screen = shown(main);
        assertEquals("Asha Rao", text(screen, R.id.txt_name));
        assertEquals("Class 10", text(screen, R.id.txt_category));
        // the stored answers: quiz 2 (Maths) one right of two, 10 points
        assertEquals("10", text(screen, R.id.txt_points));
        View olympiad = list(main, R.id.rv_list).getChildAt(0);
        assertEquals("Olympiad Quiz", text(olympiad, R.id.txt_courses_name));
        assertEquals("10", text(olympiad, R.id.tv_course_accuracy));
        // One right answer of two gives 50.0%, while the second course has no answers and shows
        // 0.0%.
        assertEquals("50.0%", text(olympiad, R.id.tv_progress));
        assertEquals("0.0%", text(list(main, R.id.rv_list).getChildAt(1), R.id.tv_progress));
    }

    @Test
    public void withoutTheirPointsAndAccuracyTheCoursesStillShowAndOpen() {
        // the server fails the points and accuracy requests, which read the quizzes
        StandInServer.data().root.add("storeQuizzes", JsonNull.INSTANCE);
        // Only the storeQuizzes entry is replaced, so the course and subject requests still
        // answer, and the assertions below rely on them.
        MainActivity main = home().get();
        assertEquals("Olympiad Quiz", text(list(main, R.id.rv_list).getChildAt(0), R.id.txt_courses_name));
        assertEquals("Maths", text(subject(main, 0, 0), R.id.tv_subName));
    }

    @Test
    public void aCourseShowsItsSubjectsAndASubjectItsChaptersAndTopics() {
        MainActivity main = home().get();
        StoreChapTopic chapters = chapters(main, 0, 0);

        RecyclerView subjects = list(main, R.id.rv_list);
        assertEquals(2, subjects.getChildCount());
        assertEquals("Maths", text(subjects.getChildAt(0), R.id.tv_subName));
        assertEquals("10", text(subjects.getChildAt(0), R.id.chapCount));
        assertEquals("50.0%", text(subjects.getChildAt(0), R.id.tv_accuracy_progress));
        assertEquals("Science", text(subjects.getChildAt(1), R.id.tv_subName));

        RecyclerView rv = chapters.findViewById(R.id.rv_list);
        assertEquals(2, rv.getChildCount());
        assertEquals("Real Numbers", text(rv.getChildAt(0), R.id.ct_chapter));
        // Chapter points differ by row, 0 for the first and 10 for the second, so they are not the
        // subject's total repeated.
        assertEquals("0", text(rv.getChildAt(0), R.id.tv_chap_points));
        assertEquals("10", text(rv.getChildAt(1), R.id.tv_chap_points));
        View realNumbers = rv.getChildAt(0);
        realNumbers.performClick();
        RecyclerView topics = realNumbers.findViewById(R.id.ct_topics);
        // Clicking the row expands it and its topics arrive later, so the wait is for exactly two
        // children.
        waitFor(() -> topics.getChildCount() == 2);
        assertEquals(View.VISIBLE, topics.getVisibility());
        assertEquals("Euclid's Division Lemma", text(topics.getChildAt(0), R.id.tv_topic_name));
        assertEquals("Irrational Numbers", text(topics.getChildAt(1), R.id.tv_topic_name));
        // the second topic is open: the first has a quiz
        assertEquals(View.GONE, topics.getChildAt(1).findViewById(R.id.tv_locked).getVisibility());
    }

    @Test
    public void fromTheStoresOwnLauncherTheTypedIdSignsIn() {
        // The splash screen is checked only by the login activity it starts, which is then taken
        // from the started queue.
        launch(new Intent(context(), SplashScreen.class));
        LogInActivity login = launch(nextStarted());
        EditText id = login.findViewById(R.id.et_student_id);
        id.setText("9999");
        login.findViewById(R.id.btn_login).performClick();
        // An unknown id leaves the login open and is reported in a toast, and the same field is
        // reused for the second try.
        waitFor(() -> "No such student".equals(ShadowToast.getTextOfLatestToast()));

        id.setText("1002");
        login.findViewById(R.id.btn_login).performClick();
        // A known id starts the next screen with the student's name and id as extras.
        Intent congrats = nextStarted();
        assertEquals("Ravi Rao", congrats.getStringExtra("studentName"));
        assertEquals("1002", congrats.getStringExtra("userId"));
    }

    @Test
    public void logoutReturnsToTheLogin() {
        MainActivity main = home().get();

        shown(main).findViewById(R.id.b_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(LogInActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(new Preferences(context()).getUserId());
        // the student's record is gone too, and Back does not return to the home
        assertFalse(context().getSharedPreferences("MYPREFERENCES", Context.MODE_PRIVATE).contains("Data"));
        // isFinishing being true shows the home ended itself when it started the login.
        assertTrue(main.isFinishing());
    }
}
