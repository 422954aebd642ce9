package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.features.login.password.reset.ResetPasswordActivity;
import eu.syrelio.features.login.signin.RegisterSignInActivity;
import eu.syrelio.features.login.welcome.WelcomeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.TaxiBackendStandIn.Received;

/** Job: a user who lost the password asks for a reset from the sign-in form. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LostPasswordTest extends AccountFlowTest {

    @Test
    public void lostPasswordAsksTheBackendAndShowsItsAnswer() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity welcome = launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        Activity form = click(welcome.findViewById(R.id.btSignIn));
        assertEquals(RegisterSignInActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.etEmail)).setText("eva@example.com");

        Activity reset = click(form.findViewById(R.id.btLostPassword));
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        assertEquals("eva@example.com", ((EditText) reset.findViewById(R.id.etEmail)).getText().toString());
        assertTrue(reset.findViewById(R.id.btResetPassword).isEnabled());

        click(reset.findViewById(R.id.btResetPassword));

        List<Received> resets = backend.received("POST", "users/passwordreset");
        assertEquals(1, resets.size());
        assertTrue(resets.get(0).body.contains("\"email\":\"eva@example.com\""));
        assertEquals(1, backend.passwordResets("eva@example.com"));
        assertEquals("A link to reset the password was sent to eva@example.com", latestDialogMessage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Password reset", title.getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(reset.isFinishing());
        assertEquals(form, follow());
    }

    /**
     * The user asks for a reset for an address the backend does not know and leaves the screen
     * before the backend has answered: its refusal, which comes in afterwards, reaches no screen
     * that is gone, and nothing crashes.
     */
    @Test
    public void aResetStillOnItsWayWhenTheScreenClosesIsDropped() throws Exception {
        Activity welcome = launch();
        Activity form = click(welcome.findViewById(R.id.btSignIn));
        ((EditText) form.findViewById(R.id.etEmail)).setText("nobody@example.com");
        Activity reset = click(form.findViewById(R.id.btLostPassword));
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        List<Throwable> errors = recordRxErrors();

        // Asked, and the screen is gone before the main thread runs anything the answer posts.
        reset.findViewById(R.id.btResetPassword).performClick();
        reset.finish();
        destroyBeforeTheAnswer(reset, "POST", "users/passwordreset");

        assertEquals("[]", errors.toString());
    }
}
