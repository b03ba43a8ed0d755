/*
 * Inflates the personal notes layout and nothing more. Passing false leaves attaching the view to
 * the fragment manager.
 */
package quaretia.io.quaretia.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import quaretia.io.quaretia.R;

/** The diary's last tab, the student's own notes. */
public class StudentDiaryPersonalNotes extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_notes, container, false);
    }
}
