package quaretia.io.quaretia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import quaretia.io.quaretia.Model.StdnTestCategories;

/** The mock test chosen in StudentTestMockSelection: its category and the class, subject, chapter and topic picked. */
public class StudentTestMockInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_test_mock_info);
        // The testCategoryObj extra is required; the title is read from it without a null check.
        StdnTestCategories testCategoryObj = (StdnTestCategories) getIntent().getSerializableExtra("testCategoryObj");
        setTitle(testCategoryObj.getCategoryName() + " MCQ Test");
        StringBuilder selection = new StringBuilder();
        // Each pair is the shown label and the extra key; the order here sets the order of the
        // lines.
        String[][] levels = {{"Class", "className"}, {"Subject", "subjectName"}, {"Chapter", "chapterName"}, {"Topic", "topicName"}};
        for (String[] level : levels) {
            String name = getIntent().getStringExtra(level[1]);
            // "0" stands for a level that this category does not use
            if (name != null && !name.equals("0")) {
                // With className "XI" and subjectName "0", only "Class: XI" is shown; trim drops
                // the last newline.
                selection.append(level[0]).append(": ").append(name).append("\n");
            }
        }
        ((TextView) findViewById(R.id.tv_selection)).setText(selection.toString().trim());
    }
}
