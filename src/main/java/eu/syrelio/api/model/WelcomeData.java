package eu.syrelio.api.model;

import java.util.List;

/**
 * Content of the branded asset branding/welcome.json: the welcome pages in display order.
 */
public class WelcomeData {
    private List<WelcomeItem> items;

    public List<WelcomeItem> getItems() {
        return items;
    }
}
