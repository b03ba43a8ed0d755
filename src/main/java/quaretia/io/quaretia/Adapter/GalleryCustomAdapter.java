/*
 * Lists gallery events, one row per event, with the event's name, its date and a horizontal strip
 * of its images. The base adapter counts rows from the names list, while each row reads from the
 * events list at the same position. The two lists must therefore be in the same order, and the
 * events list must be at least as long.
 */
package quaretia.io.quaretia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import quaretia.io.quaretia.Model.GalleryEvents;
import quaretia.io.quaretia.R;

import java.util.List;

/** One row per event: its name, its date and a strip of its pictures. */
public class GalleryCustomAdapter extends ArrayAdapter<String> {
    Context context;
    List<GalleryEvents> events;

    public GalleryCustomAdapter(Context context, List<String> eventname, List<GalleryEvents> events) {
        super(context, R.layout.item_gallery, eventname);
        this.context = context;
        this.events = events;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so its image strip always starts empty.
        View row = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        ((TextView) row.findViewById(R.id.tv_event_name)).setText(events.get(position).getName());
        ((TextView) row.findViewById(R.id.tv_event_date)).setText(events.get(position).getDate());
        LinearLayout llImages = row.findViewById(R.id.ll_images);
        // 96 dp converted to pixels: at density 2.0 each image is 192 by 192 px. The padding below
        // is in raw pixels.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        for (int image : events.get(position).getImages()) {
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            iv.setPadding(4, 4, 4, 4);
            iv.setImageResource(image);
            llImages.addView(iv);
        }
        return row;
    }
}
