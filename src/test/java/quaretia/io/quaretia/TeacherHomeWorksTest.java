/*
 * Covers a teacher's homework flows against records held by StandInServer: creating a homework
 * with an attachment from AdminClassView, listing by type tab, details, deleting, editing and an
 * admin's SMS notice. signIn writes teacher prefs, and listIntent carries the extras
 * AdminClassView would pass for section 101. showing waits for the type tabs, selects one and
 * waits for a row's text. openDetails clicks that row's parent and launches the details screen.
 * Each test reads the stored records afterwards to check what reached the server side, not only
 * the screen.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import quaretia.io.quaretia.Model.TeacherCCSSSubject;
import standin.StandInServer;

public class TeacherHomeWorksTest extends AppTest {

    /** What LoginActivity stores for a teacher (userId 3). */
    static void signIn() {
        // userId 3 and branch "1" match the extras listIntent sends.
        RuntimeEnvironment.getApplication().getSharedPreferences("eka5398", Context.MODE_PRIVATE).edit()
                .putString("teacherObj", "{\"userId\":3,\"branchId\":\"1\"}")
                .putBoolean("teacher_loggedin", true)
                .commit();
    }

    /** The class's subjects as AdminClassView hands them on. */
    static ArrayList<TeacherCCSSSubject> subjects() {
        ArrayList<TeacherCCSSSubject> list = new ArrayList<>();
        String[] names = {"Maths", "Science", "English"};
        // Subject ids run 1 to 3 in name order, so English is subject "3" at spinner position 2.
        for (int i = 0; i < names.length; i++) {
            TeacherCCSSSubject s = new TeacherCCSSSubject();
            s.setElectiveGroupId("0");
            s.setElectiveName("Core");
            s.setIsElective("0");
            s.setSubjectId(String.valueOf(i + 1));
            s.setSubjectName(names[i]);
            s.setContentType("CEDZ");
            list.add(s);
        }
        return list;
    }

    /** The section's homework list as a teacher gets it, with the given type's tab chosen and the text shown. */
    private TeacherHomeWorks listShowing(int tab, String text) {
        return showing(launch(listIntent()), tab, text);
    }

    private static Intent listIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), TeacherHomeWorks.class)
                .putExtra("subjects", subjects())
                .putExtra("branchId", "1")
                .putExtra("userId", "3")
                .putExtra("sectionId", "101")
                .putExtra("courseName", "CBSE")
                .putExtra("courseId", "1")
                .putExtra("instId", "1");
    }

    private static TeacherHomeWorks showing(TeacherHomeWorks list, int tab, String text) {
        TabLayout tabs = list.findViewById(R.id.hwTablayout);
        // The tabs exist only after the homework types load, so a lower count would make getTabAt
        // return null.
        waitFor(() -> tabs.getTabCount() > tab);
        tabs.getTabAt(tab).select();
        waitFor(() -> shown(list, text) != null);
        return list;
    }

    private TeacherHWDetails openDetails(TeacherHomeWorks list, String text) {
        ((View) shown(list, text).getParent()).performClick();
        Intent details = nextStarted();
        assertEquals(TeacherHWDetails.class.getName(), details.getComponent().getClassName());
        return launch(details);
    }

    @Test
    public void aNewHomeworkWithAnAttachmentShowsInTheListAndItsDetails() throws Exception {
        File sheet = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sheet.png");
        // The picture's bytes are written into the app's files dir so that a file Uri can be
        // returned as the picker's result.
        byte[] bytes = StandInServer.data().file("1_mirror.png"); // a 64 x 48 picture
        Files.write(sheet.toPath(), bytes);
        String desc = "Summarise the letter in ten lines";

        AdminClassView classView = AdminHomeTest.classView();
        // The form needs the class's three subjects, so they must load before it opens.
        waitFor(() -> classView.subjectList.size() == 3);
        classView.findViewById(R.id.tv_addhw).performClick();
        TeacherNewHomework form = launch(nextStarted());
        ((RadioGroup) form.findViewById(R.id.rg_hwtype)).check(R.id.rb_assignment);
        ((Spinner) form.findViewById(R.id.sp_subject)).setSelection(2);
        ((TextView) form.findViewById(R.id.tv_subdate)).setText("2026-12-28");
        ((EditText) form.findViewById(R.id.et_desc)).setText(desc);
        form.findViewById(R.id.btn_attach).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // receiveResult hands the form the picker's answer, as if the chooser had returned this
        // file.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));
        form.findViewById(R.id.btn_next).performClick();
        waitFor(() -> form.findViewById(R.id.ll_students) != null
                && ((LinearLayout) form.findViewById(R.id.ll_students)).getChildCount() == 2);
        LinearLayout students = form.findViewById(R.id.ll_students);
        students.getChildAt(1).performClick(); // Ravi is left out
        form.findViewById(R.id.btn_post).performClick();
        CountDownLatch posted = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks in order, so the latch opens only after the homework's
        // post task has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(posted::countDown); // runs once the homework's post is answered
        posted.await();
        // While this lock is held, the upload's reply cannot come. Idling the looper then shows
        // the form stays open until its file is up.
        synchronized (StandInServer.class) { // the stand-in answers no upload while its lock is held
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(form.isFinishing()); // the form waits for its file to be up
        }

        // Once the lock is released, the upload completes and the record's file list grows to one.
        waitFor(() -> {
            JsonObject hw = StandInServer.data().find("homework", "homeworkDetail", desc);
            return hw != null && hw.getAsJsonArray("files").size() == 1;
        });
        JsonObject hw = StandInServer.data().find("homework", "homeworkDetail", desc);
        // The assignment radio button maps to homeworkTypeId "3".
        assertEquals("3", hw.get("homeworkTypeId").getAsString());
        assertEquals("3", hw.get("subjectId").getAsString());
        assertEquals("2026-12-28", hw.get("submissionDate").getAsString());
        assertEquals("[\"1001\"]", hw.get("studentArray").toString());

        classView.findViewById(R.id.cv_homeworks).performClick();
        // Tab 2 is the Assignment type, where the new homework shows.
        TeacherHomeWorks list = showing(launch(nextStarted()), 2, desc);
        assertEquals("Assignment", ((TabLayout) list.findViewById(R.id.hwTablayout)).getTabAt(2).getText());
        TeacherHWDetails details = openDetails(list, desc);
        waitFor(() -> shown(details, "file0.png") != null);
        assertTrue(((TextView) details.findViewById(R.id.tvDescp)).getText().toString().contains("Summarise"));
        assertEquals("English", ((TextView) details.findViewById(R.id.tvSubName)).getText().toString());
        // With one student assigned and nothing handed in, the counts are 0 submitted and 1 not
        // submitted.
        assertEquals("0", ((TextView) details.findViewById(R.id.tvSum)).getText().toString());
        assertEquals("1", ((TextView) details.findViewById(R.id.tvNotSum)).getText().toString());

        ((View) shown(details, "file0.png").getParent()).findViewById(R.id.iv_file).performClick();
        Intent image = nextStarted();
        assertEquals(ImageDisplay.class.getName(), image.getComponent().getClassName());
        // The path extra names bytes identical to the uploaded file.
        assertArrayEquals(bytes, StandInServer.data().file(image.getStringExtra("path")));
        ImageView shownImage = launch(image).findViewById(R.id.img);
        // The wait lasts until the bitmap is decoded, and its 64 x 48 size proves it is the
        // uploaded picture.
        waitFor(() -> shownImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shownImage.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(48, ((BitmapDrawable) shownImage.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void deleteRemovesExactlyThatHomework() {
        signIn();
        // deepCopy keeps homework 1 unchanged. The copy shares its type and date, so a delete
        // matched on those would remove both.
        JsonObject second = StandInServer.data().find("homework", "homeworkId", "1").deepCopy();
        second.addProperty("homeworkId", 3);
        second.addProperty("homeworkDetail", "Exercise 1.2, all questions");
        StandInServer.data().list("homework").add(second); // the same type and date as homework 1

        TeacherHomeWorks list = listShowing(0, "Exercise 1.2");
        ((View) shown(list, "Exercise 1.2").getParent()).findViewById(R.id.tv_del).performClick();

        // The row is gone from the list, and the check below shows its neighbour stays.
        waitFor(() -> shown(list, "Exercise 1.2") == null);
        assertNotNull(shown(list, "Exercise 1.1"));
        assertNull(StandInServer.data().find("homework", "homeworkId", "3"));
        assertNotNull(StandInServer.data().find("homework", "homeworkId", "1"));
    }

    @Test
    public void aDeleteAnsweredAfterTheListIsClosedIsStillToldOf() {
        signIn();
        // The controller is kept so the activity can be torn down mid-request.
        ActivityController<TeacherHomeWorks> list = Robolectric.buildActivity(TeacherHomeWorks.class, listIntent()).setup();
        ((View) shown(showing(list.get(), 0, "Exercise 1.1"), "Exercise 1.1").getParent()).findViewById(R.id.tv_del).performClick();
        // After destroy, the toast must still appear and the record must be gone.
        list.pause().stop().destroy(); // the teacher leaves before the server answers

        waitFor(() -> "Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(StandInServer.data().find("homework", "homeworkId", "1"));
    }

    @Test
    public void anEditChangesTheDescriptionAndKeepsTheRest() {
        signIn();
        TeacherHomeWorks list = listShowing(1, "ray diagram");
        ((View) shown(list, "ray diagram").getParent()).performClick();
        Intent detailsIntent = nextStarted();
        ActivityController<TeacherHWDetails> details = Robolectric.buildActivity(TeacherHWDetails.class, detailsIntent).setup();
        waitFor(() -> true);

        // The details screen's edit item opens the form already filled with this homework.
        shadowOf(details.get()).clickMenuItem(R.id.edit);
        TeacherNewHomework form = launch(nextStarted());
        EditText desc = form.findViewById(R.id.et_desc);
        assertEquals("Draw the ray diagram of a concave mirror", desc.getText().toString());
        desc.setText("Draw the ray diagram of a convex lens");
        form.findViewById(R.id.btn_next).performClick();

        // The form finishes once the edit is saved.
        waitFor(form::isFinishing);
        JsonObject hw = StandInServer.data().find("homework", "homeworkId", "2");
        assertEquals("Draw the ray diagram of a convex lens", hw.get("homeworkDetail").getAsString());
        // Type, section and the two students stay as they were; only the description changes.
        assertEquals("2", hw.get("homeworkTypeId").getAsString());
        assertEquals("101", hw.get("sectionId").getAsString());
        assertEquals(2, hw.getAsJsonArray("studentArray").size());

        // Pausing and resuming makes the details screen reload and show the new text.
        details.pause().resume();
        TextView shownDesc = details.get().findViewById(R.id.tvDescp);
        waitFor(() -> shownDesc.getText().toString().contains("convex")); // the words are laid out one by one
    }

    @Test
    public void anAdminsSmsNoticeReachesTheStandIn() {
        AdminHomeTest.classView().findViewById(R.id.cv_homeworks).performClick();
        TeacherHomeWorks list = showing(launch(nextStarted()), 0, "Exercise 1.1");
        View item = (View) shown(list, "Exercise 1.1").getParent();
        // For an admin, the delete action is hidden and only the menu is offered.
        assertEquals(View.GONE, item.findViewById(R.id.tv_del).getVisibility());
        item.findViewById(R.id.image_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The SMS item is fed straight to the popup's listener, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.hw_sms));

        waitFor(() -> StandInServer.data().list("homeworkNotices").size() == 1);
        JsonObject notice = StandInServer.data().list("homeworkNotices").get(0).getAsJsonObject();
        assertEquals("sms", notice.get("channel").getAsString());
        assertEquals("1", notice.get("homeworkId").getAsString());
        // The notice goes to both students of homework 1.
        assertEquals("[\"1001\",\"1002\"]", notice.get("sentTo").toString());
    }
}
