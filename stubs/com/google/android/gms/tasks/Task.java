// Stand-in for Google Play services Tasks (play-services-tasks): the result of an asynchronous
// call. Listeners added before completion are called once it completes; listeners added after
// completion are called at once. (The real library posts them to the main thread.)
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCanceledListener(OnCanceledListener listener);
}
