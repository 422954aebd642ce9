/*
 * Reads the welcome pages and the branding skip flag and passes the results to WelcomeView.
 */
package eu.syrelio.features.login.welcome;

import eu.syrelio.api.model.WelcomeData;
import eu.syrelio.api.model.WelcomeItem;
import eu.syrelio.common.brandingconfig.BrandingConfig;
import eu.syrelio.common.brandingconfig.BrandingConfigRepository;
import eu.syrelio.common.cache.CacheReader;
import eu.syrelio.common.cache.CacheResult;

import java.util.List;

public class WelcomePresenterImpl implements WelcomePresenter {

    private WelcomeView view;
    private CacheReader<WelcomeData> welcomeSource;
    private BrandingConfigRepository brandingConfig;

    public WelcomePresenterImpl(WelcomeView view, BrandingConfigRepository brandingConfig, CacheReader<WelcomeData> source) {
        this.view = view;
        this.brandingConfig = brandingConfig;
        this.welcomeSource = source;
    }

    @Override
    public void loadItems() {
        // blockingFirst waits on the calling thread, here the activity's onCreate, for the first
        // result from the source.
        CacheResult<WelcomeData> cacheResult = welcomeSource.load().blockingFirst();
        List<WelcomeItem> items = cacheResult.getValue().getItems();

        view.showItems(items);
    }

    @Override
    public void updateButtonVisibility() {

        BrandingConfig config = brandingConfig.getCurrentConfig();

        // A null or false flag hides the login button; only TRUE shows it.
        if (!Boolean.TRUE.equals(config.getSkipRegistration())) {
            view.hideLoginButton();
        } else {
            view.showLoginButton();
        }
    }
}
