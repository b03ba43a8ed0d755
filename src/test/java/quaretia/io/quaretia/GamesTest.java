/*
 * Plays the two games that StudentHome entries show: a fill-in-the-blanks game where tray chips
 * are dragged onto blanks, and hangman played from an on-screen keyboard. host opens an entry from
 * student 1001's home and returns the shown fragment's view, and the helpers below find chips and
 * keys by their text, send drag events built with DragEventBuilder, and read the tiles and the
 * hangman pictures. Checks cover right and wrong drops, a drop onto no view, views that must not
 * start a drag, a hangman round to its end, and a new round after the view is rebuilt.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GamesTest extends AppTest {

    /** The game that a StudentHome entry shows. */
    private static View host(int entry) {
        StudentHome home = StudentHomeTest.studentHome("1001");
        home.findViewById(entry).performClick();
        waitFor(() -> true);
        return StudentHomeTest.shown(home).getView();
    }

    /**
     * Looks only at direct children and returns the first TextView whose text equals the given one
     * exactly, or null.
     */
    private static TextView childWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** Long-presses a chip of the tray and drops it on a view, as the system's drag does. */
    private static TextView drag(View root, String phrase, View target) {
        TextView chip = childWithText(root.findViewById(R.id.weird_flex_but_okay_second), phrase);
        assertTrue(chip.performLongClick());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(chip).build());
        return chip;
    }

    @Test
    public void aRightDropFillsItsBlankAndAWrongOneLeavesItEmpty() {
        View root = host(R.id.btn_fill_blanks);
        ViewGroup tray = root.findViewById(R.id.weird_flex_but_okay_second);
        EditText first = root.findViewById(R.id.et1);

        // A wrong phrase leaves the blank empty, toasts "Incorrect" and leaves the chip at index 0
        // of the tray; the wait then requires the chip to be visible again.
        TextView wolf = drag(root, "a wolf", first);
        assertEquals("", first.getText().toString());
        assertEquals("Incorrect", ShadowToast.getTextOfLatestToast());
        assertSame(wolf, tray.getChildAt(0));
        waitFor(() -> wolf.getVisibility() == View.VISIBLE);

        // A right phrase fills the blank and takes the chip out of the tray, leaving 7 chips, so
        // the tray held 8 before.
        TextView dog = drag(root, "a dog", first);
        assertEquals("a dog", first.getText().toString());
        assertNull(dog.getParent());
        assertEquals(7, tray.getChildCount());

        // a chip released where no view takes it shows again in the tray
        TextView lion = childWithText(tray, "a lion");
        assertTrue(lion.performLongClick());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(lion).build());
        // A drag that ends with result false was taken by no view.
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(lion).setResult(false).build());
        assertEquals(View.VISIBLE, lion.getVisibility());
    }

    @Test
    public void theBlanksAndTheTrayCannotBeDragged() {
        View root = host(R.id.btn_fill_blanks);
        View tray = root.findViewById(R.id.weird_flex_but_okay_second);
        View blank = root.findViewById(R.id.et2);

        // Long presses on the tray and on a blank must not start a drag that would hide them.
        tray.performLongClick();
        blank.performLongClick();

        assertEquals(View.VISIBLE, tray.getVisibility());
        assertEquals(View.VISIBLE, blank.getVisibility());
    }

    private static void press(View root, String letter) {
        // Tries each keyboard row in turn and clicks the first key with that letter; a letter with
        // no key fails the test.
        for (int row : new int[]{R.id.ll_row_1, R.id.ll_row_2, R.id.ll_row_3}) {
            TextView key = childWithText(root.findViewById(row), letter);
            if (key != null) {
                key.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + letter);
    }

    private static String tiles(View root) {
        ViewGroup tiles = root.findViewById(R.id.flexing);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            text.append(((TextView) tiles.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /**
     * The pictures the switcher holds: Robolectric's ViewAnimator shadow counts the shown view apart
     * from the switcher's own index, so the latest picture is looked for in both of its views.
     */
    private static List<Integer> pictures(View root) {
        ImageSwitcher switcher = root.findViewById(R.id.imageSwitcher);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < switcher.getChildCount(); i++) {
            ids.add(shadowOf(((ImageView) switcher.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        return ids;
    }

    /**
     * One hit then six misses end the round: after the fifth miss (b, c, f, g, j) the keyboard is
     * still shown and the tiles are unchanged, and the sixth, k, reveals the word and shows the
     * last picture.
     */
    @Test
    public void aRightLetterShowsInEveryTileAndSixMissesShowTheWord() {
        View root = host(R.id.btn_hangman);

        press(root, "a"); // every word of the game holds an "a"
        String afterHit = tiles(root);
        press(root, "b");
        assertTrue(pictures(root).contains(R.mipmap.hangman_2));
        for (String miss : new String[]{"c", "f", "g", "j"}) {
            press(root, miss);
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_keyboard).getVisibility());
        assertEquals(afterHit, tiles(root));

        press(root, "k");
        String word = tiles(root);
        assertTrue(word, Arrays.asList("india", "nepal", "orissa", "andhrapradesh").contains(word));
        // Blanking every letter but "a" in the revealed word must give the tiles seen after the
        // hit; for "nepal" that is "   a ".
        assertEquals(word.replaceAll("[^a]", " "), afterHit);
        assertTrue(pictures(root).contains(R.mipmap.hangman_7));
        assertEquals(View.GONE, root.findViewById(R.id.ll_keyboard).getVisibility());

        // the game comes back from the back stack with a new view: a new round, whose first miss shows the second picture
        StudentHome home = (StudentHome) root.getContext();
        Fragment game = StudentHomeTest.shown(home);
        // Replacing the game with an empty fragment on the back stack destroys its view, and
        // popping builds a new one.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new Fragment()).addToBackStack(null).commit();
        waitFor(() -> game.getView() == null);
        home.getSupportFragmentManager().popBackStackImmediate();
        // The first miss of the new round shows hangman_2 again and the keyboard is back, so the
        // round's state starts over with the view.
        press(game.getView(), "b");
        assertTrue(pictures(game.getView()).contains(R.mipmap.hangman_2));
        assertEquals(View.VISIBLE, game.getView().findViewById(R.id.ll_keyboard).getVisibility());
    }
}
