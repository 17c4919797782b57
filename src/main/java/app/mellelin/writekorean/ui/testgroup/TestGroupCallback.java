package app.mellelin.writekorean.ui.testgroup;

import app.data.LessonProgress;

/**
 * Keeps the lesson progress passed in; the observer argument is not stored.
 */
public class TestGroupCallback implements TestGroupFragment.RecordCallback {

    public final LessonProgress progress;

    public TestGroupCallback(TestGroupFragment.ProgressObserver observer, LessonProgress progress) {
        this.progress = progress;
    }

    /**
     * The new testing row's id becomes the session id of the details saved after each question.
     */
    @Override
    public void onInsertExecute(Long newId) {
        progress.sessionId = newId;
    }
}
