/*
 * Shows the final score and time of a finished lesson, saves the result, and shares a picture of
 * it. Each value of the activity-scoped LessonProgress updates the title, score bar and time text.
 * It then builds a TestingResult and passes it to a TestResultObserver, which is attached to the
 * stored best result for this group. The share button draws the completed layout into a bitmap.
 * saveBitmap writes it as a JPEG under Pictures, and shareImage finds that file again by the same
 * name plus ".jpg" and opens a chooser. For that reason, both calls must receive the same name.
 * The two AsyncTask classes run the result DAO's batch delete and insert on a worker thread.
 */
package app.mellelin.writekorean.ui.testgroup;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.data.UserDatabase;

import app.data.LessonProgress;
import app.data.TestingResult;
import app.data.TestingResultDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class TestGroupResultFragment extends Fragment {

    public TestGroupResultViewModel viewModel;
    /**
     * The most recent progress delivered by the view model, kept for code that holds this
     * fragment.
     */
    public LessonProgress result;
    public int groupId;
    /**
     * Set on each share click. The name carries only the date, so two shares of the same group on
     * one day use the same name.
     */
    public String fileName;
    // ui components
    public TextView scoreText, timeText, lessonText;
    public Button shareButton;
    public RatingBar scoreBar;
    public ConstraintLayout completedLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.test_group_result_fragment, container, false);
        // get the param
        groupId = TestGroupResultFragmentArgs.fromBundle(getArguments()).getGroupId();
        // create the view model
        TestGroupViewModel testGroupViewModel = new ViewModelProvider(this).get(
                TestGroupViewModel.class);

        // get the UI components
        scoreText = (TextView) root.findViewById(R.id.tgr_score_tv);
        timeText = (TextView) root.findViewById(R.id.tgr_time_tv);
        scoreBar = (RatingBar) root.findViewById(R.id.tgr_score_bar);
        shareButton = (Button) root.findViewById(R.id.tgr_share_btn);
        lessonText = (TextView) root.findViewById(R.id.tgr_lesson_tv);
        completedLayout = (ConstraintLayout) root.findViewById(R.id.lesson_completed_cl);

        // This is the same instance TestGroupFragment writes to, so the progress reset there and
        // changed during the test arrives here.
        viewModel = new ViewModelProvider(requireActivity()).get(
                TestGroupResultViewModel.class);
        // Fires once with the current value when the view starts, then on each change while the
        // view exists.
        viewModel.getTestResult().observe(getViewLifecycleOwner(),
            new ProgressObserver() {
                @Override
                public void onChanged(LessonProgress progress) {
                    Log.d("test multi choice", String.valueOf(progress.getLessonId()));
                    TestGroupResultFragment.this.result = progress;
                    updateLessonTitle();
                    // getProgress() is used as the maximum score. A maximum of 0 gives 0 rather
                    // than a division by zero. For example, a score of 7 out of 10 gives 0.7,
                    // shown as 70/100 and 3.5 stars.
                    float maxScore = progress.getProgress();
                    float percentage = (maxScore > 0) ? progress.getScore() / maxScore : 0f;
                    // update the score bar
                    setTimeScore(percentage, progress.getStage());
                    // write the data to db, insert if not exists or update
                    // new test group result object
                    try {
                        TestingResult newResult = new TestingResult();
                        newResult.setLessonId(progress.getLessonId());
                        // The same fraction as the one displayed, so the stored score matches the
                        // screen.
                        float finalPercentage = (maxScore > 0)? progress.getScore() / maxScore : 0.0f;
                        newResult.setScore(finalPercentage);
                        newResult.setTime(progress.getStage());   // insert the total time into the result
                        UserDatabase db = UserDatabase.getInstance(getActivity());
                        TestingResultDao dao = db.testingResultDao();
                        // Each progress change attaches another TestResultObserver, for as long as
                        // the view lives. The query uses groupId from the arguments, not the
                        // lesson id in the progress.
                        dao.getBestResultForLesson(groupId).observe(getViewLifecycleOwner(), new TestResultObserver(this, newResult));
                    } catch (Exception e) {
                        Log.e("test group result", "write result to DB failed with error "
                                + e.getMessage());
                    }
                }
            });

        // show the banner ad
        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showBannerAd();
        mainActivity.analytics.logEvent("lesson_completed", null);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add an event to analytics tracking
                mainActivity.analytics.logEvent("share_lesson_completed", null);
                // take screenshot and launch the share dialog
                try {
                    // generate the filename
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
                    String currentDateTime = sdf.format(new Date());
                    // For group 3 this gives "wa_level_3_completed_" followed by the yyyy_MM_dd
                    // date. ".jpg" is added later.
                    String imageName = String.format("wa_level_%d_completed_%s", groupId, currentDateTime);
                    // set the filename to object attribute
                    fileName = imageName;
                    // draw the completed layout into a bitmap
                    // The layout must already be measured. A width or height of 0 makes
                    // createBitmap throw IllegalArgumentException, which the generic catch only
                    // logs.
                    Bitmap bitmap = Bitmap.createBitmap(completedLayout.getWidth(), completedLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Renders the layout and its children at their current size. Anything scrolled
                    // out of that area is not captured.
                    completedLayout.draw(canvas);
                    // save this bitmap to local disk
                    saveBitmap(bitmap, fileName);
                    shareImage(fileName);
                } catch (IOException ioe) {
                    Log.d("test group result", "exception " + ioe.getMessage());
                } catch (Exception e) {
                    Log.d("test group result", "exception " + e.getMessage());
                }
            }
        });

        return root;
    }

    /**
     * score is a fraction and time is in seconds. For example, 0.7 and 95 show "70/100", 3.5 stars
     * and "01:35".
     */
    private void setTimeScore(float score, int time) {
        // update the score bar as the highest score
        int percent = Math.round(score * 100f);
        String scorePrefix = getResources().getString(getResources().getIdentifier(
                "test_score_result", "string", getActivity().getPackageName()));
        this.scoreText.setText(scorePrefix + " " + String.format("%d/100", percent));
        this.scoreBar.setRating(score * 5f);

        // time
        int minutes = time / 60;
        int seconds = time % 60;
        String timePrefix = getResources().getString(getResources().getIdentifier(
                "test_result_time", "string", getActivity().getPackageName()));
        this.timeText.setText(timePrefix + " " + String.format("%02d:%02d", minutes, seconds));
    }

    /**
     * On Android 10 and later, the picture is found by querying MediaStore for the display name
     * imName + ".jpg", and only the first matching row is used. Earlier versions share the file in
     * the public Pictures directory through the app's FileProvider. When no Uri results, no
     * chooser opens and only a log line is written.
     */
    public void shareImage(String imName) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The external primary volume, where saveBitmap inserts its rows on these
                // versions.
                collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else {
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            String[] projection = new String[] {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.MIME_TYPE
            };
            // An exact match on the display name, with the name passed as a bound argument rather
            // than joined into the SQL.
            String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[] {
                    imName + ".jpg"
            };
            // With a null sort order the provider chooses the order, so "first" means the first
            // row it returns.
            String sortOrder = null;
            // query the uri in android's media store
            try (Cursor cursor = getContext().getContentResolver().query(
                    collection,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            )) {
                // Cache column indices.
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                int nameColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                int mimeTypeColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE);
                // Only the first matching row is used. Further rows with the same name are
                // skipped.
                if (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    String name = cursor.getString(nameColumn);
                    String mimeType = cursor.getString(mimeTypeColumn);

                    // Builds a content Uri from the row id that any app granted read access can
                    // open.
                    uri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id);
                }
            }
        } else {
            String imagePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();
            File image = new File(imagePath, imName + ".jpg");
            Bitmap bmp = BitmapFactory.decodeFile(image.getAbsolutePath());
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // Pictures. Otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", image);
        }
        // share the uri via intent
        if (uri != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            // Lets the app the user picks read the content Uri without holding storage permission
            // itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(shareIntent, "Share image");
            startActivity(chooser);
        } else
            Log.d("test result", "not found uri");
    }

    /**
     * On Android 10 and later each call inserts a new MediaStore row under Pictures and writes
     * into it. Earlier versions write the file directly in the public Pictures directory, which
     * needs external storage write permission there.
     */
    public void saveBitmap(Bitmap bitmap, String imName) throws IOException {
        OutputStream fos = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getActivity().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imName + ".jpg");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // insert returns null when the row cannot be created. requireNonNull then throws
            // NullPointerException, which the click handler's catch logs.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
        } else {
            String imagePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();
            File image = new File(imagePath, imName + ".jpg");
            fos = new FileOutputStream(image);
        }
        // Quality 100 is the highest JPEG setting. JPEG drops the alpha channel of the ARGB
        // bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        // Closing the stream flushes the JPEG bytes. shareImage may only read the file after this.
        Objects.requireNonNull(fos).close();
    }

    public void updateLessonTitle() {
        // Shows "lesson" followed by the group id, as TestGroupFragment does in its action bar.
        String lesson_title = this.getResources().getString(this.getResources().getIdentifier("lesson", "string", this.getContext().getPackageName()));
        this.lessonText.setText(lesson_title + " " + String.valueOf(this.groupId));
    }

    /**
     * The observer of the finished lesson; TestResultObserver reaches this fragment through it.
     */
    public abstract class ProgressObserver implements Observer<LessonProgress> {
        /**
         * Taken from the enclosing instance at construction, so it is always the fragment whose
         * view attached the observer.
         */
        public final TestGroupResultFragment fragment = TestGroupResultFragment.this;
    }

    /**
     * Deletes every result passed, in one DAO call on a worker thread. The returned 1 carries no
     * information.
     */
    public class DeleteResultTask extends AsyncTask<TestingResult, Integer, Integer> {


        public DeleteResultTask() {
            super();
        }

        @Override
        public Integer doInBackground(TestingResult... results) {
            // delete the replaced test result
            UserDatabase db = UserDatabase.getInstance(getActivity());
            TestingResultDao dao = db.testingResultDao();
            // The whole varargs array goes to the DAO at once.
            dao.deleteResults(results);
            return 1;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            Log.d("test group", "openDB in-progress");
        }

        @Override
        public void onPostExecute(Integer result) {
            Log.d("test group", "openDB post-executed");
        }
    }

    /**
     * Writes every result passed in a single DAO call on a worker thread. Its result of 1 is
     * constant.
     */
    public class InsertResultTask extends AsyncTask<TestingResult, Integer, Integer> {


        public InsertResultTask() {
            super();
        }

        @Override
        public Integer doInBackground(TestingResult... results) {
            // add or replace the test result
            UserDatabase db = UserDatabase.getInstance(getActivity());
            TestingResultDao dao = db.testingResultDao();
            dao.insertResults(results);
            return 1;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            Log.d("test group", "openDB in-progress");
        }

        @Override
        public void onPostExecute(Integer result) {
            Log.d("test group", "openDB post-executed");
        }
    }

}
