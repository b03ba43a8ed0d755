/*
 * Opens the gallery from the student home and checks it lists five events, the first being Annual
 * Day, with its date written as "14 September 2019" and nine pictures in its row.
 */
package quaretia.io.quaretia;

import static org.junit.Assert.assertEquals;
import static quaretia.io.quaretia.StudentHomeTest.openedFromHome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;

public class GalleryViewTest extends AppTest {

    @Test
    public void galleryListsItsEventsWithTheirPictures() {
        GalleryView gallery = openedFromHome(R.id.btn_gallery);
        ListView list = gallery.findViewById(R.id.list);

        assertEquals(5, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh row, so its fields can be
        // read without the list laying it out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Annual Day", text(first, R.id.tv_event_name));
        assertEquals("14 September 2019", text(first, R.id.tv_event_date));
        assertEquals(9, ((LinearLayout) first.findViewById(R.id.ll_images)).getChildCount());
    }
}
