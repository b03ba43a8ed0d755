/*
 * Checks the store's live dashboard for student 1002 by walking from the student's home through
 * the store to the first course's first subject and pressing its live dashboard button. Each check
 * first waits for the background loads to fill the lists and then compares rows with percentages
 * worked out from the stored answers. One test leaves the dashboard before its data comes back and
 * waits until no HTTP call is still running. Another opens a chapter's topics and domains and then
 * goes back. The last opens the older dashboard directly by subject id.
 */
package com.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;
import com.store.Utils.Preferences;
import com.store.activities.MainActivity;
import com.store.activities.StoreLiveDashboard;
import com.store.activities.StoreLiveDashboardOld;
import com.store.network.APIClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.OkHttpClient;
import standin.StandInServer;

/**
 * The live dashboards of student 1002's stored answers in Maths: Real Numbers 1 of 3 right,
 * Polynomials 1 of 2; by domain, Computation 2 of 3 right (1 of 2 in Real Numbers), Concepts none
 * of 2.
 */
public class StoreDashboardTest extends StoreAppTest {

    /** The live dashboard of the first course's first subject, opened from its card. */
    private static StoreLiveDashboard dashboard() {
        // home("1002") passes through the student's home, the store splash, its login and its
        // welcome screen.
        MainActivity main = home("1002").get();
        // The dashboard button in the row of course 0, subject 0.
        subject(main, 0, 0).findViewById(R.id.b_live_dash).performClick();
        // Starts the activity from the intent that the click produced.
        return launch(nextStarted());
    }

    @Test
    public void theDashboardShowsTheSubjectsChapterAndDomainPercentagesOfTheStoredAnswers() {
        StoreLiveDashboard dashboard = dashboard();
        RecyclerView chapters = dashboard.findViewById(R.id.rv_chapter_insight);
        RecyclerView domains = dashboard.findViewById(R.id.rv_domain_insight);
        // Both lists get their adapters only after background loads, so nothing is read before
        // then.
        waitFor(() -> chapters.getAdapter() != null && domains.getAdapter() != null);
        assertEquals("Maths - Chapters", ((TextView) dashboard.findViewById(R.id.tv_chaps)).getText().toString());
        assertEquals(2, chapters.getAdapter().getItemCount());
        assertEquals("Real Numbers", text(row(chapters, 0), R.id.tv_domain_name));
        // Real Numbers is 1 of 3 right: 33.333..., shown to two places followed by " % ".
        assertEquals("33.33 % ", text(row(chapters, 0), R.id.tv_domain_percent));
        // Polynomials is 1 of 2 right, 50.0 with one decimal place.
        assertEquals("50.0 % ", text(row(chapters, 1), R.id.tv_domain_percent));
        assertEquals(2, domains.getAdapter().getItemCount());
        assertEquals("Computation", text(row(domains, 0), R.id.tv_domain_name));
        // Computation is 2 of 3 right, 66.666... rounded to 66.67.
        assertEquals("66.67 % ", text(row(domains, 0), R.id.tv_domain_percent));
        // Concepts is 0 of 2 right.
        assertEquals("0.0 % ", text(row(domains, 1), R.id.tv_domain_percent));
        BarChart chart = dashboard.findViewById(R.id.barChart);
        // The first bar carries the first domain's 66.67; the 0.01 tolerance absorbs float
        // rounding.
        assertEquals(66.67f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0.01f);
    }

    @Test
    public void leavingTheDashboardBeforeItsChaptersArriveIsQuiet() {
        MainActivity main = home("1002").get();
        subject(main, 0, 0).findViewById(R.id.b_live_dash).performClick();
        // Only the intent is taken here, so the activity can be built while the server's class
        // lock is held.
        Intent intent = nextStarted();
        // the server answers only once the user has gone back
        synchronized (StandInServer.class) {
            // Back, pause, stop and destroy all happen before the lock is released, so the
            // chapters answer can only arrive after the activity is gone.
            ActivityController<StoreLiveDashboard> dashboard = Robolectric.buildActivity(StoreLiveDashboard.class, intent).setup();
            dashboard.get().onBackPressed();
            dashboard.pause().stop().destroy();
        }
        // The cast expects APIClient's call factory to be an OkHttpClient, whose dispatcher counts
        // the calls in flight.
        OkHttpClient client = (OkHttpClient) APIClient.getClient().callFactory();
        // No assertion follows: the test passes by reaching this point, with the late answer
        // handled and nothing thrown.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void aChapterShowsItsTopicsAndItsDomainsWithTheirSentencesAndBackLeavesNoTabBehind() {
        StoreLiveDashboard dashboard = dashboard();
        RecyclerView chapters = dashboard.findViewById(R.id.rv_chapter_insight);
        // Both chapter rows must be laid out before the first one is clicked.
        waitFor(() -> chapters.getChildCount() == 2);
        chapters.getChildAt(0).performClick();
        // The click adds the chapter's fragment under the tag "Topic", possibly later, so the test
        // waits for it.
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentByTag("Topic") != null);
        View chapter = dashboard.getSupportFragmentManager().findFragmentByTag("Topic").getView();
        waitFor(() -> chapter.findViewById(R.id.rv_topic_insight) != null
                && ((RecyclerView) chapter.findViewById(R.id.rv_topic_insight)).getAdapter() != null);
        RecyclerView topics = chapter.findViewById(R.id.rv_topic_insight);
        // Real Numbers has a single topic, and its 1 of 3 right gives the chapter's own 33.33.
        assertEquals(1, topics.getAdapter().getItemCount());
        assertEquals("Euclid's Division Lemma", text(row(topics, 0), R.id.tv_domain_name));
        assertEquals("33.33 % ", text(row(topics, 0), R.id.tv_domain_percent));

        ((TabLayout) chapter.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> chapter.findViewById(R.id.rv_chap_domains) != null
                && ((RecyclerView) chapter.findViewById(R.id.rv_chap_domains)).getAdapter() != null);
        RecyclerView domains = chapter.findViewById(R.id.rv_chap_domains);
        assertEquals("Computation", text(row(domains, 0), R.id.tv_domain_name));
        // Computation within Real Numbers is 1 of 2 right, matching the sentence checked next.
        assertEquals("50.0 % ", text(row(domains, 0), R.id.tv_domain_percent));
        // Only the end of the sentence is fixed; the trailing newline is part of the text.
        assertTrue(text(row(domains, 0), R.id.tv_message).endsWith(" HCF in Euclid's Division Lemma: 1 of 2 right\n"));
        assertEquals("0.0 % ", text(row(domains, 1), R.id.tv_domain_percent));
        // 0 of 1 right gives 0.0; together with the row above, that adds up to the chapter's 1 of
        // 3.
        assertTrue(text(row(domains, 1), R.id.tv_message).endsWith(" Division lemma in Euclid's Division Lemma: 0 of 1 right\n"));

        dashboard.onBackPressed();
        // After Back removes the "Topic" fragment, every fragment left must be a
        // ChapterInsightFrag, so none of the chapter's tab fragments stays in the manager.
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentByTag("Topic") == null);
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            assertEquals(StoreLiveDashboard.ChapterInsightFrag.class, fragment.getClass());
        }
    }

    @Test
    public void theOlderDashboardShowsTheSubjectsDomainsWithTheirKeywords() {
        // The older dashboard is launched without the login flow, so the user id is saved straight
        // into the store's preferences.
        new Preferences(context()).saveUserId("1002");
        StoreLiveDashboardOld dashboard = launch(new Intent(context(), StoreLiveDashboardOld.class).putExtra("subjectId", "1"));
        TextView overall = dashboard.findViewById(R.id.tv_overall_percent);
        waitFor(() -> overall.getText().length() > 0);
        // Overall is 2 of 5 right, 1 of 3 plus 1 of 2, which is 40.0; this screen puts no space
        // before the %.
        assertEquals("Overall Question Percentage: 40.0%", overall.getText().toString());
        RecyclerView domains = dashboard.findViewById(R.id.rv_domains);
        assertEquals(2, domains.getAdapter().getItemCount());
        assertEquals("Computation", text(row(domains, 0), R.id.tv_domain_name));
        // The same 66.67 as the live dashboard, written without the space.
        assertEquals("66.67%", text(row(domains, 0), R.id.tv_domain_percent));
        assertEquals("Concepts", text(row(domains, 1), R.id.tv_domain_name));
        assertEquals("0.0%", text(row(domains, 1), R.id.tv_domain_percent));
        // The first domain row, Computation, holds its own keyword list, checked in order.
        RecyclerView keywords = row(dashboard.findViewById(R.id.rv_domain_keywords), 0).findViewById(R.id.rv_keyword);
        assertEquals("HCF", text(row(keywords, 0), R.id.tv_keyword));
        assertEquals("Zeroes", text(row(keywords, 1), R.id.tv_keyword));
    }
}
