/*
 * Reaches StudentHome's Tests tab and its two sub-tabs, and checks the screens they open. testsTab
 * can ask the home for a sub-tab before the Tests fragment is rebuilt. pageList waits for a
 * sub-tab page's ListView inside the current pager to get its adapter. pick clicks a row and
 * returns the intent started. StudentOnlineTestTest reuses these helpers. The mock tests walk the
 * class, subject, chapter and topic spinners of StudentTestMockSelection, including a selection
 * left incomplete and a chapter load cut off by losing the network.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import quaretia.io.quaretia.Model.JEETestSectionDetail;
import quaretia.io.quaretia.Model.StdnTestCategories;

import standin.StandInServer;

public class StudentTestsTabTest extends AppTest {

    /** StudentHome's Tests tab, shown again after another bottom tab when a sub-tab is requested. */
    static StudentBottomFragTests testsTab(int requestedTab) {
        StudentHome home = StudentHomeTest.studentHome("1001");
        // -1 means no sub-tab is requested and the home's first display is used as it is.
        if (requestedTab != -1) {
            // The request is stored on the home. Switching to the other bottom tab and back
            // rebuilds the Tests fragment, which reads it.
            home.setSelectTab(requestedTab);
            TabLayout bottomTabs = home.findViewById(R.id.bottom_tabs);
            bottomTabs.getTabAt(1).select();
            bottomTabs.getTabAt(0).select();
        }
        waitFor(() -> StudentHomeTest.shown(home) instanceof StudentBottomFragTests);
        return (StudentBottomFragTests) StudentHomeTest.shown(home);
    }

    /** The list of a sub-tab's page shown in the tab's pager, once its call has answered. */
    static ListView pageList(StudentBottomFragTests tab, Class<? extends Fragment> page) {
        // A one-element array lets the lambda below assign the result it finds.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // Only a page whose view is inside this tab's current pager counts. Pages from a
                // destroyed view may still be in the fragment manager.
                if (page.isInstance(f) && f.getView() != null && f.getView().getParent() == tab.getView().findViewById(R.id.pager)) {
                    list[0] = f.getView().findViewById(R.id.lv_tests);
                }
            }
            // A set adapter means the page's call has answered.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    static Intent pick(ListView list, int position) {
        // getView builds the row the listener receives, and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return nextStarted();
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position, false); // (Robolectric's one-argument form reports the selection twice)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the selection is reported after layout
    }

    @Test
    public void tabShowsBothSubTabsOnTheRequestedOneAgainAfterSwitchingBackAndOpensReports() {
        StudentBottomFragTests tab = testsTab(1);

        TabLayout tabs = tab.getView().findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Assigned Tests", tabs.getTabAt(0).getText());
        assertEquals("Mock Tests", tabs.getTabAt(1).getText());
        // The request was applied to both the tab strip and the pager, and then reset to -1 on the
        // home, so later rebuilds don't reapply it.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.pager)).getCurrentItem());
        assertEquals(-1, ((StudentHome) tab.getActivity()).getSelectTab());

        // the home shows another fragment, then goes back to this one: its pages show their lists again
        StudentHome home = (StudentHome) tab.getActivity();
        // Replacing the Tests fragment on the back stack destroys its view but keeps the fragment.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new Fragment())
                .addToBackStack(null).commit();
        waitFor(() -> tab.getView() == null);
        // popBackStackImmediate rebuilds the view synchronously, and both pages must fill their
        // lists again: 4 mock categories and 3 assigned tests.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(4, pageList(tab, StudentTestMockFrag.class).getAdapter().getCount());
        assertEquals(3, pageList(tab, StudentTestAssignedFrag.class).getAdapter().getCount());

        tab.getView().findViewById(R.id.tv_reports).performClick();
        assertEquals(StudentAnalytics.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anAssignedTestOpensTheOnlineTestWithItsExtras() {
        ListView list = pageList(testsTab(-1), StudentTestAssignedFrag.class);
        // The row text joins the test name with its minutes in brackets.
        assertEquals("JEE Mock 1 (60 min)", list.getAdapter().getItem(2));

        Intent test = pick(list, 2);

        assertEquals(StudentOnlineTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("503", test.getStringExtra("testId"));
        assertEquals("1001", test.getStringExtra("studentId"));
        assertEquals("JEE Mock 1", test.getStringExtra("testName"));
        assertEquals("60", test.getStringExtra("testTime"));
        assertEquals("JEE-MAIN", test.getStringExtra("jeeSectionTemplate"));
        assertEquals("4", test.getStringExtra("correctMarks"));
        assertEquals("1", test.getStringExtra("wrongMarks"));
        assertEquals("JEE", test.getStringExtra("testCategory"));
        // The sections travel as a serialized list. The second, an ITQ section, takes off 0 marks
        // for a wrong answer, while the test as a whole takes off 1.
        List<JEETestSectionDetail> sections = (List<JEETestSectionDetail>) test.getSerializableExtra("sections");
        assertEquals("ITQ", sections.get(1).getQuestType());
        assertEquals("0", sections.get(1).getWrongAnswerMarks());
    }

    /** The selection screen as the mock tab opens it for a category. */
    private Intent mockSelection(int category) {
        // testsTab(1) opens the Mock sub-tab, and the category is a row index in its list.
        return pick(pageList(testsTab(1), StudentTestMockFrag.class), category);
    }

    @Test
    public void aTopicWiseSelectionReachesTheMockInfoWithTheChosenIds() {
        Intent selection = mockSelection(0);
        assertEquals(StudentTestMockSelection.class.getName(), selection.getComponent().getClassName());
        assertEquals("1", ((StdnTestCategories) selection.getSerializableExtra("testCategoryObj")).getCategoryId());
        StudentTestMockSelection screen = launch(selection);
        // Choosing class 1, then the placeholder, then checking shows the subject list is rebuilt
        // rather than added to: 4 entries, not more.
        choose(screen.spClass, 1);
        choose(screen.spClass, 0);
        assertEquals(4, screen.spSub.getAdapter().getCount()); // "Choose Subject" and the class's three, once
        choose(screen.spClass, 1);
        choose(screen.spSub, 1);
        // The chapter spinner gets an adapter only after the subject's chapters load.
        waitFor(() -> screen.spChap.getAdapter() != null);
        choose(screen.spChap, 2);
        choose(screen.spTopic, 1);

        screen.findViewById(R.id.btn_practice).performClick();

        Intent info = nextStarted();
        assertEquals(StudentTestMockInfo.class.getName(), info.getComponent().getClassName());
        // These ids follow from the choices above: class 10, Maths as subject 1, chapter 12 and
        // topic 121.
        assertEquals("10", info.getStringExtra("classId"));
        assertEquals("1", info.getStringExtra("subjectId"));
        assertEquals("12", info.getStringExtra("chapterId"));
        assertEquals("121", info.getStringExtra("topicId"));
        assertEquals("CEDZ", info.getStringExtra("topicOwner"));
        TextView shown = launch(info).findViewById(R.id.tv_selection);
        // The info screen lists the four names chosen, one per line.
        assertEquals("Class: Class 10\nSubject: Maths\nChapter: Polynomials\nTopic: Zeroes of a Polynomial", shown.getText().toString());
    }

    @Test
    public void aMissingChapterShowsItsToastAndOpensNothing() {
        StudentTestMockSelection screen = launch(mockSelection(0));
        choose(screen.spClass, 1);
        // A subject is chosen but no chapter, so the fields are incomplete.
        choose(screen.spSub, 2);
        waitFor(() -> screen.spChap.getAdapter() != null);

        screen.findViewById(R.id.btn_practice).performClick();

        assertEquals("Please Select all fields!", ShadowToast.getTextOfLatestToast());
        // No intent was started, so the info screen does not open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTopicWiseTestWhoseChaptersCouldNotLoadShowsTheToastAndOpensNothing() {
        StudentTestMockSelection screen = launch(mockSelection(0));
        choose(screen.spClass, 1);
        choose(screen.spSub, 1);
        waitFor(() -> screen.spChap.getAdapter() != null);
        choose(screen.spChap, 2);
        choose(screen.spTopic, 1);
        // Clearing the active network makes the screen treat the device as offline for the next
        // load.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The previous chapter and topic remain on screen, yet the selection must still be
        // refused.
        choose(screen.spSub, 2); // Science's chapters cannot load: Maths' chapter and topic still show

        screen.findViewById(R.id.btn_practice).performClick();

        assertEquals("Please Select all fields!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCourseWithNoClassesOffersNoSubjects() {
        StandInServer.data().list("classSections").remove(0); // the one section gone: no class of the student's course in the branch
        StudentTestMockSelection screen = launch(mockSelection(0));
        choose(screen.spClass, 0);
        // Only the placeholder remains, with no subjects, when no class of the course exists.
        assertEquals(1, screen.spSub.getAdapter().getCount()); // "Choose Subject" alone
    }
}
