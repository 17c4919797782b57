/*
 * Shows one lesson's letters and its best past score and time, and starts the lesson's test. The
 * group id comes from the navigation arguments and is handed to the activity-scoped
 * TestGroupResultViewModel. The view model's group-with-letters data then fills the horizontal
 * letter list and the action bar, and resets the shared test result to a fresh LessonProgress. A
 * click on the start button reads that progress once. It inserts a zero-score TestingRecord on a
 * background task, counts an attempt and opens the test screen named by the first record's test
 * type. A separate observer of the best stored result fills the score bar and the time text.
 */
package app.mellelin.writekorean.ui.testgroup;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.data.UserDatabase;

import app.data.GroupWithLetters;
import app.data.LessonProgress;
import app.data.LetterRecall;
import app.data.TestingDao;
import app.data.TestingRecord;
import app.data.TestingResult;
import app.mellelin.writekorean.AppUtils;

import java.util.HashMap;
import java.util.List;

public class TestGroupFragment extends Fragment {

    /**
     * Scoped to the activity, so TestGroupResultFragment gets this same instance and reads the
     * progress this fragment sets.
     */
    public TestGroupResultViewModel viewModel;
    public LinearLayoutManager layoutManager;
    public LetterAdapter adapter;

    // UI components
    public RecyclerView lettersRecyclerView;
    public Button startButton;
    public RatingBar scoreBar;
    public TextView scoreText, timeText;
    /**
     * Lesson id from the navigation arguments, used in the title and in each new LessonProgress.
     */
    public int groupId;
    public Observer<GroupWithLetters> groupObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TestGroupResultViewModel groupViewModel = new ViewModelProvider(this).get(TestGroupResultViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.test_group_fragment, container, false);
        // get the param
        groupId = TestGroupFragmentArgs.fromBundle(getArguments()).getGroupId();
        // get the UI components
        scoreBar = (RatingBar) root.findViewById(R.id.tg_score_bar);
        scoreText = (TextView) root.findViewById(R.id.tg_score_tv);
        timeText = (TextView) root.findViewById(R.id.tg_time_tv);

        // Using requireActivity() rather than this fragment as the scope is what shares the test
        // result with the result screen.
        viewModel = new ViewModelProvider(requireActivity()).get(
                TestGroupResultViewModel.class);
        // Runs before any observer below is attached to the view model's data.
        viewModel.setGroupId(groupId);
        final FragmentActivity activity = getActivity();

        // prepare the recyclerview
        adapter = new LetterAdapter(activity);

        // observe the group with letters for generating the result
        groupObserver = new Observer<GroupWithLetters>() {
            @Override
            public void onChanged(GroupWithLetters group) {
                if (group != null) {
                    // The string is looked up by name at runtime. If no "lesson" string exists,
                    // getIdentifier returns 0 and getString throws Resources.NotFoundException.
                    String lesson_title = getResources().getString(getResources().getIdentifier("lesson", "string", getActivity().getPackageName()));
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(lesson_title + " " + groupId);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    // set the Up button as back button and change the color
                    Drawable backArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
                    // SRC_ATOP paints white only where the arrow drawable is opaque, so the arrow
                    // keeps its shape.
                    backArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(backArrow);
                    adapter.setLetters(group.letters);
                    // reset the result
                    LessonProgress progress = new LessonProgress(groupId, group.letters);
                    viewModel.getTestResult().setValue(progress);
                }
            }
        };
        // The owner is the view, so this observer goes when the view is destroyed.
        viewModel.getGroupWithLetters().observe(getViewLifecycleOwner(), groupObserver);

        // layout the rv
        lettersRecyclerView = (RecyclerView) root.findViewById(R.id.testgroup_letters_rv);
        // The list's size does not depend on its adapter contents, so RecyclerView can skip
        // relayout when items change.
        lettersRecyclerView.setHasFixedSize(true);
        // A horizontal list that is not reversed, so the first letter sits at the left.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        lettersRecyclerView.setLayoutManager(layoutManager);
        lettersRecyclerView.setAdapter(adapter);

        // start the test button
        startButton = (Button) root.findViewById(R.id.start_btn);
        // Each click registers an observer on the test result. LiveData hands a new active
        // observer the current value, so it runs once with the current progress and then removes
        // itself.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is started when the button is clicked, so observe() delivers the
                // current value at once and errors from onChanged also reach this catch. If no
                // progress has been set yet, nothing is delivered and the observer stays attached
                // until a value arrives.
                try {
                    // open up the first test fragment by incrementing
                    // the next stage of the result
                    viewModel.getTestResult().observe(getViewLifecycleOwner(),
                            new ProgressObserver() {
                    @Override
                    public void onChanged(LessonProgress result) {
                        // The observer is removed first so that later changes to the progress do
                        // not insert a second record or navigate again.
                        viewModel.getTestResult().removeObserver(this);
                        List<LetterRecall> tests = result.getRecords();
                        if (!tests.isEmpty()) {
                            // copy and insert this result to the DB
                            TestingRecord record = new TestingRecord();
                            record.setDate(AppUtils.currentDateTime());
                            record.setLessonId(result.getLessonId());
                            // The record starts with score 0 and time 0. The callback receives the
                            // row id once the background insert finishes.
                            record.setScore(0.0f);    // insert the default 0 score
                            record.setTime(0);
                            TestGroupFragment.InsertRecordTask insert = new TestGroupFragment.InsertRecordTask(
                                    new TestGroupCallback(this, result));
                            // The insert runs off the main thread. The navigation below does not
                            // wait for it.
                            insert.execute(record);

                            LetterRecall first = tests.get(0);
                            // The attempt is counted on the shared progress before the test screen
                            // opens, so that screen sees the updated count.
                            result.incrementAttempts();
                            // Test type 1 opens the multi-choice test and type 2 opens the writing
                            // test. For any other value the user stays here, but the record is
                            // still inserted and the attempt still counted.
                            switch (first.testType) {
                                case 1: {
                                    // start with multi choice test
                                    HashMap hashMap = new HashMap();
                                    hashMap.put("letter_id", first.letter.letterId);
                                    // The controller is found from the clicked view's hierarchy,
                                    // so the button must still be attached to a NavHost.
                                    NavController navController = Navigation.findNavController(v);
                                    int action = R.id.action_nav_test_group_to_test_multi_choice;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("letter_id", hashMap.containsKey("letter_id") ? (Integer) hashMap.get("letter_id") : 1);
                                    navController.navigate(action, bundle, null);
                                    break;
                                }
                                case 2: {
                                    // start with hand-writing test
                                    HashMap hashMap = new HashMap();
                                    hashMap.put("letter_id", first.letter.letterId);
                                    NavController navController = Navigation.findNavController(v);
                                    int action = R.id.action_nav_test_group_to_test_writing;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("letter_id", hashMap.containsKey("letter_id") ? (Integer) hashMap.get("letter_id") : 1);
                                    navController.navigate(action, bundle, null);
                                    break;
                                }
                                default:
                                    // stay here
                            }
                        } else {
                            // With no records nothing is stored and no navigation happens.
                            Log.d("test group", "test list is empty");
                        }
                    }
                });
                } catch (Exception e) {
                    Log.d("test group", "go to multi choice failed with exception "
                            + e.getMessage());
                }
            }
        });

        // try to get the best test result
        // to update the score and time if exists
        viewModel.getBestResultForLesson().observe(getViewLifecycleOwner(),
                new Observer<TestingResult>() {
                    @Override
                    public void onChanged(TestingResult bestResult) {
                        Log.d("test group", "found test result");
                        if (bestResult != null) {
                            TestGroupFragment.this.setTimeScore(bestResult);
                        } else
                            Log.d("test group", "no result yet");
                    }
                });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("group-letter fragment", "onresume");
        // show the ad when coming back to this fragment
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.hideTabs();
        mainActivity.showBannerAd();
    }

    /**
     * The stored score is a fraction and the time is in seconds. For example, 0.87 and 125 show
     * "87/100", a rating of 4.35 and "02:05".
     */
    private void setTimeScore(TestingResult result) {
        // update the score bar as the highest score
        float bestScore = result.getScore();
        // Math.round turns the fraction into whole percent, so 0.876 becomes 88.
        int score = Math.round(bestScore * 100f);
        String bestScorePrefix = getResources().getString(getResources().getIdentifier(
                "bestscore_title", "string", getActivity().getPackageName()));
        this.scoreText.setText(bestScorePrefix + " " + String.format("%d/100", score));
        this.scoreBar.setRating(bestScore * 5f);

        // time
        int time = result.getTime();
        int minutes = time / 60;
        // The remainder gives the seconds part. The "%02d" format zero-pads both parts to two
        // digits.
        int seconds = time % 60;
        String bestTimePrefix = getResources().getString(getResources().getIdentifier(
                "besttime_title", "string", getActivity().getPackageName()));
        this.timeText.setText(bestTimePrefix + " " + String.format("%02d:%02d", minutes, seconds));
    }

    /**
     * The start button's observer of the lesson progress; the record callback is built from it.
     */
    public abstract class ProgressObserver implements Observer<LessonProgress> {
    }

    /**
     * Called on the main thread with the value returned by the insert task.
     */
    public interface RecordCallback {
        void onInsertExecute(Long newId);
    }

    /**
     * An inner class, so doInBackground reaches the enclosing fragment's getActivity() from the
     * worker thread.
     */
    public class InsertRecordTask extends AsyncTask<TestingRecord, Long, Long> {

        /**
         * Set by the constructor. onPostExecute calls it without a null check.
         */
        public RecordCallback callback = null;

        public InsertRecordTask(RecordCallback cb) {
            super();
            this.callback = cb;
        }

        @Override
        public Long doInBackground(TestingRecord... records) {
            // Only records[0] is inserted; any further varargs are ignored. The long the DAO
            // returns is passed on as the task result.
            TestingDao dao = UserDatabase.getInstance(getActivity()).testingDao();
            long id = dao.insertResult(records[0]);
            return Long.valueOf(id);
        }

        @Override
        public void onProgressUpdate(Long... progress) {
            Log.d("test group", "openDB in-progress");
        }

        @Override
        public void onPostExecute(Long result) {
            Log.d("test group", "openDB post-executed");
            // onPostExecute runs on the main thread, so the callback may touch views and LiveData.
            this.callback.onInsertExecute(result);
        }
    }

}
