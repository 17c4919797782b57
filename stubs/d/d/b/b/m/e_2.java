// Stand-in for the shortened gms OnSuccessListener.
package d.d.b.b.m;

public interface e_2<TResult> {
  void a(TResult result);
}
