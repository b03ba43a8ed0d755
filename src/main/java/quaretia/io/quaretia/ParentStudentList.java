/*
 * Lists a parent's children and, on a tap, stores that child under studentObj in the same
 * preferences before opening ParentHome. The list position links each shown line to its child,
 * because both come from the same list in the same order.
 */
package quaretia.io.quaretia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import quaretia.io.quaretia.Model.ParentObj;
import quaretia.io.quaretia.Model.StudentObj;

import java.util.ArrayList;
import java.util.List;

/** A parent's children; picking one stores it as studentObj and opens ParentHome for that child. */
public class ParentStudentList extends AppCompatActivity {
    ParentObj parentObj;
    SharedPreferences sh_Pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_student_list);
        setTitle(R.string.select_child);
        sh_Pref = getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        // If parentObj was never stored, getString gives "" and Gson returns null, so the loop
        // below throws.
        parentObj = new Gson().fromJson(sh_Pref.getString("parentObj", ""), ParentObj.class);

        List<String> names = new ArrayList<>();
        for (StudentObj student : parentObj.getStudentDetails()) {
            // A child in class 5, section A shows as "name (5 A)".
            names.add(student.getStudentName() + " (" + student.getClassName() + " " + student.getSectionName() + ")");
        }
        ListView lvStudents = findViewById(R.id.lv_students);
        lvStudents.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvStudents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply updates the in-memory preferences at once and writes to disk later, so
                // ParentHome's onCreate already sees this child. This screen stays on the back
                // stack, so Back returns here to choose another child.
                sh_Pref.edit().putString("studentObj", new Gson().toJson(parentObj.getStudentDetails().get(position))).apply();
                startActivity(new Intent(ParentStudentList.this, ParentHome.class));
            }
        });
    }
}
