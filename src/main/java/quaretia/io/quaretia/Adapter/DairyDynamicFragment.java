/*
 * Shows one diary tab: a list with a row per homework date, and each row holds one entry per
 * homework of that date. newInstance puts the homework in the fragment arguments, and onCreateView
 * reads it back from there, so it returns when the framework recreates the fragment. The inner
 * adapter inflates the entry views into each row by hand rather than using a second nested list.
 */
package quaretia.io.quaretia.Adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quaretia.io.quaretia.Model.HomeWork;
import quaretia.io.quaretia.Model.HomeWorkDetail;
import quaretia.io.quaretia.Model.HomeWorkDetails;
import quaretia.io.quaretia.R;

import java.util.List;

/** One diary tab: the homework of one type, a row per date with that date's subjects and descriptions. */
public class DairyDynamicFragment extends Fragment {

    HomeWork homeWork;

    public static DairyDynamicFragment newInstance(int someInt, HomeWork homeWork) {
        DairyDynamicFragment newFragment = new DairyDynamicFragment();
        Bundle arguments = new Bundle();
        // Kept as a serialized argument, so HomeWork must be Serializable. State held only in
        // fields would be lost when the framework recreates the fragment from its arguments.
        arguments.putSerializable("homework", homeWork);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diary, container, false);
        // getArguments() is non-null only if arguments were set, as newInstance does.
        homeWork = (HomeWork) getArguments().getSerializable("homework");
        RecyclerView rvDiary = view.findViewById(R.id.rv_diary);
        rvDiary.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDiary.setAdapter(new DateAdapter(homeWork.getHomeWorkDetails()));
        return view;
    }

    class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
        List<HomeWorkDetail> listhwDetails;

        DateAdapter(List<HomeWorkDetail> listhwDetails) {
            this.listhwDetails = listhwDetails;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDate;
            LinearLayout llItems;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tv_hw_date);
                llItems = itemView.findViewById(R.id.ll_hw_items);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_diary_date, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.tvDate.setText(listhwDetails.get(i).getHWdate());
            // Rows are recycled, so the earlier entries are cleared first; otherwise a reused row
            // would show the old date's homework under the new one.
            viewHolder.llItems.removeAllViews();
            // Example: a date with three homework entries gets three inflated entry views, each
            // showing the subject, the description and the submit-by text.
            for (HomeWorkDetails hw : listhwDetails.get(i).getHomeWorkDetail()) {
                // The row's layout is passed as the parent but the view is not attached, so its
                // layout params come from that parent; it is added to the row explicitly below.
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_diary_hw, viewHolder.llItems, false);
                ((TextView) item.findViewById(R.id.tv_hw_subject)).setText(hw.getSubjectName());
                ((TextView) item.findViewById(R.id.tv_hw_desc)).setText(hw.getHomeworkDetail());
                ((TextView) item.findViewById(R.id.tv_hw_subdate)).setText(getString(R.string.submit_by, hw.getSubmissionDate()));
                viewHolder.llItems.addView(item);
            }
        }

        @Override
        public int getItemCount() {
            return listhwDetails.size();
        }
    }
}
