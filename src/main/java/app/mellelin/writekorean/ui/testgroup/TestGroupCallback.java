package app.mellelin.writekorean.ui.testgroup;

import app.data.LessonProgress;

/**
 * Keeps the lesson progress passed in; the host argument is not stored.
 */
public class TestGroupCallback implements TestGroupFragment.RecordCallback {

    public final LessonProgress group;

    public TestGroupCallback(TestGroupFragment.Host host, LessonProgress jlptGroup) {
        this.group = jlptGroup;
    }

    /**
     * The new testing row's id becomes the session id of the details saved after each question.
     */
    @Override
    public void onInsertExecute(Long newId) {
        group.sessionId = newId;
    }
}
