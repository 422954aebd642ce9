// Stand-in for the Facebook SDK (com.facebook.android:facebook-core, needs Facebook's Graph API):
// the "me" request answers, asynchronously on the main thread, with the requested fields of the
// profile of the account that FacebookActivity signed in with the token; an unknown token gets the
// Graph API's OAuth error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject object = null;
            GraphResponse response;
            JSONObject profile = accessToken == null ? null : FacebookActivity.profile(accessToken.getToken());
            if (profile == null) {
                response = new GraphResponse(null, new FacebookRequestError(190, "Invalid OAuth access token."));
            } else {
                object = fields(profile, parameters.getString("fields"));
                response = new GraphResponse(object, null);
            }
            callback.onCompleted(object, response);
        });
    }

    /** The profile's fields named in "fields" (all of them without that parameter); "id" always. */
    private static JSONObject fields(JSONObject profile, String fields) {
        try {
            JSONObject result = new JSONObject();
            for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (fields == null || key.equals("id") || ("," + fields + ",").contains("," + key + ",")) {
                    result.put(key, profile.get(key));
                }
            }
            return result;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
