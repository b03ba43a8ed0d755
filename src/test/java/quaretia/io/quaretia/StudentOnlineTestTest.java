/*
 * Drives StudentOnlineTestActivity on student 1001's assigned tests, reached through
 * StudentTestsTabTest's helpers so the intent carries the extras the Tests tab puts on it. Helpers
 * answer each question type through its own controls: option buttons, one EditText per letter for
 * blanks, etItq for typed numbers, and one Spinner per row for matching. submitted then reads back
 * the submission StandInServer stored, keyed by question id. open swaps the AsyncTask executor
 * only while setup runs, so a test can hold back the question load and decide when it runs
 * relative to pause and resume.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quaretia.io.quaretia.Model.OnlineQuestionObj;
import standin.StandInServer;

public class StudentOnlineTestTest extends AppTest {

    /** The test at a position of student 1001's assigned tests (0: 501, 1: 502), started from StudentHome's Tests tab. */
    private static StudentOnlineTestActivity start(int position) {
        // testsTab(-1) keeps whichever sub-tab the tab shows first. The position picks the row,
        // and the intent it starts is launched.
        StudentOnlineTestActivity test = launch(StudentTestsTabTest.pick(StudentTestsTabTest.pageList(
                StudentTestsTabTest.testsTab(-1), StudentTestAssignedFrag.class), position));
        // The question number stays empty until the questions have loaded and the first one is
        // shown.
        waitFor(() -> test.tvQueNo.getText().length() > 0);
        return test;
    }

    /** The first assigned test (501) under its controller, to pause and resume; its questions' load is kept in held, for the caller to run, when held is given. */
    private static ActivityController<StudentOnlineTestActivity> open(List<Runnable> held) {
        Intent intent = StudentTestsTabTest.pick(StudentTestsTabTest.pageList(
                StudentTestsTabTest.testsTab(-1), StudentTestAssignedFrag.class), 0);
        // With held given, each AsyncTask queued during setup is added to the list instead of
        // running; null keeps the normal executor. The finally restores it even if setup throws,
        // so later tests are unaffected.
        ShadowPausedAsyncTask.overrideExecutor(held == null ? null : held::add);
        try {
            return Robolectric.buildActivity(StudentOnlineTestActivity.class, intent).setup();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    private static OnlineQuestionObj shown(StudentOnlineTestActivity test) {
        // The shown question is the quesNo-th entry in the list of the subject currently selected
        // in the spinner.
        return test.arrayOfArrays.get(test.spinner.getSelectedItemPosition()).get(test.quesNo);
    }

    /** A tap, then the frames that follow it (bound views take one click per frame; a subject switch shows after layout). */
    private static void press(StudentOnlineTestActivity test, int id) {
        test.findViewById(id).performClick();
        // Running 100 ms of main-looper time lets the frames posted after the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Walks the tree depth first and adds matches in layout order, without looking inside a view
     * that already matches. Callers index into the result, so that order matters.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static void type(List<EditText> boxes, int from, String letters) {
        for (int i = 0; i < letters.length(); i++) {
            // Puts one character in each box, starting at index from. For example, from 3 with
            // "east" fills boxes 3 to 6.
            boxes.get(from + i).setText(letters.substring(i, i + 1));
        }
    }

    private static void match(StudentOnlineTestActivity test, String letters) {
        List<Spinner> spinners = all(test.tlAnswer, Spinner.class, new ArrayList<>());
        for (int i = 0; i < letters.length(); i++) {
            // Position 0 holds the "Select" placeholder, so 'A' maps to 1. "CAB" selects 3, 1 and
            // 2 in the first three spinners.
            spinners.get(i).setSelection(letters.charAt(i) - 'A' + 1);
        }
    }

    private static void confirm(String message) {
        // dialogSaying finds the shown dialog with exactly that message, and its positive button
        // confirms.
        dialogSaying(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The records of the test's submission by question id, once the stand-in holds it. */
    private static Map<String, JsonObject> submitted(String testId) {
        // The completed screen must already have been started; the submission is read only after
        // that check.
        assertEquals(StudentTestOnlineCompleted.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject submission = StandInServer.data().find("testSubmissions", "testId", testId);
        assertEquals("1001", submission.get("studentId").getAsString());
        Map<String, JsonObject> records = new HashMap<>();
        for (JsonElement record : submission.getAsJsonArray("updatedRecords")) {
            // If a question id repeated, the later record would replace the earlier one in the
            // map.
            records.put(record.getAsJsonObject().get("questionId").getAsString(), record.getAsJsonObject());
        }
        return records;
    }

    @Test
    public void aTestOfEveryTypeIsAnsweredAcrossSubjectsAndSubmitted() {
        StudentOnlineTestActivity test = start(0);
        Map<String, String> expected = new HashMap<>();
        // Test 501 has seven questions, one of each type. The switch goes by question id rather
        // than by position, and each answer is followed by save-and-next, which also moves across
        // subjects.
        for (int n = 0; n < 7; n++) {
            OnlineQuestionObj question = shown(test);
            switch (question.getQuestionId()) {
                case "5011":
                    press(test, R.id.btn_b);
                    expected.put("5011", "option2");
                    break;
                case "5012":
                    press(test, R.id.btn_a);
                    // Two presses select both options, which are submitted comma-joined as
                    // "option1,option2".
                    press(test, R.id.btn_b);
                    expected.put("5012", "option1,option2");
                    break;
                case "5013":
                    type(all(test.layoutFibans, EditText.class, new ArrayList<>()), 0, "triangle");
                    expected.put("5013", "triangle");
                    break;
                case "5014":
                    test.etItq.setText("56");
                    expected.put("5014", "56");
                    break;
                case "5015":
                    press(test, R.id.btn_true);
                    expected.put("5015", "true");
                    break;
                case "5016":
                    match(test, "CAB");
                    expected.put("5016", "CAB");
                    break;
                case "5017":
                    // an option that holds "NA" in its text is shown whole
                    assertTrue(shadowOf(test.wvTest).getLastLoadData().data.contains("<p>A) DNA</p>"));
                    press(test, R.id.btn_a);
                    expected.put("5017", "option1");
                    break;
            }
            press(test, R.id.btn_save_next);
        }
        // The message counts unanswered questions, so 0 confirms all seven answers were kept.
        confirm("There are 0 Unanswerd Questions");

        Map<String, JsonObject> records = submitted("501");
        // This guards that every case of the switch was reached, so no question went unchecked.
        assertEquals(7, expected.size());
        for (Map.Entry<String, String> answer : expected.entrySet()) {
            assertEquals(answer.getValue(), records.get(answer.getKey()).get("selectedAnswer").getAsString());
            assertEquals("answered_div", records.get(answer.getKey()).get("style").getAsString());
        }
    }

    @Test
    public void aMarkedAndAnsweredQuestionIsSubmittedAsAnsweredMarked() {
        StudentOnlineTestActivity test = start(0);
        // Option B is answered and the question is then marked for review, so it should be stored
        // as both answered and marked.
        press(test, R.id.btn_b);
        press(test, R.id.btn_review_next);
        press(test, R.id.btn_test_finish);
        // The finish prompt reports the marked count.
        confirm("There are 1 Questions as marked for Review.");

        JsonObject record = submitted("501").get("5011");
        assertEquals("option2", record.get("selectedAnswer").getAsString());
        assertEquals("answered_marked_div", record.get("style").getAsString());
        // The value is sampled after submission and then compared after 3 more seconds of looper
        // time.
        long counted = test.timeInMilliseconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(counted, test.timeInMilliseconds); // the question's stopwatch ends with the test
    }

    @Test
    public void aFailedSubmitOrLoadIsShown() {
        StudentOnlineTestActivity test = start(0);
        press(test, R.id.btn_test_finish);
        // Replacing the list with a plain string makes StandInServer's reply to the submit
        // something that is not JSON.
        StandInServer.data().root.addProperty("testSubmissions", "down"); // the server fails: its reply is no JSON
        confirm("There are 7 Unanswerd Questions");
        waitFor(() -> "Submit Failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed submit shows the toast and leaves the test open, so it can be tried again.
        assertFalse(test.isFinishing());

        // Questions now fail too, and relaunching with the same intent must show the no-data
        // dialog instead of an empty test.
        StandInServer.data().root.addProperty("testQuestions", "down");
        launch(test.getIntent());
        dialogSaying("No Data To Load");
    }

    @Test
    public void answersGivenAfterAPauseStayWhenTheSubjectChanges() {
        ActivityController<StudentOnlineTestActivity> controller = open(null);
        StudentOnlineTestActivity test = controller.get();
        waitFor(() -> test.tvQueNo.getText().length() > 0);
        // The pause and resume come after loading and before any answer, to check the answers
        // entered afterwards are kept.
        controller.pause().resume();
        press(test, R.id.btn_b);
        press(test, R.id.btn_save_next);
        // setSelection with animate false reports the change once. The idle lets the selection
        // listener swap the subject after layout.
        test.spinner.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Question 5015 is the first one of the second subject.
        assertEquals("5015", shown(test).getQuestionId());
        // The answer saved on the first subject's first question survives the subject switch.
        assertEquals("option2", test.arrayOfArrays.get(0).get(0).getSelectedAnswer());
    }

    /** How often "Time's UP" shows when the test is paused while its questions load (or as they come, before the clock's first tick), resumed, and paused and resumed once more after the time. */
    private static int timesUp(boolean whileLoading) {
        List<Runnable> held = new ArrayList<>();
        ActivityController<StudentOnlineTestActivity> controller = open(held);
        // Pausing before the held load runs covers the case where the questions arrive while the
        // screen is paused.
        if (whileLoading) controller.pause();
        // The first held task is the questions' load, run here by hand.
        held.get(0).run();
        // Main tasks run one at a time until the questions are in. In the other branch, pause and
        // resume then happen before the clock's first tick.
        while (controller.get().testQueList.isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        if (whileLoading) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            controller.resume();
        } else {
            controller.pause().resume();
        }
        // 31 minutes of looper time is meant to pass the test's full time, so "Time's UP" should
        // show. The later pause and resume check that it does not show again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int shown = 0;
        // Every "Time's UP" dialog ever shown is counted, so two clocks running at once would give
        // 2.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Time's UP".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void aTestPausedAsItLoadsRunsOneClockToItsEnd() {
        assertEquals(1, timesUp(true));
    }

    @Test
    public void aTestPausedBeforeItsClockTicksRunsOneClockToItsEnd() {
        assertEquals(1, timesUp(false));
    }

    @Test
    public void aResumedTestStartsFromTheStoredAnswersAndTheTimeLeft() {
        // The stored answer to 5011 records 120 seconds taken, which the test should resume from.
        JsonObject stored = new JsonObject();
        stored.addProperty("testId", "501");
        stored.addProperty("studentId", "1001");
        stored.addProperty("questionId", "5011");
        stored.addProperty("selectedAnswer", "option2");
        stored.addProperty("style", "answered_div");
        stored.addProperty("timeTaken", "120");
        StandInServer.data().list("testAnswers").add(stored);

        StudentOnlineTestActivity test = start(0);

        // The counter reads "1 / 7", so the test opens on its first question.
        assertEquals("1 / 7", test.tvTestCount.getText().toString());
        // The button for the chosen option is focusable, which is how B shows as chosen here.
        assertTrue(test.findViewById(R.id.btn_b).isFocusable()); // option B shows as chosen
        String[] left = test.tvTestTimer.getText().toString().split(":");
        // The timer text "h:m:s" becomes seconds. For example, "0:27:55" gives 1675, inside the
        // accepted range of over 1620 up to 1680.
        int seconds = Integer.parseInt(left[0]) * 3600 + Integer.parseInt(left[1]) * 60 + Integer.parseInt(left[2]);
        assertTrue("time left " + seconds, seconds <= 28 * 60 && seconds > 27 * 60);
    }

    @Test
    public void fillInTheBlankAndMatchQuestionsGetTheirOwnBoxesAndSpinners() {
        // Test 502 is the second row of the assigned list.
        StudentOnlineTestActivity test = start(1);
        List<TableRow> rows = all(test.layoutFibans, TableRow.class, new ArrayList<>());
        assertEquals(2, rows.size());
        // One box per letter: "New Delhi" gets 8, so the space takes no box.
        assertEquals(8, all(rows.get(0), EditText.class, new ArrayList<>()).size()); // "New Delhi"
        assertEquals(5, all(rows.get(1), EditText.class, new ArrayList<>()).size()); // "India"
        press(test, R.id.btn_save_next); // left empty

        List<EditText> boxes = all(test.layoutFibans, EditText.class, new ArrayList<>());
        // The next question's two blanks take 3 boxes and 4 boxes.
        assertEquals(7, boxes.size()); // "Sun", "East"
        // Boxes 0 to 2, the first blank, stay empty, and "east" goes into boxes 3 to 6.
        type(boxes, 3, "east"); // the first blank left empty
        press(test, R.id.btn_save_next);
        waitFor(() -> StandInServer.data().find("testAnswers", "questionId", "5022") != null);
        // An empty blank still keeps its place, so the stored answer starts with a comma.
        assertEquals(",east", StandInServer.data().find("testAnswers", "questionId", "5022").get("selectedAnswer").getAsString());

        List<Spinner> spinners = all(test.tlAnswer, Spinner.class, new ArrayList<>());
        assertEquals(6, spinners.size());
        // The last of the six match spinners offers "Select" plus letters A to F.
        assertEquals(7, spinners.get(5).getAdapter().getCount()); // "Select" and A to F
    }
}
