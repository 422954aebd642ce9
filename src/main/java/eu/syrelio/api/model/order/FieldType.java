package eu.syrelio.api.model.order;

/**
 * Kind of an input field; names the backend sends that the app does not know read as UNKNOWN.
 */
public enum FieldType {
    TEXT,
    MULTILINE,
    NUMBER,
    PHONE,
    CHECKBOX,
    SELECTION,
    DROPDOWN,
    SEARCHABLE_SELECTION,
    DATE,
    TIME,
    COST_CENTER,
    SECTION,
    UNKNOWN
}
