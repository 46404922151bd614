// Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks): an already finished task.
package com.google.android.gms.tasks;

public class Task<TResult> {
  private final TResult result;
  private final Exception exception;

  public Task(TResult result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public TResult getResult() {
    // A failed task throws IllegalStateException here; Play services throws
    // RuntimeExecutionException.
    if (exception != null) throw new IllegalStateException(exception);
    return result;
  }

  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    listener.onComplete(this);
    return this;
  }
}
