// Stand-in for the shortened Google Mobile Ads AdRequest (not served here) and its builder.
package d.d.b.b.a;

public class e_2 {

  public static class a_2 {
    public e_2 a() {
      return new e_2();
    }
  }
}
