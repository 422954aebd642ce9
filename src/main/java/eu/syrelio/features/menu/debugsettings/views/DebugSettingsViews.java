/*
 * Holds typed references to the debug-settings widgets (restart button, app version text and the
 * editable account, base URL, API secret and headquarter fields), looked up by id from an
 * Activity's content view once, in the constructor, so callers read and write them without
 * repeated lookups.
 */
package eu.syrelio.features.menu.debugsettings.views;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class DebugSettingsViews {

    public final Button restartButton;
    public final TextView appVersion;
    public final EditText mbAccount;
    public final EditText baseUrl;
    public final EditText apiSecret;
    public final EditText headquarter;


    /**
     * findViewById only finds views after the Activity's content view is set, so construct this
     * after setContentView; otherwise the fields hold null.
     */
    public DebugSettingsViews(Activity root) {
        root.findViewById(R.id.tvMbAccount);
        mbAccount = root.findViewById(R.id.etMbAccount);
        root.findViewById(R.id.tvHeadQuarter);
        headquarter = root.findViewById(R.id.etHeadquarter);
        root.findViewById(R.id.tvBaseUrl);
        baseUrl = root.findViewById(R.id.etBaseUrl);
        restartButton = root.findViewById(R.id.btRestart);
        appVersion = root.findViewById(R.id.tvAppVersion);
        apiSecret = root.findViewById(R.id.etApiSecret);
    }


}
