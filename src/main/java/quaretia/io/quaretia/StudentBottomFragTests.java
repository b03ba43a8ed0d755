/*
 * Hosts the student's tests screen as two tabs, "Assigned Tests" and "Mock Tests", backed by a
 * ViewPager. Tab taps move the pager through onTabSelected, and pager swipes move the tabs through
 * TabLayoutOnPageChangeListener, so each follows the other. The host activity can ask for a
 * starting tab, and a reports link opens StudentAnalytics.
 */
package quaretia.io.quaretia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import quaretia.io.quaretia.Model.StudentObj;

public class StudentBottomFragTests extends Fragment implements TabLayout.OnTabSelectedListener {
    View StdTestView;
    ViewPager viewPager;
    StudentObj sObj;
    SharedPreferences sh_Pref;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        StdTestView = inflater.inflate(R.layout.bottom_frag_tests, container, false);
        unbinder = ButterKnife.bind(this, StdTestView);
        // Shows the host activity's ll_top view whenever this fragment's view is built.
        getActivity().findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
        init();

        return StdTestView;
    }

    private void init() {
        sh_Pref = getActivity().getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        sObj = new Gson().fromJson(sh_Pref.getString("studentObj", ""), StudentObj.class);
        tabLayout = StdTestView.findViewById(R.id.tablayout);
        viewPager = StdTestView.findViewById(R.id.pager);

        // Adding the tabs using addTab() method
        tabLayout.addTab(tabLayout.newTab().setText("Assigned Tests"));
        tabLayout.addTab(tabLayout.newTab().setText("Mock Tests"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The tab count is read after both tabs are added, so the adapter reports two pages; the
        // child fragment manager makes the pages belong to this fragment.
        TestViewPageAdapter adapter = new TestViewPageAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);

        // The host must be a StudentHome. A value other than -1 is a pending tab index; it is
        // selected once and then reset to -1, so later rebuilds open on the default tab.
        if( ((StudentHome)getActivity()).getSelectTab() != -1 )
        {
            tabLayout.getTabAt( ((StudentHome)getActivity()).getSelectTab() ).select();
            ((StudentHome)getActivity()).setSelectTab(-1);
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public class TestViewPageAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public TestViewPageAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the assigned-tests page and 1 the mock-tests page; getCount never
            // reports more than the two tabs added in init.
            switch (position) {
                case 0:
                    return new StudentTestAssignedFrag();
                case 1:
                    return new StudentTestMockFrag();
            }
            return null;
        }

        @Override
        public int getCount() {
            return this.tabCount;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so the tab layout and click
        // listener do not outlive the view.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_reports)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), StudentAnalytics.class));
    }
}
