package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.base.BaseActivity;
import eu.syrelio.features.login.password.set.SetPasswordActivity;
import eu.syrelio.features.navigation.menu.Navigator;
import eu.syrelio.features.profile.overview.ProfileActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: a signed-in user changes the password from the profile screen: asked for the current
 * password, then enters the new one twice and saves. A wrong current password shows the backend's
 * message; the right one changes the password on the backend.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChangePasswordTest extends AccountFlowTest {

    @Test
    public void changePasswordFromTheProfile() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");
        new Navigator((BaseActivity) maps).openProfile();
        settle();
        Activity profile = follow();
        assertEquals(ProfileActivity.class, profile.getClass());

        // Wrong current password: the backend's message is shown, the password stays.
        Activity set = enterCurrentPassword(profile, "wrong-Pass");
        assertEquals(SetPasswordActivity.class, set.getClass());
        save(set, "n3w-Secret");
        assertEquals("Old password wrong", latestDialogMessage());
        assertEquals("s3cret-Pass", backend.findByEmail("eva@example.com").password);
        set.finish();
        settle();
        assertEquals(ProfileActivity.class, follow().getClass());

        // Right current password: the password changes and the screen closes.
        set = enterCurrentPassword(profile, "s3cret-Pass");
        assertEquals(SetPasswordActivity.class, set.getClass());
        Activity after = save(set, "n3w-Secret");
        assertEquals(ProfileActivity.class, after.getClass());
        assertEquals("n3w-Secret", backend.findByEmail("eva@example.com").password);
        assertEquals(2, backend.received("PUT", "users/me").size());
    }

    /**
     * The user saves a new password and leaves the screen before the backend has answered: the
     * answer that comes in afterwards reaches no screen that is gone, and nothing crashes.
     */
    @Test
    public void aChangeStillOnItsWayWhenTheScreenClosesIsDropped() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");
        new Navigator((BaseActivity) maps).openProfile();
        settle();
        Activity set = enterCurrentPassword(follow(), "s3cret-Pass");
        assertEquals(SetPasswordActivity.class, set.getClass());
        List<Throwable> errors = recordRxErrors();
        ((EditText) set.findViewById(R.id.etPassword1)).setText("n3w-Secret");
        ((EditText) set.findViewById(R.id.etPassword2)).setText("n3w-Secret");

        // Saved, and the screen is gone before the main thread runs anything the answer posts.
        shadowOf(set).clickMenuItem(R.id.menuSave);
        set.finish();
        destroyBeforeTheAnswer(set, "PUT", "users/me");

        assertEquals("[]", errors.toString());
    }

    private Activity enterCurrentPassword(Activity profile, String password) {
        profile.findViewById(R.id.btPasswordChange).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        return click(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private Activity save(Activity set, String newPassword) {
        ((EditText) set.findViewById(R.id.etPassword1)).setText(newPassword);
        ((EditText) set.findViewById(R.id.etPassword2)).setText(newPassword);
        shadowOf(set).clickMenuItem(R.id.menuSave);
        settle();
        return follow();
    }
}
