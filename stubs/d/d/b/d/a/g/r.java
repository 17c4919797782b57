// Stand-in for the shortened Play Core Task (not served here): f() successful, e() result, d()
// failure; handed on to a served gms Task.
package d.d.b.d.a.g;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class r<ResultT> {
  public final Task<ResultT> task;

  public r(Task<ResultT> task) {
    this.task = task;
  }

  public boolean f() {
    return task.isSuccessful();
  }

  public ResultT e() {
    return task.getResult();
  }

  public Exception d() {
    return task.getException();
  }

  public r<ResultT> addOnCompleteListener(Executor executor, final a_2<ResultT> listener) {
    task.addOnCompleteListener(executor, new OnCompleteListener<ResultT>() {
      @Override
      public void onComplete(Task<ResultT> completed) {
        listener.a(r.this);
      }
    });
    return this;
  }
}
