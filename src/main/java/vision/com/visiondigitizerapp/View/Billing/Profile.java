/*
 * Shows the signed-in user's profile as read-only text. On view creation it binds twelve text
 * views, wires two buttons that swap the activity's fragment container to the edit or billing
 * screen, and starts an asynchronous profile request. The request is keyed by the userId read from
 * stored preferences when the fragment is constructed. Its response fills the string fields, which
 * are then copied into the text views. Because the callback writes into views found in
 * onCreateView, the request is started only after every view has been looked up.
 */
package vision.com.visiondigitizerapp.View.Billing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.ProfileModel;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigizerapp.R;

public class Profile extends Fragment {

    private Button updatebtn;

    /**
     * Read once when the fragment object is built, so MainActivity.prefConfig must already exist
     * at that point; the int id is sent as its decimal string, for example 42 becomes "42".
     */
    public String userId = Integer.toString(MainActivity.prefConfig.readId());
    private Button billingbtn;

    private TextView txtcompany;
    private TextView txtemail;
    private TextView txtemail2;
    private TextView txtemail3;
    private TextView txtemailbilling;
    private TextView txtfax;
    private TextView txtfileformat;
    private TextView txtinstructions;
    private TextView txtphone;
    private TextView txtwebsite;
    private TextView txtcountry;
    private TextView txtname;

    //object of retrofit class
    ApiInterface apiInterface;


    /**
     * Hold the values from the response loop; they are kept as fields but are read only right
     * after the loop, to fill the text views.
     */
    private String name;
    private String company;
    private String email;
    private String email2;
    private String email3;
    private String emailbilling;
    private String fax;
    private String phone;
    private String website;
    private String country;
    private String fileformat;
    private String instructions;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        updatebtn = view.findViewById(R.id.update_profile);
        billingbtn = view.findViewById(R.id.view_billing);

        txtname = view.findViewById(R.id.name);
        txtcompany = view.findViewById(R.id.company);
        txtemail = view.findViewById(R.id.email);
        txtphone = view.findViewById(R.id.phone);
        txtemail2 = view.findViewById(R.id.email2);
        txtemail3 = view.findViewById(R.id.email3);
        txtemailbilling = view.findViewById(R.id.emailbilling);
        txtwebsite = view.findViewById(R.id.website);
        txtfileformat = view.findViewById(R.id.fileformat);
        txtfax = view.findViewById(R.id.fax);
        txtinstructions = view.findViewById(R.id.instruction);
        txtcountry = view.findViewById(R.id.country);


        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces whatever sits in fragment_container with a new edit screen and records
                // the step on the back stack, so Back returns here and this fragment's view is
                // built again, which requests the profile again.
                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragment_container, new UpdateProfile()).addToBackStack(null).commit();
            }
        });


        billingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the update button, but opens the billing summary screen.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new BillingInfo()).addToBackStack(null).commit();
            }
        });

        // Started last so every text view that the callback writes into is already assigned.
        profileDetails();

        return view;
    }

    //GET Profile Details

    public void profileDetails() {
        // The catch covers only building and enqueuing the call; the callbacks run later, outside
        // this try.
        try {

            //creating the instance of api interface using retrofit
            apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);

            // The server answers with a list of profile records for this user id.
            Call<List<ProfileModel>> call = MainActivity.apiInterface.getProfileDetails(userId);

            // Retrofit 2 calling backed call.
            call.enqueue(new Callback<List<ProfileModel>>() {
                @Override
                public void onResponse(Call<List<ProfileModel>> call, Response<List<ProfileModel>> response) {

                    int sno = 1;

                    List<ProfileModel> alldata = response.body();

                    String[][] array = new String[alldata.size()][12];


                    // Each pass overwrites the same fields, so with several records the last one
                    // wins, for example with two records every text view shows the second. With an
                    // empty list the loop does not run and the fields keep their earlier values,
                    // which are null on the first load.
                    for (int i = 0; i < alldata.size(); i++) {

                        ProfileModel prfile = alldata.get(i);
                        name = array[i][0] = prfile.getName();
                        company = array[i][1] = prfile.getCompany();
                        email = array[i][2] = prfile.getEmail();
                        email2 = array[i][3] = prfile.getEmail2();
                        email3 = array[i][4] = prfile.getEmail3();
                        phone = array[i][5] = prfile.getPhone();
                        fax = array[i][6] = prfile.getFax();
                        website = array[i][7] = prfile.getWebsite();
                        country = array[i][8] = prfile.getCountry();
                        fileformat = array[i][9] = prfile.getFileFormat();
                        instructions = array[i][10] = prfile.getInstruction();
                        emailbilling = array[i][11] = prfile.getEmailBilling();
                        sno = sno + 1;

                    }

                    // Runs after the loop, so each view shows the value from the last record.
                    txtname.setText(name);
                    txtcompany.setText(company);
                    txtemail.setText(email);
                    txtemail2.setText(email2);
                    txtemail3.setText(email3);
                    txtemailbilling.setText(emailbilling);
                    txtfax.setText(fax);
                    txtphone.setText(phone);
                    txtwebsite.setText(website);
                    txtfileformat.setText(fileformat);
                    txtinstructions.setText(instructions);
                    txtcountry.setText(country);

                }

                @Override
                public void onFailure(Call<List<ProfileModel>> call, Throwable t) {

                    // Prefixing "" turns a null message into the text "null" instead of passing
                    // null on; a Throwable without a message therefore logs and toasts "null".
                    Log.d("Error ", "" + t.getMessage());
                    Toast.makeText(getContext(), "" + t.getMessage(), Toast.LENGTH_LONG).show();

                }
            });
        }
        catch (Exception e)
        {
            Log.d("Try Block profileDetails()",e.getMessage());
        }

    }
}
