/*
 * Opens the student circulars screen from the home and checks the three circulars, the search that
 * narrows them to "Winter Vacation", and the attachment that opens in a WebView dialog. A second
 * test moves student 1001 to branch 9, which has no circulars, and checks that a submitted search
 * leaves the list without an adapter and does not fail.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quaretia.io.quaretia.StudentHomeTest.openedFromHome;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Filterable;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;

public class StudentCircularsTest extends AppTest {

    @Test
    public void circularsLoadTheSearchNarrowsThemAndAnAttachmentOpens() {
        StudentCirculars screen = openedFromHome(R.id.btn_circulars);
        RecyclerView list = screen.findViewById(R.id.rv_cc);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // a device filters on its own thread (Robolectric inline): the list's count waits for the result
        ReflectionHelpers.callInstanceMethod(((Filterable) list.getAdapter()).getFilter(), "performFiltering",
                ClassParameter.from(CharSequence.class, "vacation"));
        // performFiltering only computes results; the count changes only once they are published,
        // so a direct call still leaves 3.
        assertEquals(3, list.getAdapter().getItemCount());

        ((SearchView) screen.findViewById(R.id.sv_circc)).setQuery("vacation", false);
        // Setting the query without submitting narrows the list to the one matching circular.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Winter Vacation", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name_cc));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_attach).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) shadowOf(dialog).getView();
        // The attachment dialog's WebView loads a URL ending in the circular's file path.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("filePath=winter_vacation.pdf"));
    }

    @Test
    public void aSearchSubmittedWhereTheBranchHasNoCircularsIsTaken() {
        StandInServer.data().find("students", "studentId", "1001").addProperty("branchId", "9");
        StudentCirculars screen = openedFromHome(R.id.btn_circulars);
        // The search is submitted only after the loading dialog has closed, so the empty result is
        // already in place.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((SearchView) screen.findViewById(R.id.sv_circc)).setQuery("vacation", true);
        assertNull(((RecyclerView) screen.findViewById(R.id.rv_cc)).getAdapter());
    }
}
