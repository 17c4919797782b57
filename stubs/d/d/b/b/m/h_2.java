// Stand-in for the shortened gms Task type (com.google.android.gms.tasks.Task): hands on to the
// real served Task it wraps.
package d.d.b.b.m;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public abstract class h_2<TResult> {
  public final Task<TResult> task;

  public h_2(Task<TResult> task) {
    this.task = task;
  }

  public boolean m() {
    return task.isSuccessful();
  }

  public TResult j() {
    return task.getResult();
  }

  public Exception i() {
    return task.getException();
  }

  public h_2<TResult> b(Executor executor, final c_2<TResult> listener) {
    task.addOnCompleteListener(executor, new OnCompleteListener<TResult>() {
      @Override
      public void onComplete(Task<TResult> completed) {
        listener.b(h_2.this);
      }
    });
    return this;
  }
}
