// Stand-in for Firebase Auth's signed-in user behind FirebaseUser: the uid, display name, email and
// photo URL it was signed in with.
package com.google.firebase.auth;

import android.net.Uri;

public class SignedInUser extends FirebaseUser {
  public final String uid;
  public final String displayName;
  public final String email;
  public final String photoUrl;

  public SignedInUser(String uid, String displayName, String email, String photoUrl) {
    this.uid = uid;
    this.displayName = displayName;
    this.email = email;
    this.photoUrl = photoUrl;
  }

  @Override
  public String getUid() {
    return uid;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public String getEmail() {
    return email;
  }

  @Override
  public Uri getPhotoUrl() {
    return photoUrl == null ? null : Uri.parse(photoUrl);
  }
}
