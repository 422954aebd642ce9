// Stand-in for Play Core (com.google.android.play:core, not served): Play Core's own Task API.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
