/*
 * Registers a new account from name, email and password fields through the shared
 * MainActivity.apiInterface. The register click reads the three fields, enqueues the request and
 * clears the form straight away; the answer arrives later on the callback. An "Ok" answer shows a
 * toast and pops the back stack. "Exist" and "Error" each show their own toast, and any other
 * answer is ignored.
 */
package vision.com.visiondigitizerapp.View;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigizerapp.R;

public class RegistrationFragment extends Fragment {

    private EditText Name, UserEmail, UserPassword;
    private Button BnRegister;

    public RegistrationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        Name = view.findViewById(R.id.reg_name);
        UserEmail = view.findViewById(R.id.reg_email);
        UserPassword = view.findViewById(R.id.reg_password);
        BnRegister = view.findViewById(R.id.btn_register);

        BnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performRegistration();
            }
        });
        return view;
    }

    public void performRegistration() {
        String name = Name.getText().toString();
        String email = UserEmail.getText().toString();
        String password = UserPassword.getText().toString();

        // The call is asynchronous and already holds the strings, so clearing the fields below
        // does not change what is sent.
        Call<User> call = MainActivity.apiInterface.performUserRegistration(name, email, password);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Matching is exact and case-sensitive, so "ok" or "OK" would fall through every
                // branch.
                if (response.body().getResponse().equals("Ok")) {
                    MainActivity.prefConfig.DisplayToast("Registration Success...");
                    // Pops the most recent back-stack entry, returning to whatever screen was
                    // shown before it.
                    getActivity().getSupportFragmentManager().popBackStack();
                } else if (response.body().getResponse().equals("Exist")) {
                    MainActivity.prefConfig.DisplayToast("User Already Exist...");
                } else if (response.body().getResponse().equals("Error")) {
                    MainActivity.prefConfig.DisplayToast("Something Went Wrong...");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Covers transport errors and bodies that cannot be converted; the throwable's
                // message becomes the toast text.
                MainActivity.prefConfig.DisplayToast(t.getMessage());
            }
        });
        // Runs before any answer arrives, so the form is empty even when registration fails.
        Name.setText("");
        UserEmail.setText("");
        UserPassword.setText("");
    }
}
