/*
 * Hosts every screen of the app in a single fragment container and switches between them when
 * LoginFragment or WelcomeFragment call back through the two listener interfaces it implements. On
 * first creation it builds the shared preference store and Retrofit service, then shows the
 * welcome screen or the login screen depending on the stored login status. Each navigation
 * callback swaps in a new fragment and pushes the change onto the back stack. Two dialogs are
 * built here as well: a profile menu that leads to the profile or billing-info screens, and a
 * change-password form that validates its three inputs and sends the request using the stored
 * customer id.
 */
package vision.com.visiondigitizerapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigitizerapp.View.Billing.BillingFragment;
import vision.com.visiondigitizerapp.View.Billing.BillingInfo;
import vision.com.visiondigitizerapp.View.Billing.Profile;
import vision.com.visiondigitizerapp.View.GetQoute;
import vision.com.visiondigitizerapp.View.LoginFragment;
import vision.com.visiondigitizerapp.View.Place_DigitizingOrder;
import vision.com.visiondigitizerapp.View.Place_PatchOrder;
import vision.com.visiondigitizerapp.View.Place_VectorOrder;
import vision.com.visiondigitizerapp.View.RegistrationFragment;
import vision.com.visiondigitizerapp.View.ViewDigitizeOrder;
import vision.com.visiondigitizerapp.View.ViewPatchOrder;
import vision.com.visiondigitizerapp.View.ViewQoute;
import vision.com.visiondigitizerapp.View.ViewVectorOrder;
import vision.com.visiondigitizerapp.View.WelcomeFragment;
import vision.com.visiondigizerapp.R;

public class MainActivity extends AppCompatActivity implements LoginFragment.OnLoginFromActivityListner, WelcomeFragment.OnSettingListner{

    /**
     * Static, so other classes can reach it without an instance; it stays null until onCreate has
     * run once.
     */
    public  static ApiInterface apiInterface;
     /**
      * Static like apiInterface and assigned in the same onCreate, so it is also null before the
      * first onCreate.
      */
     public static PrefConfig prefConfig;
    Context context;
    /**
     * These six view references are rebound each time changepass opens its dialog, and the
     * validate methods read them, so the validators only work after changepass has run at least
     * once.
     */
    private TextInputEditText confrimpass;
    private TextInputEditText currentpass;
    private TextInputEditText newpass;
    private TextInputLayout texcurrent;
    private TextInputLayout texnewpass;
    private TextInputLayout texconfirm;
    /**
     * Written by validateNewPass and read by validateNewConfirmPass, so validateNewPass must run
     * first or the match check compares against a stale or null value.
     */
    private String newPassword;
    /**
     * Loaded from preferences in onCreate and updated again in performLogin; changepass sends this
     * value as the customer id.
     */
    private int customerId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The store must exist before readId and readLoginStatus are called on the next lines.
        prefConfig=new PrefConfig(this);
        customerId=prefConfig.readId();
        apiInterface =RetrofitClient.getApiClient().create(ApiInterface.class);
        // The first screen is only added when the layout actually contains the container view.
        if (findViewById(R.id.fragment_container) != null){
            // On recreation the fragment manager restores the fragments that were showing, so
            // adding one here again would put a duplicate on top.
            if (savedInstanceState != null) return;
            if (prefConfig.readLoginStatus()){
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,new WelcomeFragment()).commit();
            }else{
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new LoginFragment()).commit();
            }

        }


    }

    @Override
    public void moveToRegister() {
        // The back stack entry lets the back button return to the login screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new RegistrationFragment()).addToBackStack(null).commit();
    }

    /**
     * Stores the logged-in customer's details and shows the welcome screen; login status itself is
     * not written here, although onCreate reads it to choose the first screen.
     */
    @Override
    public void performLogin(int id,String name,String reffrence,int salescom) {
        prefConfig.writeName(name);
        prefConfig.writeId(id);
        // The field was read from preferences in onCreate, before this login happened, so it is
        // refreshed here for later password changes.
        customerId=id;
        prefConfig.writeReffrence(reffrence);
        prefConfig.writeSalesCom(salescom);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new WelcomeFragment()).addToBackStack(null).commit();
    }

    @Override
    public void changePassword() {
        changepass();
    }

    @Override
    public void profileSetting() {
        profileView();
    }

    @Override
    public void logoutPerformed() {

        // Only login status and name are reset; the stored id, reference and sales value, and the
        // customerId field, keep their old values.
        prefConfig.writeLoginStatus(false);
        prefConfig.writeName("");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new LoginFragment()).addToBackStack(null).commit();
    }

    /**
     * This and the remaining navigation callbacks all replace the container with a fresh fragment
     * instance and add a back stack entry.
     */
    @Override
    public void getaQoute() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new GetQoute()).addToBackStack(null).commit();

    }

    @Override
    public void viewBilling() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new BillingFragment()).addToBackStack(null).commit();

    }

    @Override
    public void digitOrder() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new Place_DigitizingOrder()).addToBackStack(null).commit();
    }

    @Override
    public void vectorOrder() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new Place_VectorOrder()).addToBackStack(null).commit();
    }

    @Override
    public void patchOrder() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new Place_PatchOrder()).addToBackStack(null).commit();
    }

    @Override
    public void viewQoute() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new ViewQoute()).addToBackStack(null).commit();
    }

    @Override
    public void viewDigitOrder() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new ViewDigitizeOrder()).addToBackStack(null).commit();
    }

    @Override
    public void viewVectorOrder() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new ViewVectorOrder()).addToBackStack(null).commit();
    }

    @Override
    public void viewPatchOrder() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new ViewPatchOrder()).addToBackStack(null).commit();
    }



    /**
     * Builds a dialog from the custom layout whose two buttons each open a screen and then dismiss
     * the dialog.
     */
    public void profileView(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater li = LayoutInflater.from(this);
        View promptView = li.inflate(R.layout.custom, null);
        alertDialogBuilder.setView(promptView);
        final AlertDialog alertD = alertDialogBuilder.create();
        alertD.setTitle("Customer Details.");
        Button profile=promptView.findViewById(R.id.profile);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new Profile()).addToBackStack(null).commit();
                alertD.dismiss();

            }
        });
        Button billing=promptView.findViewById(R.id.billing);
        billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new BillingInfo()).addToBackStack(null).commit();
                alertD.dismiss();

            }
        });
        alertDialogBuilder.setCancelable(true);
        alertD.show();
    }

    /**
     * Builds the change-password dialog, binds the input views to fields, and on button press
     * validates and sends the request.
     */
    public void changepass() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") final View promptView = LayoutInflater.from(this).inflate(R.layout.change_pass, null);
        texcurrent = promptView.findViewById(R.id.input_current_pass);
        texnewpass = promptView.findViewById(R.id.input_new_pass);
        texconfirm = promptView.findViewById(R.id.input_confirm_pass);
        currentpass=promptView.findViewById(R.id.current_pass);
        newpass=promptView.findViewById(R.id.new_pass);
        confrimpass=promptView.findViewById(R.id.confirm_pass);
        alertDialogBuilder.setView(promptView);
        final AlertDialog alertD = alertDialogBuilder.create();
        Button change = promptView.findViewById(R.id.change_password);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Combining with |= instead of && runs all four checks, so every failing field
                // shows its error at once. For example, empty current and mismatched confirm give
                // 1|0|0|1 = 1, with both messages shown.
                int error=0;
                error=!validateCurrentPass()?1:0;
                error |=!validateNewPass()?1:0;
                error |=!validateConfirmPass()?1:0;
                // Both this check and validateConfirmPass write to the confirm field's error, and
                // this one runs last, so its message wins: confirm "abc" with new "abd" is cleared
                // first and then marked "Doesn't Match".
                error |=!validateNewConfirmPass()?1:0;

                if (error==0){
                    if (validateCurrentPass()){
                        try{
                            // After validation the trimmed confirm text equals the trimmed new
                            // password, so it is sent as the new password.
                            String confrim= confrimpass.getText().toString().trim();
                            String current= currentpass.getText().toString().trim();
                            // enqueue runs the request in the background, and Retrofit on Android
                            // delivers the callback on the main thread, which lets it show dialogs
                            // and toasts.
                            Call<User> changePassword=apiInterface.changePassword(customerId,current,confrim);
                            changePassword.enqueue(new Callback<User>() {
                                @Override
                                public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                                    // "Ok" opens the success dialog and "Error" shows a toast; any
                                    // other response string shows nothing.
                                    if (response.body().getResponse().equals("Ok")) {
                                        changedpass();
                                    } else if (response.body().getResponse().equals("Error")) {
                                        Toast.makeText(getBaseContext(), "An Error Ocurred", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
                                    Log.d("Error ", "" + t.getMessage());
                                    Toast.makeText(getBaseContext(), "" + t.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }catch (Exception e){
                            Log.d("Error ", e.getMessage());
                        }
                    }


                    // The dialog closes as soon as the request is queued, before any reply
                    // arrives, so the result appears as a separate dialog or toast.
                    alertD.dismiss();

                }
            }
        });
        alertDialogBuilder.setCancelable(true);
        alertD.show();
    }


    /**
     * Reads the text through the layout's inner edit text and not through the currentpass field,
     * but both come from the same dialog.
     */
    public boolean validateCurrentPass() {
        String currentPass = texcurrent.getEditText().getText().toString().trim();

        if (currentPass.isEmpty()) {
            texcurrent.setError("Please Enter Current Password");
            return false;
        } else {
            texcurrent.setError(null);

        }

        return true;
    }

    public boolean validateNewPass() {
        // Trimming means input of only spaces counts as empty.
        newPassword = texnewpass.getEditText().getText().toString().trim();

        if (newPassword.isEmpty()) {
            texnewpass.setError("Please Enter New Password");

            return false;
        } else  {
            texnewpass.setError(null);
        }


        return true;
    }


    public boolean validateConfirmPass() {
        String confirmPass = texconfirm.getEditText().getText().toString().trim();

        if (confirmPass.isEmpty()) {
            texconfirm.setError("Please Enter Confrim Password");
            return false;
        } else {
            texconfirm.setError(null);
        }


        return true;
    }

    /**
     * Returns true only when the trimmed confirm text is non-empty and equals newPassword.
     */
    public boolean validateNewConfirmPass() {
        String confirmPass = texconfirm.getEditText().getText().toString().trim();

        if (confirmPass.isEmpty()) {
            texconfirm.setError("Please Enter Confrim Password");
            return false;
        } else if (!confirmPass.equals(newPassword)) {
            texconfirm.setError("Confirm Password Doesn't Match");
            return false;
        } else {
            texconfirm.setError(null);
        }


        return true;
    }

    /**
     * Shows a confirmation with one OK button that only closes it.
     */
    public  void changedpass(){
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.tick)
                .setTitle("Password Changed Successfully")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();

    }
}
