// Stand-in for Cloud Firestore (not served here): a small working in-memory document store. Every
// document lives under its full path (e.g. "users/user_abc/test_results/test_result_7"), so
// collections and sub-collections are path prefixes; reads return snapshots, writes store copies.
package com.google.firebase.firestore;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
  public static FirebaseFirestore instance;

  public final Map<String, Map<String, Object>> documents = new TreeMap<>();

  public static synchronized FirebaseFirestore getInstance() {
    if (instance == null) {
      instance = new FirebaseFirestore();
    }
    return instance;
  }

  public CollectionReference collection(String collectionPath) {
    return new CollectionReference(this, collectionPath);
  }
}
