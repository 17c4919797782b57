package app.listeners;

import app.mellelin.writekorean.MainActivity;

public class MainActivityTaskCallback implements d.e.a.g_2.a_2 {

    public final MainActivity.SaveRatingListener owner;

    public MainActivityTaskCallback(MainActivity.SaveRatingListener owner) {
        this.owner = owner;
    }

    public void a() {
        // The task is given result 3 before it is handed to a new RatingRequestTask, and the same
        // code is logged with the rating.
        owner.task.result = 3;
        owner.activity.new InsertRatingRequestTask().execute(owner.task);
        owner.activity.logRatingEvent(owner.rating, 3);
    }
}
