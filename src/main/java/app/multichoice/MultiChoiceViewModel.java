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
     * Builds four shuffled choices: the letter matching answerId, if the list has it, plus random
     * others. At least four letters are needed, or get(0) throws.
     */
    public void loadChoices(List<LetterEntity> variableLetters) {
        choices = new ArrayList<LetterEntity>();
        ArrayList<LetterEntity> variable = new ArrayList<LetterEntity>(variableLetters);
        for (LetterEntity letter: variable) {
            if (letter.letterId == answerId) {
                choices.add(letter);
                // The break right after remove keeps the iterator from throwing
                // ConcurrentModificationException.
                variable.remove(letter);
                break;
            }
        }
        while (choices.size() < 4) {
            Collections.shuffle(variable);
            choices.add(variable.get(0));
            variable.remove(0);
        }
        Collections.shuffle(choices);
        choicesLiveData.setValue(choices);
    }
}
