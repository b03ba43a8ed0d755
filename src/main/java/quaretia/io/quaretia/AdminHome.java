package quaretia.io.quaretia;

import androidx.appcompat.app.AppCompatActivity;

public class AdminHome extends AppCompatActivity {
}
