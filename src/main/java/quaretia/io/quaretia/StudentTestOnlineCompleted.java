package quaretia.io.quaretia;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/** Shown once an online test is submitted; the result button opens the student's reports. */
public class StudentTestOnlineCompleted extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_test_online_completed);
        ButterKnife.bind(this);
        setTitle(R.string.test_submitted);
    }

    /**
     * Opens the reports and finishes this screen, so going back from the reports does not return
     * here.
     */
    public void onViewClicked() {
        startActivity(new Intent(this, StudentAnalytics.class));
        finish();
    }
}
