// Stand-in for the rating-dialog library (not served here): c(context) shows a plain dialog;
// cancelling it calls the callback held in b.
package d.e.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class g_2 {
  public static a_2 b;

  public static void c(Context context) {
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
            if (b != null) {
              b.a();
            }
          }
        })
        .show();
  }

  public interface a_2 {
    void a();
  }
}
