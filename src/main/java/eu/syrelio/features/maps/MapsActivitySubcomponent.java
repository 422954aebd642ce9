/*
 * Builder binds a MapsActivity to yield this component, which then supplies a MainMenuPresenter.
 */
package eu.syrelio.features.maps;

public interface MapsActivitySubcomponent {

    MainMenuPresenter buildSubcomponent();

    interface Builder {
        MapsActivitySubcomponent bindActivity(MapsActivity activity);
    }
}
