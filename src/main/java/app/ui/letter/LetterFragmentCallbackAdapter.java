/*
 * Abstract base for LearnCountCallback implementations that keeps the LetterFragmentHost it is
 * given for subclasses, leaving the callback methods to them.
 */
package app.ui.letter;

import app.mellelin.writekorean.ui.letter.LetterFragment;
import app.mellelin.writekorean.ui.letter.LetterFragment.LearnCountHandler.LetterFragmentHost;

public abstract class LetterFragmentCallbackAdapter implements LetterFragment.LearnCountCallback {
    public final LetterFragmentHost host;

    public LetterFragmentCallbackAdapter(LetterFragmentHost host) {
        this.host = host;
    }

}
