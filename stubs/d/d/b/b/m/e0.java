// Stand-in for the shortened gms task implementation: a Task (h_2) with success and failure
// listeners, handed on to the real served Task.
package d.d.b.b.m;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class e0<TResult> extends h_2<TResult> {

  public e0(Task<TResult> task) {
    super(task);
  }

  public h_2<TResult> d(Executor executor, final e_2<? super TResult> listener) {
    task.addOnSuccessListener(executor, new OnSuccessListener<TResult>() {
      @Override
      public void onSuccess(TResult result) {
        listener.a(result);
      }
    });
    return this;
  }

  public h_2<TResult> c(Executor executor, final d_2 listener) {
    task.addOnFailureListener(executor, new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        listener.c(e);
      }
    });
    return this;
  }
}
