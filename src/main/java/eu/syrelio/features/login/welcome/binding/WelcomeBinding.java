/*
 * Gives the welcome activity typed, final references to its pager, page indicator and three
 * buttons, each found by id in the constructor. An id that is missing from the current layout
 * leaves its field null.
 */
package eu.syrelio.features.login.welcome.binding;

import android.app.Activity;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.rd.PageIndicatorView;

/**
 * Views of the welcome screen (layout activity_welcome), looked up once after setContentView.
 */
public class WelcomeBinding {
    public final ViewPager viewPager;
    public final PageIndicatorView pageIndicator;
    public final Button loginButton;
    public final Button signInButton;
    public final Button registerButton;

    /**
     * The lookups search the activity's current content view.
     */
    public WelcomeBinding(Activity activity) {
        viewPager = activity.findViewById(R.id.view_pager);
        pageIndicator = activity.findViewById(R.id.viewPagerIndicator);
        loginButton = activity.findViewById(R.id.btLogin);
        signInButton = activity.findViewById(R.id.btSignIn);
        registerButton = activity.findViewById(R.id.btRegister);
    }
}
