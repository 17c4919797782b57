// Stand-in for the shortened gms OnFailureListener.
package d.d.b.b.m;

public interface d_2 {
  void c(Exception e);
}
