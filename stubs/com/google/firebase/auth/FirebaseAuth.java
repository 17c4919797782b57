// Stand-in for Firebase Auth (not served here): holds the signed-in user (getCurrentUser), which
// the sign-in screen stand-in (KickoffActivity) sets and signOut clears.
package com.google.firebase.auth;

public class FirebaseAuth {
  public static FirebaseAuth instance;

  public FirebaseUser currentUser;

  public static synchronized FirebaseAuth getInstance() {
    if (instance == null) {
      instance = new FirebaseAuth();
    }
    return instance;
  }

  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  public void signOut() {
    currentUser = null;
  }
}
