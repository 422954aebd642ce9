// Stand-in for Play Core (com.google.android.play:core, not served): Play Core's own Task API, the
// result of an asynchronous Play Store call.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);

    public abstract Task<ResultT> addOnFailureListener(OnFailureListener listener);

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();
}
