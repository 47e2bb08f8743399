/*
 * Loads one quote's details from the server, fills an edit form with them, and sends the edited
 * form back to convert that quote into an order. onCreateView binds the views and wires listeners,
 * then calls fetchData, whose asynchronous callback writes the fetched values into those views.
 * The spinner listeners and the urgent toggle copy each choice into the up-prefixed fields.
 * fetchData also sets upurgent, and clearFields resets it. On submit, convertQoute combines the
 * text boxes with those up-prefixed fields into one request, then shows a success dialog and
 * clears the form, or shows an error dialog.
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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

public class ConvertToQoute extends Fragment {

    private EditText et_dname, et_po, et_height, et_width, et_colornum, et_dinst, et_pinst;
    private ToggleButton tgl_urgent;
    private Button btn_submit;
    /**
     * These four are read once, when the fragment object is built, so MainActivity.prefConfig must
     * already be set up by then. POnumber keys both the detail request and the conversion request.
     */
    private String POnumber = MainActivity.prefConfig.readOnumber();
    private String salesreff = MainActivity.prefConfig.readReff();
    private int customerId = MainActivity.prefConfig.readId();
    private int salescom = MainActivity.prefConfig.readSalesCom();
    /**
     * Holds the values of the last fetched row; only fetchData writes and reads them.
     */
    private String dname,po,dinst,pinst,fabric,placement,format,urgent;
    private String height,width,color;
    /**
     * The choices that convertQoute sends. Each stays null until its spinner reports a selection
     * or, for upurgent, until the toggle is clicked or fetchData runs.
     */
    private String upfabric,upplacement,upformat,upurgent;

    ApiInterface apiInterface;
    private MaterialSpinner selectFebrice,selectPlacment ,requiredFormat;
    public ConvertToQoute() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_convert_to_qoute, container, false);
        et_dname = view.findViewById(R.id.et_convert_dname);
        et_po = view.findViewById(R.id.et_convert_po);
        et_height = view.findViewById(R.id.et_convert_height_inches);
        et_width = view.findViewById(R.id.et_convert_width_inches);
        et_colornum = view.findViewById(R.id.et_convert_num_colors);
        et_dinst = view.findViewById(R.id.et_convert_design_instructions);
        et_pinst = view.findViewById(R.id.et_convert_payment_inst);

        tgl_urgent = view.findViewById(R.id.convert_tgl_urgent);
        // Encodes the toggle as "Yes" or an empty string, the same encoding fetchData reads from
        // the server and convertQoute sends back.
        tgl_urgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = ((ToggleButton) v).isChecked();
                if (on) {
                    upurgent = "Yes";

                } else {
                    upurgent = "";

                }
            }
        });

        btn_submit = view.findViewById(R.id.btn_convert_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertQoute();
            }
        });

        selectFebrice = view.findViewById(R.id.convert_select_febric);
        // Each spinner is filled from a string array resource, and its listener stores the label
        // of the chosen item rather than its position, so the request carries the text itself.
        ArrayAdapter<String> febricAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.select_febric));
        febricAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectFebrice.setAdapter(febricAdapter);
        selectFebrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                upfabric = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        selectPlacment = view.findViewById(R.id.convert_select_placement);
        ArrayAdapter<String> placementAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.select_placement));
        placementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectPlacment.setAdapter(placementAdapter);
        selectPlacment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                upplacement = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView)selectPlacment.getSelectedView()).setError("Error message");
            }
        });

        requiredFormat = view.findViewById(R.id.convert_required_format);
        ArrayAdapter<String> requiredAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.rquired_format));
        requiredAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        requiredFormat.setAdapter(requiredAdapter);
        requiredFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                upformat = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs last because its response callback writes into the views bound above.
        fetchData();
        return view;
    }

    /**
     * Requests the details for POnumber without blocking. On a response, it copies the last row
     * into the fields and selects the spinner items whose labels match. It then fills the text
     * boxes and sets the toggle together with upurgent. Failures are only logged, and the form
     * keeps whatever it held.
     */
    public  void fetchData(){

        try {
            Call<List<ViewQouteDetail>> fetchdata = MainActivity.apiInterface.viewQouteDetails(POnumber);

            fetchdata.enqueue(new Callback<List<ViewQouteDetail>>() {
                @Override
                public void onResponse(Call<List<ViewQouteDetail>> call, Response<List<ViewQouteDetail>> response) {

                    List<ViewQouteDetail> alldata = response.body();
                    // Each row overwrites the fields, so only the last row's values reach the
                    // form. On an empty list the fields stay null, and the form stays empty.
                    for (int i=0;i<alldata.size();i++){
                        dname = alldata.get(i).getDname();
                        po = alldata.get(i).getPo();
                        height = alldata.get(i).getHeight();
                        width = alldata.get(i).getWidth();
                        color = alldata.get(i).getColors();
                        fabric = alldata.get(i).getFabric();
                        format = alldata.get(i).getFormat();
                        placement = alldata.get(i).getPlacement();
                        urgent = alldata.get(i).getUrgent();
                        dinst = alldata.get(i).getAddInst();
                        pinst = alldata.get(i).getPaymentInst();
                    }
                    // Spinner matching is skipped entirely if any of the three values equals its
                    // placeholder label. A null value passes the empty-string check but matches no
                    // item, so that spinner keeps its current selection.
                    if(!"Select Febric".equals(fabric) && !"Select Placement".equals(placement) && !"Required Format".equals(format)){
                    if(!"".equals(fabric)){
                        for(int i=0;i<selectFebrice.getCount();i++){
                            // Items are compared by exact text. A match found at index 2 leads to
                            // setSelection(3), and the loop stops at the first match.
                            if(selectFebrice.getItemAtPosition(i).toString().equals(fabric)){
                                selectFebrice.setSelection(i+1);
                                break;
                            }
                        }
                    }
                    if (!"".equals(placement)){
                        for(int i=0;i<selectPlacment.getCount();i++){
                            if(selectPlacment.getItemAtPosition(i).toString().equals(placement)){
                                selectPlacment.setSelection(i+1);
                                break;
                            }
                        }
                    }
                    if (!"".equals(format)){
                        for(int i=0;i<requiredFormat.getCount();i++){
                            if(requiredFormat.getItemAtPosition(i).toString().equals(format)){
                                requiredFormat.setSelection(i+1);
                                break;
                            }
                        }
                    }
                    }
                    et_dname.setText(dname);
                    et_po.setText(po);
                    et_height.setText(height);
                    et_width.setText(width);
                    et_colornum.setText(color);
                    et_dinst.setText(dinst);
                    et_pinst.setText(pinst);
                    // Any value other than exactly "Yes", null included, unchecks the toggle and
                    // clears upurgent, so the next submit sends what the toggle shows.
                    if("Yes".equals(urgent)){
                        upurgent = "Yes";
                        tgl_urgent.setChecked(true);
                    }
                    else {
                        upurgent = "";
                        tgl_urgent.setChecked(false);
                    }

                }

                @Override
                public void onFailure(Call<List<ViewQouteDetail>> call, Throwable t) {
                    // The empty-string prefix keeps the log call from receiving a null message.
                    Log.d("OnFailuer Error ",""+t.getMessage());
                }
            });
        }catch (Exception e){
            Log.d("Try Block Error ",e.getMessage());
        }
    }
    /**
     * Reads the text boxes at the moment of submit. Fabric, placement, format and urgency come
     * from the up-prefixed fields, not from the widgets directly. Its result arrives through the
     * callback: "Ok" leads to clearFields and convertQouteToOrder, and "Error" leads to
     * whenErrorOccurred.
     */
    public void convertQoute(){

        try {

           // A single Date feeds both the date and the time strings, so the two parts describe the
           // same instant.
           final Date current = new Date();
            // The order id, type and state are fixed values, sent unchanged with every conversion.
            int oid=1;
            String otype="dqoute";
            String ostate="new";
            String dname = et_dname.getText().toString();
            String po = et_po.getText().toString();
            SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
            String height = et_height.getText().toString();
            String width = et_width.getText().toString();
            String color = et_colornum.getText().toString();
            String desinst = et_dinst.getText().toString();
            String payinst = et_pinst.getText().toString();

            apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);
            // Arguments are positional and must follow the parameter order of
            // ApiInterface.convertQoute. POnumber from preferences names the quote, while po is
            // the user's edited text from the form.
            Call<User> call = MainActivity.apiInterface.convertQoute(customerId,oid,POnumber,otype,ostate,dname,po,date.format(current),time.format(current),height,width,color,upfabric,upplacement,upformat,upurgent,desinst,payinst,salesreff,salescom);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // Only "Ok" and "Error" get a reaction; any other reply shows nothing.
                    if(response.body().getResponse().equals("Ok")){
                        clearFields();
                        convertQouteToOrder();
                    }
                    else if(response.body().getResponse().equals("Error")){
                        whenErrorOccurred();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Log.d("onFailure() convertQoute",""+t.getMessage());
                    // Besides being logged, a network failure is shown to the user as a long toast
                    // that carries the throwable's message.
                    Toast.makeText(getContext(),""+t.getMessage(),Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception e){
            Log.d("Try block Error convertQoute",e.getMessage());
        }
    }

    /**
     * Shows a success dialog with a single OK button that only dismisses it; nothing else happens
     * after the conversion.
     */
    public void convertQouteToOrder(){

        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setIcon(R.drawable.tick)
                .setTitle("Qoute Converted").setMessage("Your Qoute Converted To Order")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * The failure counterpart of convertQouteToOrder, shown when the server replies "Error". Its
     * OK button only dismisses the dialog.
     */
    public void whenErrorOccurred(){

        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setIcon(R.drawable.error)
                .setTitle("Qoute Convert Failed").setMessage("Error Occurred")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }
    /**
     * Empties every text box, moves each spinner back to position 0 and turns the toggle off.
     * upurgent is reset directly because the toggle's click listener does not run on setChecked,
     * so a later submit carries no leftover urgency.
     */
    public void clearFields() {
        et_dname.setText("");
        et_po.setText("");
        et_height.setText("");
        et_width.setText("");
        et_colornum.setText("");
        selectFebrice.setSelection(0);
        selectPlacment.setSelection(0);
        requiredFormat.setSelection(0);
        tgl_urgent.setChecked(false);
        upurgent = "";
        et_dinst.setText("");
        et_pinst.setText("");

    }
}
