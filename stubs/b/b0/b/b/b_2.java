// A path-data builder of the shrunk build (shortened name; it stands for a PathParser-like class
// not usable under this name): a holds the nodes, d(String) parses path data (M, L, Q, C and
// their lower-case relative forms; after a move, further pairs are lines), b(list) adds nodes
// and e(path) writes the nodes into a path.
package b.b0.b.b;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b_2 {
  public static final Pattern TOKEN =
      Pattern.compile("[A-Za-z]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");
  public final ArrayList<a_2> a = new ArrayList<>();

  public void b(List<a_2> nodes) {
    a.addAll(nodes);
  }

  public void d(String data) {
    Matcher matcher = TOKEN.matcher(data);
    char command = 'M';
    float[] numbers = new float[6];
    int count = 0;
    while (matcher.find()) {
      String token = matcher.group();
      if (Character.isLetter(token.charAt(0))) {
        command = token.charAt(0);
        count = 0;
        continue;
      }
      numbers[count++] = Float.parseFloat(token);
      char kind = Character.toUpperCase(command);
      int size = kind == 'Q' ? 4 : kind == 'C' ? 6 : 2;
      if (count == size) {
        a_2 node = kind == 'M' ? new a_2.f_2(numbers[0], numbers[1])
            : kind == 'Q' ? new a_2.g_2(numbers[0], numbers[1], numbers[2], numbers[3])
            : kind == 'C' ? new a_2.c_2(numbers[0], numbers[1], numbers[2], numbers[3], numbers[4], numbers[5])
            : new a_2.e_2(numbers[0], numbers[1]);
        node.relative = Character.isLowerCase(command);
        a.add(node);
        count = 0;
        if (kind == 'M') {
          command = node.relative ? 'l' : 'L';
        }
      }
    }
  }

  public void e(b.b0.b.a_2 path) {
    for (a_2 node : a) {
      float[] v = node.values();
      if (node instanceof a_2.f_2) {
        path.a.moveTo(v[0], v[1]);
      } else if (node instanceof a_2.e_2) {
        path.a.lineTo(v[0], v[1]);
      } else if (node instanceof a_2.g_2) {
        path.a.quadTo(v[0], v[1], v[2], v[3]);
      } else {
        path.a(v[0], v[1], v[2], v[3], v[4], v[5]);
      }
    }
  }
}
