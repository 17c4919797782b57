package app.mellelin.writekorean.ui.testwriting.callbacks;

import app.mellelin.writekorean.ui.testwriting.TestWritingFragment;

/**
 * Handed to SaveResultTask; it holds only the observer that built it.
 */
public class WritingListenerBridge implements TestWritingFragment.SaveResultCallback {
    public final WritingObserver
    observer;

    public WritingListenerBridge(WritingObserver observer) {
        this.observer = observer;
    }
}
