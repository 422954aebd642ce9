/*
 * Turns the input fields of a payment method type into a NexusDialog form and posts the entered
 * values to the backend. loadFields must run first: it builds the FormController, groups the
 * fields into sections, stores default values in the form model and hands the form to the view.
 * isValid checks the form. submit reads each field's value back from the model, converts it to the
 * string the backend expects and sends a PaymentMethodRequest on an IO thread. Results, errors and
 * progress go back through StandardPaymentMethodView, and cost center fields ask the view to pick
 * a center.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard;

import timber.log.Timber;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.github.dkharrat.nexusdialog.controllers.SearchableSelectionController;
import com.github.dkharrat.nexusdialog.controllers.SelectionController;
import com.github.dkharrat.nexusdialog.validations.RequiredFieldValidator;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.InputFieldValue;
import eu.syrelio.api.model.PaymentRequestInput;
import eu.syrelio.api.model.order.InputField;
import eu.syrelio.api.model.order.InputFieldChoice;
import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.api.model.request.PaymentMethodRequest;
import eu.syrelio.common.DateUtil;
import eu.syrelio.features.business.SelectedCostCenter;
import eu.syrelio.features.payment.addpaymentmethod.standard.validation.LengthValidator;
import eu.syrelio.features.payment.addpaymentmethod.standard.validation.NumberValidator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import kotlin.Unit;

public class StandardPaymentMethodPresenter implements PaymentMethodPresenter {

    private StandardPaymentMethodView view;
    private TaxiApi api;
    /**
     * Created by loadFields. isValid throws a RuntimeException while it is still null, and
     * collectValues reads values from its model.
     */
    private FormController form;
    /**
     * The list the form was built from. collectValues walks it to read the values back by field
     * id.
     */
    private List<InputField> inputFields;
    private PaymentMethodType methodType;

    public StandardPaymentMethodPresenter(StandardPaymentMethodView view, TaxiApi taxiApi, PaymentMethodType methodType) {
        this.view = view;
        this.api = taxiApi;
        this.methodType = methodType;
    }

    /**
     * Fields whose value comes back null are left out of the request rather than sent empty. This
     * includes fields whose type fieldValue does not handle.
     */
    private List<InputFieldValue> collectValues() {
        List<InputFieldValue> values = new ArrayList<>();

        for (InputField field : inputFields) {

            InputFieldValue inputFieldValue = fieldValue(field);

            // the entered payment data is not written to the log
            Timber.d("%1$s - %2$s", field.getId(), inputFieldValue == null ? null : "<hidden>");
            if (inputFieldValue != null) {
                values.add(inputFieldValue);
            }
        }

        return values;
    }

    /**
     * Fallback for fields without a picker type. The keyboard class follows the field type. Each
     * field gets a LengthValidator, except numbers, which get a NumberValidator instead, and a
     * required field also gets a RequiredFieldValidator.
     */
    private FormElementController createInputView(Context context, InputField inputField) {

        String fieldId = inputField.getId();
        String fieldTitle = inputField.getTitle();
        Set<com.github.dkharrat.nexusdialog.validations.InputValidator> validators = new HashSet<>();

        int inputType;

        if(inputField.isRequired()) {
            validators.add(new RequiredFieldValidator());
        }

        if (inputField.isNumber()) {
            validators.add(new NumberValidator(inputField));
            inputType = (InputType.TYPE_CLASS_NUMBER);
        } else if (inputField.isPhone()) {
            inputType = (InputType.TYPE_CLASS_PHONE);
            validators.add(new LengthValidator(inputField));
        } else if (inputField.isPlainText()) {
            inputType = (InputType.TYPE_CLASS_TEXT);
            validators.add(new LengthValidator(inputField));
        } else {
            // Any text field not marked as number, phone or plain text gets a multi-line text
            // keyboard.
            inputType = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            validators.add(new LengthValidator(inputField));
        }

        // For a scannable method type every input built here becomes a ScannableTextField, with
        // the same id, title, hint, validators and keyboard.
        if(methodType.isScannable()) {
            return new ScannableTextField(context, fieldId, fieldTitle, inputField.getHint(), validators, inputType);
        } else {
            return new EditTextController(context, fieldId, fieldTitle, inputField.getHint(), validators, inputType);
        }
    }

    /**
     * Chooses the controller by testing the field type in this order, so a field with several type
     * flags takes the first match. The default value is stored in loadedForm's model whichever
     * controller is built.
     */
    private FormElementController createFormField(FormController loadedForm, Context context, InputField inputField) {

        FormElementController formField;

        String fieldId = inputField.getId();
        String fieldTitle = inputField.getTitle();
        boolean required = inputField.isRequired();

        if (inputField.isCheckbox()) {
            // The checkbox has a single option with an empty label. fieldValue reads a one-element
            // set as checked.
            List<String> options = new ArrayList<>();
            options.add("");
            formField = new com.github.dkharrat.nexusdialog.controllers.CheckBoxController(context, fieldId, fieldTitle, required, options, false);
        } else if (inputField.isSelection() || inputField.isDropdown()) {
            formField = new SelectionController(context, fieldId, fieldTitle, required, inputField.getTitle(), inputField.getChoiceLabels(), false);
        } else if (inputField.isDate()) {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            // The cast assumes DateFormat.getDateInstance returns a SimpleDateFormat for the
            // default locale. The time picker below makes the same assumption.
            formField = new com.github.dkharrat.nexusdialog.controllers.DatePickerController(context, fieldId, fieldTitle, required, (SimpleDateFormat) dateFormat);
        } else if (inputField.isTime()) {
            DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
            formField = new com.github.dkharrat.nexusdialog.controllers.TimePickerController(context, fieldId, fieldTitle, required, (SimpleDateFormat) dateFormat, true);
        } else if(inputField.isCostCenter()) {
            // The cost center field passes no required flag. Its callback hands the field to
            // openCostCenterPicker, which fills it in once a center is picked.
            formField = new CostCenterField(context, fieldId, fieldTitle, (costCenterField) -> openCostCenterPicker(costCenterField));
        } else if (inputField.isSearchableSelection()) {
            formField = new SearchableSelectionController(context, fieldId, fieldTitle, required, inputField.getTitle(), inputField::getChoiceLabels);
        } else {
            formField = createInputView(context, inputField);
        }

        storeDefaultValue(loadedForm, inputField);

        return formField;
    }

    /**
     * Converts one model value into the string sent to the backend: text as entered, a checkbox as
     * 1 or 0, a date or time through DateUtil.formatDate, a choice as the chosen option's value,
     * and a cost center as its id. Returns null when there is nothing to send.
     */
    private InputFieldValue fieldValue(InputField field) {
        String itemId = field.getId();
        Object value = null;

        value = form.getModel().getValue(itemId);

        if(value == null) {
            return null;
        }

        String itemValue;

        if(field.isTextField()) {
            itemValue = (String)value;
        } else if (field.isCheckbox()) {

            HashSet set = (HashSet)value;
            // Example: a checked box stored as {0} gives 1, and an empty set gives 0.
            itemValue = set.size() == 1 ? "1" : "0";

        } else if (field.isDate() || field.isTime()) {

            Date date = (Date)value;

            itemValue = DateUtil.formatDate(date, field.isDate());

        } else if (field.isSearchableSelection() || field.isSelection() || field.isDropdown()) {

            // choice selections are 1-based
            int selectedChoice = (Integer)value - 1;
            // A stored 0 means nothing is chosen. A stored 3 reads the choice at index 2.
            if(selectedChoice < 0) return null;
            itemValue = field.getChoices().get(selectedChoice).getValue();

            // A choice with an empty value counts as no selection and is left out.
            if (TextUtils.isEmpty(itemValue)) {
                return null;
            }
        } else if (field.isCostCenter()) {
            itemValue = ((SelectedCostCenter)value).getId();
        } else {
            return null;
        }

        return new InputFieldValue(field.getId(), itemValue);
    }

    /**
     * Only non-null defaults are written, so fields without a usable default start empty in the
     * model.
     */
    private void storeDefaultValue(FormController loadedForm, InputField inputField) {
        Object defaultValue = null;

        if (inputField.isDropdown() || inputField.isSelection() || inputField.isSearchableSelection()) {
            // preselect the choice marked as selected
            for(int i=0;i < inputField.getChoices().size();i++) {
                if(inputField.getChoices().get(i).isSelected()) {
                    // Stored 1-based to match fieldValue. When several choices are marked, the
                    // last one wins: marks at indices 0 and 2 give 3.
                    defaultValue = i+1;
                }
            }
        } else if(inputField.isCostCenter()) {
            // A cost center default is stored even when the field's default value is empty.
            defaultValue = new SelectedCostCenter(inputField.getDefaultValue(), inputField.getDefaultText());
        } else if (!TextUtils.isEmpty(inputField.getDefaultValue())) {
            if (inputField.isDate()) {
                Calendar parsed = DateUtil.parseDate(inputField.getDefaultValue());
                // A default date that cannot be parsed leaves the field empty.
                defaultValue = parsed != null ? parsed.getTime() : null;
            } else if (inputField.isTime()) {
                Calendar parsed = DateUtil.parseTime(inputField.getDefaultValue());
                defaultValue = parsed != null ? parsed.getTime() : null;
            } else if (inputField.isTextField()) {
                defaultValue = inputField.getDefaultValue();
            } else if (inputField.isCheckbox()) {
                Set<Integer> checked = new HashSet<>();
                // Only the exact string 1 checks the box. Any other non-empty default stores an
                // empty set, which reads back as 0.
                if(inputField.getDefaultValue().equals("1")) {
                    checked.add(0);
                }
                defaultValue = checked;
            }
        }

        if(defaultValue != null) {
            loadedForm.getModel().setValue(inputField.getId(), defaultValue);
        }
    }

    /**
     * Returns Unit.INSTANCE to fit the CostCenterField callback type. A cancelled or failed pick
     * is only logged and leaves the field unchanged.
     */
    private Unit openCostCenterPicker(CostCenterField costCenterField) {
        view.selectCostCenter()
                .subscribe(
                        costCenterField::setCostCenter,
                        Timber::e);
        return Unit.INSTANCE;
    }

    @Override
    public void loadFields(Context context, List<InputField> inputFields) {
        // Each call builds a new form and replaces the field list, so earlier values are dropped.
        form = new FormController(context);
        this.inputFields = inputFields;

        com.github.dkharrat.nexusdialog.controllers.FormSectionController currentSection = null;

        for (InputField field : inputFields) {

            // A section marker closes the current section and opens a titled one. Fields before
            // the first marker go into an untitled section named with random numbers. Example:
            // fields A, S1, B, C give one section holding A and section S1 holding B and C.
            if(currentSection == null || field.isSection()) {
                if(currentSection != null) {
                    form.addSection(currentSection);
                }
                if(field.isSection()) {
                    currentSection = new com.github.dkharrat.nexusdialog.controllers.FormSectionController(context, field.getTitle(), field.getTitle());
                } else {
                    currentSection = new com.github.dkharrat.nexusdialog.controllers.FormSectionController(context,""+new Random().nextInt(1000),""+new Random().nextInt(1000));
                }
            }

            // Section markers themselves get no form element.
            if(!field.isSection()) {
                try {
                    currentSection.addElement(createFormField(form, context, field));
                } catch(IllegalArgumentException e) {
                    Timber.e("inputfield with id " + field.getId() + " is not unique");
                }
            }
        }
        // Adds the last open section. An empty field list adds no section at all.
        if(currentSection != null) {
            form.addSection(currentSection);
        }

        // Called synchronously on the caller's thread once all sections are in place.
        view.configureForm(form);
    }

    @Override
    public boolean isValid() {

        if (form != null) {
            // Earlier errors are cleared first, so only current problems are shown.
            form.resetValidationErrors();
        } else {
            throw new RuntimeException("Please use handleFieldList first to prepareConfig form");
        }

        if (!form.isValidInput()) {
            form.showValidationErrors();
            return false;
        }

        return true;
    }

    @Override
    public void submit(SettlementType settlementType) {
        // Progress is shown before the request is built. The error and completion handlers hide
        // it.
        view.showProgress();


        PaymentMethodRequest request = new PaymentMethodRequest();
        request.setTypeId(methodType.getId());
        // A null settlement means the type needs none, so no settlement id is sent.
        if (settlementType != null) {
            request.setSettlementTypeId(settlementType.getId());
        }

        PaymentRequestInput paymentRequestInput = new PaymentRequestInput();
        // Values are read on the calling thread, before the call moves to the IO scheduler.
        paymentRequestInput.setValues(collectValues());

        request.setInput(paymentRequestInput);

        api.createPaymentMethod(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(view::showPaymentMethodResult, error -> {
                // An error that toBackendError cannot convert shows no dialog and only hides the
                // progress.
                BackendError backendError = BackendErrors.toBackendError(error);
                if(backendError != null) {
                    view.showError(backendError);
                }
                view.hideProgress();
            }, () ->
                view.hideProgress()
            );

    }
}
