/*
 * Signs a user in from an email and password form and hands the result to the host activity. The
 * host must implement OnLoginFromActivityListner; onAttach stores it, and both click handlers call
 * through it. A login click reads both fields, sends them asynchronously through the shared
 * MainActivity.apiInterface and empties the form at once. The server's answer arrives later: it
 * either records the logged-in state and passes the user's id, name, reference and commission to
 * the host, or shows a toast.
 */
package vision.com.visiondigitizerapp.View;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigizerapp.R;

public class LoginFragment extends Fragment {

    private EditText UserEmail, UserPassword;
    private Button LoginBn;
    private TextView RegisterTxt;
    OnLoginFromActivityListner loginFromActivityListner;

    /**
     * Callbacks the host activity supplies: performLogin receives the fields of a successful
     * login, and moveToRegister is called when the register text is tapped.
     */
    public interface OnLoginFromActivityListner {
        void performLogin(int id, String name, String reffrence, int salescom);
        void moveToRegister();
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        UserEmail = view.findViewById(R.id.login_email);
        UserPassword = view.findViewById(R.id.login_password);
        LoginBn = view.findViewById(R.id.btn_login);
        RegisterTxt = view.findViewById(R.id.txt_register);

        LoginBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLogin();
            }
        });

        RegisterTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFromActivityListner.moveToRegister();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement the
        // interface. onAttach runs before onCreateView, so the listener is set before either click
        // handler can fire.
        loginFromActivityListner = (OnLoginFromActivityListner) context;
    }

    private void performLogin() {
        String email = UserEmail.getText().toString();
        String password = UserPassword.getText().toString();

        Call<User> call = MainActivity.apiInterface.perUserLogin(email, password);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Only the exact, case-sensitive "Ok" counts as success; any other response
                // string, including "Error", ends in the generic failure toast.
                if (response.body().getResponse().equals("Ok")) {
                    // The login flag is written before the host is called, so it is already set
                    // when the host acts on the login.
                    MainActivity.prefConfig.writeLoginStatus(true);
                    User user = response.body();
                    loginFromActivityListner.performLogin(user.getId(), user.getName(), user.getReffrence(), user.getSalescomm());
                } else {
                    MainActivity.prefConfig.DisplayToast("Login Failed...");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Reached on network or conversion errors, not on a non-Ok answer.
                MainActivity.prefConfig.DisplayToast(t.getMessage());
            }
        });
        // The fields are cleared right after enqueue, before any answer arrives; the request
        // already holds the strings read above.
        UserEmail.setText("");
        UserPassword.setText("");
    }
}
