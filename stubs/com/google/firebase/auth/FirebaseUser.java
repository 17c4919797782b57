// Stand-in for Firebase Auth's user type (FirebaseUser): uid, display name, email and photo URL.
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {
  public abstract String getUid();

  public abstract String getDisplayName();

  public abstract String getEmail();

  public abstract Uri getPhotoUrl();
}
