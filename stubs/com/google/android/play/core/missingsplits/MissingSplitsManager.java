// Stand-in for Play Core (com.google.android.play:core, not served): the missing-splits check.
package com.google.android.play.core.missingsplits;

public interface MissingSplitsManager {
    boolean disableAppIfMissingRequiredSplits();
}
