// Stand-in for Firebase Auth (not served here): holds the signed-in user (f), which the sign-in
// screen stand-in (KickoffActivity) sets and signOut clears.
package com.google.firebase.auth;

import d.d.d.p.s;

public class FirebaseAuth {
  public static FirebaseAuth instance;

  public s f;

  public static synchronized FirebaseAuth getInstance() {
    if (instance == null) {
      instance = new FirebaseAuth();
    }
    return instance;
  }

  public void signOut() {
    f = null;
  }
}
