/*
 * Edits the user's stored billing details. onCreateView binds the form, sets up four drop-down
 * lists whose listeners record the chosen text, wires a submit button, and finally requests the
 * profile so the form can be prefilled. The response fills string fields; selectSpinnerValues uses
 * them to pick matching spinner entries, and the edit texts receive the rest, with the card number
 * shown masked. On submit, five text-field checks all run, and only if every one passes does
 * updateBilling send the edited text plus the four recorded spinner values to the server,
 * reporting the outcome in a toast.
 */
package vision.com.visiondigitizerapp.View.Billing;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class UpdateBillingInfo extends Fragment {

    private Button updatebillingbtn;
    /**
     * Read once when the fragment object is built, so MainActivity.prefConfig must already exist
     * then; the id is sent as its decimal string.
     */
    public  String userId = Integer.toString(MainActivity.prefConfig.readId());
    //object of retrofit class
    ApiInterface apiInterface;

    /**
     * Wrappers that show validation errors; each validator reads its text through the wrapper's
     * getEditText(), not through the edit-text fields below.
     */
    private TextInputLayout cHName;
    private TextInputLayout cNumber;
    private TextInputLayout verNumber;
    private TextInputLayout cityName;
    private TextInputLayout zip;

    /**
     * Form inputs filled by the fetch callback and read by updateBilling; state and billing
     * address are sent without passing through any validator.
     */
    private EditText editname;
    private EditText editcardnumber;
    private EditText editcardverif;
    private EditText editcity;
    private EditText editstate;
    private EditText editzipcode;
    private EditText editemailbilling;


    //Spinner
    MaterialSpinner cardtype;
    MaterialSpinner month;
    MaterialSpinner year;
    MaterialSpinner currentCountry;

    //Spinner Selected value
    String cardvalue;
    /**
     * Each stays null until the matching spinner's listener fires; updateBilling sends them as
     * they are, so a spinner that never reported a selection contributes null.
     */
    String monthvalue;
    String yearvalue;
    String countryvalue;

    /**
     * Values from the latest profile response; cardnumber is also what updateBilling sends when
     * the masked text is left untouched.
     */
    private String name;
    private String country;
    private String emailbilling;
    private String card_type;
    private String cardnumber;
    private String yearexpi;
    private String monthexpi;
    private String cardverif;
    private String city;
    private String state;
    private String zipcode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_update_billing_info, container, false);

        editname = view.findViewById(R.id.card_holder_name);
        editcardnumber = view.findViewById(R.id.credit_card_num);
        editcardverif = view.findViewById(R.id.verification_num);
        editcity = view.findViewById(R.id.city);
        editstate = view.findViewById(R.id.state);
        editzipcode = view.findViewById(R.id.zip_code);
        editemailbilling = view.findViewById(R.id.billing_address);


        updatebillingbtn = view.findViewById(R.id.update_billing);

        // The listener is set before the input layouts are looked up below, which works because it
        // runs only on a later click, after onCreateView has returned.
        updatebillingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses non-short-circuit | so all five validators run on each click and every
                // empty field shows its error at once. With ||, an empty name would stop the
                // checks and leave the other errors unshown; for example, with name and zip both
                // empty, both fields show an error and the method returns without sending.
                if (!validateName() | !validateNumber() | !validateVerNumber() | !validatecityName() | !validateZipCode()) {
                    return;
                } else {

                    updateBilling();
                }


            }
        });

        cHName = view.findViewById(R.id.input_card_holder);
        cNumber = view.findViewById(R.id.input_credit_card_num);
        verNumber = view.findViewById(R.id.input_verification_num);
        cityName = view.findViewById(R.id.input_city);
        zip = view.findViewById(R.id.input_zip);

        // Each spinner gets an adapter over a string-array resource and a listener that saves the
        // selected item's text; the adapters must be set before the fetch response arrives, since
        // selectSpinnerValues reads items by position.
        cardtype = view.findViewById(R.id.card_type);
        ArrayAdapter<String> card = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.card_type));
        card.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardtype.setAdapter(card);
        cardtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cardvalue = parent.getSelectedItem().toString();
            }

            // Casts the currently shown item view to TextView to mark it with an error; the month,
            // year and country spinners repeat this same handler shape.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) cardtype.getSelectedView()).setError("Error message"); //Set error message
            }
        });

        month = view.findViewById(R.id.months);
        ArrayAdapter<String> mnth = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.months));
        mnth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(mnth);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                monthvalue = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) month.getSelectedView()).setError("Error message"); //Set error message
            }
        });

        year = view.findViewById(R.id.year);
        ArrayAdapter<String> years = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.year));
        years.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(years);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                yearvalue = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) year.getSelectedView()).setError("Error message"); //Set error message
            }
        });

        currentCountry = view.findViewById(R.id.country);
        ArrayAdapter<String> country = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.country));
        country.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currentCountry.setAdapter(country);
        currentCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryvalue = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) currentCountry.getSelectedView()).setError("Error message"); //Set error message
            }
        });

        // Called last so every spinner has its adapter and every edit text is bound when the
        // response arrives.
        fetchBillingInfo();

        return view;
    }

    /**
     * Each validator trims the text, so input made only of spaces counts as empty; on success it
     * clears any earlier error by passing null.
     */
    public boolean validateName() {
        String chname = cHName.getEditText().getText().toString().trim();
        if (chname.isEmpty()) {
            cHName.setError("Please Enter Card Holder Name");
            return false;
        } else {
            cHName.setError(null);
            return true;
        }
    }

    public boolean validateNumber() {
        String cnum = cNumber.getEditText().getText().toString().trim();
        if (cnum.isEmpty()) {
            cNumber.setError("Please Enter Card Number");
            return false;
        } else {
            cNumber.setError(null);
            return true;
        }
    }

    public boolean validateVerNumber() {
        String vernumb = verNumber.getEditText().getText().toString().trim();
        if (vernumb.isEmpty()) {
            verNumber.setError("Please Enter Verification Number");
            return false;
        } else {
            verNumber.setError(null);
            return true;
        }
    }

    public boolean validatecityName() {
        String city = cityName.getEditText().getText().toString().trim();
        if (city.isEmpty()) {
            cityName.setError("Please Enter City Name");
            return false;
        } else {
            cityName.setError(null);
            return true;
        }
    }

    public boolean validateZipCode() {
        String zipcode = zip.getEditText().getText().toString().trim();
        if (zipcode.isEmpty()) {
            zip.setError("Please Enter Zip Code");
            return false;
        } else {
            zip.setError(null);
            return true;
        }
    }

    public void fetchBillingInfo() {
        // The catch covers only building and enqueuing the call; the callbacks run later, outside
        // this try.
        try {

            //creating the instance of api interface using retrofit
            apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);

            Call<List<ProfileModel>> call = MainActivity.apiInterface.getProfileDetails(userId);

            // Retrofit 2 calling backed call.
            call.enqueue(new Callback<List<ProfileModel>>() {
                @Override
                public void onResponse(Call<List<ProfileModel>> call, Response<List<ProfileModel>> response) {

                    int sno = 1;

                    List<ProfileModel> alldata = response.body();

                    String[][] array = new String[alldata.size()][12];


                    // As in Profile, each pass overwrites the same fields, so the last record
                    // wins. The year value comes from the card-expiration getter and the month
                    // value from the expiration-month getter.
                    for (int i = 0; i < alldata.size(); i++) {

                        ProfileModel prfile = alldata.get(i);
                        name = array[i][0] = prfile.getName();
                        country = array[i][1] = prfile.getCountry();
                        emailbilling = array[i][2] = prfile.getEmailBilling();
                        card_type = array[i][3] = prfile.getCardType();
                        cardnumber = array[i][4] = prfile.getCardNumber();
                        yearexpi = array[i][5] = prfile.getCardExpiration();
                        cardverif = array[i][6] = prfile.getCardVerifcationCode();
                        city = array[i][7] = prfile.getCity();
                        state = array[i][8] = prfile.getCurrentState();
                        zipcode = array[i][9] = prfile.getZipCode();
                        monthexpi = array[i][10] = prfile.getCardExpMonth();

                        sno = sno + 1;

                    }


                    // Runs before the edit texts are filled; it touches only the spinners.
                    selectSpinnerValues();
                    editname.setText(name);
                    // Shows a fixed mask instead of the stored number; updateBilling compares the
                    // field against this exact string, so both literals must stay identical.
                    editcardnumber.setText("************");
                    editcardverif.setText(cardverif);
                    editcity.setText(city);
                    editstate.setText(state);
                    editzipcode.setText(zipcode);
                    editemailbilling.setText(emailbilling);

                }

                // Failures are ignored here: the form keeps whatever it held and no message is
                // shown.
                @Override
                public void onFailure(Call<List<ProfileModel>> call, Throwable t) {


                }
            });
        } catch (Exception e) {
            Log.d("Try Block fetchBilling() Info from UpdateBillingInfo", e.getMessage());
        }
    }


    /**
     * Selects, in each of the four spinners, the entry whose text equals the stored value. The two
     * branches are exclusive and together cover every input: the first runs when none of the four
     * values equals its placeholder label, and the else-if runs when at least one does. Both
     * branches search all four spinners and differ only in whether year or month is searched
     * first.
     */
    public void selectSpinnerValues() {

        if (!("Card Type".equals(card_type)) && !("Month Expiration".equals(monthexpi))
                && !("Year Expiration".equals(yearexpi)) && !("Country".equals(country))) {


            // An empty stored value skips the search; a null value passes this check but matches
            // no item, so that spinner is left unchanged.
            if (!("".equals(card_type))) {
                for (int i = 0; i < cardtype.getCount(); i++) {
                    if (cardtype.getItemAtPosition(i).toString().equals(card_type)) {
                        // Selection is set one past the matched index; for example, a match at
                        // index 2 selects position 3.
                        cardtype.setSelection(i + 1);
                        break;
                    }
                }
            }

            if (!("".equals(country))) {
                for (int i = 0; i < currentCountry.getCount(); i++) {
                    if (currentCountry.getItemAtPosition(i).toString().equals(country)) {
                        currentCountry.setSelection(i + 1);
                        break;
                    }
                }
            }

            if (!("".equals(yearexpi))) {
                for (int i = 0; i < year.getCount(); i++) {
                    if (year.getItemAtPosition(i).toString().equals(yearexpi)) {
                        year.setSelection(i + 1);
                        break;
                    }
                }
            }


            if (!("".equals(monthexpi))) {
                for (int i = 0; i < month.getCount(); i++) {
                    if (month.getItemAtPosition(i).toString().equals(monthexpi)) {
                        month.setSelection(i + 1);
                        break;
                    }
                }
            }
        } else if ("Card Type".equals(card_type) || "Month Expiration".equals(monthexpi)
                || "Year Expiration".equals(yearexpi) || "Country".equals(country)) {

            // Same lookups as the first branch, so a placeholder value is compared against the
            // items like any other text.
            if (!("".equals(card_type))) {
                for (int i = 0; i < cardtype.getCount(); i++) {
                    if (cardtype.getItemAtPosition(i).toString().equals(card_type)) {
                        cardtype.setSelection(i + 1);
                        break;
                    }
                }
            }

            if (!("".equals(country))) {
                for (int i = 0; i < currentCountry.getCount(); i++) {
                    if (currentCountry.getItemAtPosition(i).toString().equals(country)) {
                        currentCountry.setSelection(i + 1);
                        break;
                    }
                }
            }

            if (!("".equals(monthexpi))) {
                for (int i = 0; i < month.getCount(); i++) {
                    if (month.getItemAtPosition(i).toString().equals(monthexpi)) {
                        month.setSelection(i + 1);
                        break;
                    }
                }
            }

            if (!("".equals(yearexpi))) {
                for (int i = 0; i < year.getCount(); i++) {
                    if (year.getItemAtPosition(i).toString().equals(yearexpi)) {
                        year.setSelection(i + 1);
                        break;
                    }
                }
            }
        }

    }


    public void updateBilling() {
        try {
            // Reads the raw, untrimmed text; the validators trimmed only their own copies, so
            // leading or trailing spaces are sent as typed.
            String chname = editname.getText().toString();
            // The form shows a mask in place of the stored card number; left as it is, the stored number is kept.
            String cardnumber = editcardnumber.getText().toString().equals("************") ? this.cardnumber : editcardnumber.getText().toString();
            String verif = editcardverif.getText().toString();
            String billaddress = editemailbilling.getText().toString();
            String city = editcity.getText().toString();
            String state = editstate.getText().toString();
            String zip = editzipcode.getText().toString();

            //creating the instance of api interface using retrofit
            apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);

            // The twelve arguments mix typed text with the four listener-recorded spinner values;
            // a value preselected by selectSpinnerValues reaches here only if its listener stored
            // it.
            Call<User> call = MainActivity.apiInterface.updateBilling(
                    userId, cardvalue, chname, cardnumber, monthvalue, yearvalue, verif,
                    billaddress, city, state, zip, countryvalue
            );

            // Retrofit 2 calling backed call.
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {

                    // Only the exact replies "Ok" and "Error" produce a toast; any other reply
                    // text shows nothing.
                    if (response.body().getResponse().equals("Ok")) {
                        Toast.makeText(getContext(), "Billing Information Update", Toast.LENGTH_LONG).show();
                    } else if (response.body().getResponse().equals("Error")) {
                        Toast.makeText(getContext(), "Error Occurred", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {

                    // Network failures are only logged here; unlike Profile, no toast is shown.
                    Log.d("Error ", t.getMessage()+"");

                }
            });
        } catch (Exception e) {
            // Reached only by exceptions thrown while reading the form or building and enqueuing
            // the call.
            Log.d("Try Block updateBilling() ", e.getMessage());
        }

    }


}
