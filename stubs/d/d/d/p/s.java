// Stand-in for the shortened Firebase Auth user type (FirebaseUser).
package d.d.d.p;

import android.net.Uri;

public abstract class s {
  public abstract Uri h();
}
