/*
 * Shows the chapters of the subject named in the starting intent, each with its topics, after
 * loading them from the server. When a "200" reply arrives, the points passed in the intent as a
 * JSON array are merged onto the chapters and topics with matching ids. This happens before the
 * adapter is set, so the points are in place at the first draw. Offline, on a non-200 reply or on
 * a failed call, the list stays empty.
 */
package com.store.data;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.Utils.Utils;
import com.store.adapaters.ChapterAdapter;
import com.store.data.chapters.ChapterData;
import com.store.data.chapters.StoreChapterTopicObj;
import com.store.data.topics.StoreTopicObj;
import com.store.network.APIClient;
import com.store.network.APIInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A subject's chapters with their quiz points, each with its topics; a topic opens its quiz.
 */
public class StoreChapTopic extends AppCompatActivity {
    private RecyclerView mRvChapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_chap_topic);
        mRvChapters = findViewById(R.id.rv_list);
        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("subjectName"));
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getSubjectChapterTopics("quaretia_store", getIntent().getStringExtra("subjectId")).enqueue(new Callback<ChapterData>() {
            @Override
            public void onResponse(Call<ChapterData> call, Response<ChapterData> response) {
                if (response.body() != null && "200".equals(response.body().getStatusCode())) {
                    setChapters(response.body().getChapterArray());
                }
            }

            @Override
            public void onFailure(Call<ChapterData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /** Puts the points of "chapterPoints" (getStudentQuizPoints' chapters) on the chapters and topics. */
    private void setChapters(List<StoreChapterTopicObj> chapters) {
        try {
            // A missing extra is parsed as an empty array, so the loop runs zero times and every
            // chapter keeps its starting 0 points. Example:
            // [{"chapterId":"7","chapterQuizPoints":40,"topicArray":[{"topicId":"3","quizPoints":15}]}]
            // gives chapter "7" 40 points and its topic "3" 15 points.
            JSONArray points = new JSONArray(getIntent().getStringExtra("chapterPoints") == null ? "[]" : getIntent().getStringExtra("chapterPoints"));
            for (int i = 0; i < points.length(); i++) {
                JSONObject chapterPoints = points.getJSONObject(i);
                for (StoreChapterTopicObj chapter : chapters) {
                    // Ids are matched as strings. An entry with no matching chapter changes
                    // nothing, and a chapter listed twice takes the points of the later entry.
                    if (chapter.getChapterId().equals(chapterPoints.getString("chapterId"))) {
                        chapter.setQuizPoints(chapterPoints.getInt("chapterQuizPoints"));
                        JSONArray topicArray = chapterPoints.getJSONArray("topicArray");
                        for (int j = 0; j < topicArray.length(); j++) {
                            for (StoreTopicObj topic : chapter.getTopics()) {
                                if (topic.getTopicId().equals(topicArray.getJSONObject(j).getString("topicId"))) {
                                    topic.setQuizPoints(topicArray.getJSONObject(j).getInt("quizPoints"));
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops the merge there, and the points already set are kept; the
            // list below is still shown.
            e.printStackTrace();
        }
        mRvChapters.setLayoutManager(new LinearLayoutManager(this));
        mRvChapters.setAdapter(new ChapterAdapter(this, chapters));
    }
}
