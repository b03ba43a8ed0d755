/*
 * Drives a topic's quiz from start to finish. openQuiz expands a chapter row, opens a topic, and
 * ends its video by hand. answer then ticks options by their text and presses Next. openQuiz must
 * run first, because answer expects the quiz view already on screen. The first test checks the
 * running correct count, the result counts and points, the answers the server stored, and the
 * refreshed home points. The second plays a two-question quiz and checks that the timer stops. It
 * then goes from the results to the leader board and back, and to a replay of the same topic.
 */
package com.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.store.activities.MainActivity;
import com.store.data.StoreChapTopic;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

public class StoreQuizTest extends StoreAppTest {

    /** Opens a topic's quiz from the first subject's chapters and plays its video to the end. */
    private static MainActivity openQuiz(int chapter, int topic) {
        // The controller is kept, not just the activity, so that the topic's started intent can be
        // handed back to the same MainActivity through newIntent.
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        StoreChapTopic chapters = chapters(main, 0, 0);
        View row = ((RecyclerView) chapters.findViewById(R.id.rv_list)).getChildAt(chapter);
        row.performClick();
        RecyclerView topics = row.findViewById(R.id.ct_topics);
        // Topics load after the row is clicked, so the wait needs more children than the topic
        // index; topic 0 needs at least one child.
        waitFor(() -> topics.getChildCount() > topic);
        topics.getChildAt(topic).performClick();
        home.newIntent(nextStarted());
        waitFor(() -> shown(main).findViewById(R.id.video_view) != null);
        VideoView video = shown(main).findViewById(R.id.video_view);
        // Completion is fired only once the video has a URI set, so the player has been given its
        // source first.
        waitFor(() -> shadowOf(video).getVideoURIString() != null);
        // Calling the completion listener directly ends the video at once, and after that the
        // shown view is used as the quiz.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return main;
    }

    /** Checks the option with that text on the question shown, which comes unanswered, and presses Next. */
    private static void answer(View quiz, int question, String option) {
        RecyclerView questions = quiz.findViewById(R.id.rv_questions);
        // A card exists only once the layout manager has laid out that position, so the wait
        // guards the lookup below.
        waitFor(() -> questions.getLayoutManager().findViewByPosition(question) != null);
        View card = questions.getLayoutManager().findViewByPosition(question);
        RadioGroup group = card.findViewById(R.id.radioGroup);
        // Each card must arrive with nothing checked, so a choice carried over from an earlier
        // card fails here.
        assertEquals(View.NO_ID, group.getCheckedRadioButtonId());
        // Every button whose text equals the option is clicked, and an option missing from the
        // group clicks nothing.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(option)) {
                button.performClick();
            }
        }
        card.findViewById(R.id.btn_next).performClick();
        // The header counts from 1, so after answering position question it must show question +
        // 2. Answering position 0 of six waits for "Question 2/6".
        String next = "Question " + (question + 2) + "/" + questions.getAdapter().getItemCount();
        waitFor(() -> text(quiz, R.id.total_question).equals(next));
    }

    @Test
    public void aQuizOfRightAndWrongAnswersShowsItsCountsAndPointsAndTheStandInsPointsFollow() throws Exception {
        MainActivity main = openQuiz(0, 0);
        View quiz = shown(main);
        // Paired by index, correct[i] is the running count of right answers after answer i. The
        // sequence 1,1,2,3,4,4 means answers 0, 2, 3 and 4 are right and answers 1 and 5 are
        // wrong.
        String[] answers = {"6", "8", "0 <= r < b", "1", "12", "16"};
        String[] correct = {"1", "1", "2", "3", "4", "4"};
        for (int i = 0; i < answers.length; i++) {
            answer(quiz, i, answers[i]);
            // the fifth and later questions are graded against their own answers too
            assertEquals(correct[i], text(quiz, R.id.txt_correct));
        }

        waitFor(() -> shown(main).findViewById(R.id.btn_result) != null);
        // the server stores only the answers chosen, recycled cards included, after the two the data held
        List<String> stored = new ArrayList<>();
        // Records are filtered by user 1001, so the comparison below skips the first two and
        // matches the remaining six with this run's answers in order.
        for (JsonObject saved : StandInServer.data().where("storeAnswers", "userId", "1001")) {
            stored.add(saved.get("answer").getAsString());
        }
        assertEquals(Arrays.asList(answers), stored.subList(2, stored.size()));
        View results = shown(main);
        assertEquals("4 \nCorrect", text(results, R.id.txt_correct));
        assertEquals("2 \nWrong", text(results, R.id.txt_wrong));
        // Four right answers give 40 points, the same 10 per answer as the one right answer
        // already stored.
        assertEquals("You won\n40\npoints", text(results, R.id.txt_points));
        assertEquals("Pass", text(results, R.id.btn_result));

        // home, and pulled to refresh, the points are the stand-in's: 10 stored before, 40 now
        results.findViewById(R.id.img_home).performClick();
        waitFor(() -> shown(main).findViewById(R.id.swipe_refresh) != null);
        SwipeRefreshLayout swipe = shown(main).findViewById(R.id.swipe_refresh);
        // The refresh listener is read from the private mListener field and called directly, which
        // runs the refresh without simulating a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> text(shown(main), R.id.txt_points).equals("50"));
    }

    @Test
    public void theResultsOfferTheLeaderBoardAndPlayAgain() {
        // The second chapter's first topic finishes after two answers, so the results follow the
        // second answer call.
        MainActivity main = openQuiz(1, 0);
        View quiz = shown(main);
        answer(quiz, 0, "2 and -2");
        answer(quiz, 1, "2");
        waitFor(() -> shown(main).findViewById(R.id.img_leader_board) != null);
        View results = shown(main);
        // Both questions were answered, so completion reads 100.0.
        assertEquals("100.0 \nCompletion", text(results, R.id.txt_completion));
        // the quiz's timer stops with its last answer
        String timer = text(quiz, R.id.text_view_progress);
        // The main looper's clock moves on three seconds while the timer text must stay the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(timer, text(quiz, R.id.text_view_progress));

        results.findViewById(R.id.img_leader_board).performClick();
        // The leader board replaces the results in the same activity; the results' leader-board
        // icon disappearing marks the switch.
        waitFor(() -> shown(main).findViewById(R.id.img_leader_board) == null);
        assertEquals(6, list(main, R.id.rv_list).getAdapter().getItemCount());
        shown(main).findViewById(R.id.img_back_arrow).performClick();
        // The comparison is by identity, so Back must restore the very same results view object,
        // not a rebuilt one.
        waitFor(() -> shown(main) == results);

        // Play again returns to the same topic's video with the correct count reset to 0, and Back
        // from there leads to the same results view.
        results.findViewById(R.id.img_play_again).performClick();
        waitFor(() -> shown(main).findViewById(R.id.video_view) != null);
        assertEquals("Zeroes of a Polynomial", text(shown(main), R.id.txt_quiz_name));
        assertEquals("0", text(shown(main), R.id.txt_correct));
        shown(main).findViewById(R.id.img_back_arrow).performClick();
        waitFor(() -> shown(main) == results);
    }
}
