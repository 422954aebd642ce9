package eu.syrelio.features.maps;

/**
 * Sheet states: hidden, visible, or visible and blocking
 */
public enum SheetState {

    /**
     * Only HIDDEN reports invisible. Both visible states return true.
     */
    HIDDEN(false),
    VISIBLE(true),
    VISIBLE_BLOCKING(true);

    private final boolean visible;

    SheetState(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }
}
