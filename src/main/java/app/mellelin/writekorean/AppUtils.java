/*
 * Static helpers with no shared state. strokeNodes chains absoluteNode and scaledNode to turn path
 * data into placed nodes, while the other two methods convert a Firestore document and format the
 * clock.
 */
package app.mellelin.writekorean;

import androidx.ui.graphics.vector.PathNode;
import androidx.ui.graphics.vector.PathParser;

import app.data.TestingResult;

import com.google.firebase.firestore.DocumentSnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's static helpers: letter stroke nodes from path data, cloud test results, the current
 * time as stored text.
 */
public class AppUtils {
  /** Path data parsed, made absolute, scaled and moved by dx, dy: a letter stroke's nodes. */
  public static List<PathNode> strokeNodes(String data, float scale, float dx, float dy) {
    PathParser parser = new PathParser();
    parser.parsePathString(data);
    List<PathNode> nodes = new ArrayList<>();
    PathNode previous = null;
    for (PathNode node : parser.toNodes()) {
      // The first node is kept as given; each later node is made absolute against the previous
      // absolute node, before scaling, so offsets add up in path units.
      previous = previous == null ? node : absoluteNode(node, previous);
      float[] values = scaledNode(previous, scale).values();
      for (int i = 0; i < values.length; i++) {
        // Even indices are x and odd ones are y, so values [10, 20] with scale 2, dx 5 and dy 7
        // become [25, 47].
        values[i] += i % 2 == 0 ? dx : dy;
      }
      nodes.add(previous.with(values));
    }
    return nodes;
  }

  /** A relative node made absolute against the end point of previous; absolute nodes as they are. */
  public static PathNode absoluteNode(PathNode node, PathNode previous) {
    if (!node.relative) {
      return node;
    }
    float[] end = previous.values();
    float[] values = node.values();
    for (int i = 0; i < values.length; i++) {
      // Adds the last x, y pair of previous to every pair: a previous node ending in 30, 40 and
      // relative values [5, -5] give [35, 35].
      values[i] += end[end.length - 2 + i % 2];
    }
    return node.with(values);
  }

  /** The node with every coordinate multiplied by scale. */
  public static PathNode scaledNode(PathNode node, float scale) {
    float[] values = node.values();
    for (int i = 0; i < values.length; i++) {
      values[i] *= scale;
    }
    return node.with(values);
  }

  /** A cloud test-result document (lesson_id, score, time) as a TestingResult. */
  public static TestingResult testingResultOf(DocumentSnapshot document) {
    TestingResult result = new TestingResult();
    // getLong and getDouble return null for an absent field, so a missing lesson_id, score or time
    // throws NullPointerException on unboxing.
    result.lessonId = document.getLong("lesson_id").intValue();
    result.score = document.getDouble("score").floatValue();
    result.time = document.getLong("time").intValue();
    return result;
  }

  /** The current local time as text, yyyy-MM-dd HH:mm:ss, as the app stores dates. */
  public static String currentDateTime() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
  }
}
