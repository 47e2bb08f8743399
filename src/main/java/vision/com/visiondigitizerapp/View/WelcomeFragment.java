/*
 * Shows a greeting built from the name stored in MainActivity.prefConfig, plus twelve menu
 * buttons, and hands every tap to the host activity. onAttach casts the host context to
 * OnSettingListner and keeps it. onCreateView then fills the greeting and registers the fragment
 * itself as click listener for each id in buttonIds. onClick maps the tapped view's id to exactly
 * one listener method, and the fragment does no navigation of its own, so what each button opens
 * is decided by the host's implementation.
 */
package vision.com.visiondigitizerapp.View;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigizerapp.R;

public class WelcomeFragment extends Fragment implements View.OnClickListener {

    private TextView TextWelcome;
    /**
     * Set in onAttach, which runs before onCreateView, so it is in place by the time any button
     * can be tapped.
     */
    OnSettingListner settingListner;

    /**
     * Every id here must exist in fragment_welcome, because onCreateView calls setOnClickListener
     * on each lookup without a null check. Adding a button means adding its id here and a branch
     * in onClick.
     */
    private int[] buttonIds = {R.id.btn_change_password, R.id.btn_profile_setting, R.id.btn_logout,
            R.id.btn_get_qoute, R.id.btn_view_billing, R.id.btn_digit_order, R.id.btn_vector_order,
            R.id.btn_patch_order, R.id.btn_view_qoute, R.id.btn_view_digit_order,
            R.id.btn_view_vector_order, R.id.btn_view_patch_order};

    public interface OnSettingListner {
        void changePassword();
        void profileSetting();
        void logoutPerformed();
        void getaQoute();
        void viewBilling();
        void digitOrder();
        void vectorOrder();
        void patchOrder();
        void viewQoute();
        void viewDigitOrder();
        void viewVectorOrder();
        void viewPatchOrder();
    }

    public WelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        TextWelcome = view.findViewById(R.id.txt_welcome);
        TextWelcome.setText("Welcome " + MainActivity.prefConfig.readName());
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the branches fall through and do nothing.
        int id = v.getId();
        if (id == R.id.btn_change_password) settingListner.changePassword();
        else if (id == R.id.btn_profile_setting) settingListner.profileSetting();
        else if (id == R.id.btn_logout) settingListner.logoutPerformed();
        else if (id == R.id.btn_get_qoute) settingListner.getaQoute();
        else if (id == R.id.btn_view_billing) settingListner.viewBilling();
        else if (id == R.id.btn_digit_order) settingListner.digitOrder();
        else if (id == R.id.btn_vector_order) settingListner.vectorOrder();
        else if (id == R.id.btn_patch_order) settingListner.patchOrder();
        else if (id == R.id.btn_view_qoute) settingListner.viewQoute();
        else if (id == R.id.btn_view_digit_order) settingListner.viewDigitOrder();
        else if (id == R.id.btn_view_vector_order) settingListner.viewVectorOrder();
        else if (id == R.id.btn_view_patch_order) settingListner.viewPatchOrder();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnSettingListner fails here with a ClassCastException at
        // attach time.
        settingListner = (OnSettingListner) context;
    }
}
