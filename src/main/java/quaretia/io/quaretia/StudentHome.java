package quaretia.io.quaretia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import quaretia.io.quaretia.Model.StudentObj;

/**
 * The student's home: the student's name in the top bar, a row of entries to the student's screens,
 * and the bottom tabs Tests and Notifications, whose fragments (like any other the home shows) go
 * into fl_container.
 */
public class StudentHome extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    // the Tests tab that a caller asks for (0 assigned, 1 mock); -1 when none is asked for
    private int selectTab = -1;
    StudentObj sObj;
    TabLayout bottomTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);
        SharedPreferences sh_Pref = getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        sObj = new Gson().fromJson(sh_Pref.getString("studentObj", ""), StudentObj.class);
        ((TextView) findViewById(R.id.tv_student_name)).setText(sObj.getStudentName());

        findViewById(R.id.btn_diary).setOnClickListener(this);
        findViewById(R.id.btn_circulars).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_change_password).setOnClickListener(this);

        bottomTabs = (TabLayout) findViewById(R.id.bottom_tabs);
        bottomTabs.addOnTabSelectedListener(this);
        bottomTabs.addTab(bottomTabs.newTab().setText(R.string.tests));
        bottomTabs.addTab(bottomTabs.newTab().setText(R.string.notifications));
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
            case R.id.btn_gallery:
                startActivity(new Intent(this, GalleryView.class));
                break;
            case R.id.btn_change_password:
                startActivity(new Intent(this, ForgotPassword.class));
                break;
        }
    }

    /** Shows a fragment in the home's container, in place of the one there. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showFragment(tab.getPosition() == 0 ? new StudentBottomFragTests() : new StudentBottomFragNotifications());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public int getSelectTab() {
        return selectTab;
    }

    public void setSelectTab(int selectTab) {
        this.selectTab = selectTab;
    }
}
