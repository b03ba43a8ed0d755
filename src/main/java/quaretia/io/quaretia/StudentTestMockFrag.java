package quaretia.io.quaretia;

import androidx.fragment.app.Fragment;

public class StudentTestMockFrag extends Fragment {
}
