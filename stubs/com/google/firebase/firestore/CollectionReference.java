// Stand-in for Firestore's CollectionReference: a query over all documents directly under its path.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

  public CollectionReference(FirebaseFirestore firestore, String path) {
    super(firestore, path);
  }

  public DocumentReference document(String documentId) {
    return new DocumentReference(firestore, path + "/" + documentId);
  }
}
