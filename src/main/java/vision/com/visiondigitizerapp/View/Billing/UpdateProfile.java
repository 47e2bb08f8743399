/*
 * Loads the signed-in user's profile from a remote API into an editable form and sends edits back
 * to the same API. onCreateView binds the text fields, the button and three MaterialSpinners, then
 * calls fetchData, whose asynchronous callback copies the returned profile into string fields and
 * then into the views. selectSpinnerValues uses those strings to preselect matching spinner
 * entries. The spinner listeners keep the chosen labels in statevalue, companyvalue and
 * countryvalue, and updateProfile sends them with the current text of several fields when the
 * button is pressed.
 */
package vision.com.visiondigitizerapp.View.Billing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.ProfileModel;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigizerapp.R;

public class UpdateProfile extends Fragment {
    /**
     * Bound once in onCreateView. Both API callbacks write to or read from them, so the view must
     * be inflated before fetchData runs.
     */
    private EditText editname, editcompany, editaddress, editzipcode, editcity,
            editcell, editfax, editemail, editemail2, editemail3,
            editemailbilling, editwebsite,editphone;
    /**
     * Hold the last profile copied in fetchData's callback. selectSpinnerValues reads companytype,
     * country and state from here. updateProfile declares locals with several of the same names,
     * so it reads the form's text, not these fields.
     */
    private String name, company, address, city, state, zipcode, country,
            cell, fax, email, email2, email3, phone, website,
            emailbilling, instructions,
            fileformat,companytype;
    private Button updateProfile;
    MaterialSpinner currentState,currentCountry,companyType;
    private EditText spinnerstate, spinnercountry, spinnercompanytype;
    ApiInterface apiInterface;
    /**
     * Read once when the fragment object is created and turned into text, so an id of 42 becomes
     * "42". It is the key for both the fetch and the update calls.
     */
    public String userId = Integer.toString(MainActivity.prefConfig.readId());
    /**
     * These three hold the label the matching spinner listener last reported. They stay null until
     * a listener fires, and updateProfile sends them as they are.
     */
    String statevalue;
    String companyvalue;
    String countryvalue;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_update_profile,container,false);
        editname = v.findViewById(R.id.user_name);
        editcompany = v.findViewById(R.id.company_name);
        editaddress = v.findViewById(R.id.address);
        editzipcode = v.findViewById(R.id.zip_code);
        editcity = v.findViewById(R.id.city);
        editcell = v.findViewById(R.id.cell_number);
        editfax = v.findViewById(R.id.fax_number);
        editemail = v.findViewById(R.id.email);
        editemail2 = v.findViewById(R.id.email2);
        editemail3 = v.findViewById(R.id.email3);
        editemailbilling = v.findViewById(R.id.emailbilling);
        editwebsite = v.findViewById(R.id.website);
        editphone = v.findViewById(R.id.phone_num);
        updateProfile= v.findViewById(R.id.update_profile);
        // The button only starts the upload; success or failure is reported later by a toast from
        // the callback.
        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });

        companyType= v.findViewById(R.id.company_type);
        // Each spinner gets its entries from a string-array resource. The MaterialSpinner hint
        // comes before these entries, which is why selection indexes are offset.
        ArrayAdapter<String> companyt = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, getResources().getStringArray(
                R.array.company_type
        ));
        companyt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        companyType.setAdapter(companyt);
        companyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label text is stored rather than the position, so the server receives the
                // same string that the resource array holds.
                companyvalue = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Marks the view the spinner currently shows with an error text.
                final TextView errorText = (TextView) companyType.getSelectedView();
                errorText.setError("Error message");
            }
        });

        currentState= v.findViewById(R.id.state);
        ArrayAdapter<String> state = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.state
        ));
        state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currentState.setAdapter(state);
        currentState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                statevalue=parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                final TextView errorText = (TextView) currentState.getSelectedView();
                errorText.setError("Error message");
            }
        });

        currentCountry= v.findViewById(R.id.country);
        ArrayAdapter<String> country = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.country
        ));
        country.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currentCountry.setAdapter(country);
        currentCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryvalue=parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                final TextView errorText = (TextView) currentCountry.getSelectedView();
                errorText.setError("Error message");
            }
        });
        // Runs last so that every view the response callback writes to is already bound.
        fetchData();
        return v;

    }

    /**
     * The request is queued and this method returns at once. The try block covers only the setup
     * of the call, not the callback code that runs later.
     */
    public  void fetchData(){
        try {
            apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);
            Call<List<ProfileModel>> call = MainActivity.apiInterface.getProfileDetails(userId);
            call.enqueue(new Callback<List<ProfileModel>>() {
                @Override
                public void onResponse(Call<List<ProfileModel>> call, Response<List<ProfileModel>> response) {
                    int sno = 1;
                    String data[][];
                    // The body is assumed to be a list. The loop copies each profile in turn, so
                    // with two entries the fields end up with the second one's values. With an
                    // empty list the fields keep whatever they held before.
                    List<ProfileModel> alldata = response.body();
                    // One row of 18 slots per profile, filled with the same values that are copied
                    // into the fields.
                    data = new String[alldata.size()][18];
                    for (int i = 0; i < alldata.size(); i++) {
                        ProfileModel pb = alldata.get(i);
                        name = data[i][0] = pb.getName();
                        company = data[i][1] = pb.getCompany();
                        email = data[i][2] = pb.getEmail();
                        email2 = data[i][3] = pb.getEmail2();
                        email3 = data[i][4] = pb.getEmail3();
                        phone = data[i][5] = pb.getPhone();
                        fax = data[i][6] = pb.getFax();
                        website = data[i][7] = pb.getWebsite();
                        country = data[i][8] = pb.getCountry();
                        emailbilling = data[i][11] = pb.getEmailBilling();
                        companytype = data[i][12] = pb.getCompanyType();
                        address = data[i][13] = pb.getAddress();
                        state = data[i][14] = pb.getCurrentState();
                        city = data[i][15] = pb.getCity();
                        zipcode = data[i][16] = pb.getZipCode();
                        cell = data[i][17] = pb.getCellNumber();
                        sno++;
                    }
                    // Runs before the text fields are filled and reads companytype, country and
                    // state, which the loop above has just set.
                    selectSpinnerValues();
                    editname.setText(name);
                    editcompany.setText(company);
                    editemail.setText(email);
                    editemail2.setText(email2);
                    editemail3.setText(email3);
                    editemailbilling.setText(emailbilling);
                    editphone.setText(phone);
                    editfax.setText(fax);
                    editwebsite.setText(website);
                    editaddress.setText(address);
                    editcity.setText(city);
                    editzipcode.setText(zipcode);
                    editcell.setText(cell);

                }
                // A network failure leaves the form as it was, with a message.
                @Override
                public void onFailure(Call<List<ProfileModel>> call, Throwable t) {
                    Toast.makeText(getContext(), "" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            Log.d("Try block fetchData() form update profile", e.getMessage());
        }
    }

    /**
     * Matches the stored profile strings against each spinner's entries by exact text. Whichever
     * branch runs, the three spinners are handled the same way.
     */
    public void selectSpinnerValues(){
        // MaterialSpinner shows a hint in the first slot, so adapter positions are shifted by one
        if(!"Company Type".equals(companytype) && !"Current State".equals(country) && !"Country".equals(state)) {
            // An empty stored value skips the search, and a value with no matching entry leaves
            // the spinner as it was.
            if(!"".equals(companytype)){
                for (int i = 0; i < companyType.getCount(); i++) {
                    if (companyType.getItemAtPosition(i).toString().equals(companytype) ) {
                        // Example: if the stored company type equals the entry at adapter index 2,
                        // selection 3 is set. Breaking on the first match means that, with
                        // duplicate labels, the earliest one wins.
                        companyType.setSelection(i+1);
                        break;
                    }
                }
            }

            if(!"".equals(country)){
                for (int i = 0; i < currentCountry.getCount(); i++) {
                    if (currentCountry.getItemAtPosition(i).toString().equals(country) ) {
                        currentCountry.setSelection(i+1);
                        break;
                    }
                }
            }

            if(!"".equals(state)){
                for (int i = 0; i < currentState.getCount(); i++) {
                    if (currentState.getItemAtPosition(i).toString().equals(state) ) {
                        currentState.setSelection(i+1);
                        break;
                    }
                }
            }
        } else if("Company Type".equals(companytype) || "Current State".equals(country) || "Country".equals(state)) {
            if(!"".equals(companytype)){
                for (int i = 0; i < companyType.getCount(); i++) {
                    if (companyType.getItemAtPosition(i).toString().equals(companytype) ) {
                        companyType.setSelection(i+1);
                        break;
                    }
                }
            }

            if(!"".equals(country)){
                for (int i = 0; i < currentCountry.getCount(); i++) {
                    if (currentCountry.getItemAtPosition(i).toString().equals(country) ) {
                        currentCountry.setSelection(i+1);
                        break;
                    }
                }
            }

            if(!"".equals(state)){
                for (int i = 0; i < currentState.getCount(); i++) {
                    if (currentState.getItemAtPosition(i).toString().equals(state) ) {
                        currentState.setSelection(i+1);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Reads the editable fields at click time and sends them with the spinner labels the listeners
     * stored. Name, company and the first email are shown in the form but are not part of this
     * request.
     */
    public void updateProfile() {
        try {
            String phone = editphone.getText().toString();
            String address = editaddress.getText().toString();
            String fax = editfax.getText().toString();
            String city = editcity.getText().toString();
            String cell = editcell.getText().toString();
            String zip = editzipcode.getText().toString();
            String email2 = editemail2.getText().toString();
            String email3 = editemail3.getText().toString();
            String website = editwebsite.getText().toString();
            String emailbilling = editemailbilling.getText().toString();

            apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);
            // The argument order must match the parameter order of ApiInterface.updateProfile,
            // because every value is a plain string. A swap would still compile but send the wrong
            // data.
            Call<User> call = MainActivity.apiInterface.updateProfile(userId, companyvalue, phone, address, fax, city, cell, statevalue, zip, email2, countryvalue,email3, website, emailbilling);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {

                    // Only the exact strings "Ok" and "Error" produce a toast; any other reply is
                    // ignored without a message.
                    if (response.body().getResponse().equals("Ok")) {
                        Toast.makeText(getContext(), "Your Profile Updated...", Toast.LENGTH_LONG).show();
                    } else if (response.body().getResponse().equals("Error")) {
                        Toast.makeText(getContext(), "Error Occured", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Toast.makeText(getContext(), "" + t.getMessage(), Toast.LENGTH_LONG).show();
                }

            });
        }catch (Exception e){
            // This catches only failures while building the request, such as an unbound view, and
            // it logs them without informing the user.
            Log.d("Try Block updateProfile() from updateprofile class",e.getMessage());
        }

    }

}
