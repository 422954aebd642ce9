/*
 * Screen callbacks from WelcomePresenter: the page list and the login button visibility.
 */
package eu.syrelio.features.login.welcome;

import eu.syrelio.api.model.WelcomeItem;

import java.util.List;

public interface WelcomeView {

    void hideLoginButton();

    void showItems(List<WelcomeItem> items);

    void showLoginButton();

}
