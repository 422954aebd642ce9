/*
 * Feeds welcome pages to the ViewPager. setItems turns each item's text key into the string
 * resource of that name and assigns the drawable "welcome_N" by position, and getItem wraps each
 * item in a WelcomeFragment.
 */
package eu.syrelio.features.login.welcome;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.syrelio.api.model.WelcomeItem;
import eu.syrelio.common.InvalidBrandingException;
import eu.syrelio.common.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomePagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private List<WelcomeItem> items = new ArrayList<>();

    public WelcomePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Keeps the application context rather than the activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return WelcomeFragment.newInstance(items.get(position));
    }

    public void setItems(List<WelcomeItem> items) {

        // Replaces the earlier list rather than appending to it.
        this.items.clear();

        for(int i=0; i<items.size(); i++) {
            WelcomeItem item = items.get(i);

            int messageResource = ResourceUtils.getStringId(context, item.getText());

            // A resource id of 0 means no string has that name; the text then stays the raw key
            // and the miss is reported to Crashlytics.
            if (messageResource != 0) {
                item.setText(context.getString(messageResource));

            } else {
                String message = String.format("No string resource found for %s", item.getText());
                FirebaseCrashlytics.getInstance().recordException(new InvalidBrandingException(message));
            }

            // Numbering starts at 1, so the first item gets welcome_1 and the third gets
            // welcome_3; items are changed in place and stored as the same objects.
            item.setImageRes(ResourceUtils.getDrawableId(context, "welcome_" + (i + 1)));
            this.items.add(item);
        }
    }
}
