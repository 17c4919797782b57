/*
 * Shows one letter with its texts and a WhitePaper drawing surface, and drives training and
 * practice from the paper's events. A "measured" event loads the letter's details through
 * reloadLetter. A "finish" event reveals the guide text. In practice mode it also saves a learn
 * record and then counts today's records on background tasks, asking the activity for an in-app
 * review at 5 or more. Tapping the guide moves from train to practice on the same letter, or from
 * practice to the next letter. The sound button plays a raw clip named after the letter id unless
 * sound is turned off.
 */
package app.mellelin.writekorean.ui.letter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.data.LearnDao;
import app.data.LearnRecord;
import app.data.LetterDetail;
import app.mellelin.writekorean.AppUtils;
import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.data.UserDatabase;
import app.mellelin.writekorean.ui.components.WhitePaper;
import app.ui.letter.LetterDataObserver;
import app.ui.letter.LetterFragmentArgs;
import app.ui.letter.LetterFragmentViewModel;
import app.ui.letter.NextLetterLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class LetterFragment extends Fragment {
    public LetterFragmentViewModel viewModel;
    public TextView titleView;
    public TextView pronounceView;
    public TextView translationView;
    public TextView guideView;

    public LetterDetail letter;
    public WhitePaper whitePaper;
    public ImageButton replayButton;
    public ImageButton hintButton;
    public ImageButton soundButton;

    /**
     * Letter id from the navigation arguments. Ids of 100 and above behave differently in the
     * finish and guide handlers.
     */
    public int letterId;
    /**
     * Player for the latest sound clip; it is released before a new clip is made and in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    /**
     * LiveData currently observed for the letter, kept so reloadLetter can detach it before
     * observing another.
     */
    public LiveData<LetterDetail> letterData;

    /**
     * Receives the count from LearnCountTask on the main thread after the background query.
     */
    public interface LearnCountCallback {
        void onPostExecuteCallback(Object count);
    }

    public interface SaveCallback {
        void onPostExecuteCallback(Object result);
    }

    /**
     * Hosts of a learn count; no member is called on them.
     */
    public interface LearnCountHandler {
        interface LetterFragmentHost {
        }
    }

    /**
     * Counts the learn records stored under today's date, formatted as yyyy-MM-dd. The query runs
     * in doInBackground, and the callback runs in onPostExecute on the main thread.
     */
    public class LearnCountTask extends AsyncTask<Integer, Integer, Integer> {
        public LearnCountCallback callback = null;

        public LearnCountTask(LearnCountCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(new Date());
            LearnDao dao = UserDatabase.getInstance(getActivity()).learnDao();
            return dao.getLearnRecordsByDate(date).size();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.d("letter fragment", "openDB in-progress");
        }

        @Override
        protected void onPostExecute(Integer times) {
            Log.d("letter fragment", "openDB post-executed");
            this.callback.onPostExecuteCallback(times);
        }
    }

    /**
     * Inserts one learn record on a background thread and passes the insert result to the callback
     * on the main thread. Only records[0] is written, so each execute call saves one record.
     */
    public class SaveLearnTask extends AsyncTask<LearnRecord, Integer, Long> {
        public SaveCallback callback = null;

        public SaveLearnTask(SaveCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Long doInBackground(LearnRecord... records) {
            LearnDao dao = UserDatabase.getInstance(getActivity()).learnDao();
            return dao.insert(records[0]);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.d("letter fragment", "openDB in-progress");
        }

        @Override
        protected void onPostExecute(Long result) {
            Log.d("letter fragment", "openDB post-executed");
            this.callback.onPostExecuteCallback(result);
        }
    }

    public LetterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final MainActivity activity = (MainActivity)getActivity();
        View root = inflater.inflate(R.layout.fragment_letter, container, false);
        Bundle args = getArguments();
        // Only the id is read here; the letter's details are loaded once the paper reports it has
        // been measured.
        letterId = LetterFragmentArgs.fromBundle(args).getLetterId();

        viewModel = new ViewModelProvider(this).get(LetterFragmentViewModel.class);

        titleView = root.findViewById(R.id.letter_title_tv);
        pronounceView = root.findViewById(R.id.letter_pronounce_tv);
        translationView = root.findViewById(R.id.letter_translation_tv);
        guideView = root.findViewById(R.id.letter_guide_tv);

        whitePaper = root.findViewById(R.id.thepaper);
        // The paper's notifier sends event names as strings. Only "finish" and "measured" are
        // acted on; every event is logged.
        whitePaper.getMeasureNotifier().addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object arg) {
                String event = (String) arg;
                Log.d("letter", "paper event " + event);

                if (event.equals("finish")) {
                    // Letters with id 100 or more show the guide only after training. Lower ids
                    // show it after both training and practice.
                    if (letterId >= 100) {
                        if (whitePaper.getPlayingMode() == WhitePaper.PlayingMode.TRAIN) {
                            guideView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        guideView.setVisibility(View.VISIBLE);
                    }

                    // Only a finished practice with loaded details is recorded. The record stores
                    // the letter's group id as lessonId, together with the letter's own id.
                    if (whitePaper.getPlayingMode() == WhitePaper.PlayingMode.PRACTICE
                            && letter != null) {
                        LearnRecord record = new LearnRecord();
                        record.date = AppUtils.currentDateTime();
                        record.lessonId = letter.letter.groupId;
                        record.letterId = letter.letter.letterId;
                        SaveCallback callback = new SaveCallback() {
                            @Override
                            public void onPostExecuteCallback(Object result) {
                                // Once the user has rated or a review was requested, nothing more
                                // is counted. Otherwise the count starts only after the save has
                                // finished, and a result of 5 or more requests the review.
                                if (activity.userRated || activity.reviewRequested) {
                                    return;
                                }

                                LearnCountCallback countCallback = new LearnCountCallback() {
                                    @Override
                                    public void onPostExecuteCallback(Object count) {
                                        if ((int) count >= 5){
                                            activity.requestInAppReview(true);
                                        }
                                    }
                                };
                                new LearnCountTask(countCallback).execute(1);
                            }
                        };

                        new SaveLearnTask(callback).execute(record);
                    }
                } else if (event.equals("measured")) {
                    // Loading is started by the measured event rather than in onCreateView.
                    reloadLetter(LetterFragment.this);
                }
            }
        });

        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhitePaper.PlayingMode trainMode = WhitePaper.PlayingMode.TRAIN;
                WhitePaper.PlayingMode practiceMode = WhitePaper.PlayingMode.PRACTICE;

                // A tap acts only while the guide is visible, and the guide is hidden afterwards,
                // so each finish allows one step.
                if (guideView.getVisibility() == View.VISIBLE) {
                    // In train mode the paper's playing mode is changed and the same letter is
                    // loaded again.
                    if (whitePaper.getPlayingMode() == trainMode) {
                        // change mode & stay here
                        whitePaper.changePlayingMode();
                        reloadLetter(LetterFragment.this);
                    } else if (whitePaper.getPlayingMode() == practiceMode) {
                        // next letter
                        Log.d("letter", "go next letter");

                        // For ids below 100, the next letter of the group is observed with
                        // NextLetterLoader and the paper's playing mode is changed. For ids of 100
                        // and above, the tap only hides the guide.
                        if (letterId < 100) {
                            if (letter != null) {
                                viewModel.getNextLetter(letter.letter.groupId, letter.letter.letterId)
                                        .observe(LetterFragment.this, new NextLetterLoader(LetterFragment.this));
                            }

                            whitePaper.changePlayingMode();
                        }
                    }

                    guideView.setVisibility(View.INVISIBLE);
                }
            }
        });

        replayButton = root.findViewById(R.id.replay_btn);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whitePaper.reset();
            }
        });

        hintButton = root.findViewById(R.id.hint_btn);
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whitePaper.startPractice();
            }
        });

        soundButton = root.findViewById(R.id.sound_btn);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(LetterFragment.this);
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("letter fragment", "onresume");

        MainActivity activity = (MainActivity)getActivity();
        activity.hideTabs();
        activity.hideBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only if a sound was played.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Points the view model at letterId and observes that letter's details, with the fragment as
     * lifecycle owner, in place of the letter observed before.
     */
    public static void reloadLetter(final LetterFragment fragment) {
        LiveData<LetterDetail> letterObservable = null;

        fragment.viewModel.letterId = fragment.letterId;
        if (fragment.viewModel.letterId > 0) {
            letterObservable = fragment.viewModel.getLetter(fragment.viewModel.letterId);
        }

        // Removing this fragment's observers from the previous LiveData leaves only the newest
        // letter feeding a LetterDataObserver.
        if (fragment.letterData != null) {
            fragment.letterData.removeObservers(fragment);
        }
        fragment.letterData = letterObservable;
        letterObservable.observe(
                fragment,
                new LetterDataObserver(fragment));
    }

    public static void playSound(LetterFragment fragment) {
        SharedPreferences sharedPref = fragment.getActivity().getPreferences(Context.MODE_PRIVATE);
        // Sound counts as on unless the saved preference turns it off; a missing key also counts
        // as on.
        boolean soundIsOn = sharedPref.getBoolean(fragment.getString(R.string.saved_sound_key), true);
        if (! soundIsOn) {
            return;
        }

        try {
            // The clip name is the letter id prefixed with l; for example, letterId 12 looks up
            // raw resource l12.
            String rawName = "l" + Integer.toString(fragment.letterId);
            int rawId = fragment.getResources().getIdentifier(rawName, "raw", fragment.getContext().getPackageName());
            // The last clip's player is released before a new one is made.
            if (fragment.mediaPlayer != null) {
                fragment.mediaPlayer.release();
            }
            // If MediaPlayer.create returns null, nothing is played.
            fragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), rawId);
            if (fragment.mediaPlayer != null) {
                fragment.mediaPlayer.start();
            }
        } catch (Resources.NotFoundException err) {
            // A missing clip is logged and the method returns without sound.
            Log.d("letter", "sound for letter " + fragment.letterId + " not found");
            return;
        }
    }

}
