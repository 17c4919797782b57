// Stand-in for the rating-dialog library RateThisApp (not served here): showRateDialog(context)
// shows a plain dialog; cancelling it calls the callback's onCancelClicked().
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RateThisApp {
  private static Callback sCallback;

  public static void setCallback(Callback callback) {
    sCallback = callback;
  }

  /**
   * Offers only a cancel button, so onYesClicked and onNoClicked are never called, unlike
   * RateThisApp, whose dialog also offers rate and decline choices.
   */
  public static void showRateDialog(Context context) {
    new AlertDialog.Builder(context)
        .setTitle("Rate this app")
        .setMessage("Do you enjoy the app? Please rate it.")
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            if (sCallback != null) {
              sCallback.onCancelClicked();
            }
          }
        })
        .show();
  }

  public interface Callback {
    void onYesClicked();

    void onNoClicked();

    void onCancelClicked();
  }
}
