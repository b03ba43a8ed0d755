package quaretia.io.quaretia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** A section's attendance register, for the class and section it is sent: no more of it is in the code. */
public class StudentsAttendanceRegister extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only "className - secName" under a fixed title; a missing extra appears as "null"
        // in the text.
        setTitle("Attendance Register");
        setContentView(R.layout.plain_screen);
        ((TextView) findViewById(R.id.tv_info)).setText(getIntent().getStringExtra("className") + " - " + getIntent().getStringExtra("secName"));
    }
}
