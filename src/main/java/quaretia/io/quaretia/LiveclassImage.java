package quaretia.io.quaretia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** A class's online class, for the class and section that the class view stores: no more of it is in the code. */
public class LiveclassImage extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Online Class");
        // Shows "class - section" from the same "MyPreference" keys the live classes screen reads.
        setContentView(R.layout.plain_screen);
        ((TextView) findViewById(R.id.tv_info)).setText(getSharedPreferences("MyPreference", MODE_PRIVATE).getString("ClassName", "") + " - "
                + getSharedPreferences("MyPreference", MODE_PRIVATE).getString("SecName", ""));
    }
}
