// Stand-in for Play Core (com.google.android.play:core, not served): the app is installed whole
// (no split APKs), so no required split is ever missing and the app is never disabled.
package com.google.android.play.core.missingsplits;

import android.content.Context;

public class MissingSplitsManagerFactory {
    private MissingSplitsManagerFactory() {
    }

    public static MissingSplitsManager create(Context context) {
        return () -> false;
    }
}
