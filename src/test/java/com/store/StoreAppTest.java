package com.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.store.activities.CongratsActivity;
import com.store.activities.MainActivity;
import com.store.data.StoreChapTopic;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import quaretia.io.quaretia.AppTest;
import quaretia.io.quaretia.StudentHomeTest;

/** The store's screens as its user reaches them, on the host that AppTest sets up. */
public abstract class StoreAppTest extends AppTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Student 1001 is the default store user.
     */
    static ActivityController<MainActivity> home() {
        return home("1001");
    }

    /** Opens the store from the student's home: its splash, its login of that student, then its welcome. */
    static CongratsActivity welcome(String studentId) {
        // The store button opens the store's splash. Launching it starts the login of that
        // student, and launching that starts the welcome screen.
        StudentHomeTest.studentHome(studentId).findViewById(quaretia.io.quaretia.R.id.btn_store).performClick();
        launch(nextStarted());
        launch(nextStarted());
        Intent welcome = nextStarted();
        // A change in that order of screens fails here rather than later.
        assertEquals(CongratsActivity.class.getName(), welcome.getComponent().getClassName());
        return launch(welcome);
    }

    /** The store home that "Start quiz" on the welcome screen opens, once its courses, points and accuracy are in. */
    static ActivityController<MainActivity> home(String studentId) {
        welcome(studentId).findViewById(R.id.btn_start_quiz).performClick();
        // The home is built from the started Intent, so its extras reach it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        // the home's three loads run one after another on AsyncTask's serial executor: a task queued after them marks their end
        AtomicBoolean loaded = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
        // Both conditions must hold: the queued marker has run, and the list shows its two course
        // rows.
        waitFor(() -> loaded.get() && list(home.get(), R.id.rv_list).getChildCount() == 2);
        return home;
    }

    /**
     * The last visible fragment in the manager's list is taken as the one shown. With none
     * visible, getView throws a NullPointerException.
     */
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

    /** The row of a subject of a course, shown once the course's card is clicked. */
    static View subject(MainActivity main, int course, int subject) {
        // Clicking a course card swaps the same list for that course's subjects. The wait ends
        // once the subject's row carries tv_subName, so the rows are subject rows and no longer
        // course rows.
        list(main, R.id.rv_list).getChildAt(course).findViewById(R.id.card_iit).performClick();
        waitFor(() -> list(main, R.id.rv_list).getChildCount() > subject
                && list(main, R.id.rv_list).getChildAt(subject).findViewById(R.id.tv_subName) != null);
        return list(main, R.id.rv_list).getChildAt(subject);
    }

    /** The chapters of a subject opened from its card, as StoreChapTopic shows them. */
    static StoreChapTopic chapters(MainActivity main, int course, int subject) {
        // Clicking the subject row must start StoreChapTopic, as asserted below.
        subject(main, course, subject).performClick();
        Intent intent = nextStarted();
        assertEquals(StoreChapTopic.class.getName(), intent.getComponent().getClassName());
        StoreChapTopic chapters = launch(intent);
        RecyclerView rv = chapters.findViewById(R.id.rv_list);
        // This waits until the chapters have been bound.
        waitFor(() -> rv.getChildCount() > 0);
        return chapters;
    }
}
