/*
 * Loads the welcome pages and sets the login button visibility for a WelcomeView.
 */
package eu.syrelio.features.login.welcome;

public interface WelcomePresenter {

    void loadItems();

    void updateButtonVisibility();
}
