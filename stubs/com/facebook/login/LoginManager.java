// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): starts the login screen
// (FacebookActivity) for a result and turns that result into the current access token and a
// LoginResult for the registered callback, or a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(fragment.requireContext(), FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        fragment.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        // Every result without a token counts as a cancel here, while the SDK reports RESULT_OK
        // without a token through onError. This stub never calls onError.
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(FacebookActivity.EXTRA_TOKEN) != null) {
            String[] granted = data.getStringArrayExtra(FacebookActivity.EXTRA_PERMISSIONS);
            Set<String> permissions = new LinkedHashSet<>(granted == null ? Arrays.<String>asList() : Arrays.asList(granted));
            AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID), permissions);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token, permissions));
        } else {
            callback.onCancel();
        }
        return true;
    }

    /**
     * Only the access token is cleared here, while the SDK's logOut also clears the current
     * profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
