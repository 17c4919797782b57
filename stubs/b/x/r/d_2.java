// Room's TableInfo under its shortened name in the shrunk build (b.x.r.d_2); it hands on to the
// served androidx.room.util.TableInfo. Only the members the shrunk database classes call.
package b.x.r;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class d_2 extends TableInfo {
  public d_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<d_3> indices) {
    super(name, columns(columns), new HashSet<TableInfo.ForeignKey>(foreignKeys),
        new HashSet<TableInfo.Index>(indices));
  }

  private d_2(TableInfo info) {
    super(info.name, info.columns, info.foreignKeys, info.indices);
  }

  /** TableInfo.read: the table as the database holds it. */
  public static d_2 a(b.z.a.b_2 database, String tableName) {
    return new d_2(TableInfo.read(database.e, tableName));
  }

  private static Map<String, TableInfo.Column> columns(Map<String, a_2> columns) {
    Map<String, TableInfo.Column> result = new HashMap<>();
    for (Map.Entry<String, a_2> entry : columns.entrySet()) {
      result.put(entry.getKey(), entry.getValue().column);
    }
    return result;
  }

  /** TableInfo.Column; holds the real column, so it compares equal to one read from the database. */
  public static class a_2 {
    public final TableInfo.Column column;

    public a_2(String name, String type, boolean notNull, int primaryKeyPosition,
        String defaultValue, int createdFrom) {
      column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue,
          createdFrom);
    }
  }

  /** TableInfo.ForeignKey. */
  public static class b_2 extends TableInfo.ForeignKey {
    public b_2(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
        List<String> referenceColumnNames) {
      super(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
    }
  }

  /** TableInfo.Index. */
  public static class d_3 extends TableInfo.Index {
    public d_3(String name, boolean unique, List<String> columns) {
      super(name, unique, columns);
    }
  }
}
