// Stand-in for FirebaseUI's layout ids (not served here): the Twitter button layout id.
package d.c.a.a;

public final class o {
  public static final int fui_idp_button_twitter = 0;
}
