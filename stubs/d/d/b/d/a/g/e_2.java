// Stand-in for the shortened Play Core TaskExecutors (not served here): a runs on the main thread.
package d.d.b.d.a.g;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class e_2 {
  public static final Executor a = TaskExecutors.MAIN_THREAD;
}
