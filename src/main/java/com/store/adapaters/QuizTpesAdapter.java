/*
 * Lists subjects as selectable topics, drawing the chosen one's name in white and the rest in
 * reg_color. The selection lives in selectedTopicID, which the caller seeds and a row tap
 * replaces. Each tap tells QuizTopicsListeners which subject was picked and rebinds every row so
 * the highlight moves.
 */
package com.store.adapaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.data.chapters.StoreSubjectObject;
import com.store.listenrs.QuizTopicsListeners;

public class QuizTpesAdapter extends RecyclerView.Adapter<QuizTpesAdapter.ViewHolder> {

    private Context mContext;
    private java.util.List<StoreSubjectObject> subList;

    private QuizTopicsListeners quizTopicsListeners;
    /**
     * A subject id, not a position; 0 stands for no choice yet, and then the first row is drawn as
     * selected.
     */
    private int selectedTopicID;

    public QuizTpesAdapter(Context mContext, java.util.List<StoreSubjectObject> subList ,QuizTopicsListeners quizTopicsListeners,int selectedTopicID) {
        this.mContext = mContext;
        this.subList = subList;
        this.quizTopicsListeners = quizTopicsListeners;
        this.selectedTopicID = selectedTopicID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_type_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (subList != null) {
            final StoreSubjectObject subject = subList.get(position);
            holder.tvSubName.setText(subject.getSubjectName());
            // Example: with selectedTopicID 0, the row at position 0 is white and later rows are
            // white only if their id equals 0. After a tap on id 7, only the row whose subject id
            // is 7 is white.
            if (selectedTopicID == 0 && position == 0){
                holder.tvSubName.setTextColor(mContext.getColor(R.color.white));
            }else {
                if (subject.getSubjectId() == selectedTopicID) {
                    holder.tvSubName.setTextColor(mContext.getColor(R.color.white));
                } else {
                    holder.tvSubName.setTextColor(mContext.getColor(R.color.reg_color));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTopicID = subject.getSubjectId();
                    if (quizTopicsListeners != null) {
                        quizTopicsListeners.quizTopicListeners(subject);
                    }
                    // Rebinds all rows, since the previously highlighted row's position isn't
                    // tracked and that row must be turned back to reg_color.
                    notifyDataSetChanged();

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        if (subList != null) {
            return subList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubName;
        public ViewHolder(View v) {
            super(v);
            tvSubName = v.findViewById(R.id.txt_quize_name);
        }
    }
}
