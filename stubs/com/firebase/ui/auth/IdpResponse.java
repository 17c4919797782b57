// Stand-in for FirebaseUI's IdpResponse (not served here): the sign-in result the sign-in screen
// stand-in returns; getError() is the error, if any.
package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

public class IdpResponse implements Serializable {
  public Exception error;

  public static IdpResponse fromResultIntent(Intent data) {
    // Read as a Serializable extra; FirebaseUI's response is Parcelable.
    return data == null ? null : (IdpResponse) data.getSerializableExtra("extra_idp_response");
  }

  public Exception getError() {
    return error;
  }
}
