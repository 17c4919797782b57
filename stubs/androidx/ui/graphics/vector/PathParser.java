// Stand-in for the early Compose UI library's androidx.ui.graphics.vector.PathParser (not served
// here): it holds path nodes, parses path data into them (M, L, Q, C and their lower-case relative
// forms; after a move, further pairs are lines), adds nodes and writes the nodes into a path.
package androidx.ui.graphics.vector;

import androidx.ui.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathParser {
  private static final Pattern TOKEN =
      Pattern.compile("[A-Za-z]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");
  private final ArrayList<PathNode> nodes = new ArrayList<>();

  public void clear() {
    nodes.clear();
  }

  public List<PathNode> toNodes() {
    return nodes;
  }

  public PathParser addPathNodes(List<PathNode> nodes) {
    this.nodes.addAll(nodes);
    return this;
  }

  public PathParser parsePathString(String data) {
    Matcher matcher = TOKEN.matcher(data);
    char command = 'M';
    float[] numbers = new float[6];
    int count = 0;
    while (matcher.find()) {
      String token = matcher.group();
      // Other letters such as Z, H or V, which the library parses, make no node here; number pairs
      // after them become lines.
      if (Character.isLetter(token.charAt(0))) {
        command = token.charAt(0);
        count = 0;
        continue;
      }
      numbers[count++] = Float.parseFloat(token);
      char kind = Character.toUpperCase(command);
      int size = kind == 'Q' ? 4 : kind == 'C' ? 6 : 2;
      if (count == size) {
        PathNode node = kind == 'M' ? new PathNode.MoveTo(numbers[0], numbers[1])
            : kind == 'Q' ? new PathNode.QuadTo(numbers[0], numbers[1], numbers[2], numbers[3])
            : kind == 'C' ? new PathNode.CurveTo(numbers[0], numbers[1], numbers[2], numbers[3], numbers[4], numbers[5])
            : new PathNode.LineTo(numbers[0], numbers[1]);
        node.relative = Character.isLowerCase(command);
        nodes.add(node);
        count = 0;
        if (kind == 'M') {
          command = node.relative ? 'l' : 'L';
        }
      }
    }
    return this;
  }

  /**
   * relative is ignored: lower-case nodes are drawn as absolute points, unlike the library.
   */
  public Path toPath(Path path) {
    for (PathNode node : nodes) {
      float[] v = node.values();
      if (node instanceof PathNode.MoveTo) {
        path.moveTo(v[0], v[1]);
      } else if (node instanceof PathNode.LineTo) {
        path.lineTo(v[0], v[1]);
      } else if (node instanceof PathNode.QuadTo) {
        path.quadraticBezierTo(v[0], v[1], v[2], v[3]);
      } else {
        path.cubicTo(v[0], v[1], v[2], v[3], v[4], v[5]);
      }
    }
    return path;
  }
}
