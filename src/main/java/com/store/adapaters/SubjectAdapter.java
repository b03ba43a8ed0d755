/*
 * Shows a card per subject with its name, icon, quiz points, and accuracy and completion bars, and
 * opens other screens from it. Tapping the card starts StoreChapTopic with the subject's id and
 * name. It also passes that subject's chapter points and accuracy arrays, picked out of the two
 * JSON arrays given to the constructor. A subject whose chapter count is "0" gets a toast instead.
 * The live-dashboard button starts StoreLiveDashboard with only the id and name, and all
 * navigation uses the adapter's Context.
 */
package com.store.adapaters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.activities.StoreLiveDashboard;
import com.store.data.StoreChapTopic;
import com.store.data.chapters.StoreSubjectObject;

import org.json.JSONArray;
import org.json.JSONException;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {

    private final java.util.List<StoreSubjectObject> subjectList;

    private final Context mContext;
    /**
     * Both arrays hold objects with an int "subjectId" and a "chapterArray"; either may be null,
     * and then its extra is simply not added.
     */
    JSONArray subjectPoints;
    JSONArray subjectAccuracy;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtSubName, chapCount, liveDash, tvAccuracyProgress, tvCompletionProgress;
        LinearLayout llBack;
        ImageView imgSub;
        ProgressBar AccuracyProgress, completionProgress;

        public ViewHolder(View v) {
            super(v);
            mTxtSubName = v.findViewById(R.id.tv_subName);
            imgSub = v.findViewById(R.id.img_sub);
            llBack = v.findViewById(R.id.ll_back);
            chapCount = v.findViewById(R.id.chapCount);
            liveDash = v.findViewById(R.id.b_live_dash);
            tvAccuracyProgress = v.findViewById(R.id.tv_accuracy_progress);
            AccuracyProgress = v.findViewById(R.id.accuracy_progressBar);
            tvCompletionProgress = v.findViewById(R.id.tv_completion_progress);
            completionProgress = v.findViewById(R.id.completion_progressBar);
        }
    }

    public SubjectAdapter(Context context, java.util.List<StoreSubjectObject> subjectList, JSONArray subjectPoints, JSONArray subjectAccuracy) {
        mContext = context;
        this.subjectList = subjectList;
        this.subjectAccuracy = subjectAccuracy;
        this.subjectPoints = subjectPoints;
    }

    @Override
    public SubjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_store_subject, parent, false);
        return new SubjectAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final StoreSubjectObject subject = subjectList.get(position);
        holder.mTxtSubName.setText(subject.getSubjectName());
        // The chapCount view shows the subject's quiz points; String.valueOf turns the value into
        // text before display.
        holder.chapCount.setText(String.valueOf(subject.getQuizPoints()));
        holder.llBack.setBackgroundResource(R.drawable.gradient_subjects);
        // Exact, case-sensitive match on the name; any other name, such as "english", falls to the
        // default icon, and a null name would throw a NullPointerException from the switch.
        switch (subject.getSubjectName()) {
            case "English":
                holder.imgSub.setImageResource(R.mipmap.english_icon20);
                break;
            case "Telugu":
                holder.imgSub.setImageResource(R.mipmap.telugu_icon20);
                break;
            case "Hindi":
                holder.imgSub.setImageResource(R.mipmap.hindi_icon20);
                break;
            case "Social":
                holder.imgSub.setImageResource(R.mipmap.social_icon20);
                break;
            case "Math":
                holder.imgSub.setImageResource(R.mipmap.math_icon11);
                break;
            case "Biology":
                holder.imgSub.setImageResource(R.mipmap.biology_icon20);
                break;
            case "Physics":
                holder.imgSub.setImageResource(R.mipmap.physics_icon20);
                break;
            case "Chemistry":
                holder.imgSub.setImageResource(R.mipmap.chemistry_icon20);
                break;
            case "Computer Science":
                holder.imgSub.setImageResource(R.mipmap.it_icon21);
                break;
            default:
                holder.imgSub.setImageResource(R.mipmap.default_icon20);
                break;

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared as text, so only a count of exactly "0" blocks navigation; a null count
                // would throw here.
                if (subject.getChapCount().equalsIgnoreCase("0")) {
                    Toast.makeText(mContext, "No Chapters Available", Toast.LENGTH_SHORT).show();
                } else {
                Intent i = new Intent(mContext, StoreChapTopic.class);
                // Sent as a String, not an int, so the receiving screen must read it with
                // getStringExtra.
                i.putExtra("subjectId", String.valueOf(subject.getSubjectId()));
                i.putExtra("subjectName", subject.getSubjectName());
                try {
                    if (subjectPoints != null) {

                        // Scans every entry; if several share the subject id, the last one's
                        // chapterArray wins because putExtra overwrites. Example: for subject 3
                        // and entries with ids 1 and 3, chapterPoints becomes the second entry's
                        // chapterArray as JSON text.
                        for (int l = 0; l < subjectPoints.length(); l++) {
                            if (subject.getSubjectId() == subjectPoints.getJSONObject(l).getInt("subjectId")) {
                                i.putExtra("chapterPoints", subjectPoints.getJSONObject(l).getJSONArray("chapterArray").toString());
                            }
                        }
                    }
                    if (subjectAccuracy != null) {
                        for (int m = 0; m < subjectAccuracy.length(); m++) {
                            if (subject.getSubjectId() == subjectAccuracy.getJSONObject(m).getInt("subjectId")) {
                                i.putExtra("chapterAccuracy", subjectAccuracy.getJSONObject(m).getJSONArray("chapterArray").toString());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mContext.startActivity(i);
            }

        }
        });
        holder.liveDash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreLiveDashboard  .class);
                intent.putExtra("subjectId", String.valueOf(subject.getSubjectId()));
                intent.putExtra("subjectName", subject.getSubjectName());
                mContext.startActivity(intent);
            }
        });

        // The bar gets the value truncated to int while the label shows it unchanged, so 66.7 puts
        // the bar at 66 and the label at "66.7%".
        holder.AccuracyProgress.setProgress((int) subject.getAccuracyPercent());
        holder.tvAccuracyProgress.setText(subject.getAccuracyPercent() + "%");

        holder.completionProgress.setProgress((int) subject.getCompletionPercent());
        holder.tvCompletionProgress.setText(subject.getCompletionPercent() + "%");


    }

    @Override
    public int getItemCount() {
        if (subjectList != null) {
            return subjectList.size();
        } else {
            return 0;
        }
    }
}
