// Stand-in for Play Core's TaskExecutors (not served here): MAIN_THREAD runs on the main thread.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
  public static final Executor MAIN_THREAD = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
}
