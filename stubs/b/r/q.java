package b.r;

import androidx.lifecycle.Observer;

/**
 * Shortened name of the lifecycle Observer (androidx.lifecycle.Observer, served) as the shrunk
 * build calls it: a(value) is onChanged(value).
 */
public interface q extends Observer<Object> {
  void a(Object value);

  @Override
  default void onChanged(Object value) {
    a(value);
  }
}
