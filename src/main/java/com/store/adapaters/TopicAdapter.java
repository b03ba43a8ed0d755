/*
 * Binds each topic of a chapter to a row showing its name, quiz points and a lock label, and turns
 * a tap on a row into one of three outcomes. The list passed in is held as given, and the adapter
 * reads it by position. The checks run in order: a locked topic shows a toast, and so does a topic
 * whose quiz id is zero or less. Any other topic opens the quiz screen with a QuizData built from
 * the topic's quiz id and name.
 */
package com.store.adapaters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.activities.MainActivity;
import com.store.data.quiz.QuizData;
import com.store.data.topics.StoreTopicObj;
import com.store.fragments.FragmentQuestions;

import java.util.List;

/**
 * A chapter's topics with their quiz points; an unlocked topic with a quiz opens it in the store's
 * MainActivity (brought back to the top, see MainActivity.onNewIntent).
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    private Context mContext;
    private List<StoreTopicObj> topicList;

    public TopicAdapter(Context context, List<StoreTopicObj> list) {
        mContext = context;
        topicList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StoreTopicObj topic = topicList.get(position);
        holder.tvTopicName.setText(topic.getTopicName());
        // The int is turned into text first, since setText with an int would look it up as a
        // string resource id.
        holder.tvTopicPoints.setText(String.valueOf(topic.getQuizPoints()));
        // GONE, not INVISIBLE, so the label takes no space on unlocked rows; it is set on every
        // bind because rows are recycled.
        holder.tvLocked.setVisibility(topic.getTopicLocked() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock check comes first, so a locked topic that has a quiz still shows only
                // the lock toast; a quiz id of 0 gives the no-quiz toast.
                if (topic.getTopicLocked()) {
                    Toast.makeText(mContext, R.string.store_topic_locked, Toast.LENGTH_SHORT).show();
                } else if (topic.getQuizId() <= 0) {
                    Toast.makeText(mContext, R.string.store_no_quiz, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra(FragmentQuestions.QUIZ_DATA, new QuizData(topic.getQuizId(), topic.getTopicName()));
                    // With both flags, an existing MainActivity in the task is brought back with
                    // the screens above it closed, and it receives this intent instead of a new
                    // instance being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopicName, tvTopicPoints, tvLocked;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTopicName = itemView.findViewById(R.id.tv_topic_name);
            tvTopicPoints = itemView.findViewById(R.id.tv_topic_points);
            tvLocked = itemView.findViewById(R.id.tv_locked);
        }
    }
}
