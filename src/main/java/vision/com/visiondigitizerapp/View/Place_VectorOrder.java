/*
 * Takes a vector order form, posts it to the server, then uploads the chosen art image under the
 * order number that comes back. It has no size, fabric or placement inputs: the single spinner
 * sets format, and the toggle sets urgent to "Yes" or "". The submit click reads the text fields
 * and adds the user id, sales reference and commission captured when the fragment was built, then
 * enqueues the order. An "Ok" answer stores the order number, starts the image upload, resets the
 * form and shows a success alert. The picked image reaches onActivityResult, which keeps the
 * decoded bitmap and its file name until the upload.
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
 * Fragment that collects a vector order form, sends it to the server and, once the order is
 * placed, uploads the picked art image under the returned order number.
 */
public class Place_VectorOrder extends Fragment {

    /**
     * Preference values here and below are read once, when the fragment is constructed.
     */
    public int id = MainActivity.prefConfig.readId();
    public String ostate, otype, qtype, format, urgent, realPath, path;
    private String salesref = MainActivity.prefConfig.readReff();
    private int salescomm = MainActivity.prefConfig.readSalesCom();
    private Bitmap bitmap;
    /**
     * Set from the server's answer and used by imageUpload as the order the image belongs to.
     */
    private int onumber;
    Button Submit;
    ToggleButton toggleButton;
    EditText DesignName, Po, NumberColors, DesginInst, PaymentIns;
    MaterialSpinner rquiredFormat;

    public Place_VectorOrder() {
        // urgent starts as "", the value sent for a non-urgent order, until the toggle is tapped.
        urgent = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place__vector_order, container, false);

        DesignName = view.findViewById(R.id.desing_name);
        Po = view.findViewById(R.id.po);
        NumberColors = view.findViewById(R.id.numberof_colors);
        DesginInst = view.findViewById(R.id.design_instructions);
        PaymentIns = view.findViewById(R.id.payment_instructions);

        //************** Initialization of Upload Button *******************//

        view.findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's result comes back to onActivityResult in this fragment.
                EditDigitze.pickImage(Place_VectorOrder.this);
            }
        });

        //****************** Initilization of Toggle Button ******************//

        toggleButton = view.findViewById(R.id.tgl_urgent);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped when onClick runs, so isChecked gives the new
                // state.
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    urgent = "Yes";
                } else {
                    urgent = "";
                }
            }
        });

        //****************** Initilization of Required Format ******************//

        rquiredFormat = EditDigitze.spinner(view, R.id.required_format, R.array.rquired_format, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // format stays null if the spinner never reports a selection, and null is then
                // what the order sends.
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
                    placeVectorOrder();
                } catch (Exception e) {
                    Log.d("Error Get ", e.getMessage());
                }
            }
        });

        return view;
    }


    //************** Method responsile for Placing Vector Order in Database ************//

    private void placeVectorOrder() {
        // Constant order id sent with every vector order.
        int oid = 1;

        try {
            Date current = new Date();
            otype = "vorder";
            ostate = "new";
            qtype = "vector";

            // Both strings come from one Date, so the date and time cannot straddle midnight
            // between the two format calls.
            SimpleDateFormat timeFormatude = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dname = DesignName.getText().toString();
            String po = Po.getText().toString();
            String numofcolor = NumberColors.getText().toString();
            String desingInst = DesginInst.getText().toString();
            String paymentIns = PaymentIns.getText().toString();

            Call<User> vectorOrder = MainActivity.apiInterface.placeVectorOrder(id, oid, otype, ostate, dname, sdf.format(current), timeFormatude.format(current), po, numofcolor, salesref,
                    salescomm, format, urgent, desingInst, paymentIns, qtype);
            vectorOrder.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.body().getResponse().equals("Ok")) {
                        // The order number must be stored before imageUpload, which sends it.
                        // imageUpload must also come before clearFields, which sets the bitmap to
                        // null.
                        onumber = response.body().getOrderNumber();
                        imageUpload();
                        clearFields();
                        EditDigitze.alert(getContext(), R.drawable.tick, "Order Submited", "Your Vector Order Submited Successfully");
                    } else if (response.body().getResponse().equals("Error")) {
                        EditDigitze.alert(getContext(), R.drawable.error, "Order Submit Failed", "Error Occurred");
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    MainActivity.prefConfig.DisplayToast(t.getMessage());
                }
            });
        } catch (Exception ex) {
            // Shows exceptions thrown while the request is built; network errors reach onFailure
            // instead.
            MainActivity.prefConfig.DisplayToast(ex.getMessage());
        }
    }


    //************** Method responsile for Empty Text Field ***************//

    public void clearFields() {
        DesignName.setText("");Po.setText("");NumberColors.setText("");
        rquiredFormat.setSelection(0);
        // setChecked does not call the click listener, so urgent is cleared explicitly on the next
        // line.
        toggleButton.setChecked(false);
        urgent = "";
        // A new image must be picked before the next order has a bitmap.
        bitmap = null;
        DesginInst.setText("");PaymentIns.setText("");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PICK_IMAGE result updates realPath, path and bitmap.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EditDigitze.PICK_IMAGE) {
                Uri returnUri = data.getData();
                realPath = Place_PatchOrder.getRealPathFromDocumentUri(getContext(), returnUri);
                // Takes the name after the last slash; "/sdcard/Download/art.jpg" becomes
                // "art.jpg".
                path = realPath.substring(realPath.lastIndexOf("/")+1);
                try {
                    // The bitmap is read from the content URI; if decoding fails, the old bitmap
                    // stays.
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
            // The image string is built before the call is queued, from whichever bitmap is
            // current.
            String image = EditDigitze.imageToString(bitmap);
            ApiInterface vectorImageUpload = RetrofitClient.getApiClient().create(ApiInterface.class);
            // Sends the file name, the order number and the image string together.
            Call<User> call = vectorImageUpload.vuploads(path, onumber, image);
            // Upload answers are reported with the toast callback shared from
            // Place_DigitizingOrder.
            call.enqueue(Place_DigitizingOrder.uploadAnswer(getContext()));
        } catch (Exception e) {
            Log.d("Image Upload", "" + e.getMessage());
        }
    }


}
