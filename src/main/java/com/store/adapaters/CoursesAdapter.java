/*
 * Lists courses as cards showing the course name, accuracy as both a progress bar and a percent
 * label, and quiz points. There is a single view type, so every row inflates the same layout and
 * holder. Tapping a card passes the Courses object bound to that row to the listener given to the
 * constructor.
 */
package com.store.adapaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.data.coures.Courses;
import com.store.listenrs.CourseClickLinsteners;

import java.util.List;

public class CoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "QuizLeaderBoardAdapter";
    private Context mContext;
    private List<Courses> coursesList;
    private CourseClickLinsteners courseClickLinsteners;

    public CoursesAdapter(Context mContext, List<Courses> allCourses, CourseClickLinsteners coursListeners) {
        this.mContext = mContext;
        this.coursesList = allCourses;
        this.courseClickLinsteners = coursListeners;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ItemViewHolder.
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (coursesList != null) {
            // The course is captured as final for the click listener. A click therefore reports
            // the course from the latest bind, since each rebind installs a new listener.
            final Courses courses = coursesList.get(position);
            itemHolder.mTxtCoursesName.setText(courses.getCourseName());
            itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, card taps do nothing.
                    if (courseClickLinsteners!=null) {
                        courseClickLinsteners.clickOnCourse(courses);
                    }
                }
            });
            // The int cast truncates toward zero. When the percentage has a fraction, such as
            // 67.9, the bar sits at 67 while the label below shows 67.9%.
            itemHolder.progress.setProgress((int) courses.getAccuracyPercent());
            itemHolder.tvProgress.setText(courses.getAccuracyPercent()+"%");
            // The concatenation turns the points into text, so setText shows the number rather
            // than treating it as a resource id.
            itemHolder.tvAccuracy.setText(courses.getQuizPoints()+"");

            itemHolder.bind(courses);
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder's null check only matters if the list is
        // cleared after counting.
        if (coursesList != null) {
            return coursesList.size();
        } else {
            return 0;
        }
    }

    /**
     * The holder is static, so it holds no reference to the adapter. It finds its views once for
     * reuse across binds.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtCoursesName;
        ProgressBar progress;
        CardView cardView;
        TextView tvProgress, tvAccuracy;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_iit);
            mTxtCoursesName = itemView.findViewById(R.id.txt_courses_name);
            progress=itemView.findViewById(R.id.progressBar);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            tvAccuracy = itemView.findViewById(R.id.tv_course_accuracy);
        }
        public void bind(final Courses courses) {
        }
    }
}
