/*
 * Reads the child once into sObj from the JSON that ParentStudentList wrote and shows its name.
 * The diary opens with the child's id; circulars open with no extra.
 */
package quaretia.io.quaretia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import quaretia.io.quaretia.Model.StudentObj;

/** The parent's home for the chosen child (pref studentObj): notifications, and the child's diary and circulars. */
public class ParentHome extends AppCompatActivity implements View.OnClickListener {
    StudentObj sObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_home);
        SharedPreferences sh_Pref = getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        // For an unset key getString returns "" and Gson returns null, so the next line throws;
        // studentObj has to be stored before this screen opens.
        sObj = new Gson().fromJson(sh_Pref.getString("studentObj", ""), StudentObj.class);
        ((TextView) findViewById(R.id.tv_student_name)).setText(sObj.getStudentName());
        findViewById(R.id.btn_diary).setOnClickListener(this);
        findViewById(R.id.btn_circulars).setOnClickListener(this);
        // Runs only on first creation. After a configuration change the fragment manager restores
        // the fragment itself, and replacing it again would throw away the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new StudentBottomFragNotifications()).commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_diary:
                startActivity(new Intent(this, StudentDiary.class).putExtra("studentId", sObj.getStudentId()));
                break;
            case R.id.btn_circulars:
                startActivity(new Intent(this, StudentCirculars.class));
                break;
        }
    }
}
