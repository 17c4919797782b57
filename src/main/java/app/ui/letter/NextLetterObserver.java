/*
 * Receives the next-group letter query started by a NextLetterLoader. When a letter is found, it
 * points the loader's fragment at that letter and reloads. When none is found, for example after
 * the last group, it only logs and the screen stays as it was.
 */
package app.ui.letter;

import android.util.Log;

import app.data.LetterEntity;
import app.mellelin.writekorean.ui.letter.LetterFragment;

import androidx.lifecycle.Observer;

public class NextLetterObserver implements Observer<Object> {
    public final NextLetterLoader owner;

    public NextLetterObserver(NextLetterLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object o) {
        LetterEntity letterEntity = (LetterEntity) o;
        // load next letter in next group
        if (letterEntity != null) {
            // navigate to the letter
            LetterFragment fragment = owner.fragment;
            // Sets the id before reloadLetter, the same two steps NextLetterLoader takes for a
            // letter in the same group.
            fragment.letterId = letterEntity.letterId;
            LetterFragment.reloadLetter(fragment);
        } else {
            Log.d("letter","not found next letter");
        }
    }
}
