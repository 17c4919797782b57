// Stand-in for Firestore's DocumentSnapshot: the data of one document as it was when read, or null
// data for a missing document.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
  public final String path;
  public final Map<String, Object> data;

  public DocumentSnapshot(String path, Map<String, Object> data) {
    this.path = path;
    this.data = data;
  }

  public String getId() {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public boolean exists() {
    return data != null;
  }

  public Map<String, Object> getData() {
    return data;
  }

  public <T> T get(String field, Class<T> type) {
    return data == null ? null : type.cast(data.get(field));
  }

  public Double getDouble(String field) {
    Number value = get(field, Number.class);
    return value == null ? null : value.doubleValue();
  }

  public Long getLong(String field) {
    Number value = get(field, Number.class);
    return value == null ? null : value.longValue();
  }
}
