package quaretia.io.quaretia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A section's exams and reports: named by the admin's class view; no more of it is in the code. */
public class ExamsAndReports extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Exams & Reports");
    }
}
