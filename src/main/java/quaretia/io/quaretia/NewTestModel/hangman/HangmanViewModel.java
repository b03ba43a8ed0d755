/*
 * Declares no members, so it holds no state beyond ViewModel's own.
 */
package quaretia.io.quaretia.NewTestModel.hangman;

import androidx.lifecycle.ViewModel;

public class HangmanViewModel extends ViewModel {
}
