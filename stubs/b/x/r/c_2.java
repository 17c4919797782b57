// Room's StringUtil under its shortened name in the shrunk build (b.x.r.c_2); it hands on to the
// served androidx.room.util.StringUtil.
package b.x.r;

import androidx.room.util.StringUtil;

public class c_2 {
  /** StringUtil.appendPlaceholders. */
  public static void a(StringBuilder builder, int count) {
    StringUtil.appendPlaceholders(builder, count);
  }
}
