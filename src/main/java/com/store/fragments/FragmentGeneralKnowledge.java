/*
 * Builds the subject list for one course from its fragment arguments. These are the course name
 * for the title, the serialized subject list, and two JSON arrays given as text, one for points
 * and one for accuracy. The text is parsed here and passed to SubjectAdapter together with the
 * subjects.
 */
package com.store.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.adapaters.SubjectAdapter;
import com.store.data.chapters.StoreSubjectObject;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * A course's subjects with their quiz points and accuracy, as FragmentMain hands them over.
 */
public class FragmentGeneralKnowledge extends Fragment {

    public FragmentGeneralKnowledge() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_knowledge, container, false);
        TextView txtName = view.findViewById(R.id.txt_name);
        RecyclerView rvList = view.findViewById(R.id.rv_list);

        // The arguments must be set before the view is created; without them getArguments()
        // returns null and the next line throws.
        Bundle bundle = getArguments();
        txtName.setText(bundle.getString("name"));
        List<StoreSubjectObject> subjects = (List<StoreSubjectObject>) bundle.getSerializable("Subjects");
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(new SubjectAdapter(getActivity(), subjects,
                jsonArray(bundle.getString("subjectPoints")), jsonArray(bundle.getString("subjectAccuracy"))));
        return view;
    }

    /** The array in text, or null when FragmentMain had none for this course. */
    private static JSONArray jsonArray(String text) {
        try {
            // A missing array and a malformed array both become null, so the adapter receives null
            // and no exception is thrown here.
            return text == null ? null : new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
