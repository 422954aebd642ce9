package eu.syrelio.api.model.order;

/** The keyboard and line mode of a text option. */
public enum TextInputType {
    TYPE_NUMERIC,
    TYPE_PHONE,
    TYPE_ALPHA_NUMERIC,
    TYPE_ALPHA_NUMERIC_MULTI
}
