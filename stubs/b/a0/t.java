// A merged helper class of the shrunk build (shortened name b.a0.t): each static member either
// does the app's own logic or hands on to the one public library call it stands for.
package b.a0;

import java.util.ArrayList;
import java.util.List;

public class t {
  /** Path data parsed, made absolute, scaled and moved by dx, dy: a letter stroke's nodes. */
  public static List<androidx.ui.graphics.vector.PathNode> X(String data, float scale, float dx, float dy) {
    androidx.ui.graphics.vector.PathParser builder = new androidx.ui.graphics.vector.PathParser();
    builder.parsePathString(data);
    List<androidx.ui.graphics.vector.PathNode> nodes = new ArrayList<>();
    androidx.ui.graphics.vector.PathNode previous = null;
    for (androidx.ui.graphics.vector.PathNode node : builder.toNodes()) {
      previous = previous == null ? node : y(node, previous);
      float[] values = B0(previous, scale).values();
      for (int i = 0; i < values.length; i++) {
        values[i] += i % 2 == 0 ? dx : dy;
      }
      nodes.add(previous.with(values));
    }
    return nodes;
  }

  /** A relative node made absolute against the end point of previous; absolute nodes as they are. */
  public static androidx.ui.graphics.vector.PathNode y(androidx.ui.graphics.vector.PathNode node, androidx.ui.graphics.vector.PathNode previous) {
    if (!node.relative) {
      return node;
    }
    float[] end = previous.values();
    float[] values = node.values();
    for (int i = 0; i < values.length; i++) {
      values[i] += end[end.length - 2 + i % 2];
    }
    return node.with(values);
  }

  /** The node with every coordinate multiplied by scale. */
  public static androidx.ui.graphics.vector.PathNode B0(androidx.ui.graphics.vector.PathNode node, float scale) {
    float[] values = node.values();
    for (int i = 0; i < values.length; i++) {
      values[i] *= scale;
    }
    return node.with(values);
  }

  /** A cloud test-result document (lesson_id, score, time) as a TestingResult. */
  public static app.data.TestingResult b0(com.google.firebase.firestore.DocumentSnapshot document) {
    app.data.TestingResult result = new app.data.TestingResult();
    result.lessonId = document.getLong("lesson_id").intValue();
    result.score = document.getDouble("score").floatValue();
    result.time = document.getLong("time").intValue();
    return result;
  }

  /** The current local time as text, yyyy-MM-dd HH:mm:ss, as the app stores dates. */
  public static String V() {
    return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
  }
}
