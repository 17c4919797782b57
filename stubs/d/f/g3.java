// Stand-in for OneSignal push (not served here): keeps the log levels it is given; no push service
// runs, so starting it and setting the app id do nothing.
package d.f;

import android.content.Context;

public class g3 {
  public enum u { VERBOSE, NONE }

  public static u j;
  public static u i;

  public static void A(Context context) {
  }

  public static void P(String appId) {
  }
}
