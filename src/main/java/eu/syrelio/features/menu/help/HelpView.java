/*
 * Screen callbacks that HelpPresenter drives; HelpFragment implements them to switch visible
 * states or start pages.
 */
package eu.syrelio.features.menu.help;

import eu.syrelio.api.model.Help;

import java.util.List;

public interface HelpView {

    void showEmpty();

    void openHelpDetail(Help help);

    void showHelps(List<Help> helps);

    void openHelpAndFinish(Help help);

    void showLoading();

    void showContent();

    void showError();

    void openUrl(Help help);
}
