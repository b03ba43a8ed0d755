/*
 * Builds one timetable page from the TeacherTimeTableObj in the fragment's arguments. Each period
 * is inflated as a row showing its id, its class and section, and its subject, then appended to a
 * linear container. Rows are built on every onCreateView, with no adapter.
 */
package quaretia.io.quaretia.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quaretia.io.quaretia.R;
import quaretia.io.quaretia.TeacherTimeTableObj;

public class TeacherTimeTableDynamicFragment extends Fragment {

    int index;
    View view;
    LinearLayout ll_periods;

    /**
     * Puts the page index and the timetable data in the arguments bundle, so the data must be
     * Serializable.
     */
    public static TeacherTimeTableDynamicFragment newInstance(int someInt, TeacherTimeTableObj data){
        TeacherTimeTableDynamicFragment teacherTimeTableDynamicFragment = new TeacherTimeTableDynamicFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putSerializable("ttable",data);
        teacherTimeTableDynamicFragment.setArguments(args);
        return teacherTimeTableDynamicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TeacherTimeTableObj teacherdata = (TeacherTimeTableObj)getArguments().getSerializable("ttable");
        view = inflater.inflate(R.layout.fragment_timetable, container, false);
        index = getArguments().getInt("someInt", 0);
        ll_periods = view.findViewById(R.id.ll_periods);

        // One row per period, in list order; an empty list leaves the container empty.
        for (int period=0; period<teacherdata.getPeriodDetails().size(); period++){
            // attachToRoot is false, so container only supplies layout params and addView below
            // attaches the row once.
            View periodLayout = inflater.inflate(R.layout.item_teacher_tt_period,container,false);
            TextView tv_no = periodLayout.findViewById(R.id.tv_no);
            // Concatenating with "" makes a String, so setText shows the id as text whatever its
            // type.
            tv_no.setText(teacherdata.getPeriodDetails().get(period).getPeriodId()+"");
            TextView tv_clsSec = periodLayout.findViewById(R.id.tv_clsSec);
            tv_clsSec.setText(teacherdata.getPeriodDetails().get(period).getClassName()+" . "+
                    teacherdata.getPeriodDetails().get(period).getSectionName());
            TextView tv_subName = periodLayout.findViewById(R.id.tv_subname);
            tv_subName.setText(teacherdata.getPeriodDetails().get(period).getSubjectName());
            ll_periods.addView(periodLayout);
        }

        return view;
    }
}
