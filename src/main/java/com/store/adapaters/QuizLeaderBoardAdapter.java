/*
 * Fills a RecyclerView with one quiz_leader_board_item row per LeaderBoard entry, copying its
 * name, rank and points into the row's three TextViews on each bind. The list is used by reference
 * and the adapter never notifies itself, so a caller that changes the list must call a notify
 * method for rows to refresh. There is no click handling or per-row state.
 */
package com.store.adapaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.data.LeaderBoard;

public class QuizLeaderBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "QuizLeaderBoardAdapter";

    private Context mContext;

    private java.util.List<LeaderBoard> leaderBoardList;

    public QuizLeaderBoardAdapter(Context mContext, java.util.List<LeaderBoard> leaderBoardList) {
        this.mContext = mContext;
        this.leaderBoardList = leaderBoardList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_leader_board_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // A null list gives zero rows through getItemCount, so this only guards the get below.
        if (leaderBoardList != null) {
            final LeaderBoard leaderBoard = leaderBoardList.get(position);
            itemViewHolder.mTxtName.setText(leaderBoard.getName());
            itemViewHolder.mTxtRank.setText(leaderBoard.getRank());
            itemViewHolder.mTxtPoints.setText(leaderBoard.getPoints());
            itemViewHolder.bind(leaderBoard);

        }
    }

    @Override
    public int getItemCount() {
        if (leaderBoardList != null) {
            return leaderBoardList.size();
        } else {
            return 0;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtName;
        TextView mTxtRank;
        TextView mTxtPoints;

        /**
         * Looks the three TextViews up once per inflated row, so rebinding reuses them instead of
         * searching the view tree again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            mTxtName = itemView.findViewById(R.id.txt_name);
            mTxtRank = itemView.findViewById(R.id.txt_rank);
            mTxtPoints = itemView.findViewById(R.id.txt_points);
        }

        public void bind(final LeaderBoard leaderBoard) {

        }
    }

}
