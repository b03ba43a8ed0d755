/*
 * Shows a vertical leaderboard list built in code from six fixed LeaderBoard entries, each with
 * name, points and rank as strings. Nothing is fetched, and the list is not sorted by rank or
 * points. The back arrow hands off to MainActivity's back handling.
 */
package com.store.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.activities.MainActivity;
import com.store.adapaters.QuizLeaderBoardAdapter;
import com.store.data.LeaderBoard;

import java.util.ArrayList;
import java.util.List;

public class FragmentQuizLeaderBoard extends Fragment implements View.OnClickListener{
    private Context mContext;
    private ImageView mImgBackArrow;
    private RecyclerView mRvList;

    public FragmentQuizLeaderBoard() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz_leader_board, container, false);
        // Taken from getActivity, and cast to MainActivity in onClick, so the host must be
        // MainActivity.
        mContext = getActivity();
        mRvList = view.findViewById(R.id.rv_list);
        mImgBackArrow = view.findViewById(R.id.img_back_arrow);
        mImgBackArrow.setOnClickListener(this);

        // Entries reach the adapter in insertion order. Ranks and points are display strings, so
        // no numeric ordering applies.
        List<LeaderBoard> leaderBoardList = new ArrayList<>();
        LeaderBoard leaderBoard = new LeaderBoard();
        leaderBoard.setName("Name -1");
        leaderBoard.setPoints("405");
        leaderBoard.setRank("34");

        LeaderBoard leaderBoard1 = new LeaderBoard();
        leaderBoard1.setName("Name -2 ");
        leaderBoard1.setPoints("501");
        leaderBoard1.setRank("30");

        LeaderBoard leaderBoard2 = new LeaderBoard();
        leaderBoard2.setName("Name -3 ");
        leaderBoard2.setPoints("304");
        leaderBoard2.setRank("37");

        LeaderBoard leaderBoard3 = new LeaderBoard();
        leaderBoard3.setName("Name -3");
        leaderBoard3.setPoints("405");
        leaderBoard3.setRank("34");

        LeaderBoard leaderBoard4 = new LeaderBoard();
        leaderBoard4.setName("Name -4 ");
        leaderBoard4.setPoints("501");
        leaderBoard4.setRank("30");

        LeaderBoard leaderBoard5 = new LeaderBoard();
        leaderBoard5.setName("Name -3 ");
        leaderBoard5.setPoints("304");
        leaderBoard5.setRank("37");

        leaderBoardList.add(leaderBoard);
        leaderBoardList.add(leaderBoard1);
        leaderBoardList.add(leaderBoard2);
        leaderBoardList.add(leaderBoard3);
        leaderBoardList.add(leaderBoard4);
        leaderBoardList.add(leaderBoard5);

        setLeaderList(leaderBoardList);
        return view;
    }

    /**
     * Builds a new adapter and a vertical LinearLayoutManager on each call, so the passed list
     * replaces whatever was shown before.
     */
    public void setLeaderList(List<LeaderBoard> leaderBoardList){
         QuizLeaderBoardAdapter adapter  = new QuizLeaderBoardAdapter(mContext,leaderBoardList);
        RecyclerView.LayoutManager layoutManagerTop = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(layoutManagerTop);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back arrow is handled; other clicks fall through the switch with no effect.
            case R.id.img_back_arrow:
                ((MainActivity)mContext).onBackPressed();
                break;
        }
    }
}
