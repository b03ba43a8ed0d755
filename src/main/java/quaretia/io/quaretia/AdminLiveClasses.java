package quaretia.io.quaretia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A class section's live classes, in its plainest form: titled with the class and section that
 * AdminClassView stores, it opens TeacherNewLiveClass with the extras it was given.
 */
public class AdminLiveClasses extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_live_classes);
        // The subtitle is the class and section names from "MyPreference", joined by a space.
        SharedPreferences pref = getSharedPreferences("MyPreference", MODE_PRIVATE);
        getSupportActionBar().setTitle("Live Classes");
        getSupportActionBar().setSubtitle(pref.getString("ClassName", "") + " " + pref.getString("SecName", ""));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById(R.id.btn_add_meeting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminLiveClasses.this, TeacherNewLiveClass.class);
                // Every extra this screen was started with passes on unchanged.
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves as back and returns to the screen that opened this one.
        onBackPressed();
        return true;
    }
}
