// Stand-in for the shortened gms OnCompleteListener.
package d.d.b.b.m;

public interface c_2<TResult> {
  void b(h_2<TResult> task);
}
