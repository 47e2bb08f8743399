/*
 * Collects a patch order from a form, checks four required text fields, and sends the order
 * through MainActivity.apiInterface. When the server answers "Ok", it keeps the returned order
 * number, uploads the picked image as a Base64 JPEG under that number, resets the form and shows a
 * success dialog. The image comes from a system picker that the upload button opens after a
 * storage-permission check. onActivityResult turns the returned URI into a file path through a
 * MediaStore query and loads the Bitmap, which stays in a field until the order is answered.
 * Urgency and the three spinner choices are also kept in fields filled by their listeners, so each
 * order is built from whatever those listeners last recorded.
 */
package vision.com.visiondigitizerapp.View;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigizerapp.R;

public class Place_PatchOrder extends Fragment {

    /**
     * User id is read from preferences once, when the fragment object is created, and is sent as
     * the order's user on every submit.
     */
    public int id = MainActivity.prefConfig.readId();
    /**
     * urgent is "Yes" or empty. fabric, placement and format hold the last spinner choices and
     * stay null until a selection is reported. path is the part of realPath after its last slash.
     */
    public String ostate,otype, qtype, fabric, placement, format, urgent,realPath, path;
    /**
     * Sales reference and commission are likewise read once at construction and passed unchanged
     * into every order.
     */
    private String salesref = MainActivity.prefConfig.readReff();
    private int salescomm = MainActivity.prefConfig.readSalesCom();
    /**
     * Request code for the image picker; onActivityResult acts only on results that carry it.
     */
    private static final int PICK_IMAGE = 1000;
    /**
     * Set from the picked image, set back to null by clearFields, and read by imageToString when
     * the upload runs.
     */
    private Bitmap bitmap;
    // The placed order's number from the server's "Ok" answer; the image upload is sent with it.
    private int onumber;
    Button Upload,Submit;
    ToggleButton toggleButton;
    EditText DesignName,Po,HeightInches,WidthInches,NumberColors,PaymentIns,Quantity,DesginInst,ShipAddress,Title;
    MaterialSpinner selectFebrice,selectPlacment,rquiredFormat;

    /**
     * Starts the urgency flag empty, so an order submitted without touching the toggle is sent as
     * not urgent.
     */
    public Place_PatchOrder() {
        urgent = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_place__patch_order, container, false);

        DesignName = view.findViewById(R.id.desing_name);
        Po = view.findViewById(R.id.po);
        HeightInches = view.findViewById(R.id.height_inches);
        WidthInches = view.findViewById(R.id.width_inches);
        NumberColors = view.findViewById(R.id.numberof_colors);
        PaymentIns = view.findViewById(R.id.payment_instructions);
        Quantity = view.findViewById(R.id.patches_quantity);
        ShipAddress = view.findViewById(R.id.shipping_address);
        DesginInst = view.findViewById(R.id.design_instructions);
        Title = view.findViewById(R.id.title_company_name);

        //************** Initialization of Upload Button *******************//

        view.findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without read access, the tap only asks for it under request code 2000 and does
                // not open the picker. Once access is granted, the next tap goes straight to
                // selectImage.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
                } else {
                    selectImage();
                }
            }
        });


        //****************** Initilization of Toggle Button ******************//

        toggleButton = view.findViewById(R.id.tgl_urgent);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked maps to "Yes" and unchecked to an empty string; clearFields resets the
                // toggle and this value together.
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    urgent = "Yes";
                } else {
                urgent = "";
                }
            }
        });


        //****************** Initilization of Select Febric ******************//

        selectFebrice = view.findViewById(R.id.select_febric);
        // Each spinner is filled from a string-array resource, and the chosen item's text, not its
        // position, is what goes into the order.
        ArrayAdapter<String> febricAdapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.select_febric));
        febricAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectFebrice.setAdapter(febricAdapter);
        selectFebrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fabric = parent.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });


        //****************** Initilization of Select Placement ******************//

        selectPlacment = view.findViewById(R.id.select_placement);
        ArrayAdapter<String> placementAdapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.select_placement));
        placementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectPlacment.setAdapter(placementAdapter);
        selectPlacment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                placement = parent.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //****************** Initilization of Required Format ******************//

        rquiredFormat = view.findViewById(R.id.required_format);
        ArrayAdapter<String> requiredAdapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.rquired_format));
        requiredAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rquiredFormat.setAdapter(requiredAdapter);
        rquiredFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               format = parent.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //****************** Initilization of Submit Button *************************//

        Submit = view.findViewById(R.id.btn_submit);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single | rather than || makes all four checks run, so every blank required field
                // gets its error mark at once; with || the first failure would hide the rest.
                if (!validateDName() | !validateQuantity() | !validateTitle() | !validateAddress()) {
                    return;
                }
                // The image upload follows the order's "Ok" answer. If no image was picked,
                // imageToString throws on the null bitmap inside imageUpload and is only logged there.
                try {
                    placePatchOrder();
                }catch (Exception e){
                    Log.d("Error Get " , e.getMessage());
                }

            }
        });

        return view;
    }


    //************** Method responsile for Placing Patch Order in Database ************//

    private void placePatchOrder() {
        // Fixed value passed as the first argument of every order request.
        int oid = 1;

        try {
            // One Date is formatted twice, so the date string (yyyy-MM-dd) and the time string
            // (HH:mm:ss) sent always describe the same instant.
            Date current = new Date();
            // These three values are constant for this screen and mark the request as a patch
            // order in the "new" state.
            otype = "dpatch";
            ostate = "new";
            qtype = "patches";

            String dname = DesignName.getText().toString();

            SimpleDateFormat timeFormatude = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Optional fields are sent exactly as typed, empty strings included; only the four
            // validated fields are sure to be non-empty.
            String po = Po.getText().toString();
            String height = HeightInches.getText().toString();
            String width = WidthInches.getText().toString();
            String numofcolor = NumberColors.getText().toString();
            String paymentIns = PaymentIns.getText().toString();
            String quantity = Quantity.getText().toString();
            String shippingAddress = ShipAddress.getText().toString();
            String desingInst = DesginInst.getText().toString();
            String companytitle = Title.getText().toString();

            // Every value is positional, so this argument order must match the parameter order of
            // placePatchOrder in ApiInterface.
            Call<User> patchOrder = MainActivity.apiInterface.placePatchOrder(oid, id, otype, ostate, dname, sdf.format(current), timeFormatude.format(current), po, height, width, numofcolor, salesref,
                    salescomm, qtype, fabric, placement, format, urgent, desingInst, paymentIns, quantity, companytitle, shippingAddress);
            patchOrder.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // Any reply other than "Ok" or "Error" shows nothing.
                    if (response.body().getResponse().equals("Ok")) {
                        // The order number is stored first because imageUpload reads it from the
                        // field when it builds its request.
                        onumber = response.body().getOrderNumber();
                        // imageUpload encodes the bitmap before it enqueues the call. Calling
                        // clearFields afterwards, which nulls the bitmap, therefore leaves the
                        // upload already built intact.
                        imageUpload();
                        clearFields();
                        patchOrderPlaced();
                    } else if (response.body().getResponse().equals("Error")) {
                        whenErrorOccurred();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // Network or parsing failures only show the exception message as a toast; the
                    // form stays filled, so the user can submit again.
                    MainActivity.prefConfig.DisplayToast(t.getMessage());
                }
            });
        } catch (Exception ex) {
            MainActivity.prefConfig.DisplayToast(ex.getMessage());
        }
    }


    //************** Method responsile for Empty Text Field ***************//

    public void clearFields(){

        DesignName.setText("");Po.setText("");HeightInches.setText("");WidthInches.setText("");NumberColors.setText("");
        // Position 0 selects each spinner's first entry again; the toggle and urgent are reset
        // together so they stay in agreement.
        selectFebrice.setSelection(0);
        selectPlacment.setSelection(0);
        rquiredFormat.setSelection(0);
        toggleButton.setChecked(false);
        urgent = "";
        bitmap = null;
        DesginInst.setText("");PaymentIns.setText("");Quantity.setText("");Title.setText("");ShipAddress.setText("");
    }


    //****************** Select Image Method *****************//

    public void selectImage(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving any earlier bitmap in
        // place.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == PICK_IMAGE){
                Uri returnUri = data.getData();
                // realPath is empty when the URI does not end in digits or no media row matches.
                // In that case lastIndexOf gives -1, and path is also empty.
                realPath = getRealPathFromDocumentUri(getContext(), data.getData());
                path = realPath.substring(realPath.lastIndexOf("/")+1);
                Log.d("Real Path" , " "+ path);
                try {
                    // The Bitmap is read through the content resolver from the original URI,
                    // independent of the path lookup above.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), returnUri);
                } catch (IOException e) {
                    Log.d("onActivityResult" , e.getMessage());
                }
            }
        }
    }


    //****************** Method responsile for coverting Selected Image to String ****************//

    private String imageToString(){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the most detail at the cost of a larger payload, and
        // Base64.DEFAULT inserts line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        byte[] imgBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imgBytes,Base64.DEFAULT);
    }


    //***************** Method responsile for Upload Image  *******************//

    public void imageUpload(){
        try{
            String image = imageToString();
            ApiInterface patchImageUpload = RetrofitClient.getApiClient().create(ApiInterface.class);
            // Sends the picked file's name, the order number from the "Ok" answer and the encoded
            // image together.
            Call<User> call = patchImageUpload.patchuploads(path,onumber, image);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.body().getResponse().equals("Ok")) {
                        Toast.makeText(getContext(), "image uploaded Successfully...", Toast.LENGTH_SHORT).show();
                    } else if (response.body().getResponse().equals("Error")) {
                        Toast.makeText(getContext(), "Error Occured", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Toast.makeText(getContext(), "" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            // Any exception from encoding or building the call, including one caused by a null
            // bitmap, ends here and only goes to the log.
            Log.d("Image Upload" , e.getMessage());
        }

    }

    public static String getRealPathFromDocumentUri(Context context, Uri uri) {
        String filePath = "";
        Pattern p = Pattern.compile("(\\d+)$");
        Matcher m = p.matcher(uri.toString());
        if (!m.find()) {
            return filePath;
        }
        String imgId = m.group();

        String[] column = { MediaStore.Images.Media.DATA };
        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{ imgId }, null);

        // Only the DATA column was projected, so its index is found by name from the projection
        // array.
        int columnIndex = cursor.getColumnIndex(column[0]);

        // Only the first row is read; _ID is the media table's key, so at most one row matches.
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }



    /**
     * Only a zero-length address fails, so whitespace counts as content. setError marks the field,
     * and the false result stops the submit.
     */
    public boolean validateAddress() {
        boolean valid = true;

        String address = ShipAddress.getText().toString();

        if (address.length() == 0) {
            ShipAddress.setError("Shipping Address Can't Be Blank");
            valid = false;
        }
        return valid;
    }

    /**
     * Same zero-length rule as validateAddress, applied to the design name.
     */
    public boolean validateDName() {
        boolean valid = true;

        String dname = DesignName.getText().toString();

        if (dname.length() == 0) {

            DesignName.setError("Design Name Can't Be Blank");
            valid = false;
        }
        return valid;
    }

    /**
     * Only presence is checked; the quantity text is sent as a string whether or not it is
     * numeric.
     */
    public boolean validateQuantity() {
        boolean valid = true;

        String quantity = Quantity.getText().toString();

        if (quantity.length() == 0) {

            Quantity.setError("Quantity Can't Be Blank");
            valid = false;
        }
        return valid;
    }

    /**
     * Same presence check, applied to the company title.
     */
    public boolean validateTitle() {
        boolean valid = true;

        String title = Title.getText().toString();

        if (title.length() == 0) {

            Title.setError("Company Title Can't Be Blank");
            valid = false;
        }
        return valid;
    }


    //****************** Message *****************//

    public void patchOrderPlaced(){
        // Shown only after an "Ok" answer, once the form has been cleared; its single button just
        // dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setIcon(R.drawable.tick)
                .setTitle("Order Submited")
                .setMessage("Your Patch Order Submited Successfully")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();

        alertDialog.show();
    }

    public void whenErrorOccurred(){
        // Shown when the server answers "Error"; the form is left filled so the same order can be
        // sent again.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setIcon(R.drawable.error)
                .setTitle("Order Submit Failed")
                .setMessage("Error Occurred")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();

        alertDialog.show();
    }

}
