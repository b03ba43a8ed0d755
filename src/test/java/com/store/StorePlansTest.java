/*
 * Checks two screens reached without a quiz. The subscribe button on the welcome screen starts the
 * MainActivity with a list of three plans, each with fixed name, price and points, and its back
 * arrow returns to the home with its pull-to-refresh layout. The leader board, launched directly,
 * lists six entries, and its first row holds rank 1.
 */
package com.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.store.activities.LeaderBoardActivity;
import com.store.activities.MainActivity;

import org.junit.Test;

public class StorePlansTest extends StoreAppTest {

    @Test
    public void subscribeOpensTheThreePlansOverTheStoreHome() {
        welcome("1001").findViewById(R.id.btn_subscribe).performClick();
        MainActivity main = launch(nextStarted());
        // The plans view counts as shown once its back arrow can be found in the view that is on
        // screen.
        waitFor(() -> shown(main).findViewById(R.id.img_back_arrow) != null);
        RecyclerView plans = list(main, R.id.rv_list);
        assertEquals(3, plans.getAdapter().getItemCount());
        // Rows are checked in this fixed order, which is neither by price nor by points ascending.
        String[][] expected = {{"Gold", "₹ 999", "12000 pt"}, {"Bronze", "₹ 666", "9000 pt"}, {"Silver", "₹ 333", "5000 pt"}};
        for (int i = 0; i < expected.length; i++) {
            View plan = row(plans, i);
            assertEquals(expected[i][0], text(plan, R.id.txt_type));
            assertEquals(expected[i][1], text(plan, R.id.txt_amount));
            assertEquals(expected[i][2], text(plan, R.id.txt_points));
        }
        assertEquals("Lifetime Access", text(row(plans, 0), R.id.txt_description));

        shown(main).findViewById(R.id.img_back_arrow).performClick();
        // The home counts as back once the shown view holds the swipe-refresh layout again.
        waitFor(() -> shown(main).findViewById(R.id.swipe_refresh) != null);
    }

    @Test
    public void theLeaderBoardListsItsSixEntries() {
        RecyclerView board = launch(new Intent(context(), LeaderBoardActivity.class)).findViewById(R.id.rv_list);
        assertEquals(6, board.getAdapter().getItemCount());
        assertEquals("Alice", text(row(board, 0), R.id.txt_name));
        assertEquals("1", text(row(board, 0), R.id.txt_rank));
        assertEquals("405", text(row(board, 0), R.id.txt_points));
        assertEquals("Farid", text(row(board, 5), R.id.txt_name));
    }
}
