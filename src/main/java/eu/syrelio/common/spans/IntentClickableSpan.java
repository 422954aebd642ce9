/*
 * Clickable text span that, when tapped, starts the activity described by its stored Intent using
 * the tapped view's Context.
 */
package eu.syrelio.common.spans;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

public class IntentClickableSpan extends ClickableSpan {

    private final Intent intent;

    public IntentClickableSpan(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onClick(View widget) {
        widget.getContext().startActivity(intent);
    }
}
