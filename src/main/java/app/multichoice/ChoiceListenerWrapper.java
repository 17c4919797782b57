package app.multichoice;

import app.mellelin.writekorean.ui.testmultichoice.TestMultiChoiceFragment;

/**
 * Holds only the bridge; it adds nothing to the DailyCountCallback type.
 */
public class ChoiceListenerWrapper implements TestMultiChoiceFragment.DailyCountCallback {
    public final ChoiceListenerBridge bridge;

    public ChoiceListenerWrapper(ChoiceListenerBridge bridge) {
        this.bridge = bridge;
    }
}
