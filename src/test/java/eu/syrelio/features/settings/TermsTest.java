package eu.syrelio.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.dataprivacy.UrlLoadingActivity;
import eu.syrelio.features.menu.MenuFlowTest;
import eu.syrelio.features.termslist.TermsListActivity;

/**
 * Job: the user opens the legal documents from the side menu; only the documents the dispatch
 * centre's configuration names are offered, and the terms open in the app's language.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Tall enough that the side menu shows its lower entries without scrolling.
@Config(qualifiers = "h1000dp")
public class TermsTest extends MenuFlowTest {

    @Test
    public void theTermsOpenInTheAppLanguage() throws Exception {
        backend.config.put("agb_url", "http://terms.invalid/agb_{mbsprache}.html");
        backend.config.put("dsgvo_url", "http://terms.invalid/privacy.html");
        backend.config.put("impressum_url", "");
        Activity maps = signIn();

        Activity terms = click(drawerEntry(maps, R.string.menu_main_data));
        assertEquals(TermsListActivity.class, terms.getClass());
        assertFalse(terms.findViewById(R.id.vgImpressum).isShown());

        Activity page = click(terms.findViewById(R.id.vgAgb));
        assertEquals(UrlLoadingActivity.class, page.getClass());
        assertEquals(page.getString(R.string.terms_list_title_agb), page.getTitle().toString());
        WebView web = page.findViewById(R.id.web);
        assertEquals("http://terms.invalid/agb_en.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(backend.received("GET", "config").isEmpty());
    }
}
