/*
 * Takes a digitizing order form, posts it to the server, then uploads the chosen art image under
 * the order number the server returns. Spinner choices and the urgent flag are written into fields
 * as the user changes them. The submit click reads the text fields and adds the user id, sales
 * reference and commission that were read from preferences when the fragment was built; it then
 * enqueues the order. An "Ok" answer stores the order number, starts the image upload, resets the
 * form and shows a success alert. The image arrives earlier through onActivityResult, which keeps
 * both the decoded bitmap and its file name for the upload.
 */
package vision.com.visiondigitizerapp.View;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;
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
 * Fragment that collects a digitizing order form, sends it to the server and, once the order is
 * placed, uploads the picked art image under the returned order number.
 */
public class Place_DigitizingOrder extends Fragment {

    /**
     * Read once when the fragment object is built, like salesref and salescomm, so this instance
     * does not see later changes to preferences.
     */
    public int id = MainActivity.prefConfig.readId();
    /**
     * fabric, placement and format stay null until their spinner reports a selection; urgent is
     * either "Yes" or "".
     */
    public String ostate, otype, qtype, fabric, placement, format, urgent, realPath, path;
    private String salesref = MainActivity.prefConfig.readReff();
    private int salescomm = MainActivity.prefConfig.readSalesCom();
    private Bitmap bitmap;
    /**
     * Order number from the server's "Ok" answer; imageUpload sends it so the image is filed under
     * that order.
     */
    private int onumber;
    Button Submit;
    ToggleButton toggleButton;
    EditText DesignName, Po, HeightInches, WidthInches, NumberColors, DesginInst, PaymentIns;
    MaterialSpinner selectFebrice, selectPlacment, rquiredFormat;

    public Place_DigitizingOrder() {
        urgent = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place__digitizing_order, container, false);

        DesignName = view.findViewById(R.id.desing_name);
        Po = view.findViewById(R.id.po);
        HeightInches = view.findViewById(R.id.height_inches);
        WidthInches = view.findViewById(R.id.width_inches);
        NumberColors = view.findViewById(R.id.numberof_colors);
        DesginInst = view.findViewById(R.id.design_instructions);
        PaymentIns = view.findViewById(R.id.payment_instructions);

        //************** Initialization of Upload Button *******************//

        view.findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker gets this fragment, so the chosen image comes back to
                // onActivityResult below, where PICK_IMAGE is checked.
                EditDigitze.pickImage(Place_DigitizingOrder.this);
            }
        });

        //****************** Initilization of Toggle Button ******************//

        toggleButton = view.findViewById(R.id.tgl_urgent);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state when onClick runs, so tapping an unchecked
                // toggle gives "Yes".
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    urgent = "Yes";
                } else {
                    urgent = "";
                }
            }
        });

        //****************** Initilization of Select Febric ******************//

        selectFebrice = EditDigitze.spinner(view, R.id.select_febric, R.array.select_febric, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getSelectedItem returns the fabric entry at the chosen position, and its text is
                // what the order sends as the fabric.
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
                    placeDigitizingOrder();
                } catch (Exception e) {
                    Log.d("Error Get ", e.getMessage());
                }
            }
        });

        return view;
    }


    //************** Method responsile for Placing Digitizing Order in Database ************//

    private void placeDigitizingOrder() {
        // Sent as the first argument of every digitizing order; it never changes here.
        int oid = 1;

        try {
            Date current = new Date();
            otype = "dorder";
            ostate = "new";
            qtype = "digitizing";

            // Both formatters read the same Date, so the date and time sent describe one instant
            // in the device's default time zone; at 2:05:09 pm the time string is "14:05:09".
            SimpleDateFormat timeFormatude = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dname = DesignName.getText().toString();
            String po = Po.getText().toString();
            String height = HeightInches.getText().toString();
            String width = WidthInches.getText().toString();
            String numofcolor = NumberColors.getText().toString();
            String desingInst = DesginInst.getText().toString();
            String paymentIns = PaymentIns.getText().toString();

            // Enqueue returns at once and the answer is handled in the callback, so the text read
            // above is what gets sent even if the form changes meanwhile.
            Call<User> digitizOrder = MainActivity.apiInterface.placeDigitizOrder(oid, id, otype, ostate, dname, sdf.format(current), timeFormatude.format(current), po, height, width, numofcolor, salesref,
                    salescomm, qtype, fabric, placement, format, urgent, desingInst, paymentIns);
            digitizOrder.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.body().getResponse().equals("Ok")) {
                        // imageUpload must run before clearFields. clearFields sets bitmap to
                        // null, while imageUpload turns the bitmap into a string synchronously
                        // before its call is enqueued.
                        onumber = response.body().getOrderNumber();
                        imageUpload();
                        clearFields();
                        EditDigitze.alert(getContext(), R.drawable.tick, "Order Submited", "Your Digitizing Order Submited Successfully");
                    } else if (response.body().getResponse().equals("Error")) {
                        EditDigitze.alert(getContext(), R.drawable.error, "Order Submit Failed", "Error Occurred");
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // Also covers a response body that cannot be converted to User.
                    MainActivity.prefConfig.DisplayToast(t.getMessage());
                }
            });
        } catch (Exception ex) {
            // Shows exceptions thrown while the form is read or the call is built; network errors
            // go to onFailure instead.
            MainActivity.prefConfig.DisplayToast(ex.getMessage());
        }
    }


    //************** Method responsile for Empty Text Field ***************//

    public void clearFields() {
        // Resets every input to its starting state so the next order starts empty.
        DesignName.setText("");Po.setText("");HeightInches.setText("");WidthInches.setText("");NumberColors.setText("");
        selectFebrice.setSelection(0);
        selectPlacment.setSelection(0);
        rquiredFormat.setSelection(0);
        // setChecked does not fire the toggle's click listener, so urgent is reset by hand to stay
        // in step with the toggle.
        toggleButton.setChecked(false);
        urgent = "";
        // Until a new image is picked, the next order has no bitmap to upload.
        bitmap = null;
        DesginInst.setText("");PaymentIns.setText("");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a different request code leaves realPath, path and bitmap as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EditDigitze.PICK_IMAGE) {
                Uri returnUri = data.getData();
                realPath = Place_PatchOrder.getRealPathFromDocumentUri(getContext(), returnUri);
                // Keeps the text after the last "/", which is the file name:
                // "/storage/emulated/0/Pictures/logo.png" gives "logo.png". A path without "/" is
                // kept whole, since lastIndexOf returns -1 and -1 + 1 is 0.
                path = realPath.substring(realPath.lastIndexOf("/")+1);
                try {
                    // Decodes the image from the content URI itself, not from realPath; on
                    // IOException bitmap keeps its previous value.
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
            // Uses the bitmap and path set by onActivityResult and the onumber set by the order
            // answer.
            String image = EditDigitze.imageToString(bitmap);
            // Builds its own ApiInterface from RetrofitClient instead of using
            // MainActivity.apiInterface.
            ApiInterface digitizImageUpload = RetrofitClient.getApiClient().create(ApiInterface.class);
            Call<User> call = digitizImageUpload.duploads(path, onumber, image);
            // The answer is reported by the shared uploadAnswer callback, built with the context
            // taken at this moment.
            call.enqueue(uploadAnswer(getContext()));
        } catch (Exception e) {
            // Concatenating with "" turns a null message into the text "null".
            Log.d("Image Upload", "" + e.getMessage());
        }
    }

    /** The upload's answer, told with a toast; shared with Place_VectorOrder and GetQoute. */
    static Callback<User> uploadAnswer(final Context context) {
        // Each call returns a new callback. context is final so that the anonymous class can
        // capture it.
        return new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // As with the order, only "Ok" and "Error" produce a toast; any other answer is
                // silent.
                if (response.body().getResponse().equals("Ok")) {
                    Toast.makeText(context, "image uploaded Successfully...", Toast.LENGTH_SHORT).show();
                } else if (response.body().getResponse().equals("Error")) {
                    Toast.makeText(context, "Error Occured", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Transport and conversion failures get a long toast; "" turns a null message into
                // "null".
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
    }
}
