/*
 * Tests the admin home and member management. Logging in as admin stores branch 1 and lists the
 * branch's sections. A section opens a class view whose subjects go into the homework intent and
 * whose attendance tile opens the register. Members load into a searchable list, and a failed load
 * shows a toast and leaves the list empty. A confirmed delete removes the staff record on the
 * server. A lock persists, so a relaunched screen offers only unlock, and a refused unlock keeps
 * the member locked. classView is also used by AdminFeeReportsTest.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import quaretia.io.quaretia.Model.TeacherCCSSSubject;
import standin.StandInServer;

public class AdminHomeTest extends AppTest {

    /** Logs the admin in and opens the home that the login starts. */
    private static AdminHome home() {
        // Goes through LoginActivityTest's loggedIn helper with these credentials and the given
        // segment, and returns the AdminHome it starts.
        return LoginActivityTest.loggedIn(R.id.tv_seg3, "admin", "admin@123");
    }

    /** The class view of the branch's first section, as the admin home opens it. */
    static AdminClassView classView() {
        ListView sections = home().findViewById(R.id.lv_class_sections);
        // The section list's adapter is set only after the server answers, so clicking earlier
        // would find no row.
        waitFor(() -> sections.getAdapter() != null);
        shadowOf(sections).performItemClick(0);
        // The click starts the class view by intent, which is taken from the started queue and
        // launched.
        return launch(nextStarted());
    }

    private ManageMembers members() {
        home().findViewById(R.id.btn_manage_members).performClick();
        Intent intent = nextStarted();
        // The home passes branch 1 to the members screen, the same id that login stores in
        // preferences.
        assertEquals("1", intent.getStringExtra("branchId"));
        ManageMembers members = launch(intent);
        waitFor(() -> members.recyclerView.getAdapter() != null);
        return members;
    }

    /** The row of a member, laid out. */
    private static View row(ManageMembers members, String name) {
        // waitFor with a condition that already holds still idles the main looper once, so pending
        // posts run before the list is read.
        waitFor(() -> true);
        // Only list_filtered is searched up to the adapter's count, so a member hidden by the
        // current search is not found and the method throws.
        for (int i = 0; i < members.adapterClass.getItemCount(); i++) {
            if (members.adapterClass.list_filtered.get(i).getUserName().equals(name)) {
                int position = i;
                // findViewHolderForAdapterPosition gives null for positions not laid out, so the
                // row is scrolled into view and awaited first.
                members.recyclerView.scrollToPosition(position);
                waitFor(() -> members.recyclerView.findViewHolderForAdapterPosition(position) != null);
                return members.recyclerView.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void homeOpensASectionsClassViewWhichHasItsSubjectsAndOpensATile() {
        AdminHome home = home();
        // Login leaves the admin's branch id, 1, in the eka5398 preferences under admin_branchId.
        assertEquals("1", home.getSharedPreferences("eka5398", Context.MODE_PRIVATE).getString("admin_branchId", null));
        ListView sections = home.findViewById(R.id.lv_class_sections);
        waitFor(() -> sections.getAdapter() != null);
        assertEquals("Class 10 - A (CBSE)", sections.getAdapter().getItem(0));

        shadowOf(sections).performItemClick(0);
        AdminClassView classView = launch(nextStarted());
        assertEquals("Class 10", ((TextView) classView.findViewById(R.id.tv_className)).getText().toString());
        // subjectList fills after the class view opens, and the homework intent carries it, so all
        // three must be loaded before the tile is clicked.
        waitFor(() -> classView.subjectList.size() == 3);
        classView.findViewById(R.id.tv_addhw).performClick();
        List<String> names = new ArrayList<>();
        // The subjects extra is a serialized list of TeacherCCSSSubject, and only the names are
        // compared, in order.
        for (Object subject : (List<?>) nextStarted().getSerializableExtra("subjects")) {
            names.add(((TeacherCCSSSubject) subject).getSubjectName());
        }
        assertEquals(List.of("Maths", "Science", "English"), names);

        waitFor(() -> true);
        // The attendance tile opens the register, whose info line joins class and section.
        classView.findViewById(R.id.cv_attendReg).performClick();
        StudentsAttendanceRegister register = launch(nextStarted());
        assertEquals("Class 10 - A", ((TextView) register.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void membersLoadAndASearchNarrowsThem() {
        ManageMembers members = members();
        // the branch's staff: its admin and teacher users (not the parent) and three staff records
        assertEquals(5, members.adapterClass.getItemCount());

        ((SearchView) members.findViewById(R.id.search_view)).setQuery("Kiran", true);
        waitFor(() -> members.adapterClass.getItemCount() == 1);
        // Once the search has narrowed the list, row finds the one match by its user name and the
        // roll number text shows that name.
        assertEquals("Kiran Shetty", ((TextView) row(members, "Kiran Shetty").findViewById(R.id.rollNum)).getText().toString());
    }

    @Test
    public void aFailedLoadSaysSoAndTheLayoutButtonsAndSearchStillWork() {
        // a staff record that the server cannot read: the members call fails
        StandInServer.data().list("staff").get(0).getAsJsonObject().remove("branchId");
        home().findViewById(R.id.btn_manage_members).performClick();
        ManageMembers members = launch(nextStarted());
        // The loading dialog closing marks the failed call as finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The grid button and the search must still work after the failure, and the adapter stays
        // empty.
        members.findViewById(R.id.btn_grid).performClick();
        ((SearchView) members.findViewById(R.id.search_view)).setQuery("Kiran", true);
        waitFor(() -> true);
        assertEquals(0, members.recyclerView.getAdapter().getItemCount());
        assertEquals("Unable to connect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConfirmedDeleteRemovesTheMemberOnTheServerAndFromTheList() {
        ManageMembers members = members();
        row(members, "Ramesh Pillai").findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The list drops from five members to four once the delete has gone through.
        waitFor(() -> members.adapterClass.getItemCount() == 4);
        // The deleted member's staff record, userId 7, must be gone from the server data.
        assertNull(StandInServer.data().find("staff", "userId", "7"));
    }

    @Test
    public void aLockedTeacherShowsLockedAfterAReload() {
        ManageMembers members = members();
        row(members, "Kiran Shetty").findViewById(R.id.image_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the lock item, as a tap on that menu entry
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.lock));
        // Locking sets isMemberActive to 0 on the staff record with userId 6.
        waitFor(() -> StandInServer.data().find("staff", "userId", "6").get("isMemberActive").getAsInt() == 0);

        // Relaunching with the same intent loads the list again from the server, so the locked
        // state must come from the stored record.
        ManageMembers reloaded = launch(members.getIntent());
        waitFor(() -> reloaded.recyclerView.getAdapter() != null);
        row(reloaded, "Kiran Shetty").findViewById(R.id.image_menu).performClick();
        PopupMenu again = ShadowPopupMenu.getLatestPopupMenu();
        // A locked member's menu holds a single item, unlock.
        assertEquals(1, again.getMenu().size());
        assertEquals(R.id.unlock, again.getMenu().getItem(0).getItemId());

        // an unlock that the server refuses leaves the teacher locked in the list
        StandInServer.data().list("staff").remove(StandInServer.data().find("staff", "userId", "6"));
        // The unlock goes through the menu opened on the relaunched screen, after its record has
        // been removed.
        shadowOf(again).getOnMenuItemClickListener().onMenuItemClick(again.getMenu().findItem(R.id.unlock));
        waitFor(() -> "No such member".equals(ShadowToast.getTextOfLatestToast()));
        row(reloaded, "Kiran Shetty").findViewById(R.id.image_menu).performClick();
        // The menu is reopened, and unlock is still its first item, so the failed request changed
        // nothing in the list.
        assertEquals(R.id.unlock, ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0).getItemId());
    }
}
