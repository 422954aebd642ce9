package eu.syrelio.features.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.maps.order.OrderFlowTest;

/**
 * Job: the user calls support from the side menu while a product with its own support line is
 * chosen: the support screen shows the product's support ID and calls the product's number,
 * noting the ID (the centre's number and the no-number dialog: PhoneNumberTest).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Tall enough that the side menu shows its lower entries without scrolling.
@Config(qualifiers = "h1000dp")
public class SupportCallTest extends OrderFlowTest {

    @Test
    public void theChosenProductsSupportIdIsShownAndItsLineCalled() throws Exception {
        backend.config.put("phone_number", "+43140100");
        backend.products.get(0).json.put("supportName", "TX-4711");
        backend.products.get(0).json.put("supportNumber", "+43155555");
        Activity maps = productSheet();

        Activity support = click(drawerEntry(maps, R.string.menu_main_phone_number));
        assertEquals(SupportCallActivity.class, support.getClass());
        assertEquals(support.getString(R.string.support_id_title),
                ((Toolbar) support.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("TX-4711", ((TextView) support.findViewById(R.id.tvSupportID)).getText().toString());

        support.findViewById(R.id.btCallSupport).performClick();
        settle();
        Intent chooser = shadowOf(support).getNextStartedActivity();
        Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+43155555", dial.getDataString());
        Notification note = shadowOf((NotificationManager) support.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("taxi", note.getChannelId());
        assertEquals("TX-4711", note.extras.getString(Notification.EXTRA_TEXT));
    }
}
