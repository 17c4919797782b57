/*
 * Reacts to the RateThisApp dialog buttons through owner. A cancel marks owner's request with
 * result 3, starts an UpdateRatingRequestTask for it, and logs the event.
 */
package app.listeners;

import app.mellelin.writekorean.MainActivity;

import com.kobakei.ratethisapp.RateThisApp;

public class RatingDialogCallback implements RateThisApp.Callback {

    /**
     * Supplies the request, activity and ratingType that a cancel uses.
     */
    public final MainActivity.SaveRatingListener owner;

    public RatingDialogCallback(MainActivity.SaveRatingListener owner) {
        this.owner = owner;
    }

    // Only a cancelled dialog is recorded.
    public void onYesClicked() {
    }

    public void onNoClicked() {
    }

    public void onCancelClicked() {
        // The request is given result 3 before it is handed to a new UpdateRatingRequestTask, and the same
        // code is logged with the rating type.
        owner.request.result = 3;
        owner.activity.new UpdateRatingRequestTask().execute(owner.request);
        owner.activity.logRatingEvent(owner.ratingType, 3);
    }
}
