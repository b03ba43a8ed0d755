/*
 * Checks the student diary's month switch: picking opens the "MonthYearPickerDialog" fragment from
 * tv_monyear, sets month and year and confirms, and the diary reloads for that month. A month with
 * homework gives one tab per type plus Personal Notes, an empty month shows the server's message
 * with the tabs hidden, and a failed load after a loaded month shows the error in place of the
 * earlier tabs.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static quaretia.io.quaretia.StudentHomeTest.openedFromHome;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import standin.StandInServer;

public class StudentDiaryTest extends AppTest {

    private static StudentDiary diaryPicking(int month, int year) {
        return picking(openedFromHome(R.id.btn_diary), month, year);
    }

    private static StudentDiary picking(StudentDiary diary, int month, int year) {
        diary.findViewById(R.id.tv_monyear).performClick();
        // DialogFragment.show commits its transaction later, so the fragment is looked up only
        // after it appears.
        waitFor(() -> diary.getSupportFragmentManager().findFragmentByTag("MonthYearPickerDialog") != null);
        AlertDialog picker = (AlertDialog) ((DialogFragment) diary.getSupportFragmentManager().findFragmentByTag("MonthYearPickerDialog")).getDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(year);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return diary;
    }

    @Test
    public void pickingAMonthWithHomeworkReloadsWithOneTabPerTypePlusPersonalNotes() {
        StudentDiary diary = diaryPicking(11, 2026);
        TabLayout tabs = diary.findViewById(R.id.diaryTablayout);
        // November 2026 has homework and classwork, giving two type tabs plus Personal Notes.
        waitFor(() -> tabs.getTabCount() == 3);

        assertEquals("November 2026", text(diary, R.id.tv_monyear));
        assertEquals("Home Work", tabs.getTabAt(0).getText());
        assertEquals("Class Work", tabs.getTabAt(1).getText());
        assertEquals("Personal Notes", tabs.getTabAt(2).getText());
        // The homework's text, due date 2026-11-20 and subject Maths all appear on screen.
        waitFor(() -> shown(diary, "Exercise 1.1, questions 1 to 4") != null);
        assertEquals("Exercise 1.1, questions 1 to 4", shown(diary, "Exercise 1.1").getText().toString());
        assertEquals("2026-11-20", shown(diary, "2026-11-20").getText().toString());
        assertEquals("Maths", shown(diary, "Maths").getText().toString());
    }

    @Test
    public void anEmptyMonthShowsTheServersMessage() {
        StudentDiary diary = diaryPicking(10, 2026);
        // Both conditions are waited on, since the header can change before the reply shows the
        // message.
        waitFor(() -> text(diary, R.id.tv_monyear).equals("October 2026")
                && diary.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);

        assertEquals("No homework for this month", text(diary, R.id.tv_msg));
        assertEquals(View.GONE, diary.findViewById(R.id.diaryTablayout).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorInPlaceOfTheEarlierMonthsTabs() {
        StudentDiary diary = diaryPicking(11, 2026);
        TabLayout tabs = diary.findViewById(R.id.diaryTablayout);
        waitFor(() -> tabs.getTabCount() == 3);

        StandInServer.data().root.remove("students"); // the server fails the next load
        picking(diary, 10, 2026);
        // The error replaces November's tabs: tv_msg shows "Unable to connect" and the tab bar is
        // hidden.
        waitFor(() -> diary.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);

        assertEquals("Unable to connect", text(diary, R.id.tv_msg));
        assertEquals(View.GONE, tabs.getVisibility());
    }
}
