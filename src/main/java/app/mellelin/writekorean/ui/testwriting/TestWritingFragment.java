/*
 * Runs one item of a writing test: it shows a letter on a drawing surface, plays its sound, counts
 * seconds and hints, and turns them into a score added to a shared test session. The session comes
 * from an activity-scoped view model, and each update picks the current record from the attempt
 * count, refreshes the progress bar and starts the clock from the session's stored stage. The
 * letter is loaded only after the paper reports "measured", and the score is computed when it
 * reports "finish". The inner tasks save a result off the main thread and then count today's saved
 * results to decide on an in-app review request.
 */
package app.mellelin.writekorean.ui.testwriting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.data.AppDatabase;
import app.mellelin.writekorean.data.UserDatabase;
import app.mellelin.writekorean.ui.components.WhitePaper;

import app.data.LessonProgress;
import app.data.LettersDaoImpl;
import app.data.LetterDetail;
import app.data.LetterRecall;
import app.data.TestingDetail;
import app.data.TestingDetailDao;
import app.ui.letter.LetterFragmentArgs;
import app.mellelin.writekorean.ui.testgroup.TestGroupResultViewModel;
import app.mellelin.writekorean.ui.testwriting.callbacks.WritingListenerBridge;
import app.mellelin.writekorean.ui.testwriting.callbacks.WritingListenerWrapper;
import app.mellelin.writekorean.ui.testwriting.callbacks.WritingObserver;
import app.mellelin.writekorean.ui.testwriting.callbacks.WritingViewModel;

import androidx.appcompat.app.AppCompatActivity;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class TestWritingFragment extends Fragment {

    /**
     * Drawing surface set to TEST mode; its measureNotifier drives both the letter load and the
     * scoring.
     */
    public WhitePaper paper;
    public WritingViewModel viewModel;
    public ProgressBar progressBar;
    public TextView progressText;
    public ImageButton nextButton;
    public ImageButton hintButton;
    public ImageButton soundButton;
    public TextView pronounceView;
    public TextView timerText;
//    data
    public int letterId;
    public LetterDetail letter;
    public TestGroupResultViewModel testViewModel;
    public LessonProgress testSession;
    public LetterRecall currentItem;
//    flow state
    public boolean finished = false;
    /**
     * Guards loadLetter so a repeated "measured" event from the paper does not reload the letter.
     */
    public boolean measured = false;

//    score
    public float score = 0;

    public Timer timer;
    /**
     * Seconds for the whole test, seeded from the session stage, while secondsOnLetter restarts at
     * 0 for each letter.
     */
    public int elapsedSeconds = 0;
    public int secondsOnLetter = 0;
    /**
     * Hint taps for the current letter; clipped to the letter's path count when scoring.
     */
    public int hintCount = 0;
    /**
     * The timer ticks on a background thread, so the counters and the text are only changed here,
     * on the thread that created this Handler. For example, 125 seconds shows as "02:05".
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            elapsedSeconds += 1;
            secondsOnLetter += 1;
            int minutes = elapsedSeconds / 60;
            int seconds = elapsedSeconds % 60;
            timerText.setText(String.format("%02d:%02d", minutes, seconds));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.test_writing_fragment, container, false);
        progressText = root.findViewById(R.id.tw_progress_txt);
        progressBar = root.findViewById(R.id.tw_progress_bar);
        timerText = root.findViewById(R.id.tw_timer_tv);
//        set up viewmodel
        LetterFragmentArgs args=LetterFragmentArgs.fromBundle(getArguments());
        letterId = args.getLetterId();
        // Fragment-scoped view model; answerId carries the letter id that loadLetter reads.
        this.viewModel = new ViewModelProvider(this).get(WritingViewModel.class);
        this.viewModel.answerId = letterId;
        pronounceView = root.findViewById(R.id.tw_letter_pronounce_tv);
//observe the shared test session
        this.testViewModel = new ViewModelProvider(requireActivity())
                .get(TestGroupResultViewModel.class);
        this.testViewModel.results.observe(getViewLifecycleOwner(), progress -> {
                    Log.d("test writing", String.valueOf(progress.lessonId));
                    Log.d("test writing", String.valueOf(progress.attempts));
                    this.testSession = progress;
                    // The record for the current item sits at attempts - 1; with attempts 3 and 10
                    // records it is index 2, the text reads "3/10" and the bar 30.
                    if (progress.attempts > 0) {
                        this.currentItem = progress.records.get(progress.attempts - 1);
//                        update progress
                        updateProgress(progress.attempts, progress.records.size());
                        // The stage holds the elapsed seconds stored by the previous item, so the
                        // clock continues rather than restarting at zero.
                        startTimer(progress.stage);
                    }
            });
//        paper setup
        paper = root.findViewById(R.id.tw_thepaper);
        paper.setPlayingMode(WhitePaper.PlayingMode.TEST);
        Observer measureObserver = new Observer() {
            @Override
            public void update(Observable observable, Object args) {
                String event = (String) args;
                Log.d("letter", "paper event " + event);
                if (event.equals("finish")){
//                    compute score
                    finished = true;
                    // The timer is nulled as well as cancelled so that a later startTimer
                    // schedules a fresh one.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (letter != null && letter.paths != null && letter.paths.size() > 0){
                        int n = letter.paths.size();
                        if (hintCount > n){
                            hintCount = n;
                        }
                        // With 4 paths and 1 hint the score is (4 - 1) / 4 * 10 = 7.5; clipping
                        // the hints keeps the lowest score at 0.
                        score = (float)(n - hintCount)/n*10;
                    }
                    if (testSession != null && currentItem != null){
                        // Stores the elapsed seconds as the stage so the next item's timer resumes
                        // from here.
                        testSession.score += score;
                        testSession.stage = elapsedSeconds;
                    }
                }
                else
                if (event.equals("measured")){
                    if (!measured) {
                        measured = true;
                        loadLetter();
                    }
                }
            }

        };
        paper.measureNotifier.addObserver(measureObserver);
//        navigation
//        next
        nextButton = root.findViewById(R.id.tw_next_btn);
        // Each tap registers a new WritingObserver, bound to this fragment and the main activity,
        // on the session results for the view's lifetime.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
//                observe current lesson
                testViewModel.results.observe(getViewLifecycleOwner(), new WritingObserver(TestWritingFragment.this, mainActivity));

            }
        });
//        hint
        hintButton = root.findViewById(R.id.tw_hint_btn);
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap counts, even a repeat, and each one lowers the score at finish.
                hintCount += 1;
                paper.startPractice();
            }
        });
//        sound
        soundButton = root.findViewById(R.id.tw_sound_btn);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playLetterSound();
            }
        });
//        after set up done, play sound
        playLetterSound();
        return root;
    }

    @Override
    public void onResume(){
        super.onResume();
//        disable advertising
        MainActivity mainActivity = (MainActivity) getActivity();
        // The test screen runs without tabs or a banner ad.
        mainActivity.hideTabs();
        mainActivity.hideBannerAd();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Stops the ticks while the fragment is paused.
        if (timer != null){
            timer.cancel();
        }
    }

    public void navigateBack(){
        Log.d("test writing", "back pressed");
        View view = this.getView();
        // Navigation happens only once a session has arrived, passing its lessonId as the group
        // id.
        if (testSession != null) {
            // group id argument for the test group screen, 1 when absent
            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("group_id", testSession.lessonId);
            NavController ctrl = Navigation.findNavController(view);
            Bundle args = new Bundle();
            args.putInt("group_id", arguments.containsKey("group_id") ? (Integer) arguments.get("group_id") : 1);
            ctrl.navigate(R.id.action_nav_test_writing_to_test_group, args, null);
        }
    }

    public void loadLetter(){
        // Per-letter state is cleared before the new letter arrives.
        finished = false;
        hintCount = 0;
        LiveData<LetterDetail> letterdata;
        // Only a positive id is looked up in the letter database.
        if (this.viewModel.answerId > 0) {
            LettersDaoImpl letterDao = AppDatabase.getInstance(this.viewModel.getApplication()).letterDao();
            letterdata = letterDao.observeLetter(this.viewModel.answerId);
        } else {
            letterdata = null;
        }
        // The observer follows this fragment's lifecycle, and every emitted letter redraws the
        // paper and the pronunciation.
        letterdata.observe(this, letter -> {
                    if (letter != null) {
                        this.letter = letter;
//                    back button
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        // The up arrow is tinted white with SRC_ATOP, which keeps its shape and
                        // replaces its colour.
                        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
                        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(upArrow);
//                    show on screen
                        paper.setData(letter);
//                    pronounce
                        if (pronounceView != null) {
                            StringBuilder pronounceBd = new StringBuilder();
                            // A pronunciation such as ga is shown between slashes as "/ga/".
                            pronounceBd.append("/").append(this.letter.letter.pronounce).append("/");
                            pronounceView.setText(pronounceBd.toString());
                        }
                    }

                }
        );
    }

    /**
     * Kept so the previous sound can be released before another plays.
     */
    public MediaPlayer player = null;
    public void playLetterSound(){
//        check app setting
        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
        // Sound is on when no setting has been stored yet.
        boolean isOn = pref.getBoolean(getString(R.string.saved_sound_key), true);
        if (isOn) {

            try {
                // The raw resource name is "l" followed by the id, so letter 12 plays the resource
                // named l12.
                String idStr = "l" + Integer.toString(letterId);
                Resources resources = getResources();
                final int resourceId = resources.getIdentifier(idStr, "raw",
                        this.getContext().getPackageName());
                // The last sound's player is released before a new one is made.
                if (player != null) {
                    player.release();
                }
                player = MediaPlayer.create(this.getContext(), resourceId);
                if (player != null) {
                    player.start();
                }
            } catch (Resources.NotFoundException e) {
                StringBuilder builder = new StringBuilder();
                builder.append("sound for letter ").append(letterId).append(" not found");
                Log.d("letter", builder.toString());
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                builder.append("exception ").append(e.getMessage());
                Log.d("playsound", builder.toString());
            }
        }
    }

    /**
     * Resets the score and the per-letter seconds and sets the total from the offset; a timer is
     * created only when none exists, so repeated session updates do not stack tick tasks.
     */
    public void startTimer(int offset){
        this.score = 0;
        this.elapsedSeconds = offset;
        secondsOnLetter = 0;
        if (timer == null) {
            timer = new Timer();
            // The first tick fires at once and then every 1000 ms, so an offset of 60 shows
            // "01:01" almost immediately.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each tick is sent to timerHandler so the counters change on the handler's
                    // thread, not the timer thread.
                    Message msg = timerHandler.obtainMessage(2);
                    msg.sendToTarget();
                }
            }, 0, 1000);
        }
    }

    public void updateProgress(int current, int total){
        progressText.setText(String.valueOf(current) + "/" + String.valueOf(total));
        // The percentage is rounded, so 1 of 3 gives 33.33 and shows 33.
        progressBar.setProgress(Math.round(current*100.0f/total));
    }

    /**
     * Marker type with no methods; the tasks cast their callback to a concrete class before using
     * it.
     */
    public interface LetterCountCallback {
    }
    /**
     * Counts today's saved test details in the background and asks the activity for an in-app
     * review once there are five or more.
     */
    public class LetterCountTask extends AsyncTask <Integer, Integer, Object>{
        public LetterCountCallback callback = null;
        @Override
        public Object doInBackground(Integer... params){
            // Today's date as yyyy-MM-dd is the key for getDetailsByDate.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            ArrayList<?> list = (ArrayList<?>) UserDatabase.getInstance(
                    TestWritingFragment.this.getActivity()).testingDetailDao().getDetailsByDate(currentDate);
            return list.size();
        }
        public LetterCountTask(LetterCountCallback callback){
            super();
            this.callback = callback;
        }
        @Override
        public void onProgressUpdate(Integer... progress) {
            Log.d("letter fragment", "openDB in-progress");
        }
        @Override
        public void onPostExecute(Object end) {
            Log.d("letter fragment", "openDB post-executed");
            Integer total = (Integer) end;
            // The callback must be a WritingListenerWrapper, whose bridge leads to the activity.
            WritingListenerWrapper wrapper = (WritingListenerWrapper) this.callback;
            // With 5 results today the review is requested; with 4 nothing happens.
            if (total >= 5){
                wrapper.bridge.observer.activity.requestInAppReview(true);
            }
        }
    }

    /**
     * Marker type; SaveResultTask casts it to WritingListenerBridge.
     */
    public interface SaveResultCallback{}
    /**
     * Inserts the first given TestingDetail in the background and returns its new row id.
     */
    public class SaveResultTask extends AsyncTask <TestingDetail, Long, Object>{
        public SaveResultCallback callback = null;
        @Override
        public Object doInBackground(TestingDetail... params){
            TestingDetailDao dao = UserDatabase.getInstance(TestWritingFragment.this.getActivity()).testingDetailDao();
            long id = dao.insertDetail(params[0]);
            return id;
        }
        public SaveResultTask(SaveResultCallback callback){
            super();
            this.callback = callback;
        }
        @Override
        public void onProgressUpdate(Long... progress) {
            Log.d("test group", "openDB in-progress");
        }
        @Override
        public void onPostExecute(Object end) {
            Log.d("test group", "openDB post-executed");
            WritingListenerBridge bridge = (WritingListenerBridge) this.callback;
            // The count runs only while the user has neither rated nor been asked for a review.
            if (!bridge.observer.activity.userRated) {
                if (!bridge.observer.activity.reviewRequested) {

//                count test letter today
                    bridge.observer.fragment.new LetterCountTask(new WritingListenerWrapper(bridge)).execute(1);

                }
            }

        }
    }
}
