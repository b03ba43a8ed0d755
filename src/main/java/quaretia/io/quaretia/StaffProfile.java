package quaretia.io.quaretia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A member's profile, opened from ManageMembers: its title alone. */
public class StaffProfile extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is fixed text, not a string resource, and no content view is set.
        setTitle("Staff Profile");
    }
}
