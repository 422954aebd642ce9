package eu.syrelio.features.menu.help;

import eu.syrelio.api.model.Help;

/**
 * Presenter side: handles a tapped item and loads items for a filter.
 */
public interface HelpItemListener  {

    void onHelpSelected(Help help);

    void loadHelps(String filter);
}
