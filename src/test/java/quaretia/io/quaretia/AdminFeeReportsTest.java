/*
 * Tests a section's fee report as the class view's fee tile opens it. Its four totals and three
 * pie slices are compared with sums over the server's fee and receipt records. Its student tab is
 * then searched by name. A receipt id's span opens a preview whose page HTML and fee table carry
 * that receipt's figures. Destroying the report while its request is held must dismiss the loading
 * dialog. studentList needs a report already open, so report runs first.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

public class AdminFeeReportsTest extends AppTest {

    /** The section's report, as the class view's fee tile opens it. */
    private AdminFeeReports report() {
        AdminHomeTest.classView().findViewById(R.id.tv_feeReports).performClick();
        AdminFeeReports report = launch(nextStarted());
        // The section summary becomes visible only after the report data arrives, so every later
        // read waits on it.
        waitFor(() -> report.findViewById(R.id.sectionFeeReport).getVisibility() == View.VISIBLE);
        return report;
    }

    private static RecyclerView studentList(AdminFeeReports report) {
        // Tab 1 holds the students; the wait needs an adapter and at least one laid-out row before
        // rows are read.
        report.tabLayout.getTabAt(1).select();
        RecyclerView list = report.findViewById(R.id.rv_student_fee_report_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static int sum(String key, String field) {
        int sum = 0;
        // Adds an integer field over every record of the named collection, and an empty collection
        // gives 0.
        for (JsonElement record : StandInServer.data().list(key)) {
            sum += record.getAsJsonObject().get(field).getAsInt();
        }
        return sum;
    }

    @Test
    public void totalsAndSlicesMatchTheFeeRecordsAndASearchNarrowsTheStudents() {
        AdminFeeReports report = report();
        // every fee record and receipt of the data belongs to section 101
        int total = sum("studentFees", "amount");
        int discount = sum("studentFees", "discount");
        int paid = sum("feeReceipts", "amount");
        // Due is derived from the other three: fees of 100 with a discount of 10 and 30 paid would
        // give 60.
        int due = total - discount - paid;
        assertEquals("" + total, text(report, R.id.tv_total_amount));
        assertEquals("" + discount, text(report, R.id.tv_total_discount));
        assertEquals("" + paid, text(report, R.id.tv_paid_amount));
        assertEquals("" + due, text(report, R.id.tv_due_amount));
        PieDataSet slices = report.piechart.getData().getDataSet();
        assertEquals(3, slices.getEntryCount());
        // Slice order is due, paid, then discount, and the delta of 0 requires exact values.
        assertEquals(due, slices.getEntryForIndex(0).getValue(), 0);
        assertEquals(paid, slices.getEntryForIndex(1).getValue(), 0);
        assertEquals(discount, slices.getEntryForIndex(2).getValue(), 0);

        RecyclerView list = studentList(report);
        assertEquals(2, list.getAdapter().getItemCount());
        ((SearchView) report.findViewById(R.id.search_here)).setQuery("Ravi", true);
        // Submitting the query filters the adapter first and the laid-out rows follow, so both
        // counts are awaited.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Ravi Rao", text(list.getChildAt(0), R.id.tv_student_name));
        // A student without receipts shows this text instead of ids.
        assertEquals("No receipts", text(list.getChildAt(0), R.id.tv_receipt_ids));
    }

    @Test
    public void aReceiptIdOpensItsPreviewWithTheReceiptAndItsFeeRowsInThePage() {
        TextView ids = studentList(report()).getChildAt(0).findViewById(R.id.tv_receipt_ids);
        // The receipt ids are one string joined by comma and space, with one clickable span per
        // id.
        assertEquals("5001, 5002", ids.getText().toString());
        Spanned text = (Spanned) ids.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // spans[1] is the span of the second id, so the started intent must carry 5002.
        spans[1].onClick(ids);

        Intent intent = nextStarted();
        assertEquals("5002", intent.getStringExtra("receiptId"));
        AdminFeeReceiptPreview preview = launch(intent);
        WebView page = preview.findViewById(R.id.webView);
        // The preview fills its WebView through loadDataWithBaseURL, and the shadow records the
        // last such call, so this waits for the page.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Asha's fees are 31000 less a 2400 discount; 12000 was paid before this receipt's 8000
        for (String value : new String[]{"Greenfield Public School", "5002", "2026-09-12", "Asha Rao", "Suresh Rao",
                "Class 10", "Online", "31000", "28600", "16600", "8000", "8600",
                "<td>Tuition Fee</td>", "<td> 24000 </td>", "<td>Transport Fee</td>", "<td>Library Fee</td>"}) {
            // Worked from the figures: 31000 less 2400 is 28600, less 12000 paid earlier is 16600,
            // less this receipt's 8000 leaves 8600. Each value doubles as the failure message.
            assertTrue(value, html.contains(value));
        }
        // No placeholder beginning with {{sfda may be left unreplaced in the page.
        assertFalse(html.contains("{{sfda"));
        // no logo: the image is hidden
        assertTrue(html.contains("style=\"visibility:hidden\""));
        assertEquals("16600", text(preview, R.id.tv_total_due_amount));
        // The native table beside the page holds four rows.
        assertEquals(4, ((android.widget.TableLayout) preview.findViewById(R.id.tl_fee_category)).getChildCount());
    }

    @Test
    public void closingTheReportWhileItLoadsClosesItsDialog() {
        AdminHomeTest.classView().findViewById(R.id.tv_feeReports).performClick();
        Intent intent = nextStarted();
        synchronized (StandInServer.class) { // the server answers only after the screen is gone
            // setup runs create through resume, which shows the loading dialog; destroy must then
            // dismiss it while the request is still unanswered.
            ActivityController<AdminFeeReports> report = Robolectric.buildActivity(AdminFeeReports.class, intent).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            report.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }
}
