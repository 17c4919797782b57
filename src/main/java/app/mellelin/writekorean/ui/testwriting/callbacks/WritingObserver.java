package app.mellelin.writekorean.ui.testwriting.callbacks;

import android.os.Bundle;
import android.util.Log;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.data.LessonProgress;
import app.data.LetterRecall;
import app.data.ScoreSummary;

import a.a.b.b.a_2;

import b.r.q;
import b.v.e_2;

import java.util.HashMap;

/**
 * Runs each time a LessonProgress arrives. It saves the current letter's score, then moves to the
 * next recall or to the group result.
 */
public class WritingObserver implements q {
    public final MainActivity activity;
    public final TestWritingFragment fragment;

    public WritingObserver(TestWritingFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        LessonProgress letter_lesson_progress = (LessonProgress) o;
        Log.d("test writing", String.valueOf(letter_lesson_progress.groupId));
        Log.d("test writing", String.valueOf(letter_lesson_progress.position));
        // Only while the timer is still running: cancel it and copy currentTime into the progress.
        // Unlike multi-choice, no 0 score is added.
        if (!fragment.timerStopped) {
            if (fragment.timer != null) {
                fragment.timer.cancel();
                fragment.timer = null;
            }
            letter_lesson_progress.time = fragment.currentTime;
        }
        ScoreSummary scoreSummary = new ScoreSummary();
        scoreSummary.letterId = fragment.letterId;
        // Percentage of five attempts. 4 correct gives round(4/5f*100) = 80. The 5f keeps the
        // division in floats.
        scoreSummary.score = Math.round(fragment.correctCount/5f*100);
        scoreSummary.elapsedTime = fragment.elapsedTime;
        scoreSummary.testType = 2;
        // A null session id is saved as 0.
        scoreSummary.sessionId = letter_lesson_progress.sessionId != null ? letter_lesson_progress.sessionId.intValue() : 0;

        fragment.new SaveScoreTask(
                new WritingListenerBridge(WritingObserver.this)).execute(scoreSummary);

        letter_lesson_progress.next();
        // position is used 1-based. get(position - 1) reads its recall, and a position past
        // recalls.size() ends the test.
        if (letter_lesson_progress.position <= letter_lesson_progress.recalls.size()) {
            LetterRecall recall = letter_lesson_progress.recalls.get(letter_lesson_progress.position - 1);
            if (recall != null) {
                // Type 2 reuses this fragment, so its state is reset in place. Type 1 leaves for
                // multi-choice. Other types, or a null recall, do nothing.
                if (recall.testType == 2) {
                    // answerId and letterId are set before loadLetter runs.
                    fragment.viewModel.answerId = fragment.letterId = recall.letter.letterId;
                    fragment.showProgress(letter_lesson_progress.position, letter_lesson_progress.recalls.size());
                    fragment.showTime(letter_lesson_progress.time);
                    fragment.startTimer();
                    fragment.loadLetter();
                } else if (recall.testType == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("letter_id", recall.letter.letterId);
                    e_2 navigationController = a_2.A(fragment.J);
                    Bundle bundle = new Bundle();
                    bundle.putInt("letter_id", ((Integer)map.get("letter_id")).intValue());
                    navigationController.d(R.id.action_nav_test_writing_to_test_multi_choice, bundle, null);
                }
            }
        } else {
            Log.d("test writing", "end of test list");
            HashMap<String, Object> map = new HashMap<>();
            map.put("group_id", letter_lesson_progress.groupId);
            e_2 navigationController = a_2.A(fragment.J);
            Bundle bundle = new Bundle();
            bundle.putInt("group_id", ((Integer)map.get("group_id")).intValue());
            navigationController.d(R.id.action_nav_test_writing_to_test_group_result, bundle, null);
        }
    }
}
