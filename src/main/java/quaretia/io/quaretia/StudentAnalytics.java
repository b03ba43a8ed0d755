package quaretia.io.quaretia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The student's performance reports, opened from the tests tab. */
public class StudentAnalytics extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets only the title. No content view is set.
        setTitle(R.string.reports);
    }
}
