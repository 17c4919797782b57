package app.listeners;

import app.mellelin.writekorean.MainActivity;

import com.kobakei.ratethisapp.RateThisApp;

public class MainActivityTaskCallback implements RateThisApp.Callback {

    public final MainActivity.SaveRatingListener owner;

    public MainActivityTaskCallback(MainActivity.SaveRatingListener owner) {
        this.owner = owner;
    }

    // Only a cancelled dialog is recorded.
    public void onYesClicked() {
    }

    public void onNoClicked() {
    }

    public void onCancelClicked() {
        // The task is given result 3 before it is handed to a new RatingRequestTask, and the same
        // code is logged with the rating.
        owner.task.result = 3;
        owner.activity.new InsertRatingRequestTask().execute(owner.task);
        owner.activity.logRatingEvent(owner.rating, 3);
    }
}
