package quaretia.io.quaretia;

import androidx.appcompat.app.AppCompatActivity;

public class AdminLiveClasses extends AppCompatActivity {
}
