// Stand-in for androidx.biometric 1.0.1 (not served): this device has no biometric sensor, so
// authenticate() answers, through the given executor, with ERROR_HW_NOT_PRESENT as the real
// prompt does on such a device. cancelAuthentication() before that answer drops it, and after it
// does nothing.
package androidx.biometric;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

public class BiometricPrompt {
    public static final int ERROR_HW_UNAVAILABLE = 1;
    public static final int ERROR_UNABLE_TO_PROCESS = 2;
    public static final int ERROR_TIMEOUT = 3;
    public static final int ERROR_NO_SPACE = 4;
    public static final int ERROR_CANCELED = 5;
    public static final int ERROR_LOCKOUT = 7;
    public static final int ERROR_LOCKOUT_PERMANENT = 9;
    public static final int ERROR_USER_CANCELED = 10;
    public static final int ERROR_NO_BIOMETRICS = 11;
    public static final int ERROR_HW_NOT_PRESENT = 12;
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    /**
     * Never read: the library shows its prompt as a fragment in this activity, while this stub
     * shows no prompt at all.
     */
    private final FragmentActivity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;
    private boolean authenticating;

    public BiometricPrompt(FragmentActivity fragmentActivity, Executor executor, AuthenticationCallback callback) {
        if (fragmentActivity == null) {
            throw new IllegalArgumentException("FragmentActivity must not be null");
        }
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("AuthenticationCallback must not be null");
        }
        this.activity = fragmentActivity;
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(PromptInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("PromptInfo can not be null");
        }
        authenticating = true;
        executor.execute(() -> {
            if (!authenticating) {
                return;
            }
            authenticating = false;
            callback.onAuthenticationError(ERROR_HW_NOT_PRESENT, "This device does not have a biometric sensor");
        });
    }

    public void cancelAuthentication() {
        authenticating = false;
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    /**
     * Empty here, unlike the library's result, which offers getCryptoObject.
     */
    public static class AuthenticationResult {
        AuthenticationResult() {
        }
    }

    /**
     * The fields are stored without getters, unlike the library's getTitle, getSubtitle and
     * getNegativeButtonText.
     */
    public static class PromptInfo {
        private final CharSequence title;
        private final CharSequence subtitle;
        private final CharSequence negativeButtonText;

        PromptInfo(CharSequence title, CharSequence subtitle, CharSequence negativeButtonText) {
            this.title = title;
            this.subtitle = subtitle;
            this.negativeButtonText = negativeButtonText;
        }

        public static class Builder {
            private CharSequence title;
            private CharSequence subtitle;
            private CharSequence negativeButtonText;

            public Builder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder setSubtitle(CharSequence subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            public Builder setNegativeButtonText(CharSequence text) {
                this.negativeButtonText = text;
                return this;
            }

            public PromptInfo build() {
                if (title == null || title.length() == 0) {
                    throw new IllegalArgumentException("Title must be set and non-empty");
                }
                if (negativeButtonText == null || negativeButtonText.length() == 0) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty");
                }
                return new PromptInfo(title, subtitle, negativeButtonText);
            }
        }
    }
}
