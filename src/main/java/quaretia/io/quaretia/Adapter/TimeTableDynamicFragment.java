/*
 * Renders one section's timetable as a vertical list of period rows. newInstance packs a position
 * and a SectionTimeTableObj into the fragment's arguments, and onCreateView adds one view to
 * ll_periods per period, in list order. Teaching periods show a number plus subject and teacher
 * names, while breaks use a separate layout that shows only the break description.
 */
package quaretia.io.quaretia.Adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import quaretia.io.quaretia.Model.SectionTimeTableObj;
import quaretia.io.quaretia.R;

public class TimeTableDynamicFragment extends Fragment {

    int index;
    View view;
    LinearLayout ll_periods;

    public static TimeTableDynamicFragment newInstance(int someInt, SectionTimeTableObj obj) {
        TimeTableDynamicFragment fragment = new TimeTableDynamicFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putSerializable("ttable", obj);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Requires the arguments set by newInstance; without them getArguments returns null and
        // this throws.
        SectionTimeTableObj teachersect = (SectionTimeTableObj) getArguments().getSerializable("ttable");
        view = inflater.inflate(R.layout.fragment_timetable, container, false);
        index = getArguments().getInt("someInt", 0);
        ll_periods = view.findViewById(R.id.ll_periods);

        for (int i = 0; i < teachersect.getPeriods().size(); i++) {
            View inflate = inflater.inflate(R.layout.item_tt_period, container, false);
            // Only an isBreak value of "0" counts as a teaching period; any other value is drawn
            // as a break. The shown number is i + 1, so breaks are counted too: a teaching period
            // at index 2 after one break displays "3".
            if (teachersect.getPeriods().get(i).getIsBreak().equalsIgnoreCase("0")) {
                ((TextView) inflate.findViewById(R.id.tv_no)).setText("" + (i + 1));
                if (teachersect.getPeriods().get(i).getSubjectTeacher().size()>0) {
                    // Each subject and teacher is appended with a leading space to the text
                    // already in the view, so entries "A" and "B" give " A B"; with no entries the
                    // subject shows "NA" and the teacher field keeps its layout text.
                    for (int j = 0; j < teachersect.getPeriods().get(i).getSubjectTeacher().size(); j++) {
                        ((TextView) inflate.findViewById(R.id.tv_subname)).setText(((TextView) inflate.findViewById(R.id.tv_subname)).getText() + " " + teachersect.getPeriods().get(i).getSubjectTeacher().get(j).getSubjectName());
                        ((TextView) inflate.findViewById(R.id.tv_teachername)).setText(((TextView) inflate.findViewById(R.id.tv_teachername)).getText() + " " + teachersect.getPeriods().get(i).getSubjectTeacher().get(j).getTeacherName());
                    }
                }else{
                    ((TextView) inflate.findViewById(R.id.tv_subname)).setText( "NA");
                }
            }else{
                // Replaces the period view inflated above, so a break row carries only the break
                // layout and its description.
                inflate = inflater.inflate(R.layout.item_tt_break, container, false);
                ((TextView) inflate.findViewById(R.id.tv_break)).setText(teachersect.getPeriods().get(i).getBreakDesc());
            }
            ll_periods.addView(inflate);
        }

        return view;
    }


}
