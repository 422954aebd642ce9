// Stand-in for Google Play services Tasks (play-services-tasks): the producer side of a Task.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null, false);
    }

    public void setException(Exception e) {
        task.complete(null, e, false);
    }

    private static final class TaskImpl<TResult> extends Task<TResult> {
        private boolean complete;
        private boolean canceled;
        private TResult result;
        private Exception exception;
        private final List<Runnable> pending = new ArrayList<>();

        /**
         * Every caller here passes false for canceled, so cancel listeners never fire; the real
         * TaskCompletionSource can end a task as canceled through a CancellationToken.
         */
        void complete(TResult result, Exception exception, boolean canceled) {
            List<Runnable> toRun;
            synchronized (this) {
                if (complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                this.complete = true;
                this.result = result;
                this.exception = exception;
                this.canceled = canceled;
                toRun = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable runnable : toRun) {
                runnable.run();
            }
        }

        private void whenComplete(Runnable runnable) {
            synchronized (this) {
                if (!complete) {
                    pending.add(runnable);
                    return;
                }
            }
            runnable.run();
        }

        private synchronized boolean isSuccessful() {
            return complete && !canceled && exception == null;
        }

        @Override
        public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
            whenComplete(() -> {
                if (isSuccessful()) {
                    listener.onSuccess(result);
                }
            });
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(OnFailureListener listener) {
            whenComplete(() -> {
                if (!canceled && exception != null) {
                    listener.onFailure(exception);
                }
            });
            return this;
        }

        @Override
        public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
            whenComplete(() -> {
                if (canceled) {
                    listener.onCanceled();
                }
            });
            return this;
        }
    }
}
