package quaretia.io.quaretia;

import androidx.appcompat.app.AppCompatActivity;

public class StudentAnalytics extends AppCompatActivity {
}
