// Stand-in for the shortened Firestore DocumentSnapshot: the short names its callers use.
package d.d.d.x;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.Map;

public class g_2 extends DocumentSnapshot {

  public g_2(String path, Map<String, Object> data) {
    super(path, data);
  }

  public boolean a() {
    return exists();
  }

  public Map<String, Object> b() {
    return getData();
  }

  public Double d(String field) {
    return getDouble(field);
  }

  public Long e(String field) {
    return getLong(field);
  }

  public <T> T f(String field, Class<T> type) {
    return get(field, type);
  }
}
