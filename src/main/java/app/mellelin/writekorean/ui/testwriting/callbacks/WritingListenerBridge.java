package app.mellelin.writekorean.ui.testwriting.callbacks;

import app.mellelin.writekorean.ui.testwriting.TestWritingFragment;

/**
 * Handed to SaveScoreTask; it holds only the observer that built it.
 */
public class WritingListenerBridge implements TestWritingFragment.SaveGroupCallback {
    public final WritingObserver
    observer;

    public WritingListenerBridge(WritingObserver observer) {
        this.observer = observer;
    }
}
