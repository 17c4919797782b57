// The sqlite library's FrameworkSQLiteDatabase under its shortened name in the shrunk build
// (b.z.a.f.a_2): the database Room opened, handed to the shrunk open-helper callbacks; e is the
// database it hands on to.
package b.z.a.f;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class a_2 extends b.z.a.b_2 {
  public a_2(SupportSQLiteDatabase database) {
    super(database);
  }
}
