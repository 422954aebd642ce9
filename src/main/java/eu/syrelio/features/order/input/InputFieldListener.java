package eu.syrelio.features.order.input;

import eu.syrelio.api.model.order.InputField;

/**
 * Implemented by InputFieldViewFactory, which builds a view only for visible fields.
 */
public interface InputFieldListener
{
    /**
     * Called when a input-field should be created.
     * @param inputField The corresponding model.
     */
    void renderInputField(InputField inputField);
}
