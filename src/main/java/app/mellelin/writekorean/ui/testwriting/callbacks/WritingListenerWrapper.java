/*
 * Implements LetterCountCallback only by keeping the WritingListenerBridge given to its
 * constructor.
 */
package app.mellelin.writekorean.ui.testwriting.callbacks;

import app.mellelin.writekorean.ui.testwriting.TestWritingFragment;

public class WritingListenerWrapper implements TestWritingFragment.LetterCountCallback {
    public final WritingListenerBridge
    bridge;

    public WritingListenerWrapper(WritingListenerBridge bridge) {
        this.bridge = bridge;
    }
}
