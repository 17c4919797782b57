/*
 * Decides, once the read of a user's Firestore document finishes, whether to refresh that document
 * or create it, and chains the follow-up callbacks. MainActivity.ensureUserDocument starts the
 * read and builds this listener, which then writes to the same users/<userDocName> document. An
 * existing document only gets its name and photoUrl overwritten, and UpdateUserSuccessListener
 * then starts the test-result sync. A missing one is created with profile fields, zero totals and
 * the uid, and AddUserSuccessListener starts the sync and logs analytics.
 */
package app.mellelin.writekorean;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

public class UserDocumentListener implements OnCompleteListener<DocumentSnapshot> {
        public final MainActivity activity;
        public final String userDocName;
        public final FirebaseUser user;
        /**
         * Both activity fields receive the same MainActivity from ensureUserDocument; the success
         * listeners start the sync through activity, and the add-user listeners log analytics
         * through ownerActivity.
         */
        public final MainActivity ownerActivity;

        public UserDocumentListener(MainActivity activity, String userDocName, FirebaseUser user, MainActivity ownerActivity) {
            this.activity = activity;
            this.userDocName = userDocName;
            this.user = user;
            this.ownerActivity = ownerActivity;
        }

        @Override
        public void onComplete(Task<DocumentSnapshot> task) {
            if (task.isSuccessful()) {
                OnFailureListener errorHandler;
                Task<Void> nextTask;
                DocumentSnapshot document = task.getResult();
                // exists() separates refresh from create; the read itself succeeded in both cases.
                if (document.exists()) {
                    Log.d("MainActivity", "User documentSnapshot data: " + document.getData());
                    DocumentReference docRef = this.activity.firestore.collection("users").document(this.userDocName);
                    // update() rather than set(), so totalScore, totalTime, email and uid keep
                    // their stored values.
                    nextTask = docRef.update("name", this.user.getDisplayName(), "photoUrl", this.user.getPhotoUrl().toString());
                    UpdateUserSuccessListener successListener = new UpdateUserSuccessListener(this);
                    nextTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                    errorHandler = new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d("MainActivity", "update user failed with error " + e.getMessage());
                        }
                    };
                } else {
                    Log.d("MainActivity", "No such document, add new user");
                    String userId = this.user.getUid();
                    String displayName = this.user.getDisplayName();
                    String photoUrl = this.user.getPhotoUrl().toString();
                    String email = this.user.getEmail();
                    // Totals start at zero; saveTestResultToCloud later overwrites them with sums
                    // over the test_results subcollection.
                    Float totalScore = 0.0F;
                    int totalTime = 0;
                    DocumentReference docRef = this.activity.firestore.collection("users").document(this.userDocName);
                    Map<String, Object> data = new HashMap<>();
                    data.put("name", displayName);
                    data.put("photoUrl", photoUrl);
                    data.put("email", email);
                    data.put("totalScore", totalScore);
                    data.put("totalTime", totalTime);
                    data.put("uid", userId);
                    nextTask = docRef.set(data);
                    AddUserSuccessListener successListener = new AddUserSuccessListener(this);
                    nextTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                    errorHandler = new AddUserFailureListener(this);
                }

                // One failure handler is attached for both branches: a plain log for the update,
                // and the analytics-logging listener for the create.
                nextTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, errorHandler);
            } else {
                // A failed read ends the chain here, with no document write and no sync.
                Log.d("MainActivity", "get failed with ", task.getException());

            }
        }
    }
