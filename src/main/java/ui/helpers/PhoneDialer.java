/*
 * Builds an ACTION_DIAL intent for a tel: URI, and dial starts it through a chooser with an empty
 * title.
 */
package ui.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PhoneDialer {

    public static Intent createDialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static void dial(Context context, String number) {
        context.startActivity(Intent.createChooser(createDialIntent(number), ""));
    }
}
