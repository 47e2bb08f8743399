/*
 * Builds one quote request from the form and sends it twice with the same arguments, as a quote
 * e-mail and as the quote itself. Spinner and toggle listeners write the chosen values into the
 * string fields, the customer id, reference and sales commission come from preferences when the
 * fragment is constructed, and the upload button goes through EditDigitze.pickImage to
 * onActivityResult, which keeps the image and its file name. The submit button runs getQoute; the
 * two calls are enqueued independently, the e-mail's answer is ignored, and only an Ok answer to
 * the quote stores the returned number, uploads the art and clears the form.
 */
package vision.com.visiondigitizerapp.View;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigitizerapp.View.EditQoutes.EditDigitze;
import vision.com.visiondigizerapp.R;

/**
 * Fragment that collects a quote request for a digitizing, vector or patches design, sends it to
 * the server together with the quote e-mail call and, once the quote is placed, uploads the picked
 * art image under the returned number.
 */
public class GetQoute extends Fragment {

    /**
     * Read once when the fragment object is constructed; MainActivity.prefConfig must already be
     * set then.
     */
    public int id = MainActivity.prefConfig.readId();
    /**
     * fabric, placement, format and designtype stay null until their spinner reports a selection;
     * urgent starts as an empty string from the constructor.
     */
    public String ostate, otype, designtype, fabric, placement, format, urgent, realPath, path;
    private String reffrence = MainActivity.prefConfig.readReff();
    private int salescomm = MainActivity.prefConfig.readSalesCom();
    private Bitmap bitmap;
    /**
     * Set from the quote's Ok answer just before imageUpload reads it.
     */
    private int onumber;
    Button Submit;
    ToggleButton toggleButton;
    EditText DesignName, Po, HeightInches, WidthInches, NumberColors, DesginInst, PaymentIns, Quantity, Title, ShipAddress;
    MaterialSpinner designType, selectFebrice, selectPlacment, rquiredFormat;

    public GetQoute() {
        urgent = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_qoute, container, false);

        DesignName = view.findViewById(R.id.desing_name);
        Po = view.findViewById(R.id.po);
        HeightInches = view.findViewById(R.id.height_inches);
        WidthInches = view.findViewById(R.id.width_inches);
        NumberColors = view.findViewById(R.id.numberof_colors);
        DesginInst = view.findViewById(R.id.design_instructions);
        PaymentIns = view.findViewById(R.id.payment_instructions);
        Quantity = view.findViewById(R.id.patches_quantity);
        Title = view.findViewById(R.id.title_company_name);
        ShipAddress = view.findViewById(R.id.shipping_address);

        //************** Initialization of Upload Button *******************//

        view.findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDigitze.pickImage(GetQoute.this);
            }
        });

        //****************** Initilization of Toggle Button ******************//

        toggleButton = view.findViewById(R.id.tgl_urgent);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // urgent is sent as "Yes" or an empty string, never as a boolean.
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    urgent = "Yes";
                } else {
                    urgent = "";
                }
            }
        });

        //****************** Initilization of Design Type ******************//

        designType = EditDigitze.spinner(view, R.id.design_type, R.array.design_type, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // designtype also chooses otype in getQoute.
                designtype = parent.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //****************** Initilization of Select Febric ******************//

        selectFebrice = EditDigitze.spinner(view, R.id.select_febric, R.array.select_febric, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fabric = parent.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //****************** Initilization of Select Placement ******************//

        selectPlacment = EditDigitze.spinner(view, R.id.select_placement, R.array.select_placement, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                placement = parent.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //****************** Initilization of Required Format ******************//

        rquiredFormat = EditDigitze.spinner(view, R.id.required_format, R.array.rquired_format, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                format = parent.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //****************** Initilization of Submit Button *************************//

        Submit = view.findViewById(R.id.btn_submit);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getQoute already catches exceptions around its work, so this handler only
                    // logs what escapes that.
                    getQoute();
                } catch (Exception e) {
                    Log.d("Error Get ", e.getMessage());
                }
            }
        });

        return view;
    }


    //************** Method responsile for Placing Qoute in Database and sending the Qoute Email ************//

    private void getQoute() {
        // The same fixed value is sent as the first argument of both calls.
        int oid = 1;

        try {
            // Below, designtype "patches" gives otype "dpatch"; any other value, including null
            // before a selection, gives "dqoute" because equals is called on the literal.
            Date current = new Date();
            // A patches quote is converted to a patch order later, the others to an order.
            otype = "patches".equals(designtype) ? "dpatch" : "dqoute";
            // Quotes start in state "new", written in lower case here while the edit fragments
            // send "New".
            ostate = "new";

            // Both formats read one Date, so the date and time sent describe the same instant.
            SimpleDateFormat timeFormatude = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dname = DesignName.getText().toString();
            String po = Po.getText().toString();
            String height = HeightInches.getText().toString();
            String width = WidthInches.getText().toString();
            String numofcolor = NumberColors.getText().toString();
            String desingInst = DesginInst.getText().toString();
            String paymentIns = PaymentIns.getText().toString();
            String quantity = Quantity.getText().toString();
            String companytitle = Title.getText().toString();
            String shippingAddress = ShipAddress.getText().toString();

            // Arguments are positional in getQouteEmail's order, and getAQoute below takes the
            // identical list; empty text fields go as empty strings.
            Call<User> qouteEmail = MainActivity.apiInterface.getQouteEmail(oid, id, otype, ostate, dname, sdf.format(current), timeFormatude.format(current), po, height, width, numofcolor, designtype,
                    fabric, placement, format, urgent, desingInst, paymentIns, reffrence, salescomm, quantity, companytitle, shippingAddress);
            qouteEmail.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {}

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Log.d("Qoute Email", "" + t.getMessage());
                }
            });

            // Enqueued right after the e-mail call without waiting for it, so the two requests run
            // independently and either may finish first.
            Call<User> qoute = MainActivity.apiInterface.getAQoute(oid, id, otype, ostate, dname, sdf.format(current), timeFormatude.format(current), po, height, width, numofcolor, designtype,
                    fabric, placement, format, urgent, desingInst, paymentIns, reffrence, salescomm, quantity, companytitle, shippingAddress);
            qoute.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // Only "Ok" and "Error" are acted on; any other answer changes nothing.
                    if (response.body().getResponse().equals("Ok")) {
                        // The returned number, not any stored one, keys the image upload.
                        onumber = response.body().getOrderNumber();
                        imageUpload();
                        // clearFields sets bitmap to null, so it has to run after imageUpload has
                        // encoded the image.
                        clearFields();
                        EditDigitze.alert(getContext(), R.drawable.tick, "Qoute Submited", "Your Qoute Submited Successfully");
                    } else if (response.body().getResponse().equals("Error")) {
                        EditDigitze.alert(getContext(), R.drawable.error, "Qoute Submit Failed", "Error Occurred");
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // DisplayToast shows with the context prefConfig was built with, not this
                    // fragment's.
                    MainActivity.prefConfig.DisplayToast(t.getMessage());
                }
            });
        } catch (Exception ex) {
            MainActivity.prefConfig.DisplayToast(ex.getMessage());
        }
    }


    //************** Method responsile for Empty Text Field ***************//

    public void clearFields() {
        designType.setSelection(0);
        DesignName.setText("");Po.setText("");HeightInches.setText("");WidthInches.setText("");NumberColors.setText("");
        selectFebrice.setSelection(0);
        selectPlacment.setSelection(0);
        rquiredFormat.setSelection(0);
        // Each spinner goes back to position 0 and the toggle off, with urgent reset by hand since
        // setChecked does not run the click listener.
        toggleButton.setChecked(false);
        urgent = "";
        // Dropping the bitmap keeps the next quote from reusing this art; path is left as it is.
        bitmap = null;
        DesginInst.setText("");PaymentIns.setText("");Quantity.setText("");Title.setText("");ShipAddress.setText("");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the earlier image and name.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EditDigitze.PICK_IMAGE) {
                Uri returnUri = data.getData();
                realPath = Place_PatchOrder.getRealPathFromDocumentUri(getContext(), returnUri);
                // With no slash in the path, lastIndexOf gives -1 and the whole path becomes the
                // name.
                path = realPath.substring(realPath.lastIndexOf("/")+1);
                try {
                    // If decoding throws, only the message is logged and the earlier bitmap stays.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), returnUri);
                } catch (IOException e) {
                    Log.d("onActivityResult", e.getMessage());
                }
            }
        }
    }


    //***************** Method responsile for Upload Image  *******************//

    public void imageUpload() {
        try {
            // With no picked art bitmap is null, encoding throws and the catch below only logs it,
            // so no upload is sent.
            String image = EditDigitze.imageToString(bitmap);
            // RetrofitClient's interceptor turns an error status into an IOException, so such an
            // upload ends in the callback's onFailure.
            ApiInterface qouteImageUpload = RetrofitClient.getApiClient().create(ApiInterface.class);
            // The art is sent under its file name and the number from the quote's Ok answer.
            Call<User> call = qouteImageUpload.uploadImage(path, onumber, image);
            call.enqueue(Place_DigitizingOrder.uploadAnswer(getContext()));
        } catch (Exception e) {
            Log.d("Image Upload", "" + e.getMessage());
        }
    }


}
