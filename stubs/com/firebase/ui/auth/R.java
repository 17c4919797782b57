// Stand-in for FirebaseUI's resource ids (not served here): the Twitter button layout id.
package com.firebase.ui.auth;

public final class R {
  public static final class layout {
    public static final int fui_idp_button_twitter = 0;
  }
}
