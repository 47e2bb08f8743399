/*
 * Works like EditDigitze for a vector order but as a separate fragment, reusing its static helpers
 * for the spinner, the picker, presetting, base64 encoding, the upload callback and the alerts.
 * onCreateView binds the views and listeners and starts fetchData; the answer fills the form and
 * presets the single format spinner. Submit sends editVectorOrder with the up* fields, and an Ok
 * answer uploads the art kept by onActivityResult to vuploads. The form has no height, width,
 * fabric or placement and adds a colour-type field.
 */
package vision.com.visiondigitizerapp.View.EditQoutes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ToggleButton;

import fr.ganfra.materialspinner.MaterialSpinner;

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
 * Edits a vector order: loads the stored order, sends the edit and, on the Ok answer, uploads any
 * picked art against the new record's number.
 */
public class EditVector extends Fragment {
    private Bitmap bitmap;
    private String path;

    EditText et_dname,etPo,etcolor,etcolortype,etspInstruction,etpinstruction;
    MaterialSpinner requiredFormat;
    ToggleButton toggleButton;
    /**
     * These initializers read preferences once, at construction, so MainActivity.prefConfig must
     * be set by then and later writes are not seen.
     */
    private String POnumber=MainActivity.prefConfig.readOnumber();
    public int cid=MainActivity.prefConfig.readId();
    public String reffrence=MainActivity.prefConfig.readReff();
    public int salesComm=MainActivity.prefConfig.readSalesCom();
    /**
     * format holds the loaded value and is used only for presetting; upformat, set only by the
     * spinner, is what editOrder sends.
     */
    public String format,upurgent,upformat;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.fragment_edit_vector,container,false);
        toggleButton=view.findViewById(R.id.editeqoutetgl_urgent);
        et_dname=view.findViewById(R.id.et_qoute_dname);
        etPo=view.findViewById(R.id.po_qoute);
        etcolor=view.findViewById(R.id.numberof_qoute_colors);
        etcolortype=view.findViewById(R.id.color_type);
        etspInstruction=view.findViewById(R.id.design_qoute_instructions);
        etpinstruction=view.findViewById(R.id.payment_qoute_instructions);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either "Yes" or an empty string goes to the server.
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
                EditDigitze.pickImage(EditVector.this);
            }
        });
        requiredFormat=EditDigitze.spinner(view,R.id.required_format,R.array.rquired_format,new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                upformat=parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The listener is attached before the loaded value presets the spinner.
        fetchData();
        return view;
    }

    public void editOrder()
    {
        Date current=new Date();
        // Date and time come from one Date, so they describe the same instant in the device's time
        // zone.
        SimpleDateFormat time=new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat date=new SimpleDateFormat("yyyy-MM-dd");
        // Arguments are positional in editVectorOrder's order: "vorder" and "New" as type and
        // state, no height, width or quote type, and "vector" and the colour-type text at the end.
        Call<User> call=MainActivity.apiInterface.editVectorOrder(POnumber,1,cid,"vorder","New",
                et_dname.getText().toString(),date.format(current),time.format(current),etPo.getText().toString(),
                etcolor.getText().toString(),reffrence,salesComm,upformat,upurgent,
                etspInstruction.getText().toString(),etpinstruction.getText().toString(),"vector",etcolortype.getText().toString());
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Only "Ok" and "Error" are acted on; any other answer does nothing.
                if(response.body().getResponse().equals("Ok"))
                {
                    // The art is keyed by the order number in the answer, not by POnumber.
                    imageUpload(response.body().getOrderNumber());
                    clearFields();
                    EditDigitze.alert(getContext(),R.drawable.tick,"Order Updated","Your Order Updated Successfully");
                }else if(response.body().getResponse().equals("Error"))
                {
                    EditDigitze.alert(getContext(),R.drawable.error,"Order Edit Failed","Error Occurred");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Failure is only logged.
                Log.d("LOGCAT",t.getMessage()+"");
            }
        });
    }

    public void fetchData()
    {
        Call<List<ViewQouteDetail>> call=MainActivity.apiInterface.viewQouteDetails(POnumber);
        call.enqueue(new Callback<List<ViewQouteDetail>>() {
            @Override
            public void onResponse(Call<List<ViewQouteDetail>> call, Response<List<ViewQouteDetail>> response) {
                // An empty list fills nothing and leaves format null; the placeholder test then
                // passes and preselect, finding no item equal to null, changes nothing.
                List<ViewQouteDetail> alldata=response.body();
                // As in EditQoute, the last record wins.
                for(int i=0;i<alldata.size();i++)
                {
                    ViewQouteDetail detail=alldata.get(i);
                    et_dname.setText(detail.getDname());
                    etPo.setText(detail.getPo());
                    etcolor.setText(detail.getColors());
                    etspInstruction.setText(detail.getAddInst());
                    etpinstruction.setText(detail.getPaymentInst());
                    // setChecked does not run the toggle's click listener, so upurgent is set here.
                    upurgent="Yes".equals(detail.getUrgent())?"Yes":"";
                    toggleButton.setChecked(upurgent.equals("Yes"));
                    // Only the last record's format is kept for the preset below.
                    format=detail.getFormat();
                }
                // As in EditQoute, the spinner is not preset to its placeholder.
                if(!"Required Format".equals(format))
                {
                    EditDigitze.preselect(requiredFormat,format);
                }
            }

            @Override
            public void onFailure(Call<List<ViewQouteDetail>> call, Throwable t) {
                Log.d("Error",t.getMessage()+"");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the earlier image and name.
        if(resultCode==Activity.RESULT_OK && requestCode==EditDigitze.PICK_IMAGE){
            String realPath=EditQoute.getRealPathFromDocumentUri(getContext(),data.getData());
            // With no slash in the path, lastIndexOf gives -1 and the whole path is kept as the
            // name.
            path=realPath.substring(realPath.lastIndexOf("/")+1);
            try {
                // If decoding throws, only the message is logged and bitmap keeps its earlier
                // value.
                bitmap=MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),data.getData());
            } catch (IOException e) {
                Log.d("onActivityResult",e.getMessage()+"");
            }
        }
    }

    public void imageUpload(int onumber){
        // Only art picked through the upload button is sent.
        if(bitmap!=null){
            // Built from RetrofitClient's shared Retrofit, whose interceptor makes an error status
            // end in uploadCallback's onFailure.
            ApiInterface apiInterface=RetrofitClient.getApiClient().create(ApiInterface.class);
            // The picked art is sent as a base64 JPEG under its file name and the returned number.
            apiInterface.vuploads(path,onumber,EditDigitze.imageToString(bitmap)).enqueue(EditDigitze.uploadCallback(getContext()));
        }
    }

    public void clearFields()
    {
        et_dname.setText("");
        etPo.setText("");
        etcolor.setText("");
        etcolortype.setText("");
        requiredFormat.setSelection(0);
        toggleButton.setChecked(false);
        // Reset by hand for the same reason it is set in fetchData.
        upurgent="";
        etspInstruction.setText("");
        etpinstruction.setText("");
    }
}
