/*
 * Single hook that SessionStarter answers by starting a backend logout.
 */
package eu.syrelio.features.signup.session;

public interface SessionListener {

    void onStarted();
}
