package eu.syrelio.api.model.order;

/** A line that shares the order; it carries no value. */
public class OptionShare extends ProductOption<Object> {
}
