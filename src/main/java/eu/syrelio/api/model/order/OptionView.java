package eu.syrelio.api.model.order;

/**
 * Where an option is edited: in the product sheet, or as a step of its own before the order is
 * sent.
 */
public enum OptionView {
    SHEET,
    STEP
}
