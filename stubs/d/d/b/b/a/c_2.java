// Stand-in for the shortened Google Mobile Ads AdListener (not served here): a() closed, b(code)
// failed, f() loaded; the others are the remaining callbacks its callers override.
package d.d.b.b.a;

public abstract class c_2 {
  public void a() {
  }

  public void b(int errorCode) {
  }

  public void e() {
  }

  public void f() {
  }

  public void g() {
  }

  public void p() {
  }
}
