// Stand-in for Play Core (com.google.android.play:core, not served): a task that has already
// ended, with a result or with an exception.
package com.google.android.play.core.tasks;

public final class CompletedTask<ResultT> extends Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    public CompletedTask(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    @Override
    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    @Override
    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    @Override
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        // Listeners run at once on the calling thread, whereas real Play Core tasks deliver them
        // later on the main thread.
        listener.onComplete(this);
        return this;
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public ResultT getResult() {
        if (exception != null) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }
}
