/*
 * Decides, once the lesson's result document has been fetched, whether a local test result should
 * be written to the cloud. If the document is absent, or its score is strictly below the local
 * score, it calls saveTestResultToCloud on the observer's activity with the observer's user
 * document reference. In every other case, including a failed fetch, it only logs.
 */
package app.listeners;

import android.util.Log;

import app.data.TestingResult;
import app.mellelin.writekorean.AppUtils;
import app.mellelin.writekorean.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

public class TestResultUploadListener implements OnCompleteListener<DocumentSnapshot> {

    public final MainActivity.LocalResultsObserver observer;
    public final TestingResult localResult;

    public TestResultUploadListener(MainActivity.LocalResultsObserver observer, TestingResult localResult) {
        this.observer = observer;
        this.localResult = localResult;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        // message doubles as the upload flag: it stays null when no write is needed.
        String message = null;
        if (task.isSuccessful()) {
            DocumentSnapshot documentSnapshot = task.getResult();
            if (documentSnapshot.exists()) {
                Log.d("MainActivity", "Test-result documentSnapshot data: " + documentSnapshot.getData());
                TestingResult cloudTestResult = AppUtils.testingResultOf(documentSnapshot);
                // The comparison is strict: cloud 0.7 against local 0.9 uploads, while equal
                // scores such as 0.9 and 0.9 keep the cloud copy.
                if (cloudTestResult.score < localResult.score) {
                    message = String.format("update cloud test-result document of lesson %d by local one", localResult.lessonId);
                } else {
                    Log.d("MainActivity", String.format("local result of lesson %d lower than cloud one, ignore", localResult.lessonId));
                }
            } else {
                message = String.format("test-result document of lesson %d not existed, add new", localResult.lessonId);
            }
            if (message != null) {
                Log.d("MainActivity", message);
                observer.activity.saveTestResultToCloud(observer.userDocRef, localResult);
            }
        } else {
            // A failed fetch is logged with its exception, and nothing is written or retried.
            Log.d("MainActivity", String.format("get test-result document for lesson %d failed with", localResult.lessonId), task.getException());
        }
    }
}
