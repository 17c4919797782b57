// Stand-in for FirebaseUI's IdpResponse (not served here): the sign-in result the sign-in screen
// stand-in returns; j is the error, if any.
package d.c.a.a;

import android.content.Intent;

import java.io.Serializable;

public class i_2 implements Serializable {
  public Exception j;

  public static i_2 b(Intent data) {
    return data == null ? null : (i_2) data.getSerializableExtra("extra_idp_response");
  }
}
