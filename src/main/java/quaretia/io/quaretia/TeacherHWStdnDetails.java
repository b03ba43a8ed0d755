package quaretia.io.quaretia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The students' submissions of one homework (extra hwId), in its plainest form: the titled screen. */
public class TeacherHWStdnDetails extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Submissions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * The up arrow in the action bar acts as back. It returns to whichever screen opened this one
     * rather than to a declared parent.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
