/*
 * User profile built empty or from a Firestore document, reading each field by name; absent string
 * fields become null.
 */
package app.data;

import com.google.firebase.firestore.DocumentSnapshot;

public class UserProfile {
    public String uid;
    public String name;
    public String photoUrl;
    public String email;

    public float totalScore;
    public int totalTime;
    public UserProfile() {

    }

    public UserProfile(DocumentSnapshot doc) {
        uid = doc.get("uid", String.class);
        name = doc.get("name", String.class);
        photoUrl = doc.get("photoUrl", String.class);
        email = doc.get("email", String.class);
        // A missing or null number gives 0 instead of unboxing null.
        totalScore = doc.getDouble("totalScore") != null ? doc.getDouble("totalScore").floatValue() : 0;
        totalTime = doc.getLong("totalTime") != null ? doc.getLong("totalTime").intValue() : 0;
    }
}
