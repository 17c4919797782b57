package app.multichoice;

import app.mellelin.writekorean.ui.testmultichoice.TestMultiChoiceFragment;

/**
 * Handed to SaveResultTask; it holds only the observer that built it.
 */
public class ChoiceListenerBridge implements TestMultiChoiceFragment.SaveResultCallback {
    public final ChoiceObserver observer;
    public ChoiceListenerBridge(ChoiceObserver observer) {
        this.observer = observer;
    }
}
