/*
 * Shows a fixed list of school events, built in code, with a custom adapter. Each event gets a
 * name, a date string and the same array of nine bundled drawables. The names are copied into a
 * parallel list in the same order, and both lists go to GalleryCustomAdapter, so index i in one
 * matches index i in the other.
 */
package quaretia.io.quaretia;

import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import quaretia.io.quaretia.Adapter.GalleryCustomAdapter;
import quaretia.io.quaretia.Model.GalleryEvents;

import java.util.ArrayList;
import java.util.List;

public class GalleryView extends AppCompatActivity {
    private Toolbar toolbar;
    ListView list;
    List<String> eventname;
    List<GalleryEvents> events;
    /**
     * One shared array: every event below gets this same set of nine pictures.
     */
    int[] images={R.drawable.books, R.drawable.beautcottages, R.drawable.beautapart, R.drawable.carlane, R.drawable.manwalk, R.drawable.silhouette, R.drawable.sitchurch, R.drawable.teacherpose, R.drawable.runrun};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // View.setElevation exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Gallery");
        list=findViewById(R.id.list);

        eventname = new ArrayList<>();
        events = new ArrayList<>();
        events.add(new GalleryEvents("Annual Day", "14 September 2019", images));
        events.add(new GalleryEvents("Sports Day", "21 December 2019", images));
        events.add(new GalleryEvents("Children's Day", "14 November 2019", images));
        events.add(new GalleryEvents("Independence Day", "15 August 2019", images));
        events.add(new GalleryEvents("Teachers Day", "5 September 2019", images));
        // Builds eventname in the same order as events, so the adapter can pair a name and its
        // event by index.
        for (int i=0;i<events.size();i++){
            eventname.add(events.get(i).getName());
        }
        GalleryCustomAdapter customadapter=new GalleryCustomAdapter(this, eventname, events);
        list.setAdapter(customadapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
