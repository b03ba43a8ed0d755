/*
 * Shows a fixed list of six leaderboard rows built in onCreate, each holding a name, points and
 * rank as strings. The rows go into a vertical RecyclerView through QuizLeaderBoardAdapter. They
 * appear in the order they are added, and nothing here sorts them by points or rank.
 */
package com.store.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.adapaters.QuizLeaderBoardAdapter;
import com.store.data.LeaderBoard;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardActivity extends AppCompatActivity {
    private Context mContext;
    private RecyclerView mRvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain a RecyclerView with id rv_list, which is looked up next.
        setContentView(R.layout.fragment_quiz_leader_board);

        mRvList = findViewById(R.id.rv_list);

        List<LeaderBoard> mLeadersList = new ArrayList<>();

        // Points and rank are set as text, for example "405" and "1", so the adapter receives them
        // as strings, not numbers.
        LeaderBoard leaderBoard = new LeaderBoard();
        leaderBoard.setName("Alice");
        leaderBoard.setPoints("405");
        leaderBoard.setRank("1");

        LeaderBoard leaderBoard1 = new LeaderBoard();
        leaderBoard1.setName("Bruno");
        leaderBoard1.setPoints("501");
        leaderBoard1.setRank("2");

        LeaderBoard leaderBoard2 = new LeaderBoard();
        leaderBoard2.setName("Carmen");
        leaderBoard2.setPoints("304");
        leaderBoard2.setRank("3");

        LeaderBoard leaderBoard3 = new LeaderBoard();
        leaderBoard3.setName("Dmitri");
        leaderBoard3.setPoints("405");
        leaderBoard3.setRank("4");

        LeaderBoard leaderBoard4 = new LeaderBoard();
        leaderBoard4.setName("Elif");
        leaderBoard4.setPoints("501");
        leaderBoard4.setRank("5");

        LeaderBoard leaderBoard5 = new LeaderBoard();
        leaderBoard5.setName("Farid");
        leaderBoard5.setPoints("304");
        leaderBoard5.setRank("6");

        // List order is display order: the row with rank "1" comes first only because it is added
        // first.
        mLeadersList.add(leaderBoard);
        mLeadersList.add(leaderBoard1);
        mLeadersList.add(leaderBoard2);
        mLeadersList.add(leaderBoard3);
        mLeadersList.add(leaderBoard4);
        mLeadersList.add(leaderBoard5);

        setLeaderList(mLeadersList);
    }

    /**
     * Builds a new adapter and layout manager on every call, so calling it again replaces the rows
     * shown rather than adding to them.
     */
    public void setLeaderList(List<LeaderBoard> leadersList) {
        QuizLeaderBoardAdapter quizLeaderBoardAdapter;
        quizLeaderBoardAdapter = new QuizLeaderBoardAdapter(mContext, leadersList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.setAdapter(quizLeaderBoardAdapter);
        quizLeaderBoardAdapter.notifyDataSetChanged();
    }

}
