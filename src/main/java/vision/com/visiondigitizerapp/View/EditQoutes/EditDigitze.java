/*
 * Fills a digitizing-order form from the server, lets the user change it and sends it back as an
 * edit. onCreateView binds the views, attaches the toggle, button and spinner listeners, then
 * starts fetchData, whose answer is shown through fill and presets the spinners. The values to
 * send live in the up* fields, written by the listeners and by fill; the submit button builds the
 * request through editCall, and onActivityResult keeps the picked image and its file name for
 * imageUpload. A subclass changes the request by overriding editCall, fill, uploadCall and
 * clearFields, which all run inside these same steps.
 */
package vision.com.visiondigitizerapp.View.EditQoutes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigitizerapp.Model.ViewQouteDetail;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigizerapp.R;

/**
 * Edits a digitizing order on EditQoute's form: loads the stored order, sends the edit and, on
 * the Ok answer, uploads any picked art against the new record's number. EditPatch extends it
 * with the patch fields; its static helpers are shared with EditVector and the order forms.
 */
public class EditDigitze extends Fragment {
    /**
     * Request code that pickImage hands to startActivityForResult and that each onActivityResult
     * checks; EditVector and GetQoute use it too.
     */
    public static final int PICK_IMAGE=1000;
    /**
     * Set only by onActivityResult; stays null until an image is picked, and imageUpload sends
     * nothing while it is null.
     */
    private Bitmap bitmap;
    /**
     * File name part of the picked image's path, sent with the upload; for example a path ending
     * in /art/logo.png gives logo.png.
     */
    private String path;

    EditText et_dname,etPo,etheight,etwidth,etcolor,etspInstruction,etpinstruction;
    MaterialSpinner selectFebrice,selectPlacment,requiredFormat;
    ToggleButton toggleButton;
    /**
     * These four initializers read preferences once, when the fragment object is constructed, so
     * MainActivity.prefConfig must already be set then and later writes are not seen by this
     * instance.
     */
    String POnumber=MainActivity.prefConfig.readOnumber();
    public int cid=MainActivity.prefConfig.readId();
    public String reffrence=MainActivity.prefConfig.readReff();
    public int salesComm=MainActivity.prefConfig.readSalesCom();
    /**
     * qtype, fabric, placement and format hold what was loaded; the up* fields hold what editCall
     * sends, with upfabric, upplacement and upformat written only by spinner selections.
     */
    public String qtype,fabric,placement,format,upurgent,upfabric,upplacement,upformat;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.fragment_edit_qoute,container,false);
        toggleButton=view.findViewById(R.id.editeqoutetgl_urgent);
        et_dname=view.findViewById(R.id.et_qoute_dname);
        etPo=view.findViewById(R.id.po_qoute);
        etheight=view.findViewById(R.id.height_qoute_inches);
        etwidth=view.findViewById(R.id.width_qoute_inches);
        etcolor=view.findViewById(R.id.numberof_qoute_colors);
        etspInstruction=view.findViewById(R.id.design_qoute_instructions);
        etpinstruction=view.findViewById(R.id.payment_qoute_instructions);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upurgent=((ToggleButton)v).isChecked()?"Yes":"";
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editOrder();
            }
        });
        view.findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(EditDigitze.this);
            }
        });
        // One listener serves all three spinners and tells them apart by identity; any parent that
        // is neither the fabric nor the placement spinner is taken as the format spinner.
        AdapterView.OnItemSelectedListener listener=new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value=parent.getSelectedItem().toString();
                if(parent==selectFebrice) upfabric=value;
                else if(parent==selectPlacment) upplacement=value;
                else upformat=value;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        selectFebrice=spinner(view,R.id.select_febric,R.array.select_febric,listener);
        selectPlacment=spinner(view,R.id.select_placement,R.array.select_placement,listener);
        requiredFormat=spinner(view,R.id.required_format,R.array.rquired_format,listener);
        // The listeners are attached before the loaded values preset the spinners.
        fetchData();
        return view;
    }

    public void editOrder()
    {
        Date current=new Date();
        // Both formats read one Date, so the date and time sent describe the same instant in the
        // device's default time zone.
        SimpleDateFormat time=new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat date=new SimpleDateFormat("yyyy-MM-dd");
        Call<User> call=editCall(date.format(current),time.format(current));
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Only the answers "Ok" and "Error" are acted on; any other answer leaves the form
                // as it is and shows nothing.
                if(response.body().getResponse().equals("Ok"))
                {
                    // The upload is keyed by the order number returned in the answer, not by
                    // POnumber, so the art is attached to the record this edit produced.
                    imageUpload(response.body().getOrderNumber());
                    clearFields();
                    alert(getContext(),R.drawable.tick,"Order Updated","Your Order Updated Successfully");
                }else if(response.body().getResponse().equals("Error"))
                {
                    alert(getContext(),R.drawable.error,"Order Edit Failed","Error Occurred");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // A failed call is only logged; the user sees no message.
                Log.d("LOGCAT",t.getMessage()+"");
            }
        });
    }

    /** The edit request; EditPatch sends its own with the patch fields. */
    Call<User> editCall(String date,String time){
        // Arguments are positional, so their order has to follow editDigitizeOrder's parameters;
        // POnumber names the order being edited, "dorder" its type and "New" the state it is sent
        // with, while qtype goes back as loaded.
        return MainActivity.apiInterface.editDigitizeOrder(POnumber,1,cid,"dorder",qtype,"New",
                et_dname.getText().toString(),date,time,etPo.getText().toString(),
                etheight.getText().toString(),etwidth.getText().toString(),etcolor.getText().toString(),reffrence,salesComm,
                upfabric,upplacement,upformat,upurgent,etspInstruction.getText().toString(),etpinstruction.getText().toString());
    }

    public void fetchData()
    {
        Call<List<ViewQouteDetail>> call=MainActivity.apiInterface.viewQouteDetails(POnumber);
        call.enqueue(new Callback<List<ViewQouteDetail>>() {
            @Override
            public void onResponse(Call<List<ViewQouteDetail>> call, Response<List<ViewQouteDetail>> response) {
                // With an empty list nothing is filled, so fabric, placement and format stay null;
                // the placeholder test below then passes, but preselect finds no item equal to
                // null and leaves the spinners alone.
                List<ViewQouteDetail> alldata=response.body();
                // As in EditQoute, the last record wins.
                for(int i=0;i<alldata.size();i++)
                {
                    fill(alldata.get(i));
                }
                // As in EditQoute, the spinners are preset only when no saved value is a placeholder.
                if(!"Select Febric".equals(fabric)&&!"Select Placement".equals(placement)&&!"Required Format".equals(format))
                {
                    preselect(selectFebrice,fabric);
                    preselect(selectPlacment,placement);
                    preselect(requiredFormat,format);
                }
            }

            @Override
            public void onFailure(Call<List<ViewQouteDetail>> call, Throwable t) {
                Log.d("Error",t.getMessage()+"");
            }
        });
    }

    /** Shows one loaded record; EditPatch adds the patch fields. */
    void fill(ViewQouteDetail detail){
        et_dname.setText(detail.getDname());
        etPo.setText(detail.getPo());
        etheight.setText(detail.getHeight());
        etwidth.setText(detail.getWidth());
        etcolor.setText(detail.getColors());
        etspInstruction.setText(detail.getAddInst());
        etpinstruction.setText(detail.getPaymentInst());
        // setChecked does not run the toggle's click listener, so upurgent is set here.
        upurgent="Yes".equals(detail.getUrgent())?"Yes":"";
        toggleButton.setChecked(upurgent.equals("Yes"));
        fabric=detail.getFabric();
        placement=detail.getPlacement();
        format=detail.getFormat();
        // qtype is not shown on the form; it is kept only to be sent back by editCall.
        qtype=detail.getQtype();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK && requestCode==PICK_IMAGE){
            String realPath=EditQoute.getRealPathFromDocumentUri(getContext(),data.getData());
            // When the resolved path has no slash, lastIndexOf gives -1 and substring(0) keeps the
            // whole path as the name.
            path=realPath.substring(realPath.lastIndexOf("/")+1);
            try {
                // If decoding throws, the message is logged and bitmap keeps its earlier value, or
                // null if none was picked.
                bitmap=MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),data.getData());
            } catch (IOException e) {
                Log.d("onActivityResult",e.getMessage()+"");
            }
        }
    }

    public void imageUpload(int onumber){
        // Only art picked through the upload button is sent.
        if(bitmap!=null){
            // This builds its service from RetrofitClient's shared Retrofit, whose interceptor
            // turns an error status into an IOException, so such uploads end in uploadCallback's
            // onFailure.
            ApiInterface apiInterface=RetrofitClient.getApiClient().create(ApiInterface.class);
            // The image goes as a base64 JPEG string, with path as its file name and onumber as
            // the record it belongs to.
            uploadCall(apiInterface,path,onumber,imageToString(bitmap)).enqueue(uploadCallback(getContext()));
        }
    }

    /** The art upload; EditPatch sends it to the patch uploads. */
    Call<User> uploadCall(ApiInterface apiInterface,String path,int onumber,String image){
        return apiInterface.duploads(path,onumber,image);
    }

    public void clearFields()
    {
        et_dname.setText("");
        etPo.setText("");
        etheight.setText("");
        etwidth.setText("");
        etcolor.setText("");
        selectFebrice.setSelection(0);
        selectPlacment.setSelection(0);
        requiredFormat.setSelection(0);
        toggleButton.setChecked(false);
        upurgent="";
        etspInstruction.setText("");
        etpinstruction.setText("");
    }

    // ----- Shared with EditPatch, EditVector and the order forms -----

    /** Fills the spinner with the string array and attaches the listener. */
    public static MaterialSpinner spinner(View view,int id,int array,AdapterView.OnItemSelectedListener listener){
        MaterialSpinner spinner=view.findViewById(id);
        // Items come from the string-array resource; the closed spinner uses simple_list_item_1
        // and the open list the platform's dropdown layout.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(view.getContext(),android.R.layout.simple_list_item_1,view.getResources().getStringArray(array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
        return spinner;
    }

    /** EditQoute's preset loop: selects one past the position whose item equals value. */
    static void preselect(Spinner spinner,String value){
        // Only the empty string skips the search; a null value still runs the loop, where no item
        // equals null.
        if(!"".equals(value))
        {
            for(int i=0;i<spinner.getCount();i++)
            {
                // For example a match at i = 1 calls setSelection(2); break keeps the first match
                // when items repeat.
                if(spinner.getItemAtPosition(i).toString().equals(value))
                {
                    spinner.setSelection(i+1);
                    break;
                }
            }
        }
    }

    /** As EditQoute: opens the picker, or first asks for read access. */
    public static void pickImage(Fragment fragment){
        // This branch only asks for the permission, with request code 2000, and does not open the
        // picker on this tap.
        if(ActivityCompat.checkSelfPermission(fragment.getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
            fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2000);
        }else{
            Intent intent=new Intent();
            // Any image type is offered; ACTION_GET_CONTENT returns a content URI in the result's
            // data, which onActivityResult reads.
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            fragment.startActivityForResult(intent,PICK_IMAGE);
        }
    }

    public static String imageToString(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        // Every image is recompressed to JPEG at quality 100 whatever its source format, while the
        // upload keeps the picked file's name; Base64.DEFAULT wraps the output with line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(),Base64.DEFAULT);
    }

    static Callback<User> uploadCallback(final Context context){
        return new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Only an "Error" answer is reported; success is silent.
                if(response.body().getResponse().equals("Error"))
                {
                    Toast.makeText(context,"Error Occured",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Adding "" turns a null message into the text "null" instead of passing null to
                // the toast.
                Toast.makeText(context,t.getMessage()+"",Toast.LENGTH_LONG).show();
            }
        };
    }

    public static void alert(Context context,int icon,String title,String message){
        AlertDialog alertDialog=new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title).setMessage(message)
                .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }
}
