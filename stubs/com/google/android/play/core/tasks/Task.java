// Stand-in for Play Core's Task (not served here): handed on to a served gms Task.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class Task<ResultT> {
  public final com.google.android.gms.tasks.Task<ResultT> task;

  /**
   * Play Core's Task is abstract; this stub wraps a gms Task and forwards to it.
   */
  public Task(com.google.android.gms.tasks.Task<ResultT> task) {
    this.task = task;
  }

  public boolean isSuccessful() {
    return task.isSuccessful();
  }

  public ResultT getResult() {
    return task.getResult();
  }

  public Exception getException() {
    return task.getException();
  }

  public Task<ResultT> addOnCompleteListener(Executor executor,
      final OnCompleteListener<ResultT> listener) {
    task.addOnCompleteListener(executor,
        new com.google.android.gms.tasks.OnCompleteListener<ResultT>() {
          @Override
          public void onComplete(com.google.android.gms.tasks.Task<ResultT> completed) {
            listener.onComplete(Task.this);
          }
        });
    return this;
  }
}
