package quaretia.io.quaretia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import quaretia.io.quaretia.Fragments.StudentCourseResources;

/**
 * One topic, as a student's view: its name, and its resources (StudentCourseResources reads the
 * topicId and chapterId extras from this activity's intent).
 */
public class StudentCourseTopicView extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_topic_view);
        // The topic name extra becomes the title. The resources fragment reads the topicId and
        // chapterId extras itself.
        getSupportActionBar().setTitle(getIntent().getStringExtra("topicName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Only on first creation, so a restored fragment is not replaced after rotation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_resources, new StudentCourseResources()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like back, returning to whichever screen opened this topic.
        onBackPressed();
        return true;
    }
}
