/*
 * Edits an existing quote: it loads the stored quote for the order number kept in preferences,
 * fills the form and three spinners with it, and on submit sends the edited values back through
 * the shared Retrofit interface. The spinner listeners and the urgent toggle copy the chosen
 * values into the up-prefixed fields, and editQoute reads those fields rather than the widgets
 * themselves. An optional image is picked from the gallery and turned into a bitmap in
 * onActivityResult. It is uploaded only after the server answers Ok to the update, keyed by the
 * order number in that answer. Dialogs report an Ok or Error reply, while network failures are
 * only logged.
 */
package vision.com.visiondigitizerapp.View.EditQoutes;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigitizerapp.Model.ViewQouteDetail;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigizerapp.R;

public class EditQoute extends Fragment {
    /**
     * Request code handed to the gallery picker and matched again in onActivityResult so that only
     * the picker's result loads a bitmap.
     */
    private static final int PICK_IMAGE=1000;
    /**
     * Stays null until onActivityResult decodes a picked image. clearFields does not reset it, so
     * a later Ok submit uploads the same image again.
     */
    private Bitmap bitmap;

    EditText etPo,etheight,etwidth,etcolor,etspInstruction,etpinstruction,etqty,ettitle,etshipaddres;
    EditText et_dname;
    MaterialSpinner selectFebrice,selectPlacment,requiredFormat;
    ToggleButton toggleButton;
    /**
     * File-name part of realPath, sent as the image name in uploadImage; both are set only in
     * onActivityResult.
     */
    private String path;
    private String realPath;
    private Button btn_submit,btn_upload;
    /**
     * These are read once, when the fragment object is built, so MainActivity.prefConfig must
     * already be set by then. POnumber selects the quote that fetchData loads and editQoute
     * overwrites.
     */
    private String POnumber=MainActivity.prefConfig.readOnumber();
    public int cid=MainActivity.prefConfig.readId();
    public String reffrence=MainActivity.prefConfig.readReff();
    public int salesComm=MainActivity.prefConfig.readSalesCom();
    /**
     * Fields without the up prefix hold the record loaded by fetchData. upurgent, upfabric,
     * upplacement and upformat hold what the form currently shows and are what editQoute sends.
     * qtype comes from the loaded record and is sent back unchanged.
     */
    public String otype,qtype,dname,date,po,title,height,width,quantity,color,fabric,placement,format,urgent,paymentinst,addinst,status,shipaddress,price,upurgent,upplacement,upfabric,upformat;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceStae){
        View view= inflater.inflate(R.layout.fragment_edit_qoute,container,false);
        toggleButton=view.findViewById(R.id.editeqoutetgl_urgent);
        et_dname=view.findViewById(R.id.et_qoute_dname);
        etPo=view.findViewById(R.id.po_qoute);
        etheight=view.findViewById(R.id.height_qoute_inches);
        etwidth=view.findViewById(R.id.width_qoute_inches);
        etcolor=view.findViewById(R.id.numberof_qoute_colors);
        etspInstruction=view.findViewById(R.id.design_qoute_instructions);
        etpinstruction=view.findViewById(R.id.payment_qoute_instructions);
        etqty=view.findViewById(R.id.patches_qoute_quantity);
        ettitle=view.findViewById(R.id.title_qoute_company_name);
        etshipaddres=view.findViewById(R.id.shipping_qoute_address);
        // Maps the toggle to the server's urgent flag: checked gives "Yes", unchecked gives an
        // empty string, matching the values fetchData reads back.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on=((ToggleButton)v).isChecked();
                if(on)
                {
                    upurgent="Yes";
                }else
                {
                    upurgent="";
                }
            }
        });

        btn_submit=view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image upload follows the Ok answer to the quote update, against the new
                // record's number. imageUpload relies on a bitmap picked earlier through
                // onActivityResult.
                editQoute();
            }
        });
        view.findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without read permission this tap only asks for it, using request code 2000, and
                // does not open the picker. The picker opens on a later tap once access is
                // granted.
                int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2000);
                }else{
                    selectImage();
                }

            }
        });
        selectFebrice=view.findViewById(R.id.select_febric);
        ArrayAdapter<String> febricAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.select_febric));
        febricAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectFebrice.setAdapter(febricAdapter);
        // The server gets the selected label text, not its position, so the values must match the
        // strings in the select_febric array.
        selectFebrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                upfabric=parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        selectPlacment=view.findViewById(R.id.select_placement);
        ArrayAdapter<String> placementAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.select_placement));
        placementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectPlacment.setAdapter(placementAdapter);
        selectPlacment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                upplacement=parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView errorTextView=(TextView)selectPlacment.getSelectedView();
                errorTextView.setError("Error message");
            }
        });
        requiredFormat=view.findViewById(R.id.required_format);
        ArrayAdapter<String> requiredAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.rquired_format));
        requiredAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        requiredFormat.setAdapter(requiredAdapter);
        requiredFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                upformat=parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs last because its callback writes into every widget and spinner bound above.
        fetchData();
        return view;
    }

    public void editQoute()
    {
       try{
           // One Date feeds both the date and the time strings, so the two always describe the
           // same instant.
           Date current=new Date();
           // The record id, order type and state are fixed here. This local otype hides the field
           // of the same name, so the field is never sent.
           int id=1;
           String otype="dqoute";
           String ostate="New";
           String dname=et_dname.getText().toString();
           SimpleDateFormat time=new SimpleDateFormat("HH:mm:ss");
           SimpleDateFormat date=new SimpleDateFormat("yyyy-MM-dd");
           String po=etPo.getText().toString();
           String height=etheight.getText().toString();
           String width=etwidth.getText().toString();
           String color=etcolor.getText().toString();
           String desinst=etspInstruction.getText().toString();
           String payinst=etpinstruction.getText().toString();
           String quantity=etqty.getText().toString();
           String title=ettitle.getText().toString();
           String shipadd=etshipaddres.getText().toString();
           // Argument order must match ApiInterface.editQoute exactly. Spinner and toggle values
           // come from the up-prefixed fields, not from the widgets, so they are null if no
           // listener has fired yet.
           Call<User> call=MainActivity.apiInterface.editQoute(POnumber,cid,id,otype,qtype,ostate,dname,date.format(current),time.format(current),po,height,width,color,upfabric,upplacement,upformat,upurgent,desinst,payinst,reffrence,salesComm,quantity,title,shipadd);
           call.enqueue(new Callback<User>() {
               @Override
               public void onResponse(Call<User> call, Response<User> response) {
                   // Only the literal replies "Ok" and "Error" are handled; any other reply does
                   // nothing visible.
                   if(response.body().getResponse().equals("Ok"))
                   {
                       clearFields();
                       editQouteAlert();
                       imageUpload(response.body().getOrderNumber());
                   }else if(response.body().getResponse().equals("Error"))
                   {
                       whenErrorOccurred();
                   }
               }

               @Override
               public void onFailure(Call<User> call, Throwable t) {
                   Log.d("LOGCAT",t.getMessage()+"");
               }
           });
       }catch (Exception ex)
       {
       }
    }
    public void fetchData()
    {
        // Fetches the detail rows for the same POnumber that editQoute later updates.
        Call<List<ViewQouteDetail>> call=MainActivity.apiInterface.viewQouteDetails(POnumber);
        call.enqueue(new Callback<List<ViewQouteDetail>>() {
            @Override
            public void onResponse(Call<List<ViewQouteDetail>> call, Response<List<ViewQouteDetail>> response) {
                List<ViewQouteDetail> alldata=response.body();
                // Each pass overwrites the same fields, so when several rows come back the last
                // row's values are the ones shown.
                for(int i=0;i<alldata.size();i++)
                {
                    dname=alldata.get(i).getDname();
                    po=alldata.get(i).getPo();
                    height=alldata.get(i).getHeight();
                    width=alldata.get(i).getWidth();
                    color=alldata.get(i).getColors();
                    urgent=alldata.get(i).getUrgent();
                    paymentinst=alldata.get(i).getPaymentInst();
                    addinst=alldata.get(i).getAddInst();
                    quantity=alldata.get(i).getQuantity();
                    title=alldata.get(i).getTitle();
                    shipaddress=alldata.get(i).getShipAddress();
                    format=alldata.get(i).getFormat();
                    placement=alldata.get(i).getPlacement();
                    fabric=alldata.get(i).getFabric();
                    qtype=alldata.get(i).getQtype();
                }
                // Spinners are restored only when none of the three stored values is a placeholder
                // label. If any one is a placeholder, all three spinners keep their current
                // selection.
                if(!"Select Febric".equals(fabric)&&!"Select Placement".equals(placement)&&!"Required Format".equals(format))
                {
                    if(!"".equals(fabric))
                    {
                        // Finds the stored label by text and selects it. The selection fires the
                        // listener above, which is how upfabric gets its starting value without
                        // any user touch.
                        for(int i=0;i<selectFebrice.getCount();i++)
                        {
                            if(selectFebrice.getItemAtPosition(i).toString().equals(fabric))
                            {
                                selectFebrice.setSelection(i+1);
                                break;
                            }
                        }
                    }
                    if(!"".equals(placement))
                    {
                        for(int i=0;i<selectPlacment.getCount();i++)
                        {
                            if(selectPlacment.getItemAtPosition(i).toString().equals(placement))
                            {
                                selectPlacment.setSelection(i+1);
                                break;
                            }
                        }
                    }
                    if(!"".equals(format))
                    {
                        for(int i=0;i<requiredFormat.getCount();i++)
                        {
                            if(requiredFormat.getItemAtPosition(i).toString().equals(format))
                            {
                                requiredFormat.setSelection(i+1);
                                break;
                            }
                        }
                    }
                }
                et_dname.setText(dname);
                etPo.setText(po);
                etheight.setText(height);
                etwidth.setText(width);
                etcolor.setText(color);
                // Keeps upurgent in step with the toggle because setChecked does not go through
                // the click listener that normally sets it.
                if("Yes".equals(urgent))
                {
                    upurgent="Yes";
                    toggleButton.setChecked(true);
                }else
                {
                    upurgent="";
                    toggleButton.setChecked(false);
                }
                etspInstruction.setText(addinst);
                etpinstruction.setText(paymentinst);
                etqty.setText(quantity);
                ettitle.setText(title);
                etshipaddres.setText(shipaddress);

            }

            @Override
            public void onFailure(Call<List<ViewQouteDetail>> call, Throwable t) {
                Log.d("Error",t.getMessage()+"");
            }
        });
    }
    /**
     * Opens any app that can return an image; the chosen Uri comes back to onActivityResult under
     * PICK_IMAGE.
     */
    public void selectImage(){
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent,PICK_IMAGE);
    }
    /**
     * Maps a picker Uri to a file path by taking the trailing number of the Uri as a MediaStore
     * image id and reading that row's DATA column. It returns an empty string when the Uri has no
     * trailing digits or no row matches.
     */
    public static String getRealPathFromDocumentUri(Context context,Uri uri){
        String filePath="";
        Pattern p= Pattern.compile("(\\d+)$");
        Matcher m=p.matcher(uri.toString());
        if (m.find()){
            String imgId=m.group();
            String[] column={MediaStore.Images.Media.DATA};
            String sel= MediaStore.Images.Media._ID + "=?";
            Cursor cursor=context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,column,sel,new String[]{imgId},null);
            // The column index is looked up before moveToFirst; the cursor is closed whether or
            // not a row was found.
            int columnIndex=cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()){
                filePath=cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code keeps results from other activities out of this path.
        if(resultCode== Activity.RESULT_OK && requestCode==PICK_IMAGE){
            Uri returnUri = data.getData();
            realPath = getRealPathFromDocumentUri(getContext(), data.getData());
            // For the path /storage/emulated/0/DCIM/a.jpg this gives "a.jpg". For an empty path,
            // lastIndexOf gives -1, the substring starts at 0, and path becomes empty.
            path=realPath.substring(realPath.lastIndexOf("/")+1);
            Log.d("Real Path"," "+path);
            try {
                bitmap=MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(),returnUri);
            } catch (IOException e) {
                Log.d("onActivityResult",e.getMessage());
            }
        }
    }
    private String imageToString(){
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        // JPEG at quality 100 re-encodes the decoded bitmap, so the uploaded bytes differ from the
        // original file. Base64.DEFAULT inserts line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        byte[] imgBytes=byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imgBytes,Base64.DEFAULT);
    }
    public void imageUpload(int onumber){
        try{
            // If no image was picked, bitmap is null and compress throws. The catch below logs it,
            // and no upload request is sent.
            final String image=imageToString();
            // Builds its own ApiInterface from RetrofitClient instead of using
            // MainActivity.apiInterface.
            ApiInterface apiInterface= RetrofitClient.getApiClient().create(ApiInterface.class);
            Call<User> call=apiInterface.uploadImage(path,onumber,image);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if(response.body().getResponse().equals("Ok"))
                    {
                    }else if(response.body().getResponse().equals("Error"))
                    {
                        Toast.makeText(getContext(),"Error Occured",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Toast.makeText(getContext(),t.getMessage()+"",Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception ex)
        {
            Log.d("Image Upload",ex.getMessage());
        }
    }

    /**
     * Compares each item to the string with equals and keeps the last matching position. It
     * returns 0 when nothing matches, which looks the same as a match at position 0.
     */
    private int getIndex(Spinner spinner, String myString) {
       int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }return index;
    }


    /**
     * Shown after an Ok reply to the update, before the image upload result is known.
     */
    public void editQouteAlert(){
        AlertDialog alertDialog=new AlertDialog.Builder(getContext())
                .setIcon(R.drawable.tick)
                .setTitle("Qoute Updated").setMessage("Your Qoute Updated Successfully")
                .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }
    /**
     * Shown only for an explicit Error reply; transport failures reach onFailure in editQoute and
     * are only logged.
     */
    public void whenErrorOccurred(){
        AlertDialog alertDialog=new AlertDialog.Builder(getContext())
                .setIcon(R.drawable.error)
                .setTitle("Qoute Edit Failed").setMessage("Error Occurred")
                .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }
    /**
     * Resets the form after a successful update. Setting the toggle and spinners here can fire
     * their listeners, and upurgent is reset directly because setChecked bypasses the click
     * listener. path and bitmap are left as they are for the upload that follows.
     */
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
        etqty.setText("");
        ettitle.setText("");
        etshipaddres.setText("");
    }
}
