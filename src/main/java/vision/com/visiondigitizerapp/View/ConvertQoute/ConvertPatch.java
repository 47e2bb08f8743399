/*
 * Loads one saved quote by the order number kept in preferences, fills a patch-order form with it,
 * and sends the edited form back to the server as a patch order. onCreateView binds the views,
 * links the urgent toggle and three dropdowns to the up* fields, then calls fetchData, whose
 * asynchronous reply fills the text boxes and may preselect dropdown entries. Pressing submit runs
 * covertToPatch, which reads the current form text plus the up* fields and posts them. An "Ok"
 * reply clears the form and shows a success dialog, while an "Error" reply shows a failure dialog.
 */
package vision.com.visiondigitizerapp.View.ConvertQoute;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;
import android.widget.Toast;

import fr.ganfra.materialspinner.MaterialSpinner;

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

public class ConvertPatch extends Fragment {

    /**
     * Field initializers read preferences once, when the fragment object is constructed, so this
     * instance does not see later preference changes. POnumber both selects the quote in fetchData
     * and is sent again in the conversion request.
     */
    private String POnumber= MainActivity.prefConfig.readOnumber();
    private String salesRef= MainActivity.prefConfig.readReff();
    private int    salescomm= MainActivity.prefConfig.readSalesCom();
    private int    customerId= MainActivity.prefConfig.readId();

    /**
     * These hold the values of the quote row loaded by fetchData; they only fill the form and
     * choose dropdown entries and are never sent directly.
     */
    private String dname,po,height,width,color,urgent,desint,payinst,title,shipaddress,quantity;
    private String fabric,placement,format;
    private EditText et_dname,et_po,et_heigth,et_width,et_color,
            et_desinst,et_payinst,et_title,et_shipaddress,et_qty;
    private MaterialSpinner selectFebrice,selectPlacment,rquiredFormat;
    /**
     * These are the values actually sent for fabric, placement, format and urgency. The dropdown
     * and toggle listeners, fetchData and clearFields write them, and they stay null until one of
     * those runs.
     */
    private String upfabric,upplacement,upformat,upurgent;
    private ToggleButton tgl_urgent;
    private Button btn_submit;
    ApiInterface apiInterface;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_convert_patch,container,false);
        et_dname=view.findViewById(R.id.et_convertp_dname);
        et_po=view.findViewById(R.id.et_convertp_po);
        et_heigth=view.findViewById(R.id.et_convertp_height);
        et_width=view.findViewById(R.id.et_convertp_width);
        et_color=view.findViewById(R.id.et_convertp_colors);
        et_desinst=view.findViewById(R.id.et_convertp_designInst);
        et_payinst=view.findViewById(R.id.et_convertp_paymentInst);
        et_title=view.findViewById(R.id.et_convertp_title);
        et_qty=view.findViewById(R.id.et_patches_qty);
        et_shipaddress=view.findViewById(R.id.et_convertp_shipping_address);
        tgl_urgent=view.findViewById(R.id.tgl_convertp_urgent);
        btn_submit=view.findViewById(R.id.btn_convertp_submit);

        tgl_urgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the toggle state to the exact strings the request carries: "Yes" when on,
                // an empty string when off.
                boolean on=((ToggleButton) v).isChecked();
                if(on)
                {
                    upurgent="Yes";
                }else {
                    upurgent="";
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                covertToPatch();
            }
        });

        selectFebrice=view.findViewById(R.id.convertp_select_febric);
        ArrayAdapter<String> febricAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1
                ,getResources().getStringArray(R.array.select_febric));
        febricAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectFebrice.setAdapter(febricAdapter);
        // Each dropdown stores the text of the chosen entry, not its position, into its up* field;
        // onNothingSelected leaves the last stored value in place.
        selectFebrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                upfabric=adapterView.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        selectPlacment=view.findViewById(R.id.convertp_select_placement);
        ArrayAdapter<String> placementAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1
                ,getResources().getStringArray(R.array.select_placement));
        placementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectPlacment.setAdapter(placementAdapter);
        selectPlacment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                upplacement=adapterView.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rquiredFormat=view.findViewById(R.id.convertp_required_format);
        ArrayAdapter<String> requiredAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1
                ,getResources().getStringArray(R.array.rquired_format));
        requiredAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rquiredFormat.setAdapter(requiredAdapter);
        rquiredFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                upformat=adapterView.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs only after every view is bound and every listener set, because the reply writes
        // into these views and spinners.
        fetchData();
        return view;
    }

    public void fetchData(){

        try{


            // The request is queued asynchronously, so fetchData returns before any field is
            // filled; onResponse or onFailure runs later.
            Call<List<ViewQouteDetail>> viewQouteDetails=MainActivity.apiInterface.viewQouteDetails(POnumber);
            viewQouteDetails.enqueue(new Callback<List<ViewQouteDetail>>() {
                @Override
                public void onResponse(Call<List<ViewQouteDetail>> call, Response<List<ViewQouteDetail>> response) {

                    List<ViewQouteDetail> alldata=response.body();

                    // Each row overwrites the previous one, so with several rows the last one
                    // wins. With an empty list the fields keep their earlier values, which are
                    // null on first load.
                    for(int i=0; i<alldata.size();i++){
                        dname=alldata.get(i).getDname();
                        po=alldata.get(i).getPo();
                        height=alldata.get(i).getHeight();
                        width=alldata.get(i).getWidth();
                        color=alldata.get(i).getColors();
                        urgent=alldata.get(i).getUrgent();
                        desint=alldata.get(i).getAddInst();
                        payinst=alldata.get(i).getPaymentInst();
                        title=alldata.get(i).getTitle();
                        shipaddress=alldata.get(i).getShipAddress();
                        quantity=alldata.get(i).getQuantity();
                        fabric=alldata.get(i).getFabric();
                        placement=alldata.get(i).getPlacement();
                        format=alldata.get(i).getFormat();
                    }

                    // Preselection happens only when none of the three stored values equals its
                    // placeholder text; if even one does, all three dropdowns keep their current
                    // selection.
                    if(!"Select Febric".equals(fabric)) {
                        if (!"Select Placement".equals(placement)){
                            if(!"Required Format".equals(format)){

                                if(!"".equals(fabric)) {
                                    // The match is found by item position but selected one
                                    // position further on: an entry found at i = 2 is selected
                                    // with setSelection(3). The loop stops at the first equal
                                    // label, and with no match the selection is left unchanged.
                                    for (int i = 0; i < selectFebrice.getCount(); i++) {
                                        if (selectFebrice.getItemAtPosition(i).toString().equals(fabric)) {
                                            selectFebrice.setSelection(i + 1);
                                            break;
                                        }
                                    }
                                }

                                if(!"".equals(placement)) {
                                    for (int i = 0; i < selectPlacment.getCount(); i++) {
                                        if (selectPlacment.getItemAtPosition(i).toString().equals(placement)) {
                                            selectPlacment.setSelection(i + 1);
                                            break;
                                        }
                                    }
                                }

                                if(!"".equals(format)) {
                                    for (int i = 0; i < rquiredFormat.getCount(); i++) {
                                        if (rquiredFormat.getItemAtPosition(i).toString().equals(format)) {
                                            rquiredFormat.setSelection(i + 1);
                                            break;
                                        }
                                    }
                                }
                                //if fabric ,plc ,frmat "" are then this all are selected by default
                            }
                        }
                    }
                    // The text boxes are filled whether or not the dropdown branch ran; a null
                    // value shows as empty text.
                    et_dname.setText(dname);
                    et_po.setText(po);
                    et_heigth.setText(height);
                    et_width.setText(width);
                    et_color.setText(color);
                    et_desinst.setText(desint);
                    et_payinst.setText(payinst);
                    et_title.setText(title);
                    et_shipaddress.setText(shipaddress);
                    et_qty.setText(quantity);


                    // setChecked does not fire the toggle's click listener, so upurgent is written
                    // here to match the shown state. Any value other than exactly "Yes", including
                    // null, counts as not urgent.
                    if("Yes".equals(urgent)){
                        upurgent="Yes";
                        tgl_urgent.setChecked(true);
                    }else{
                        upurgent="";
                        tgl_urgent.setChecked(false);
                    }

                }

                @Override
                public void onFailure(Call<List<ViewQouteDetail>> call, Throwable t) {
                    // Appending an empty string turns a null message into the text "null", so the
                    // logged message is never null.
                    Log.d("onFailure Block CPatch",t.getMessage()+"");
                }
            });

        }catch (Exception e){
            Log.d("Try Block CPatch",e.getMessage());
        }
    }

    /**
     * Sends the form as a conversion request and then reacts to the server's text reply.
     */
    public void covertToPatch(){

        try{

            Date current=new Date();
            // oid, otype and ostate are fixed for every conversion; only the form contents, the
            // preference values and the current time vary between requests.
            int oid=1;
            String otype="dqoute";
            String ostate="new";
            // Text is read fresh at submit time, so edits made after fetchData filled the form are
            // what gets sent. These locals shadow the fields of the same names.
            String dname= et_dname.getText().toString();
            String po=et_po.getText().toString();
            // Both formatters are applied to the same instant.
            SimpleDateFormat date=new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat time=new SimpleDateFormat("HH:mm:ss");
            String height=et_heigth.getText().toString();
            String width=et_width.getText().toString();
            String color=et_color.getText().toString();
            String desinst=et_desinst.getText().toString();
            String payint=et_payinst.getText().toString();
            String qty=et_qty.getText().toString();
            String shipaddress=et_shipaddress.getText().toString();
            String title= et_title.getText().toString();

            apiInterface= RetrofitClient.getApiClient().create(ApiInterface.class);

            // Arguments are positional and must keep the order of the convertPatch parameters. The
            // date part uses year-month-day and the time part a 24-hour clock. The up* values are
            // sent as last stored, not read again from the widgets.
            Call<User> call=MainActivity.apiInterface.convertPatch(oid,customerId,POnumber,otype,ostate,dname,po,date.format(current),
                    time.format(current),height,width,color,upfabric,upplacement,upformat,upurgent,desinst,payint,salesRef,
                    salescomm,qty,shipaddress,title);

            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // Only the exact replies "Ok" and "Error" are handled, and any other text does
                    // nothing visible. On success the fields are cleared before the confirmation
                    // dialog opens.
                    if(response.body().getResponse().equals("Ok")){
                       clearFields();
                       convertQouteToPatchOrder();

                    }else if(response.body().getResponse().equals("Error")){
                        whenErrorOccurred();
                    }

                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // A network or parsing failure shows the throwable's message as a long toast;
                    // the empty-string prefix turns a null message into "null".
                    Toast.makeText(getContext(),""+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });

        }catch (Exception e){
            Log.d("Try Block From  convertToPatch",e.getMessage());
        }
    }


    /**
     * Shown after a successful conversion; the single OK button only dismisses the dialog and
     * starts nothing else.
     */
    public void convertQouteToPatchOrder(){
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setIcon(R.drawable.tick)
                .setTitle("Qoute Converted")
                .setMessage("Your Qoute Converted To Patch Order")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
            alertDialog.show();
    }

    /**
     * Shown when the server answers "Error"; the form keeps what the user entered, so it can be
     * submitted again.
     */
    public void whenErrorOccurred(){
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setIcon(R.drawable.error)
                .setTitle("Qoute Convert Failed")
                .setMessage("Error Occurred")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Resets every input after a successful conversion: spinners go back to position 0 and the
     * toggle to off. The member copies loaded by fetchData are left as they were.
     */
    public void clearFields(){

        et_dname.setText("");
        et_po.setText("");
        et_heigth.setText("");
        et_width.setText("");
        et_color.setText("");
        selectFebrice.setSelection(0);
        selectPlacment.setSelection(0);
        rquiredFormat.setSelection(0);
        tgl_urgent.setChecked(false);
        // upurgent is reset by hand because setChecked on the line above does not run the toggle's
        // click listener.
        upurgent="";
        et_desinst.setText("");
        et_payinst.setText("");
        et_shipaddress.setText("");
        et_title.setText("");
        et_qty.setText("");

    }
}
