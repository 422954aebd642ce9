// Stand-in for Play Core in-app review (com.google.android.play:core, not served).
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
