/*
 * Shows one row per chapter with its name and quiz points, plus a collapsible nested list of the
 * chapter's topics. When a row is bound, the chapter's topics go through modifytopicList, which
 * sets each topic's locked flag on the objects themselves. The result then feeds a new
 * TopicAdapter on the row's inner RecyclerView. Tapping the row switches the inner list and the
 * expand/hide icons between shown and hidden. The chapter list is kept by reference, so the
 * adapter reads whatever that list holds at bind time.
 */
package com.store.adapaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.data.chapters.StoreChapterTopicObj;
import com.store.data.topics.StoreTopicObj;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {

    private Context mContext;
    private List<StoreChapterTopicObj> chapterList;

    public ChapterAdapter(Context context, List<StoreChapterTopicObj> list) {
        mContext = context;
        chapterList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_chap_topic, viewGroup, false));
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // When the list is null or empty, getItemCount reports 0, so this guard only matters if
        // the list is emptied between the count and the bind.
        if (chapterList != null && chapterList.size() != 0) {
            viewHolder.mTxtChapterName.setText(chapterList.get(i).getChapterName());
            // String.valueOf is needed because TextView.setText(int) would look the number up as a
            // string resource id instead of showing it.
            viewHolder.tvChapPoints.setText(String.valueOf(chapterList.get(i).getQuizPoints()));

            // The lock flags are written onto the topic objects inside the chapter's own list, so
            // every bind recomputes them on those same objects.
            List<StoreTopicObj> topLockList = modifytopicList(chapterList.get(i).getTopics());

            // Each bind, including a recycled one, builds a fresh TopicAdapter and layout manager
            // and replaces whatever the row held before.
            TopicAdapter adapter = new TopicAdapter(mContext, topLockList);
            viewHolder.ctTopic.setLayoutManager(new LinearLayoutManager(mContext));
            viewHolder.ctTopic.setItemAnimator(new DefaultItemAnimator());
            viewHolder.ctTopic.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // A recycled row starts collapsed, as the layout gives it; the toggle then reads the
            // nested list's current visibility rather than stored state.
            viewHolder.ctTopic.setVisibility(View.GONE);
            viewHolder.ivExpand.setVisibility(View.VISIBLE);
            viewHolder.ivHide.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check uses the inner list's current visibility, so the reset above makes
                    // every freshly bound row's first tap expand it.
                    if (viewHolder.ctTopic.getVisibility()==View.GONE) {
                        viewHolder.ctTopic.setVisibility(View.VISIBLE);
                        viewHolder.ivHide.setVisibility(View.VISIBLE);
                        viewHolder.ivExpand.setVisibility(View.GONE);
                    } else {
                        viewHolder.ctTopic.setVisibility(View.GONE);
                        viewHolder.ivExpand.setVisibility(View.VISIBLE);
                        viewHolder.ivHide.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    // The first topic is always unlocked; each following topic unlocks once the previous one has a quiz.
    public List<StoreTopicObj> modifytopicList(List<StoreTopicObj> topicList) {
        // A single topic has no successor to set, so it is handled apart from the loop. An empty
        // list skips the loop, because size()-1 is -1, and comes back unchanged.
        if (topicList.size() == 1) {
            topicList.get(0).setTopicLocked(false);
        } else {
            // The loop stops one short of the end because each step sets the next topic's flag;
            // the last topic's own quiz id is never read. Example quiz ids [5, 0, 3]: topic 0 is
            // unlocked; at j=0, 5 > 0 unlocks topic 1; at j=1, 0 locks topic 2.
            for (int j = 0; j < topicList.size()-1; j++) {
                if (j == 0) {
                    topicList.get(j).setTopicLocked(false);
                    if (topicList.get(j).getQuizId() > 0) {
                        topicList.get(j + 1).setTopicLocked(false);
                    } else {
                        topicList.get(j + 1).setTopicLocked(true);
                    }
                } else {
                    if (topicList.get(j).getQuizId() > 0) {
                        topicList.get(j + 1).setTopicLocked(false);
                    } else {
                        topicList.get(j + 1).setTopicLocked(true);
                    }
                }
            }
        }
        return topicList;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both report 0 rows.
        if (chapterList!=null && !chapterList.isEmpty()){
            return chapterList.size();
        }else {
            return 0;
        }
    }

    /**
     * Looks up the row's views once so that binds reuse them without repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtChapterName;
        private RecyclerView ctTopic;
        private ImageView ivExpand, ivHide;
        TextView tvChapPoints;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtChapterName = itemView.findViewById(R.id.ct_chapter);
            tvChapPoints = itemView.findViewById(R.id.tv_chap_points);
            ctTopic = itemView.findViewById(R.id.ct_topics);
            ivExpand = itemView.findViewById(R.id.iv_expand);
            ivHide = itemView.findViewById(R.id.iv_hide);
        }
    }
}
