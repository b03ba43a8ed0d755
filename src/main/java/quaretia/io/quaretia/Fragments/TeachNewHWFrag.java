package quaretia.io.quaretia.Fragments;

import androidx.fragment.app.Fragment;

public class TeachNewHWFrag extends Fragment {
}
