/*
 * Declares no members, so it holds no state beyond ViewModel's own.
 */
package quaretia.io.quaretia.NewTestModel.fillintheblanks;

import androidx.lifecycle.ViewModel;

public class FillinThelanksViewModel extends ViewModel {
}
