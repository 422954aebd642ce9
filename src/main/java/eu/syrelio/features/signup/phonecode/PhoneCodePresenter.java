/*
 * Loads the dialing-code list off the main thread, gives each entry a localized name, sorts by
 * that name and hands the list to a PhoneCodeView with a blank entry at the front. The selection
 * lives in a BehaviorSubject, so getSelectedPhoneCode returns the last selected entry and new
 * subscribers to observeSelected receive it immediately. selectPosition and selectByQuery work on
 * the list stored by load, so both do nothing until loading has finished. clear disposes a load
 * that is still pending.
 */
package eu.syrelio.features.signup.phonecode;

import android.content.Context;
import android.content.res.Resources;

import eu.syrelio.api.model.signup.PhoneCode;
import eu.syrelio.common.CollatorComparator;
import eu.syrelio.common.ResourceUtils;
import eu.syrelio.common.brandingconfig.DialingCodesRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public class PhoneCodePresenter implements PhoneCodeSelector {

    private Context context;
    private PhoneCodeView view;
    /**
     * Holds no value until the first selectPosition, so getSelectedPhoneCode returns null before
     * that.
     */
    private BehaviorSubject<PhoneCode> selectedSubject = BehaviorSubject.create();
    private List<PhoneCode> phoneCodes;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PhoneCodePresenter(Context context, PhoneCodeView view) {
        this.context = context;
        this.view = view;
    }

    // prepends a blank entry marked by the country code "-1"
    private void addEmptyEntry() {
        // An empty list gets no blank entry, and checking the first element keeps a repeated call
        // from adding a second one.
        PhoneCode firstPhoneCode = phoneCodes.size() == 0 ? null : phoneCodes.get(0);
        if (firstPhoneCode != null && !firstPhoneCode.getCountryCode().equalsIgnoreCase("-1")) {
            PhoneCode emptyPhoneCode = new PhoneCode();
            emptyPhoneCode.setName("");
            emptyPhoneCode.setCountryCode("-1");
            // Inserting at index 0 shifts every code by one, so spinner positions and indexes into
            // phoneCodes stay aligned with the blank at position 0.
            phoneCodes.add(0, emptyPhoneCode);
        }
    }

    @Override
    public void load() {
        Disposable disposable = Observable.fromCallable(() -> DialingCodesRepository.getInstance().getDialingCodesList())
                .map(list -> {
                    for (PhoneCode phoneCode : list) {
                        String name;
                        try {
                            // Names come from a string resource keyed by "DialingCode." plus the
                            // country code; a missing resource falls back to the entry's default
                            // name.
                            String attribute = "DialingCode." + phoneCode.getCountryCode();
                            name = ResourceUtils.getStringOrThrow(context, attribute);
                        } catch (Resources.NotFoundException e) {
                            name = phoneCode.getDefaultName();
                        }
                        phoneCode.setName(name);
                    }
                    return list;
                })
                .map(list -> kotlin.collections.CollectionsKt.sortedWith(list, new CollatorComparator<>(PhoneCode::getName)))
                .map(collection -> kotlin.collections.CollectionsKt.toMutableList(collection))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(codes -> {
                    phoneCodes = codes;
                    addEmptyEntry();
                    // The view gets the same list object that addEmptyEntry just changed, so it
                    // includes the blank entry.
                    view.showPhoneCodes(codes);
                });
        disposables.add(disposable);
    }

    @Override
    public void selectPosition(int position) {
        // Ignored before load completes or when the position is past the end of the list.
        if (phoneCodes != null && phoneCodes.size() > position) {
            selectedSubject.onNext(phoneCodes.get(position));
        }
    }

    @Override
    public void selectByQuery(String query) {
        if (phoneCodes == null) {
            return;
        }
        for (int i = 0; i < phoneCodes.size(); i++) {
            PhoneCode phoneCode = phoneCodes.get(i);
            // Matches either the country code or the dialing code, ignoring case, and selects the
            // first hit; with no match the selection stays as it is.
            if (query.equalsIgnoreCase(phoneCode.getCountryCode())
                    || query.equalsIgnoreCase(phoneCode.getDialingCode())) {
                view.setSelection(i);
                return;
            }
        }
    }

    @Override
    public void clear() {
        // CompositeDisposable.clear disposes the pending load but leaves the container usable, so
        // load can be called again afterwards.
        disposables.clear();
    }

    @Override
    public PhoneCode getSelectedPhoneCode() {
        return selectedSubject.getValue();
    }

    @Override
    public Observable<PhoneCode> observeSelected() {
        return selectedSubject;
    }
}
