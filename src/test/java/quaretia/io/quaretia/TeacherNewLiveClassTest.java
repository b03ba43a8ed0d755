/*
 * Drives the screen for adding a live-class meeting through Robolectric, reaching it the way an
 * admin does: from a class view, through its live-class list, to the add-meeting button. open
 * waits until the host spinner holds three entries, so every test starts from a loaded host list.
 * Each test fills the form, then reads what StandInServer stored under "meetings". General
 * meetings are checked field by field, and Zoom meetings are checked for host, topic, duration and
 * UTC times. Other tests cover a host that brings up a dialog with nothing stored, and a newly
 * added Zoom user joining the host list once after the screen resumes.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

public class TeacherNewLiveClassTest extends AppTest {
    /**
     * Fixed once when the class loads, three days after the run day; picked and utc both offset
     * from it, so the text typed into the form and the expected values name the same day.
     */
    private static final LocalDate DAY = LocalDate.now().plusDays(3);

    /** The picker's text for a time on DAY plus some days: "yyyy-M-d HH:mm". */
    private static String picked(int plusDays, String time) {
        LocalDate d = DAY.plusDays(plusDays);
        // Month and day are not zero-padded, so month 3, day 5 and time "10:00" end as "-3-5
        // 10:00" after the year.
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + " " + time;
    }

    private static String utc(int plusDays, int hour) {
        // Reads the hour as wall-clock time in Asia/Kolkata (UTC+5:30, no daylight saving) and
        // formats the same instant in UTC with milliseconds, so hour 10 becomes 04:30:00.000Z on
        // the same day.
        return LocalDateTime.of(DAY.plusDays(plusDays), java.time.LocalTime.of(hour, 0)).atZone(ZoneId.of("Asia/Kolkata"))
                .withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }

    /** An admin opens the class's live classes from AdminClassView and adds a meeting. */
    private ActivityController<TeacherNewLiveClass> open() {
        AdminClassView classView = AdminHomeTest.classView();
        waitFor(() -> classView.subjectList.size() == 3); // the class view hands on the subjects it holds
        classView.findViewById(R.id.tv_liveclasses).performClick();
        // The live-class list was started by the previous click; its add-meeting button starts the
        // intent used for the form below.
        launch(nextStarted()).findViewById(R.id.btn_add_meeting).performClick();
        // setup takes the activity through create, start and resume, so the host list begins
        // loading before the wait.
        ActivityController<TeacherNewLiveClass> controller = Robolectric.buildActivity(TeacherNewLiveClass.class, nextStarted()).setup();
        waitFor(() -> hosts(controller.get()).size() == 3);
        return controller;
    }

    private static List<String> hosts(TeacherNewLiveClass screen) {
        Spinner spinner = screen.findViewById(R.id.sp_host);
        List<String> hosts = new ArrayList<>();
        // The adapter is checked on each pass, so a spinner not yet filled gives an empty list
        // instead of throwing; the wait in open depends on this.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            hosts.add((String) spinner.getAdapter().getItem(i));
        }
        return hosts;
    }

    private static void type(TeacherNewLiveClass screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills only what the Zoom form needs: the host by its place in the current list, plus topic,
     * duration and a start on DAY at 10:00. Both Zoom tests and the deactivated-host test share
     * it.
     */
    private static void zoomForm(TeacherNewLiveClass screen, String host) {
        ((Spinner) screen.findViewById(R.id.sp_host)).setSelection(hosts(screen).indexOf(host));
        type(screen, R.id.et_topic, "Algebra doubts");
        type(screen, R.id.et_duration, "45");
        type(screen, R.id.tv_start_time, picked(0, "10:00"));
    }

    private static JsonObject onlyMeeting() {
        // The save reaches the server asynchronously, so this polls until exactly one meeting is
        // listed before reading it.
        waitFor(() -> StandInServer.data().list("meetings").size() == 1);
        return StandInServer.data().list("meetings").get(0).getAsJsonObject();
    }

    @Test
    public void aGeneralMeetingIsStoredWithTheChosenValues() {
        TeacherNewLiveClass screen = open().get();
        screen.findViewById(R.id.rb_general).performClick();
        ((Spinner) screen.findViewById(R.id.sp_sub)).setSelection(1);
        type(screen, R.id.et_meetName, "Revision");
        type(screen, R.id.et_meetNumber, "8123456789");
        type(screen, R.id.et_meetPasscode, "x9y8");
        type(screen, R.id.et_meetLink, "https://meet.example/revision");
        type(screen, R.id.tv_starttime, picked(0, "10:00"));
        type(screen, R.id.tv_endtime, picked(0, "11:00"));
        screen.findViewById(R.id.btn_addmeet).performClick();

        JsonObject meeting = onlyMeeting();
        assertEquals("General", meeting.get("meetingType").getAsString());
        // Spinner position 1 is stored as subjectId "2", while the Zoom test's position 0 gives
        // "1".
        assertEquals("2", meeting.get("subjectId").getAsString());
        assertEquals("Revision", meeting.get("meetingName").getAsString());
        assertEquals("8123456789", meeting.get("meetingNumber").getAsString());
        assertEquals("x9y8", meeting.get("meetingPassword").getAsString());
        assertEquals("https://meet.example/revision", meeting.get("meetingLink").getAsString());
        // General meeting times are stored as the picker's local text, unlike the Zoom times,
        // which are converted to UTC.
        assertEquals(picked(0, "10:00"), meeting.get("startTime").getAsString());
        assertEquals(picked(0, "11:00"), meeting.get("endTime").getAsString());
        assertEquals("101", meeting.get("sectionId").getAsString());
        assertEquals("1", meeting.get("createdBy").getAsString());
        // A successful save closes the screen.
        waitFor(screen::isFinishing);
    }

    @Test
    public void aRecurringZoomMeetingIsStoredWithTheChosenHostAndTimesInUtc() {
        TeacherNewLiveClass screen = open().get();
        zoomForm(screen, "anand.zoom@greenfield.example");
        ((Spinner) screen.findViewById(R.id.sp_subject)).setSelection(0);
        // With recurrence on, the stored zoom object carries a recurrenceObj whose endDate comes
        // from the field typed below, 14 days after the start.
        screen.findViewById(R.id.s_recur).performClick();
        type(screen, R.id.tv_r_end_time, picked(14, "10:00"));
        screen.findViewById(R.id.btn_add_zoom).performClick();

        JsonObject meeting = onlyMeeting();
        JsonObject zoom = meeting.getAsJsonObject("zoomObj");
        assertEquals("1", meeting.get("subjectId").getAsString());
        assertEquals("anand.zoom@greenfield.example", zoom.get("host").getAsString());
        assertEquals("Algebra doubts", zoom.get("topic").getAsString());
        assertEquals("45", zoom.get("duration").getAsString());
        // The typed local "10:00" on DAY must arrive as the UTC instant, e.g. 04:30Z.
        assertEquals(utc(0, 10), zoom.get("startTime").getAsString());
        assertEquals(utc(14, 10), zoom.getAsJsonObject("recurrenceObj").get("endDate").getAsString());
    }

    @Test
    public void aDeactivatedHostShowsItsDialogAndNothingIsStored() {
        TeacherNewLiveClass screen = open().get();
        zoomForm(screen, "old.zoom@greenfield.example");
        screen.findViewById(R.id.btn_add_zoom).performClick();

        dialogSaying("deactivated from zoom");
        // Checked right after the dialog, with no wait, so the meeting list must still be empty at
        // that point.
        assertTrue(StandInServer.data().list("meetings").isEmpty());
    }

    @Test
    public void aZoomUserAddedByAnAdminAppearsInTheHostListOnce() {
        ActivityController<TeacherNewLiveClass> controller = open();
        TeacherNewLiveClass screen = controller.get();
        screen.findViewById(R.id.b_add_user).performClick();
        // The add-user dialog is found by its fragment tag "dialog" once it is attached.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        ((TextView) dialog.getView().findViewById(R.id.et_mail)).setText("priya.zoom@greenfield.example");
        dialog.getView().findViewById(R.id.btn_add).performClick();
        // The dialog removes itself after its add button is pressed.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") == null);

        // The new host is only expected after this pause and resume, so the host list must be
        // reloaded on resume.
        controller.pause().resume(); // back from approving the user in the mail app
        waitFor(() -> hosts(screen).contains("priya.zoom@greenfield.example"));
        // The new host is appended after the three loaded at open, in that order and exactly once,
        // so the reload must not duplicate existing entries.
        assertEquals(List.of("anand.zoom@greenfield.example", "old.zoom@greenfield.example",
                "new.zoom@greenfield.example", "priya.zoom@greenfield.example"), hosts(screen));
    }
}
