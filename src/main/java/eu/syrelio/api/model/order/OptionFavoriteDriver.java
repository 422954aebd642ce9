package eu.syrelio.api.model.order;

/** Lets the passenger mark the order's driver as favourite; the value says whether it is one. */
public class OptionFavoriteDriver extends ProductOption<Boolean> {
}
