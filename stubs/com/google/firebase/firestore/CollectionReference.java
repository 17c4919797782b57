// Stand-in for Firestore's CollectionReference: a query over all documents directly under its path.
package com.google.firebase.firestore;

import d.d.d.x.f_2;
import d.d.d.x.v;

public class CollectionReference extends v {

  public CollectionReference(FirebaseFirestore firestore, String path) {
    super(firestore, path);
  }

  public f_2 g(String documentId) {
    return new f_2(firestore, path + "/" + documentId);
  }
}
