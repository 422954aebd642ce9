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
import java.security.DigestException;
import java.security.NoSuchAlgorithmException;

import m.a0;
import m.b0;
import m.c0;
import m.d0;
import m.u;
import m.v;
import m.x;

/**
 * Adds subclass and location headers to every request and reports failed calls to the backend log
 * endpoint; subclasses add headers and inspect each response.
 */
abstract class ErrorLoggingInterceptor implements u {
    private final UserLocationTracker locationRepository;
    private final Moshi moshi;
    private final x client;

    public ErrorLoggingInterceptor(UserLocationTracker mUserLocationTracker, x client, Moshi moshi) {
        this.locationRepository = mUserLocationTracker;
        this.client = client;
        this.moshi = moshi;
    }

    protected abstract void addRequestHeaders(a0.a builder);

    protected abstract void handleResponse(c0 response);

    // Builds a body over a copy of the buffered content, so reading it leaves the original untouched.
    private d0 cloneResponse(c0 response) {
        d0 originalBody = response.a();
        n.f_2 headers = originalBody.j().h().clone();
        d0 clonedBody = d0.g(originalBody.e(), originalBody.c(), headers);
        return clonedBody;
    }

    private a0 decorateRequest(a0 request) {
        a0.a builder = request.h();
        addRequestHeaders(builder);
        addLocationHeader(builder);
        return builder.b();
    }

    private void reportRequestFailure(Exception e, a0 originalRequest) {
        sendErrorLog(e, originalRequest, null);
    }

    // Posts a description of the failed request to the backend's log endpoint.
    private void sendErrorLog(Exception e, a0 originalRequest, c0 response) {
        final ErrorLogData log = new ErrorLogData();
        // A response code wins over the exception text. When there is a response, its body later
        // replaces the message.
        if (response != null) {
            log.setResponseCode(response.g());
        } else if (e != null) {
            log.setMessage(e.getClass() + ": " + e.getLocalizedMessage());
        } else {
            log.setMessage("UNDEFINED ERROR");
        }
        log.setRequest(originalRequest.g() + " " + originalRequest.j());

        if (response != null) {
            try {
                d0 clonedBody = cloneResponse(response);
                n.h_2 originalResponseBody = clonedBody.j();
                originalResponseBody.o(Long.MAX_VALUE);
                final n.f_2 buffer = originalResponseBody.r0().clone();
                String content;
                content = buffer.s1(StandardCharsets.UTF_8);
                log.setMessage(content);
            } catch (Exception e2) {
                log.setMessage("");
            }
        }

        Uri.Builder urlBuilder = Uri.parse("https://api.backend.example:443/mbapi/v2.0/").buildUpon().appendPath("logs");
        // The message id goes into the query and the payload, and is left out of the headers
        // copied below.
        String uuid = originalRequest.c("MBMSGID");
        if (!TextUtils.isEmpty(uuid)) {
            urlBuilder.appendQueryParameter("MBMSGID", uuid);
            log.setMessageId(uuid);
        }
        JsonAdapter<ErrorLogData> adapter = moshi.adapter(ErrorLogData.class);
        b0 requestBody = b0.d(v.d("application/json"), adapter.toJson(log));

        a0.a requestBuilder = new a0.a();
        requestBuilder.j(urlBuilder.toString());
        requestBuilder.g(requestBody);
        // The other headers of the decorated request are copied, including those added by
        // decorateRequest; null values are skipped.
        for (String headerName : originalRequest.e().f()) {
            String headerValue = originalRequest.c(headerName);
            if (!headerName.equalsIgnoreCase("MBMSGID")) {
                if (headerValue != null) {
                    requestBuilder.a(headerName, headerValue);
                }
            }
            p.a.a.a("header: " + headerName);
        }
        // The log call's outcome is only traced; nothing from it reaches the intercepted call.
        client.a(requestBuilder.b()).k0(new m.f_2() {
            @Override
            public void a(m.e_2 call, c0 response) {
                if (response.n()) {
                    p.a.a.a("Log sent!!");
                } else {
                    p.a.a.b("Response %s", response.g());
                }
            }

            @Override
            public void b(m.e_2 call, IOException e) {
                p.a.a.c(e);
            }
        });

    }

    private void reportResponseFailure(c0 response, a0 request) {
        sendErrorLog(null, request, response);
    }

    private void addLocationHeader(a0.a builder) {
        UserLocation l = locationRepository.currentLocation();
        final UserLocation.KnownLocation knownLocation;
        knownLocation = l instanceof UserLocation.KnownLocation ? (UserLocation.KnownLocation) l : null;
        // No header is added when the location is unknown.
        if (knownLocation != null) {
            PointLatLng p = knownLocation.getPosition();
            // Format is longitude;latitude;accuracy, with accuracy cut to whole metres, e.g.
            // 13.4;52.5;12 for 12.9 m.
            String pos = p.getLongitude() + ";";
            pos += p.getLatitude();
            pos += ";" + (int) knownLocation.getAccuracyMeters();
            builder.a("MBGPSPOS", pos);
        }
    }

    @Override
    public c0 a(u.a chain) throws IOException, DigestException, NoSuchAlgorithmException {
        a0 modifiedRequest = decorateRequest(chain.g());
        c0 response;
        try {
            response = chain.d(modifiedRequest);
        } catch (Exception e) {
            // Backend reporting is skipped when chain.call().t() is true and for
            // UnknownHostException; the Crashlytics line is written in every case.
            boolean attemptedReporting = !chain.call().t() && !(e instanceof UnknownHostException);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            final String requestDetails = modifiedRequest.j().toString();
            crashlytics.c(e.getClass().getSimpleName() + ": " + e.getMessage() + ", in " + requestDetails);
            if (attemptedReporting) {
                reportRequestFailure(e, modifiedRequest);
            }
            // The same exception is rethrown after reporting, so callers still see the failure.
            throw e;
        }
        // A reported response still goes through handleResponse and is returned unchanged.
        if (!response.n()) {
            reportResponseFailure(response, modifiedRequest);
        }
        handleResponse(response);
        return response;
    }
}
