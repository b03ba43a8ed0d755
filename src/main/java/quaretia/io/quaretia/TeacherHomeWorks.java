package quaretia.io.quaretia;

import androidx.appcompat.app.AppCompatActivity;

public class TeacherHomeWorks extends AppCompatActivity {

    public String getBranchId() {
        return getIntent().getStringExtra("branchId");
    }

    public String getSectionId() {
        return getIntent().getStringExtra("sectionId");
    }
}
