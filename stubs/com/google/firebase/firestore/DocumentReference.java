// Stand-in for Firestore's DocumentReference: reads, sets and updates one document of the
// in-memory store, and names its sub-collections.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
  public final FirebaseFirestore firestore;
  public final String path;

  public DocumentReference(FirebaseFirestore firestore, String path) {
    this.firestore = firestore;
    this.path = path;
  }

  public CollectionReference collection(String collectionPath) {
    return new CollectionReference(firestore, path + "/" + collectionPath);
  }

  public Task<DocumentSnapshot> get() {
    Map<String, Object> data = firestore.documents.get(path);
    return Tasks.forResult(new DocumentSnapshot(path, data == null ? null : new HashMap<>(data)));
  }

  public Task<Void> set(Map<String, Object> data) {
    Map<String, Object> stored = new HashMap<>();
    for (Map.Entry<String, Object> entry : data.entrySet()) {
      stored.put(entry.getKey(), stored(entry.getValue()));
    }
    firestore.documents.put(path, stored);
    return Tasks.forResult(null);
  }

  public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
    Map<String, Object> stored = firestore.documents.get(path);
    if (stored == null) {
      return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path));
    }
    stored.put(field, stored(value));
    // A trailing field with no value after it is dropped here, while Firestore rejects an odd
    // count of fields and values.
    for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
      stored.put((String) moreFieldsAndValues[i], stored(moreFieldsAndValues[i + 1]));
    }
    return Tasks.forResult(null);
  }

  /**
   * Like Firestore, whole numbers are kept as Long and fractions as Double.
   */
  public static Object stored(Object value) {
    if (value instanceof Float || value instanceof Double) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof Number) {
      return ((Number) value).longValue();
    }
    return value;
  }
}
