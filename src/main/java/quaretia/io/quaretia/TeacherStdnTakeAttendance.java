package quaretia.io.quaretia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Taking a section's attendance: named by the admin's class view; no more of it is in the code. */
public class TeacherStdnTakeAttendance extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is set. No layout is inflated, so the screen has no content.
        setTitle("Take Attendance");
    }
}
