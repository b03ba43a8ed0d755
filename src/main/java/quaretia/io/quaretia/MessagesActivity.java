package quaretia.io.quaretia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A section's messages: named by the admin's class view; no more of it is in the code. */
public class MessagesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so the screen shows only its title.
        setTitle("Messages");
    }
}
