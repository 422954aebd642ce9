/*
 * Base OkHttp interceptor that decorates each outgoing request, forwards it and reports failures.
 * Headers from the subclass come first, then a GPS position header when a location is known. A
 * transport exception is logged to Crashlytics and, unless the call was cancelled or the host is
 * unknown, posted to the backend log endpoint before it is rethrown. A response that is not
 * successful is posted with its code and body. After that, the subclass's handleResponse hook sees
 * every response that came back.
 */
package eu.syrelio.api.headers;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import eu.syrelio.api.model.ErrorLogData;
import eu.syrelio.features.map.geometry.PointLatLng;
import eu.syrelio.features.maps.UserLocation;
import eu.syrelio.features.maps.UserLocationTracker;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import timber.log.Timber;

abstract class ErrorLoggingInterceptor implements Interceptor {
    private final UserLocationTracker locationRepository;
    private final Moshi moshi;
    /**
     * Used only to send the asynchronous error-log posts, never for the intercepted call itself.
     */
    private final OkHttpClient client;

    public ErrorLoggingInterceptor(UserLocationTracker mUserLocationTracker, OkHttpClient client, Moshi moshi) {
        this.locationRepository = mUserLocationTracker;
        this.client = client;
        this.moshi = moshi;
    }

    /**
     * Called first in decorateRequest, before the location header is added.
     */
    protected abstract void addRequestHeaders(Request.Builder builder);

    /**
     * Runs after any failure report, for every response that returned without an exception,
     * including unsuccessful ones.
     */
    protected abstract void handleResponse(Response response);

    // Builds a body over a copy of the buffered content, so reading it leaves the original untouched.
    private ResponseBody cloneResponse(Response response) {
        ResponseBody originalBody = response.body();
        // The caller must already have requested the whole body into the source's buffer;
        // sendErrorLog does so. Cloning the buffer lets the log read the content while the
        // original response body stays unread for the caller.
        Buffer headers = originalBody.source().getBuffer().clone();
        ResponseBody clonedBody = ResponseBody.create(originalBody.contentType(), originalBody.contentLength(), headers);
        return clonedBody;
    }

    private Request decorateRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        addRequestHeaders(builder);
        addLocationHeader(builder);
        return builder.build();
    }

    private void reportRequestFailure(Exception e, Request originalRequest) {
        sendErrorLog(e, originalRequest, null);
    }

    // Posts a description of the failed request to the backend's log endpoint.
    private void sendErrorLog(Exception e, Request originalRequest, Response response) {
        final ErrorLogData log = new ErrorLogData();
        if (response != null) {
            log.setResponseCode(response.code());
        } else if (e != null) {
            log.setMessage(e.getClass() + ": " + e.getLocalizedMessage());
        } else {
            log.setMessage("UNDEFINED ERROR");
        }
        log.setRequest(originalRequest.method() + " " + originalRequest.url());

        if (response != null) {
            try {
                // Loads the entire body into the buffer so that the clone holds all of it, not
                // just whatever was read so far.
                response.body().source().request(Long.MAX_VALUE);
                ResponseBody clonedBody = cloneResponse(response);
                BufferedSource originalResponseBody = clonedBody.source();
                originalResponseBody.request(Long.MAX_VALUE);
                // Reading a further copy consumes only that copy; the body the app will read stays
                // untouched.
                final Buffer buffer = originalResponseBody.getBuffer().clone();
                String content;
                content = buffer.readString(StandardCharsets.UTF_8);
                log.setMessage(content);
            } catch (Exception e2) {
                log.setMessage("");
            }
        }

        Uri.Builder urlBuilder = Uri.parse("https://api.backend.example:443/mbapi/v2.0/").buildUpon().appendPath("logs");
        // When present, the request's MBMSGID goes into both the query string and the log body, so
        // the log entry can be matched to the failed request.
        String uuid = originalRequest.header("MBMSGID");
        if (!TextUtils.isEmpty(uuid)) {
            urlBuilder.appendQueryParameter("MBMSGID", uuid);
            log.setMessageId(uuid);
        }
        JsonAdapter<ErrorLogData> adapter = moshi.adapter(ErrorLogData.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), adapter.toJson(log));

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlBuilder.toString());
        requestBuilder.post(requestBody);
        // Copies every header except MBMSGID onto the log request. header(name) returns a single
        // value, so a header repeated under the same name is copied once.
        for (String headerName : originalRequest.headers().names()) {
            String headerValue = originalRequest.header(headerName);
            if (!headerName.equalsIgnoreCase("MBMSGID")) {
                if (headerValue != null) {
                    requestBuilder.addHeader(headerName, headerValue);
                }
            }
            Timber.d("header: " + headerName);
        }
        // Sent with enqueue, so intercept never waits for the log. The outcome is only written to
        // Timber and never affects the original call.
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    Timber.d("Log sent!!");
                } else {
                    Timber.e("Response %s", response.code());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e(e);
            }
        });

    }

    private void reportResponseFailure(Response response, Request request) {
        sendErrorLog(null, request, response);
    }

    private void addLocationHeader(Request.Builder builder) {
        // The header is added only for a KnownLocation. For example, longitude 13.4, latitude 52.5
        // and accuracy 12.7 become "13.4;52.5;12", because the int cast drops the fraction.
        UserLocation l = locationRepository.currentLocation();
        final UserLocation.KnownLocation knownLocation;
        knownLocation = l instanceof UserLocation.KnownLocation ? (UserLocation.KnownLocation) l : null;
        if (knownLocation != null) {
            PointLatLng p = knownLocation.getPosition();
            String pos = p.getLongitude() + ";";
            pos += p.getLatitude();
            pos += ";" + (int) knownLocation.getAccuracyMeters();
            builder.addHeader("MBGPSPOS", pos);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Both reporting paths log the decorated request, so the log post inherits the added
        // headers, including the location.
        Request modifiedRequest = decorateRequest(chain.request());
        Response response;
        try {
            response = chain.proceed(modifiedRequest);
        } catch (Exception e) {
            // Backend reporting is skipped when the call was cancelled and for
            // UnknownHostException; the Crashlytics line is written in every case.
            boolean attemptedReporting = !chain.call().isCanceled() && !(e instanceof UnknownHostException);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            final String requestDetails = modifiedRequest.url().toString();
            crashlytics.log(e.getClass().getSimpleName() + ": " + e.getMessage() + ", in " + requestDetails);
            if (attemptedReporting) {
                reportRequestFailure(e, modifiedRequest);
            }
            // Rethrowing keeps the original failure visible to OkHttp and the caller; reporting
            // only observes it.
            throw e;
        }
        // The unsuccessful response is reported before handleResponse runs and is still returned
        // unchanged to the caller.
        if (!response.isSuccessful()) {
            reportResponseFailure(response, modifiedRequest);
        }
        handleResponse(response);
        return response;
    }
}
