/*
 * Drives the course screens from the teacher and student side against the records held by
 * StandInServer. It covers the teacher home's course pager, subject rows that open a chapter
 * listing, chapter rows that open a topic listing, and topic rows that open a topic view chosen by
 * the logged-in role. Each test walks the screens in order: it clicks a row, takes the intent from
 * nextStarted and launches it, so every screen is built from the intent the previous one sent.
 * Extra records go in through add before logging in. The upload test answers the file picker
 * through pick and then reads back what the server stored.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import quaretia.io.quaretia.Adapter.TeacherCourseDynamicFragment;
import quaretia.io.quaretia.Model.Topic;
import standin.StandInServer;

public class CoursesTest extends AppTest {

    /**
     * Appends one parsed JSON record to the named list of StandInServer's data; the first test
     * calls it before logging in so the extra section, subject and teacher link exist when the
     * home screen asks for them.
     */
    private static void add(String key, String json) {
        StandInServer.data().list(key).add(JsonParser.parseString(json));
    }

    /** The row at a position of a list once it shows count rows. */
    private static View row(RecyclerView list, int count, int position) {
        // All three conditions are needed: an adapter, exactly count items, and a laid-out holder
        // at position, because findViewHolderForAdapterPosition gives null for a row not yet
        // bound, and a matching count alone can come before binding.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The added records give teacher userId 3 a second section, 201, teaching subject 4 of course
     * 2, so the pager should hold two pages: CBSE from the base data and State Board from these
     * records.
     */
    @Test
    public void teacherHomeShowsAPagePerCourseAndASubjectOpensItsChapters() {
        // a second course, taught in another section
        add("classSections", "{\"branchId\":\"1\",\"courseId\":\"2\",\"courseName\":\"State Board\",\"classId\":\"9\","
                + "\"className\":\"Class 9\",\"sectionId\":\"201\",\"sectionName\":\"B\"}");
        add("subjects", "{\"subjectId\":\"4\",\"subjectName\":\"SocialScience\",\"contentType\":\"CEDZ\",\"courseId\":\"2\",\"classId\":\"9\"}");
        add("teacherSubjects", "{\"userId\":3,\"sectionId\":\"201\",\"subjectId\":\"4\"}");
        // contentSchema is static, so a value left by an earlier test would satisfy the wait below
        // at once; clearing it makes the wait see only a value set during this test.
        TeacherCourseDynamicFragment.contentSchema = "";

        TeacherHome home = LoginActivityTest.loggedIn(R.id.tv_seg3, "teacher", "teach@123");
        ViewPager pager = home.findViewById(R.id.coursesPager);
        // Waiting for both page fragments and the schema together makes sure page(home, 1) and
        // page(home, 0) below find fragments whose lists exist.
        waitFor(() -> pager.getAdapter() != null && home.getSupportFragmentManager().getFragments().size() == 2
                && "cedz".equals(TeacherCourseDynamicFragment.contentSchema));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("CBSE", pager.getAdapter().getPageTitle(0));
        assertEquals("State Board", pager.getAdapter().getPageTitle(1));

        // The State Board page lists only the added SocialScience subject, so its list has one
        // row, and that subject name maps to the ic_bg_social picture.
        View social = row(page(home, 1).findViewById(R.id.recycler), 1, 0);
        assertEquals("SocialScience", text(social, R.id.tv_subName));
        assertEquals(R.mipmap.ic_bg_social, shadowOf(((ImageView) social.findViewById(R.id.img_sub)).getDrawable()).getCreatedFromResId());

        // The CBSE page holds two subjects with Maths at position 0; clicking it must send subject
        // id 1, class 10 and the schema in lower case to the chapter listing.
        View maths = row(page(home, 0).findViewById(R.id.recycler), 2, 0);
        assertEquals("Maths", text(maths, R.id.tv_subName));
        maths.performClick();
        Intent chapters = nextStarted();
        assertEquals(TeacherCourseSubChapListing.class.getName(), chapters.getComponent().getClassName());
        assertEquals("1", chapters.getStringExtra("subId"));
        assertEquals("10", chapters.getStringExtra("classId"));
        assertEquals("cedz", chapters.getStringExtra("schemaName"));

        // Launching the intent built by the click shows that subject's two chapters in server
        // order.
        Activity listing = launch(chapters);
        RecyclerView list = listing.findViewById(R.id.rv_chapterlist);
        assertEquals("Real Numbers", text(row(list, 2, 0), R.id.tv_chapName));
        assertEquals("Polynomials", text(row(list, 2, 1), R.id.tv_chapName));
    }

    /**
     * The suppression covers the cast of the serializable topicList extra to List<Topic>.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aChapterOpensItsTopicsAndATopicOpensTheTopicViewOfTheRole() {
        Activity chapters = launch(StudentHomeTest.subjectOpened(StudentHomeTest.studentHome("1001"), 1));
        // The student's subject has one chapter, id 21, and its intent carries the branch and both
        // of its topics as a serialized list.
        row(chapters.findViewById(R.id.rv_chapterlist), 1, 0).performClick();
        Intent topics = nextStarted();
        assertEquals("21", topics.getStringExtra("chapterId"));
        assertEquals("1", topics.getStringExtra("branchId"));
        assertEquals(2, ((List<Topic>) topics.getSerializableExtra("topicList")).size());

        CourseChapTopicListing listing = launch(topics);
        assertEquals("Light", text(listing, R.id.tv_subTitle));
        // The header takes the chapter name Light and counts the two topics passed in, giving "2
        // Topics".
        assertEquals("2 Topics", text(listing, R.id.tv_topicCount));
        View reflection = row(listing.findViewById(R.id.rv_topiclist), 2, 0);
        assertEquals("Reflection", text(reflection, R.id.tv_chapName));

        reflection.performClick();
        Intent student = nextStarted();
        // With the student flag set, topic 211 opens the student view; the teacher view is checked
        // at the end with the same row after the flags are swapped.
        assertEquals(StudentCourseTopicView.class.getName(), student.getComponent().getClassName());
        assertEquals("211", student.getStringExtra("topicId"));
        assertEquals("21", student.getStringExtra("chapterId"));

        // the student sees the topic's files, without an upload button, and downloads one
        Activity topic = launch(student);
        View file = row(topic.findViewById(R.id.rv_resourcesList), 1, 0);
        assertEquals("mirror.png", text(file, R.id.tv_chapName));
        // The student view hides img_add, the upload button the teacher uses in the last test.
        assertEquals(View.GONE, topic.findViewById(R.id.img_add).getVisibility());
        file.performClick();
        // A file click asks first; only the positive button starts the DownloadManager request,
        // whose URI carries the stored path 1_mirror.png and whose MIME type is image/png for this
        // file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        DownloadManager.Request request = shadowOf((DownloadManager) topic.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(0);
        assertEquals("https://learning-portal.example/HomeWorkFileDownLoad?filePath=1_mirror.png",
                shadowOf(request).getUri().toString());
        assertEquals("image/png", shadowOf(request).getMimeType());

        // commit writes the flags at once, so the click just after reads the teacher role; the row
        // decides at click time, not when the listing was built.
        listing.getSharedPreferences("eka5398", Context.MODE_PRIVATE).edit()
                .putBoolean("studentloggedin", false).putBoolean("teacher_loggedin", true).commit();
        reflection.performClick();
        assertEquals(TeacherCourseTopicView.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Picks a file in the upload dialog, as the system picker would answer. */
    private static void pick(Activity activity, Dialog dialog, File file) {
        // The select button starts an ACTION_GET_CONTENT picker for result; answering it with
        // RESULT_OK and a file Uri is what the system picker would return.
        dialog.findViewById(R.id.tv_select).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> true);
    }

    /**
     * The teacher goes to the first subject, chapter and topic; that topic has no files yet, so
     * tv_notavailable shows and the title is the topic name.
     */
    @Test
    public void teacherUploadsAFileAndItIsListedAndARejectedFileIsNotUploaded() throws Exception {
        TeacherHome home = LoginActivityTest.loggedIn(R.id.tv_seg3, "teacher", "teach@123");
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() == 1);
        row(page(home, 0).findViewById(R.id.recycler), 2, 0).performClick();
        Activity chapters = launch(nextStarted());
        row(chapters.findViewById(R.id.rv_chapterlist), 2, 0).performClick();
        Activity topics = launch(nextStarted());
        row(topics.findViewById(R.id.rv_topiclist), 2, 0).performClick();
        TeacherCourseTopicView topic = launch(nextStarted());
        waitFor(() -> topic.findViewById(R.id.tv_notavailable).getVisibility() == View.VISIBLE);
        assertEquals("Euclid's Division Lemma", topic.getSupportActionBar().getTitle().toString());

        topic.findViewById(R.id.img_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both files are written under the app's external files dir so Uri.fromFile points at real
        // bytes the screen can read and upload.
        File dir = topic.getExternalFilesDir(null);
        File pdf = new File(dir, "notes.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 notes".getBytes());
        File txt = new File(dir, "notes.txt");
        Files.write(txt.toPath(), "plain".getBytes());

        // Picking the PDF shows its name; picking the text file after it hides tv_file, and saving
        // then asks for a file, so a refused pick clears the earlier one instead of keeping
        // notes.pdf.
        pick(topic, dialog, pdf);
        assertEquals("notes.pdf", ((TextView) dialog.findViewById(R.id.tv_file)).getText().toString());
        pick(topic, dialog, txt);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_file).getVisibility());
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select a file!", ShadowToast.getTextOfLatestToast());

        // After the PDF is picked again, saving uploads it: the list shows it as its one row, and
        // the record for topic 111 holds the teacher's id 3, owner COLLEGE and exactly the bytes
        // written above.
        pick(topic, dialog, pdf);
        dialog.findViewById(R.id.btn_save).performClick();
        RecyclerView list = topic.findViewById(R.id.rv_resourcesList);
        assertEquals("notes.pdf", text(row(list, 1, 0), R.id.tv_chapName));
        JsonObject stored = StandInServer.data().find("textbookFiles", "topicId", "111");
        assertEquals("3", stored.get("createdBy").getAsString());
        assertEquals("COLLEGE", stored.get("contentOwner").getAsString());
        assertEquals("%PDF-1.4 notes", new String(StandInServer.data().file(stored.get("filePath").getAsString())));
    }
}
