/*
 * Shows one remote image full-screen. The file path from the "path" intent extra is appended to a
 * download URL, and Picasso loads the image into the view with an animated placeholder until it
 * arrives.
 */
package quaretia.io.quaretia;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

public class ImageDisplay extends AppCompatActivity {
    @BindView(R.id.img)
    ImageView img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        ButterKnife.bind(this);
        img = findViewById(R.id.img);
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The path is concatenated as is, without URL encoding, so the extra must already be valid
        // inside a query string.
        Picasso.with(this).load("https://learning-portal.example/HomeWorkFileDownLoad?filePath=" +getIntent().getStringExtra("path")).
                placeholder(R.drawable.progress_animation).into(img);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
