/*
 * Spinner adapter that shows phone codes from its own list instead of ArrayAdapter's internal
 * storage; getItem and getCount are overridden so that setPhoneCodes replaces the whole data set.
 * The closed spinner shows only the dialing code, while the dropdown shows name and dialing code,
 * each from its own layout, reusing a convertView when one is passed.
 */
package eu.syrelio.features.signup.phonecode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.signup.PhoneCode;

import java.util.Collections;
import java.util.List;

public class PhoneCodeAdapter extends ArrayAdapter<PhoneCode> {

    /**
     * Starts empty so getCount returns 0 before setPhoneCodes is called.
     */
    private List<PhoneCode> phoneCodes = Collections.emptyList();

    public PhoneCodeAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
    }

    @Override
    public PhoneCode getItem(int position) {
        return phoneCodes.get(position);
    }

    public void setPhoneCodes(List<PhoneCode> phoneCodes) {
        // The list is kept by reference; notifyDataSetChanged makes the spinner redraw with it.
        this.phoneCodes = phoneCodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return phoneCodes.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        PhoneCode item = getItem(position);
        View view = inflateView(convertView, parent, R.layout.item_phone_code_spinner_dropdown);

        // Null entries get the inflated row without any text set.
        if (item == null) {
            return view;
        }
        TextView textView = view.findViewById(android.R.id.text1);
        // The placeholder entry with country code "-1" is shown as an empty row rather than as a
        // name followed by a bracketed dialing code.
        if ("-1".equals(item.getCountryCode())) {
            textView.setText("");
        } else {
            textView.setText(item.getName() + " (" + item.getDialingCode() + ")");
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneCode item = getItem(position);
        View view = inflateView(convertView, parent, R.layout.item_spinner_phone_code);

        if (item != null) {
            TextView textView = view.findViewById(R.id.text1);
            textView.setText(item.getDialingCode());
        }
        return view;
    }

    private View inflateView(View convertView, ViewGroup parent, int layoutRes) {
        // A recycled view is returned unchanged, so the layout resource only matters for freshly
        // inflated rows.
        if (convertView == null) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        }
        return convertView;
    }


}
