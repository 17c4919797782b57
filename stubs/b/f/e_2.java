// androidx.collection.LongSparseArray under its shortened name in the shrunk build (b.f.e_2),
// with its members under the names the shrunk code calls.
package b.f;

import androidx.collection.LongSparseArray;

public class e_2<E> extends LongSparseArray<E> {
  public e_2(int initialCapacity) {
    super(initialCapacity);
  }

  /** get. */
  public E f(long key) {
    return get(key);
  }

  /** keyAt. */
  public long h(int index) {
    return keyAt(index);
  }

  /** put. */
  public void i(long key, E value) {
    put(key, value);
  }

  /** size. */
  public int j() {
    return size();
  }

  /** valueAt. */
  public E k(int index) {
    return valueAt(index);
  }
}
