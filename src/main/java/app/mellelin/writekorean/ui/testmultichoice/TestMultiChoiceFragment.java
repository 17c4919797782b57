/*
 * Runs one multiple-choice question of a group test: it plays a letter's sound, shows its
 * pronunciation, offers four letters as choices, scores the tap and keeps a running clock. The
 * session is a LessonProgress from an activity-scoped TestGroupResultViewModel. When the session
 * changes, the fragment picks the current record, updates progress, restarts the timer from the
 * session's stored seconds, loads choices and calls loadQuestion. addScore writes into the
 * session, and the next button registers a ChoiceObserver on it. SaveResultTask then
 * DailyCountTask pass the activity through their callback objects toward a possible in-app review
 * request.
 */
package app.mellelin.writekorean.ui.testmultichoice;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.data.AppDatabase;
import app.mellelin.writekorean.data.UserDatabase;
import app.data.LessonProgress;
import app.data.LetterDetail;
import app.data.LetterEntity;
import app.data.LetterRecall;
import app.data.TestingDetail;
import app.data.TestingDetailDao;
import app.mellelin.writekorean.ui.testgroup.TestGroupResultViewModel;
import app.multichoice.ChoiceObserver;
import app.multichoice.ChoiceListenerWrapper;
import app.multichoice.MultiChoiceFragmentArgs;
import app.multichoice.MultiChoiceViewModel;
import app.multichoice.ChoiceListenerBridge;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TestMultiChoiceFragment extends Fragment {

    /**
     * Null until the results LiveData first delivers; addScore and navigateToGroupTest do nothing
     * to the session while it is null.
     */
    public LessonProgress testSession;

    public TestGroupResultViewModel testViewModel;

    public MediaPlayer mediaPlayer;

    public MultiChoiceViewModel viewModel;

    public TextView progressText;
    public TextView pronunciationView;
    public TextView timerText;

    public Button choice1Button;
    public Button choice2Button;
    public Button choice3Button;
    public Button choice4Button;

    public ImageButton nextButton;
    public ImageButton soundButton;
    public ImageButton hintButton;

    public ProgressBar progressBar;

    public Timer timer;
    /**
     * Points for the current question only; addScore replaces it while the session keeps the
     * running total.
     */
    public float score = 0.0f;
    /**
     * Seconds for the whole test, seeded from the session's stage; secondsOnQuestion restarts at
     * zero for each question.
     */
    public int elapsedSeconds = 0;
    public int secondsOnQuestion = 0;
    /**
     * Any hint makes the next answer score zero.
     */
    public int hintsUsed = 0;

    /**
     * Set on the first counted tap so later taps on the same question are ignored; loadQuestion
     * clears it.
     */
    public boolean answered = false;
    /**
     * Taken from the navigation arguments; it becomes the view model's answer id and names the raw
     * sound resource.
     */
    public int letterId;

    public LetterEntity currentLetter;
    public LetterRecall currentQuestion;
    /**
     * Kept so the next loadQuestion can detach this LiveData's observers.
     */
    public LiveData<LetterDetail> letterData;

    /**
     * Counts a second and turns elapsedSeconds into mm:ss, so 125 shows as 02:05. The Timer ticks
     * on a background thread and posts here, because the counters and the text view must be
     * updated from the thread that created this Handler.
     */
    public Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            elapsedSeconds++;
            secondsOnQuestion++;
            int mins = elapsedSeconds / 60;
            int secs = elapsedSeconds % 60;

            timerText.setText(String.format("%02d:%02d", mins, secs));
        }
    };

    /**
     * Counts today's testing details; five or more lead to an in-app review request.
     */
    public class DailyCountTask extends AsyncTask<Integer, Integer, Integer> {
        public DailyCountTask(DailyCountCallback caller) {
            this.callback = caller;
        }

        /**
         * Runs on a background thread; the date string comes from the device's current time in its
         * default time zone.
         */
        public Integer doInBackground(Integer... values) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String today = sdf.format(new Date());
            TestingDetailDao dao = UserDatabase.getInstance(TestMultiChoiceFragment.this.getActivity()).testingDetailDao();
            List<?> list = dao.getDetailsByDate(today);
            return list.size();
        }

        public void onProgressUpdate(Integer... progress) {
            Log.d("letter fragment", "openDB in-progress");
        }

        /**
         * Runs on the main thread after the count has finished.
         */
        public void onPostExecute(Integer result) {
            Log.d("letter fragment", "openDB post-executed");

            // The callback must be a ChoiceListenerWrapper; any other callback fails this cast.
            ChoiceListenerWrapper caller = (ChoiceListenerWrapper) this.callback;
            // For example, a count of 5 for today triggers the request, while 4 does not.
            if (result >= 5) {
                caller.bridge.observer.activity.requestInAppReview(true);
            }
        }

        public DailyCountCallback callback = null;
    }

    /**
     * Declares no methods; onPostExecute casts the callback back to ChoiceListenerWrapper to reach
     * the activity.
     */
    public interface DailyCountCallback {
    }

    /**
     * Stores a testing detail, then starts the daily count unless the user already rated or a review was requested.
     */
    public class SaveResultTask extends AsyncTask<TestingDetail, Long, Long> {
        public SaveResultTask(SaveResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public Long doInBackground(TestingDetail... details) {
            TestingDetailDao dao = UserDatabase.getInstance(TestMultiChoiceFragment.this.getActivity()).testingDetailDao();
            // Only the first detail is stored; any extra arguments are ignored.
            return dao.insertDetail(details[0]);
        }

        @Override
        public void onProgressUpdate(Long... progress) {
            Log.d("test group", "openDB in-progress");
        }

        @Override
        public void onPostExecute(Long result) {
            Log.d("test group", "openDB post-executed");

            // The callback must be a ChoiceListenerBridge, through which the observer, its
            // fragment and the activity are reached.
            ChoiceListenerBridge saved = (ChoiceListenerBridge) this.callback;
            ChoiceObserver observer = saved.observer;
            MainActivity activity = observer.activity;
            // Once the user has rated or a review was requested, the count is not run at all.
            if (!activity.userRated && !activity.reviewRequested) {
                // DailyCountTask is an inner class, so it is created through the observer's
                // fragment.
                observer.fragment.new DailyCountTask(new ChoiceListenerWrapper(saved)).execute(1);
            }
        }

        public SaveResultCallback callback = null;
    }

    /**
     * Declares no methods; onPostExecute casts the callback to ChoiceListenerBridge.
     */
    public interface SaveResultCallback {
    }

    /**
     * load question and answer and show them to the interface.
     */
    public void loadQuestion()
    {
        LiveData<LetterDetail> letterDetailLiveData = null;

        // answerId holds the letter id set in onCreateView from the navigation arguments.
        if(this.viewModel.answerId > 0) {
            letterDetailLiveData = AppDatabase.getInstance(viewModel.getApplication()).letterDao().observeLetter(viewModel.answerId);
        }
        // The observers of an earlier load are dropped, so each question is shown and heard once.
        if (this.letterData != null) {
            this.letterData.removeObservers(this.getViewLifecycleOwner());
        }
        this.letterData = letterDetailLiveData;
        // The choices observers are dropped the same way before one is added again.
        this.viewModel.choicesLiveData.removeObservers(this.getViewLifecycleOwner());

        letterDetailLiveData.observe(this.getViewLifecycleOwner(), new Observer<Object>(){
            @Override
            public void onChanged(Object data) {
                // Each delivery resets the up arrow, stores the letter that taps and hints are
                // checked against, and plays its sound.
                LetterDetail detail = (LetterDetail) data;
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                Drawable backArrow = TestMultiChoiceFragment.this.getResources().getDrawable( R.drawable.ic_arrow_back);
                backArrow.setColorFilter(TestMultiChoiceFragment.this.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(backArrow);

                TestMultiChoiceFragment.this.currentLetter = detail.letter;
                TestMultiChoiceFragment.this.pronunciationView.setText("/"+ detail.letter.pronounce +"/");
                TestMultiChoiceFragment.this.playLetterSound();
            }
        });

        this.viewModel.choicesLiveData.observe(this.getViewLifecycleOwner(), new Observer<Object>(){
            @Override
            public void onChanged(Object data) {
                List<LetterEntity> letterEntities = (List<LetterEntity>) data;
                // With fewer than four letters the buttons keep their earlier texts.
                if(letterEntities.size() >= 4){
                    TestMultiChoiceFragment.this.choice1Button.setText(letterEntities.get(0).letter);
                    TestMultiChoiceFragment.this.choice2Button.setText(letterEntities.get(1).letter);
                    TestMultiChoiceFragment.this.choice3Button.setText(letterEntities.get(2).letter);
                    TestMultiChoiceFragment.this.choice4Button.setText(letterEntities.get(3).letter);
                }
            }
        });

        // Per-question state is reset so the new question can be answered, and the buttons lose
        // the green or red of the last answer.
        TestMultiChoiceFragment.this.answered = false;
        TestMultiChoiceFragment.this.score = 0.0f;
        TestMultiChoiceFragment.this.hintsUsed = 0;

        choice1Button.setBackgroundColor(TestMultiChoiceFragment.this.getResources().getColor(R.color.colorLightGrey));
        choice2Button.setBackgroundColor(TestMultiChoiceFragment.this.getResources().getColor(R.color.colorLightGrey));
        choice3Button.setBackgroundColor(TestMultiChoiceFragment.this.getResources().getColor(R.color.colorLightGrey));
        choice4Button.setBackgroundColor(TestMultiChoiceFragment.this.getResources().getColor(R.color.colorLightGrey));
    }

    public void navigateToGroupTest()
    {
        Log.d("test multichoice", "back pressed");

        View view = this.getView();

        // Without a session nothing happens and the user stays on this screen.
        if(this.testSession != null){
            HashMap<String, Object> map = new HashMap<>();
            map.put("group_id", this.testSession.lessonId);

            NavController navController = Navigation.findNavController(view);
            Bundle bundle = new Bundle();
            // group_id was put into the map just above, so the fallback of 1 is not reached.
            bundle.putInt("group_id", map.containsKey("group_id") ? (int) map.get("group_id") : 1);
            navController.navigate(R.id.action_nav_test_multi_choice_to_test_group, bundle, null);
        }
    }

    /**
     * Example: a correct answer passes 5, so score becomes 5 and the session score rises by 5. The
     * elapsed seconds go into stage, which the session observer passes to startTimer, so the clock
     * carries on across questions.
     */
    public void addScore(float add)
    {
        this.score = add;

        // Both a session and a current record are needed; before the session arrives only the
        // local score changes.
        if (this.testSession != null && this.currentQuestion != null) {

            this.testSession.score += add;
            this.testSession.stage = this.elapsedSeconds;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.test_multi_choice_fragment, container, false);

        // The answer id is set before the loadQuestion call at the end of this method reads it.
        letterId = MultiChoiceFragmentArgs.fromBundle(this.getArguments()).getLetterId();
        this.viewModel = new ViewModelProvider(this).get(MultiChoiceViewModel.class);
        this.viewModel.answerId = letterId;

        this.progressText = (TextView) rootView.findViewById(R.id.test_progress_txt);
        progressBar = (ProgressBar) rootView.findViewById(R.id.test_progress_bar);
        this.pronunciationView = (TextView) rootView.findViewById(R.id.tmc_pronunciation_tv);
        this.timerText = (TextView) rootView.findViewById(R.id.test_timer_tv);

        this.choice1Button = (Button) rootView.findViewById(R.id.tmc_choice_btn1);
        this.choice1Button.setTag("choice1");
        this.choice2Button = (Button) rootView.findViewById(R.id.tmc_choice_btn2);
        this.choice2Button.setTag("choice2");
        this.choice3Button = (Button) rootView.findViewById(R.id.tmc_choice_btn3);
        this.choice3Button.setTag("choice3");
        this.choice4Button = (Button) rootView.findViewById(R.id.tmc_choice_btn4);
        this.choice4Button.setTag("choice4");

        // Scoped to the activity, so every fragment that asks the activity's provider gets the
        // same session LiveData.
        this.testViewModel = new ViewModelProvider(this.requireActivity()).get(TestGroupResultViewModel.class);
        testViewModel.results.observe(this.getViewLifecycleOwner(), new Observer<Object>(){
            @Override
            public void onChanged(Object data) {
                LessonProgress session = (LessonProgress) data;
                Log.d("test multi choice", String.valueOf(session.lessonId));

                testSession = session;

                // With no attempts nothing is loaded. Example: attempts 3 of ten records picks
                // records[2], shows 3/10 and sets the bar to 30.
                if(session.attempts > 0)
                {
                    currentQuestion = session.records.get(session.attempts - 1);

                    updateProgress(session.attempts, session.records.size());
                    startTimer(session.stage);

                    // call to load choices
                    viewModel.loadChoices(session.letters);

                    //call to load question
                    loadQuestion();
                }
            }
        });

        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(TestMultiChoiceFragment.this.answered == false) {

                    Button clickedChoice = (Button) view;

                    // A tap before the letter has loaded is not an answer.
                    if (TestMultiChoiceFragment.this.currentLetter != null) {
                        TestMultiChoiceFragment.this.answered = true;

                        // The clock stops at the answer; the next startTimer call makes a new
                        // timer because the field is null.
                        if (TestMultiChoiceFragment.this.timer != null) {
                            TestMultiChoiceFragment.this.timer.cancel();
                            TestMultiChoiceFragment.this.timer = null;
                        }

                        // After a hint the answer scores zero and the tapped button is not
                        // coloured.
                        if (TestMultiChoiceFragment.this.hintsUsed > 0) {
                            TestMultiChoiceFragment.this.addScore(0.0f);
                        } else {
                            // The tapped button's text is compared with the loaded letter.
                            if (TestMultiChoiceFragment.this.currentLetter.letter.equals(clickedChoice.getText())) {
                                Log.d("multichoice", "select correct");
                                clickedChoice.setBackgroundColor(TestMultiChoiceFragment.this.getResources().getColor(R.color.colorGreen));
                                // add 5 points for each correct answer
                                TestMultiChoiceFragment.this.addScore(5.0f);
                            } else {
                                Log.d("multichoice", "select incorrect");
                                clickedChoice.setBackgroundColor(TestMultiChoiceFragment.this.getResources().getColor(R.color.colorRed));
                                TestMultiChoiceFragment.this.addScore(0.0f);
                            }
                        }

                    } else {
                        Log.d("multichoice", "letter null");
                    }


                }
                else{
                    Log.d("test multichoice", "already answered");
                }
            }
        };

        this.choice1Button.setOnClickListener(listener);
        this.choice2Button.setOnClickListener(listener);
        this.choice3Button.setOnClickListener(listener);
        this.choice4Button.setOnClickListener(listener);

        this.nextButton = (ImageButton) rootView.findViewById(R.id.tmc_next_btn);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TestMultiChoiceFragment fragment = TestMultiChoiceFragment.this;

                final MainActivity activity = (MainActivity) fragment.getActivity();

                // Each tap adds another ChoiceObserver for this fragment and activity to the
                // session LiveData; being bound to the view's lifecycle, these observers end with
                // the view.
                fragment.testViewModel.results.observe(fragment.getViewLifecycleOwner(), new ChoiceObserver(fragment, activity));
            }
        });

        this.hintButton = (ImageButton) rootView.findViewById(R.id.tmc_hint_btn);
        this.hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint counts even before the letter has loaded, so a later answer still
                // scores zero.
                TestMultiChoiceFragment.this.hintsUsed++;

                if (TestMultiChoiceFragment.this.currentLetter != null) {

                    Button selectedBtn = null;

                    // The button with the correct letter is found by its text; if none matches,
                    // nothing is marked.
                    if (TestMultiChoiceFragment.this.currentLetter.letter.equals(choice1Button.getText())) {
                        selectedBtn = choice1Button;
                    }
                    else if (TestMultiChoiceFragment.this.currentLetter.letter.equals(choice2Button.getText())) {
                        selectedBtn = choice2Button;
                    }
                    else if (TestMultiChoiceFragment.this.currentLetter.letter.equals(choice3Button.getText())) {
                        selectedBtn = choice3Button;
                    }
                    else if (TestMultiChoiceFragment.this.currentLetter.letter.equals(choice4Button.getText())) {
                        selectedBtn = choice4Button;
                    }

                    if (selectedBtn != null) {
                        selectedBtn.setBackgroundColor(TestMultiChoiceFragment.this.getResources().getColor(R.color.colorGreen));
                    }
                }
                else {
                    Log.d("multichoice", "letter null");
                }
            }
        });

        soundButton = (ImageButton)rootView.findViewById(R.id.tmc_sound_btn);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestMultiChoiceFragment.this.playLetterSound();
            }
        });

        this.loadQuestion();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        final MainActivity activity = (MainActivity) this.getActivity();
        // Tabs are hidden and the banner shown while this screen is in front; the testing list
        // shows the tabs again on its own resume.
        activity.hideTabs();
        activity.showBannerAd();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling on stop ends the background ticks; a later startTimer creates a fresh timer
        // because the field is cleared.
        if (this.timer != null) {

            this.timer.cancel();
            this.timer = null;
        }
    }

    public void playLetterSound() {
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        // A missing preference counts as sound on.
        boolean globalSound = sharedPref.getBoolean(getString(R.string.saved_sound_key), true);

        if(globalSound) {
            try {
                Resources resources = getResources();
                // For letterId 12 this looks up raw resource "l12". A missing one gives id 0,
                // and MediaPlayer.create then returns null, which is checked below.
                String raw = "l" + Integer.toString(letterId);
                int sound = resources.getIdentifier(raw, "raw", getContext().getPackageName());

                // The last letter's player is released before a new one is made.
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
                this.mediaPlayer = MediaPlayer.create(getContext(), sound);

                if (this.mediaPlayer != null) {
                    this.mediaPlayer.start();
                }
            } catch (Resources.NotFoundException ex) {
                Log.d("letter", "sound for letter " + letterId + " not found");
            } catch (Exception ex) {
                Log.d("playsound", "exception " + ex.getMessage());
            }
        }
    }

    /**
     * Only a call made while no timer exists schedules one; a call while a timer runs just resets
     * the counters. The first tick is sent at once, so a starting time of 0 shows 00:01 straight
     * away, then one more second each 1000 ms.
     */
    public void startTimer(int startingTime)
    {
        this.score = 0.0f;
        this.elapsedSeconds = startingTime;
        this.secondsOnQuestion = 0;

        if (timer == null) {
            timer = new Timer();

            timer.schedule(new TimerTask(){
                @Override
                public void run(){
                    timerHandler.obtainMessage(1).sendToTarget();
                }
            }, 0, 1000);
        }
    }

    /**
     * Shows for example 2/3 and sets the bar to Math.round(66.67), which is 67 percent.
     */
    public void updateProgress(int attempts, int records){
        this.progressText.setText(String.valueOf(attempts)+"/"+String.valueOf(records));
        this.progressBar.setProgress(Math.round(attempts * 100.0f / records));
    }

}
