package quaretia.io.quaretia;

import androidx.appcompat.app.AppCompatActivity;

public class ParentStudentList extends AppCompatActivity {
}
