/*
 * Reacts to each LessonProgress update on the multi-choice test. It stops the question's timer and
 * records a zero score if the question is unanswered, saves a result for the current letter, and
 * advances attempts. It then loads the next question in place, moves to the writing screen for a
 * type 2 record, or moves to the group result screen once the records run out. The fragment's
 * public fields and the progress object are the state it shares.
 */
package app.multichoice;

import android.os.Bundle;
import android.util.Log;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.data.LessonProgress;
import app.data.LetterRecall;
import app.data.TestingDetail;
import app.mellelin.writekorean.ui.testmultichoice.TestMultiChoiceFragment;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.HashMap;

public class ChoiceObserver implements Observer<Object> {
    public final MainActivity activity;
    public final TestMultiChoiceFragment fragment;

    public ChoiceObserver(TestMultiChoiceFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        // The observed value must be a LessonProgress, since any other type makes this cast throw.
        LessonProgress letter_lesson_progress = (LessonProgress) o;
        Log.d("test multi choice", String.valueOf(letter_lesson_progress.attempts));
        // Only while the timer is still running: cancel it, copy elapsedSeconds into the progress and
        // add a score of 0.
        if (!fragment.answered) {
            if (fragment.timer != null) {
                fragment.timer.cancel();
                fragment.timer = null;
            }
            letter_lesson_progress.stage = fragment.elapsedSeconds;
            letter_lesson_progress.addScore(0);
        }
        TestingDetail detail = new TestingDetail();
        detail.letterId = fragment.letterId;
        // Percentage of the question's 5 points: 5 gives 100, a wrong answer or a hint 0. The 5f keeps
        // the division in floats.
        detail.score = Math.round(fragment.score/5f*100);
        detail.elapsedTime = fragment.secondsOnQuestion;
        detail.testType = 1;
        // A null sessionId is saved as 0.
        detail.sessionId = letter_lesson_progress.sessionId != null ? letter_lesson_progress.sessionId.intValue() : 0;

        // The detail is built and saved before attempts changes, so it describes the question just
        // finished and not the next one.
        fragment.new SaveResultTask(
                new ChoiceListenerBridge(ChoiceObserver.this)).execute(detail);

        // The increment comes before the bounds check: with 4 records and attempts at 4, attempts
        // becomes 5, which exceeds 4 and leads to the result screen.
        letter_lesson_progress.incrementAttempts();
        // attempts is used 1-based. get(attempts - 1) reads its record, and a value past
        // records.size() ends the test.
        if (letter_lesson_progress.attempts <= letter_lesson_progress.records.size()) {
            LetterRecall recall = letter_lesson_progress.records.get(letter_lesson_progress.attempts - 1);
            // A null record does nothing further: no question is loaded and no navigation happens.
            if (recall != null) {
                if (recall.testType == 2) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("letter_id", recall.letter.letterId);
                    NavController navigationController = Navigation.findNavController(fragment.getView());
                    Bundle bundle = new Bundle();
                    bundle.putInt("letter_id", ((Integer)map.get("letter_id")).intValue());
                    // The bundle carries letter_id to the writing screen through this navigation
                    // action.
                    navigationController.navigate(R.id.action_nav_test_multi_choice_to_test_writing, bundle, null);
                } else if (recall.testType == 1) {
                    // answerId must be set before loadChoices, which places the letter with that
                    // id among the four choices.
                    fragment.viewModel.answerId = fragment.letterId = recall.letter.letterId;
                    fragment.updateProgress(letter_lesson_progress.attempts, letter_lesson_progress.records.size());
                    fragment.loadQuestion();
                    fragment.viewModel.loadChoices(letter_lesson_progress.letters);
                    // The timer restarts from stage, which was set from elapsedSeconds above when
                    // the question was still unanswered.
                    fragment.startTimer(letter_lesson_progress.stage);
                }
            }
        } else {
            Log.d("test multichoice", "end of test list");
            HashMap<String, Object> map = new HashMap<>();
            map.put("group_id", letter_lesson_progress.lessonId);
            NavController navigationController = Navigation.findNavController(fragment.getView());
            Bundle bundle = new Bundle();
            // The cast requires lessonId to box to an Integer.
            bundle.putInt("group_id", ((Integer)map.get("group_id")).intValue());
            navigationController.navigate(R.id.action_nav_test_multi_choice_to_test_group_result, bundle, null);
        }
    }
}
