/*
 * Observes the stored testing result for a lesson and keeps only the better score. When nothing is
 * stored, the new result is inserted. When the stored score is lower, the new result is inserted
 * and the old one deleted through the fragment's background tasks. An equal or higher stored score
 * leaves both untouched.
 */
package app.mellelin.writekorean.ui.testgroup;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.data.TestingResult;

public class TestResultObserver implements Observer<TestingResult> {

    public final TestingResult result;
    public final TestGroupResultFragment.ProgressObserver progressObserver;

    public TestResultObserver(TestGroupResultFragment.ProgressObserver progressObserver, TestingResult result) {
        this.progressObserver = progressObserver;
        this.result = result;
    }


    @Override
    public void onChanged(TestingResult existTestingResult) {

        Log.d("testing result", new StringBuilder( "found existed testing result for lesson ").append(progressObserver.fragment.groupId).toString());
        if (existTestingResult != null) {
            // A stored score of 0.4 against a new 0.7 is replaced, while a stored 0.7 against a
            // new 0.7 is kept.
            if (existTestingResult.score < result.score) {
                progressObserver.fragment.new InsertResultTask().execute(result);
                progressObserver.fragment.new DeleteResultTask().execute(existTestingResult);
            }
        } else {
            progressObserver.fragment.new InsertResultTask().execute(result);
        }
    }
}
