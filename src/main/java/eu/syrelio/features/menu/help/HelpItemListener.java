package eu.syrelio.features.menu.help;

import eu.syrelio.api.model.Help;

/**
 * Presenter side: handles a tapped item and loads items for a filter.
 */
public interface HelpItemListener  {

    void onHelpSelected(Help help);

    void loadHelps(String filter);

    /** Drops a load still on its way, so its result reaches no view that is gone. */
    void destroy();
}
