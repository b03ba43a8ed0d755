package quaretia.io.quaretia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** A section's students, for the course it is sent: no more of it is in the code. */
public class TeacherClassStudents extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the courseName extra under a fixed title.
        setTitle("Class Students");
        setContentView(R.layout.plain_screen);
        ((TextView) findViewById(R.id.tv_info)).setText(getIntent().getStringExtra("courseName"));
    }
}
