/*
 * Shows the signed-in user's billing details from the profile request. Two buttons swap this
 * fragment for the billing-update screen or the profile screen inside R.id.fragment_container.
 * Each swap is added to the back stack, so Back returns here. The user id is read from preferences
 * when the fragment is constructed and is sent as a string. The card number and verification code
 * views show fixed masks rather than the fetched values.
 */
package vision.com.visiondigitizerapp.View.Billing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.ProfileModel;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigizerapp.R;

public class BillingInfo extends Fragment {

    /**
     * This field is assigned in billingInfo, while the profile request itself goes through
     * MainActivity.apiInterface.
     */
    ApiInterface apiInterface;
    /**
     * The stored integer id is turned into text because getProfileDetails is called with a String
     * here.
     */
    public String userId = Integer.toString(MainActivity.prefConfig.readId());
    private String name, country, city, state, zip, emailbilling, cardtype, cardnumber, cardexpir, cardverif;

    private Button updatebillbtn, viewprofile;
    private TextView txtname, txtcountry, txtcity, txtstate, txtzip, txtcardnumber, txtemailbilling, txtcardtype, txtcardexpir, txtcardverif;

    public BillingInfo() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_billing_info, container, false);


        txtname = view.findViewById(R.id.card_holder_name);
        txtcardtype = view.findViewById(R.id.card_type);
        txtcardnumber = view.findViewById(R.id.credit_card_num);
        txtcardexpir = view.findViewById(R.id.card_exp);
        txtcardverif = view.findViewById(R.id.verification_num);
        txtcity = view.findViewById(R.id.city);
        txtstate = view.findViewById(R.id.state);
        txtzip = view.findViewById(R.id.zip);
        // The billing email is shown in the view whose id is address.
        txtemailbilling = view.findViewById(R.id.address);
        txtcountry = view.findViewById(R.id.country);



        updatebillbtn = view.findViewById(R.id.update_billing);
        viewprofile = view.findViewById(R.id.view_profile);
        updatebillbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UpdateBillingInfo updatebillingFragment = new UpdateBillingInfo();
                final FragmentManager fm = getActivity().getSupportFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, updatebillingFragment);
                // The unnamed back-stack entry lets Back pop the update screen and bring this
                // fragment back.
                ft.addToBackStack(null);
                ft.commit();

            }
        });
        viewprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same replace-and-back-stack sequence as the update button, but with the
                // profile fragment.
                Profile profileFragment = new Profile();
                final FragmentManager fm = getActivity().getSupportFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, profileFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        //--------Billing Backend Section Data------------//
billingInfo();

        return view;
    }

    /**
     * Loads the profile list asynchronously. Each profile's values are copied into the fields, so
     * after the loop the fields hold the last profile's values. Those values then fill the text
     * views.
     */
    public void billingInfo() {
        // The try covers only the setup and the enqueue. The callback runs later, outside it.
        try {
            apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);
            final Call<List<ProfileModel>> call = MainActivity.apiInterface.getProfileDetails(userId);

            call.enqueue(new Callback<List<ProfileModel>>() {
                @Override
                public void onResponse(Call<List<ProfileModel>> call, Response<List<ProfileModel>> response) {

                    int sno = 1;

                    List<ProfileModel> alldata = response.body();
                    // Each value is written to the array and to its field in one chained
                    // assignment. The text views are filled from the fields.
                    String[][] tabledata = new String[alldata.size()][12];

                    for (int i = 0; i < alldata.size(); i++) {
                        ProfileModel prfile = alldata.get(i);

                        tabledata[i][0] = name = prfile.getName();
                        tabledata[i][1] = country = prfile.getCountry();
                        tabledata[i][2] = emailbilling = prfile.getEmailBilling();
                        tabledata[i][3] = cardtype = prfile.getCardType();
                        tabledata[i][4] = cardnumber = prfile.getCardNumber();
                        tabledata[i][5] = cardexpir = prfile.getCardExpiration();
                        tabledata[i][6] = cardverif = prfile.getCardVerifcationCode();
                        tabledata[i][7] = city = prfile.getCity();
                        tabledata[i][8] = state = prfile.getCurrentState();
                        tabledata[i][9] = zip = prfile.getZipCode();
                        sno++;
                    }

                    txtname.setText(name);
                    txtcountry.setText(country);
                    txtemailbilling.setText(emailbilling);
                    txtcardtype.setText(cardtype);
                    // The fetched card number and verification code are kept in fields but never
                    // shown. These views always get fixed asterisk strings.
                    txtcardnumber.setText("*********");
                    txtcardexpir.setText(cardexpir);
                    txtcardverif.setText("***");
                    txtcity.setText(city);
                    txtstate.setText(state);
                    txtzip.setText(zip);

                }

                @Override
                public void onFailure(Call<List<ProfileModel>> call, Throwable t) {
                    // Prefixing "" turns a null message into the text "null" before logging.
                    Log.d("Error ", "" + t.getMessage());
                }
            });

        } catch (Exception e) {
            Log.d("Try Block ", e.getMessage());
        }
    }


}
