// Stand-in for Firebase Analytics (not served here): records the events it is given, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
  public static FirebaseAnalytics instance;

  public final List<String> events = new ArrayList<>();

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  /**
   * Drops params and sends nothing, unlike Firebase Analytics.
   */
  public synchronized void logEvent(String name, Bundle params) {
    events.add(name);
  }
}
