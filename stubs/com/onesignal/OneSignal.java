// Stand-in for OneSignal push (not served here): keeps the log levels it is given; no push service
// runs, so starting it and setting the app id do nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
  public enum LOG_LEVEL { NONE, VERBOSE }

  static LOG_LEVEL logCatLevel;
  static LOG_LEVEL visualLogLevel;

  public static void setLogLevel(LOG_LEVEL inLogCatLevel, LOG_LEVEL inVisualLogLevel) {
    logCatLevel = inLogCatLevel;
    visualLogLevel = inVisualLogLevel;
  }

  public static void initWithContext(Context context) {
  }

  public static void setAppId(String appId) {
  }
}
