// Stand-in for the shortened Firebase Auth signed-in user: f holds the uid (e), display name (g)
// and email (j); h() gives the photo URL.
package d.d.d.p.k0;

import android.net.Uri;

import d.d.d.p.s;

public class s0 extends s {
  public final UserInfo f;

  public s0(String uid, String name, String email, String photoUrl) {
    f = new UserInfo(uid, name, email, photoUrl);
  }

  @Override
  public Uri h() {
    return f.photoUrl == null ? null : Uri.parse(f.photoUrl);
  }

  public static class UserInfo {
    public final String e;
    public final String g;
    public final String j;
    public final String photoUrl;

    public UserInfo(String uid, String name, String email, String photoUrl) {
      this.e = uid;
      this.g = name;
      this.j = email;
      this.photoUrl = photoUrl;
    }
  }
}
