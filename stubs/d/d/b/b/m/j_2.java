// Stand-in for the shortened gms TaskExecutors: a is the real main-thread executor.
package d.d.b.b.m;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class j_2 {
  public static final Executor a = TaskExecutors.MAIN_THREAD;
}
