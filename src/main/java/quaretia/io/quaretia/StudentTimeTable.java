package quaretia.io.quaretia;

import androidx.appcompat.app.AppCompatActivity;

public class StudentTimeTable extends AppCompatActivity {
}
