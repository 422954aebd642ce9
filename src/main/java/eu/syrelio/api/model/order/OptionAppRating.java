package eu.syrelio.api.model.order;

/** A line that asks the user to rate the app; it carries no value. */
public class OptionAppRating extends ProductOption<Object> {
}
