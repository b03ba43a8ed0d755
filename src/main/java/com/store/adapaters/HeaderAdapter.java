/*
 * Shows a list of section headers with one row per map in the given list. Each map links a header
 * name to its chapter list. Binding a row sets the row's header text from the map's keys, walked
 * in insertion order.
 */
package com.store.adapaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.data.chapters.StoreChapterTopicObj;
import com.store.listenrs.QuizListLisener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HeaderAdapter";
    private Context mContext;
    /**
     * Each element is an insertion-ordered map from header name to that header's chapters.
     */
    private List<LinkedHashMap<String, List<StoreChapterTopicObj>>> allHeaderList ;
    private QuizListLisener quizListLisener;

    public HeaderAdapter(Context mContext, List<LinkedHashMap<String, List<StoreChapterTopicObj>>> list, QuizListLisener listener) {
        this.mContext = mContext;
        this.allHeaderList = list;
        this.quizListLisener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // A null list already gives 0 rows through getItemCount, so this guard only matters if the
        // list changes after counting.
        if (allHeaderList != null && allHeaderList.size() != 0) {
            LinkedHashMap<String, List<StoreChapterTopicObj>> headerMap = allHeaderList.get(position);
            // Each entry overwrites the header text, so the key inserted last wins. For a map
            // holding "Physics" then "Chemistry", the row shows "Chemistry". An empty map sets
            // nothing, and a recycled row keeps its earlier text.
            for (Map.Entry<String, List<StoreChapterTopicObj>> entry : headerMap.entrySet()) {
                String headerName = entry.getKey();
                List<StoreChapterTopicObj> modules = entry.getValue();
                itemHolder.mTxtHeaderName.setText(headerName);

            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports 0 rows; an empty one reports its size of 0 the same way.
        if (allHeaderList != null) {
            return allHeaderList.size();
        } else {
            return 0;
        }
    }

    /**
     * Finds the header text and nested list views once when the row is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtHeaderName;
        private RecyclerView mRVQuizList;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxtHeaderName = itemView.findViewById(R.id.txt_header);
            mRVQuizList = itemView.findViewById(R.id.rv_quiz_list);
        }
    }
}
