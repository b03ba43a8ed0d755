package quaretia.io.quaretia;

import androidx.fragment.app.Fragment;

public class StudentTestAssignedFrag extends Fragment {
}
