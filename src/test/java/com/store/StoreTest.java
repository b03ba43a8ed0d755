package com.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.store.Utils.Preferences;
import com.store.activities.CongratsActivity;
import com.store.activities.LogInActivity;
import com.store.activities.MainActivity;
import com.store.activities.SplashScreen;
import com.store.data.StoreChapTopic;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import quaretia.io.quaretia.AppTest;

public class StoreTest extends AppTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs student 1001 in as the school app hands the store over, and opens the store home. */
    static MainActivity home() {
        launch(new Intent(context(), LogInActivity.class).putExtra("studentId", "1001").putExtra("branchId", "1"));
        assertEquals(CongratsActivity.class.getName(), nextStarted().getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> list(main, R.id.rv_list).getChildCount() == 2);
        return main;
    }

    static View shown(MainActivity main) {
        Fragment top = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                top = fragment;
            }
        }
        return top.getView();
    }

    static RecyclerView list(MainActivity main, int id) {
        return shown(main).findViewById(id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The chapters of a subject opened from its card, as StoreChapTopic shows them. */
    static StoreChapTopic chapters(MainActivity main, int course, int subject) {
        list(main, R.id.rv_list).getChildAt(course).findViewById(R.id.card_iit).performClick();
        waitFor(() -> list(main, R.id.rv_list).getChildCount() > subject
                && list(main, R.id.rv_list).getChildAt(subject).findViewById(R.id.tv_subName) != null);
        list(main, R.id.rv_list).getChildAt(subject).performClick();
        Intent intent = nextStarted();
        assertEquals(StoreChapTopic.class.getName(), intent.getComponent().getClassName());
        StoreChapTopic chapters = launch(intent);
        RecyclerView rv = chapters.findViewById(R.id.rv_list);
        waitFor(() -> rv.getChildCount() > 0);
        return chapters;
    }

    @Test
    public void openingTheStoreFromTheStudentHomeSignsThatStudentInAndShowsPointsAndCourses() throws Exception {
        launch(new Intent(context(), SplashScreen.class).putExtra("branchId", "1").putExtra("studentId", "1001"));
        Intent login = nextStarted();
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        launch(login);

        Intent congrats = nextStarted();
        assertEquals("Asha Rao", congrats.getStringExtra("studentName"));
        assertEquals("1001", new Preferences(context()).getUserId());
        JSONObject data = new JSONObject(context().getSharedPreferences("MYPREFERENCES", Context.MODE_PRIVATE).getString("Data", ""));
        assertEquals("10", data.getString("classId"));
        launch(congrats).findViewById(R.id.btn_start_quiz).performClick();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = launch(home);
        waitFor(() -> list(main, R.id.rv_list).getChildCount() == 2);
        View screen = shown(main);
        assertEquals("Asha Rao", text(screen, R.id.txt_name));
        assertEquals("Class 10", text(screen, R.id.txt_category));
        // the stored answers: quiz 2 (Maths) one right of two, 10 points
        assertEquals("10", text(screen, R.id.txt_points));
        View olympiad = list(main, R.id.rv_list).getChildAt(0);
        assertEquals("Olympiad Quiz", text(olympiad, R.id.txt_courses_name));
        assertEquals("10", text(olympiad, R.id.tv_course_accuracy));
        assertEquals("50.0%", text(olympiad, R.id.tv_progress));
        assertEquals("0.0%", text(list(main, R.id.rv_list).getChildAt(1), R.id.tv_progress));
    }

    @Test
    public void aCourseShowsItsSubjectsAndASubjectItsChaptersAndTopics() {
        MainActivity main = home();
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
        assertEquals("0", text(rv.getChildAt(0), R.id.tv_chap_points));
        assertEquals("10", text(rv.getChildAt(1), R.id.tv_chap_points));
        View realNumbers = rv.getChildAt(0);
        realNumbers.performClick();
        RecyclerView topics = realNumbers.findViewById(R.id.ct_topics);
        waitFor(() -> topics.getChildCount() == 2);
        assertEquals(View.VISIBLE, topics.getVisibility());
        assertEquals("Euclid's Division Lemma", text(topics.getChildAt(0), R.id.tv_topic_name));
        assertEquals("Irrational Numbers", text(topics.getChildAt(1), R.id.tv_topic_name));
        // the second topic is open: the first has a quiz
        assertEquals(View.GONE, topics.getChildAt(1).findViewById(R.id.tv_locked).getVisibility());
    }

    @Test
    public void logoutReturnsToTheLogin() {
        MainActivity main = home();

        shown(main).findViewById(R.id.b_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(LogInActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(new Preferences(context()).getUserId());
    }
}
