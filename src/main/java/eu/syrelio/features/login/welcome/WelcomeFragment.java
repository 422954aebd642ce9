/*
 * Shows one welcome page. newInstance stores the WelcomeItem under "data", and onCreateView reads
 * it back and shows its image resource and text, both filled in by WelcomePagerAdapter before the
 * fragment is built.
 */
package eu.syrelio.features.login.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.WelcomeItem;
import eu.syrelio.features.login.welcome.binding.WelcomePageBinding;

public class WelcomeFragment extends Fragment {

    private WelcomePageBinding binding;
    private WelcomeItem item;

    public static WelcomeFragment newInstance(WelcomeItem item) {
        Bundle args = new Bundle();
        args.putParcelable("data", item);

        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void bindItem() {
        binding.image.setImageResource(item.getImageRes());
        binding.text.setText(item.getText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_welcome_pager_item, container, false);
        this.binding = new WelcomePageBinding(root);

        // The item is read from the arguments on each view creation, so a recreated fragment shows
        // its page again; binding must be set before bindItem runs.
        this.item = getArguments().getParcelable("data");
        bindItem();

        return root;
    }

}
