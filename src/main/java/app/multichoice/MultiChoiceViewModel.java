/*
 * Builds four shuffled answer choices for a question and publishes them through LiveData.
 */
package app.multichoice;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.data.LetterEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiChoiceViewModel extends AndroidViewModel {
	public final MutableLiveData<List<LetterEntity>> choicesLiveData = new MutableLiveData<>();
    public ArrayList<LetterEntity> choices;
    public int answerId;

    public MultiChoiceViewModel(Application application) {
		super(application);
	}

    /**
     * The letter whose id equals answerId is copied in first. Random others then fill the list to
     * four, so letters needs at least four entries. setValue is a LiveData call that must run on
     * the main thread.
     */
    public void loadChoices(List<LetterEntity> letters) {
        choices = new ArrayList<LetterEntity>();
        ArrayList<LetterEntity> candidates = new ArrayList<LetterEntity>(letters);
        for (LetterEntity letter: candidates) {
            if (letter.letterId == answerId) {
                choices.add(letter);
                candidates.remove(letter);
                // The break ends the for-each right after remove, so the iterator is not advanced
                // over a list that has just changed.
                break;
            }
        }
        while (choices.size() < 4) {
            Collections.shuffle(candidates);
            choices.add(candidates.get(0));
            candidates.remove(0);
        }
        Collections.shuffle(choices);
        choicesLiveData.setValue(choices);
    }
}
