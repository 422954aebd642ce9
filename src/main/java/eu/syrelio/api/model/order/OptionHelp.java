package eu.syrelio.api.model.order;

/** A line that opens the help; it carries no value. */
public class OptionHelp extends ProductOption<Object> {
}
