/*
 * Reacts to each LessonProgress update on the writing test. It stops the letter's timer if the
 * letter is unfinished, saves a result for the current letter, and advances attempts. It then
 * loads the next writing letter in place, moves to the multi-choice screen for a type 1 record, or
 * moves to the group result screen once the records run out. The fragment's public fields and the
 * progress object are the state it shares, and stage carries the elapsed seconds into the next
 * timer.
 */
package app.mellelin.writekorean.ui.testwriting.callbacks;

import android.os.Bundle;
import android.util.Log;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.data.LessonProgress;
import app.data.LetterRecall;
import app.data.TestingDetail;
import app.mellelin.writekorean.ui.testwriting.TestWritingFragment;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.HashMap;

public class WritingObserver implements Observer<Object> {
    public final MainActivity activity;
    public final TestWritingFragment fragment;

    public WritingObserver(TestWritingFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        // The observed value must be a LessonProgress, since any other type makes this cast throw.
        LessonProgress letter_lesson_progress = (LessonProgress) o;
        Log.d("test writing", String.valueOf(letter_lesson_progress.lessonId));
        Log.d("test writing", String.valueOf(letter_lesson_progress.attempts));
        // Only while the timer is still running: cancel it and copy elapsedSeconds into the progress.
        // Unlike multi-choice, no 0 score is added.
        if (!fragment.finished) {
            if (fragment.timer != null) {
                fragment.timer.cancel();
                fragment.timer = null;
            }
            letter_lesson_progress.stage = fragment.elapsedSeconds;
        }
        TestingDetail detail = new TestingDetail();
        detail.letterId = fragment.letterId;
        // Percentage of the letter's 10 points: 7.5 gives 75. The 10f keeps the division in floats.
        detail.score = Math.round(fragment.score/10f*100);
        detail.elapsedTime = fragment.secondsOnLetter;
        detail.testType = 2;
        // A null sessionId is saved as 0.
        detail.sessionId = letter_lesson_progress.sessionId != null ? letter_lesson_progress.sessionId.intValue() : 0;

        // The detail is built and saved before attempts changes, so it describes the letter just
        // finished and not the next one.
        fragment.new SaveResultTask(
                new WritingListenerBridge(WritingObserver.this)).execute(detail);

        // The increment comes before the bounds check: with 3 records and attempts at 3, attempts
        // becomes 4, which exceeds 3 and leads to the result screen.
        letter_lesson_progress.incrementAttempts();
        // attempts is used 1-based. get(attempts - 1) reads its record, and a value past
        // records.size() ends the test.
        if (letter_lesson_progress.attempts <= letter_lesson_progress.records.size()) {
            LetterRecall recall = letter_lesson_progress.records.get(letter_lesson_progress.attempts - 1);
            // A null record does nothing further: no letter is loaded and no navigation happens.
            if (recall != null) {
                if (recall.testType == 2) {
                    // A type 2 record stays on this fragment, so both the view model and the
                    // fragment get the new letter id before the progress and letter are refreshed.
                    fragment.viewModel.answerId = fragment.letterId = recall.letter.letterId;
                    fragment.updateProgress(letter_lesson_progress.attempts, letter_lesson_progress.records.size());
                    // startTimer receives stage, which was set from elapsedSeconds above when the
                    // letter was still unfinished.
                    fragment.startTimer(letter_lesson_progress.stage);
                    fragment.loadLetter();
                } else if (recall.testType == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("letter_id", recall.letter.letterId);
                    NavController navigationController = Navigation.findNavController(fragment.getView());
                    Bundle bundle = new Bundle();
                    bundle.putInt("letter_id", ((Integer)map.get("letter_id")).intValue());
                    // The letter_id key matches the one MultiChoiceFragmentArgs.fromBundle reads.
                    navigationController.navigate(R.id.action_nav_test_writing_to_test_multi_choice, bundle, null);
                }
            }
        } else {
            Log.d("test writing", "end of test list");
            HashMap<String, Object> map = new HashMap<>();
            map.put("group_id", letter_lesson_progress.lessonId);
            NavController navigationController = Navigation.findNavController(fragment.getView());
            Bundle bundle = new Bundle();
            // The cast requires lessonId to box to an Integer.
            bundle.putInt("group_id", ((Integer)map.get("group_id")).intValue());
            navigationController.navigate(R.id.action_nav_test_writing_to_test_group_result, bundle, null);
        }
    }
}
