package quaretia.io.quaretia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Adding a member: named by ManageMembers; no more of it is in the code. */
public class AddManageMember extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is set. No content view is set.
        setTitle("Add Member");
    }
}
