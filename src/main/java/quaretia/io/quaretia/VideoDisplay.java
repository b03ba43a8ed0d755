/*
 * Streams a video from the server's file download address, using the path given in the "path"
 * extra, and plays it with a media controller for pausing and seeking. The Up arrow acts as Back.
 */
package quaretia.io.quaretia;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/** Plays a homework's video attachment from the server, as ImageDisplay shows an image one. */
public class VideoDisplay extends AppCompatActivity {
    VideoView video;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_display);
        video = findViewById(R.id.video);
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The controller attaches to the video view and shows play, pause and a seek bar when the
        // view is touched.
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse("https://learning-portal.example/HomeWorkFileDownLoad?filePath=" + getIntent().getStringExtra("path")));
        // Can be called right after setting the URI; VideoView waits until the stream is prepared
        // before it begins playing.
        video.start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
