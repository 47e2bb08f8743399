/*
 * Shows the full details of one digitizing order. The order number is read from
 * MainActivity.prefConfig when the fragment is constructed and sent to
 * MainActivity.apiInterface.viewQouteDetails. The asynchronous response is copied into the string
 * fields, and those fields are then written into the TextViews bound in onCreateView. The edit
 * button swaps in EditDigitze on the shared fragment container. The button is hidden and the edit
 * reference is shown instead when the response marks the order as already edited.
 */
package vision.com.visiondigitizerapp.View;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.ViewQouteDetail;
import vision.com.visiondigitizerapp.View.EditQoutes.EditDigitze;
import vision.com.visiondigizerapp.R;

public class ViewDigitizingOrderDetails extends Fragment {

    /**
     * Evaluated once, when this fragment instance is created. A later change to the stored order
     * number does not affect an instance that already exists.
     */
    private  String POnumber = MainActivity.prefConfig.readOnumber();
    private Button btn_edit_order;
    /**
     * These fields are filled only inside onResponse, from the response entries. They stay null
     * until the call succeeds, and they stay null if the returned list is empty.
     */
    private String name, po,date,heiget,heighta,heightb,width,widtha,widthb,stitchesa,stitchesb
            ,color,addinst,status,paymentinst,format,placement,fabric,price
            ,pricea,priceb,shipaddress, title,otype,sendDate,edit,editdate,editnumber,quantity;
    TextView txt_onumber,txt_dname,txt_po,txt_odate,txt_height
            ,txt_width,txt_stitchesa,txt_stitchesb,txt_color,txt_addint,
            txt_status,txt_paymentisnt,txt_format,txt_placement,txt_fabric
            ,txt_price,txt_shipaddress,txt_title,txt_heighta,txt_widtha,txt_optiona,txt_optionb,txt_otype,
            txt_heightb,txt_widthb,txt_quantity,txt_sentDate,txt_reff,txt_date_number;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_view_digitizing_order_details, container, false);

        btn_edit_order=view.findViewById(R.id.btn_edit_order);
        // The click listener is attached before the request is made, so the button works even
        // while the details are still loading.
        btn_edit_order.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            public void onClick(View views) {

                // The fragment container is replaced and the transaction is added to the back
                // stack, so pressing back returns to this details screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new EditDigitze()).addToBackStack(null).commit();
            }
        });
        txt_onumber=view.findViewById(R.id.txt_onumber);
        txt_dname=view.findViewById(R.id.dname);
        txt_po=view.findViewById(R.id.txt_ponumber);
        txt_odate=view.findViewById(R.id.txt_odate);
        txt_height=view.findViewById(R.id.txt_height);
        txt_width=view.findViewById(R.id.txt_width);
        txt_stitchesa=view.findViewById(R.id.txt_stitchesa);
        txt_stitchesb=view.findViewById(R.id.txt_stitchesb);
        txt_color=view.findViewById(R.id.txt_color);
        txt_addint=view.findViewById(R.id.txt_dinst);
        txt_status=view.findViewById(R.id.txt_status);
        txt_paymentisnt=view.findViewById(R.id.txt_paymentinst);
        txt_format=view.findViewById(R.id.txt_format);
        txt_placement=view.findViewById(R.id.txt_placement);
        txt_fabric=view.findViewById(R.id.txt_fabric);
        txt_price=view.findViewById(R.id.txt_price);
        txt_title=view.findViewById(R.id.txt_title);
        txt_shipaddress=view.findViewById(R.id.txt_shipdetails);
        txt_optiona=view.findViewById(R.id.optiona);
        txt_optionb=view.findViewById(R.id.optionb);
        txt_otype=view.findViewById(R.id.otype);
        txt_reff=view.findViewById(R.id.txt_ref);
        txt_date_number=view.findViewById(R.id.txt_date_number);

        // Retrofit runs enqueue callbacks on the Android main thread, which is why onResponse can
        // set view text directly.
        Call<List<ViewQouteDetail>> call =MainActivity.apiInterface.viewQouteDetails(POnumber);
        call.enqueue(new Callback<List<ViewQouteDetail>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<List<ViewQouteDetail>> call, Response<List<ViewQouteDetail>> response) {

                List<ViewQouteDetail> alldata =response.body();
                // The last entry in the response wins
                for (int i = 0; i< alldata.size();i++){


                    name     = alldata.get(i).getDname();
                    po       = alldata.get(i).getPo() ;
                    otype    = alldata.get(i).getOtype();
                    date     = alldata.get(i).getOrderDate();
                    heiget   = alldata.get(i).getHeight();
                    heighta  = alldata.get(i).getHeighta();
                    heightb  = alldata.get(i).getHeightb();
                    width    = alldata.get(i).getWidth();
                    widtha   = alldata.get(i).getWidtha();
                    widthb   = alldata.get(i).getWidthb();
                    stitchesa= alldata.get(i).getStitchesa();
                    stitchesb= alldata.get(i).getStitchesb();
                    color    = alldata.get(i).getColors();
                    addinst  = alldata.get(i).getAddInst();
                    status   = alldata.get(i).getStatus();
                    sendDate = alldata.get(i).getSentDate();
                    paymentinst= alldata.get(i).getPaymentInst();
                    format     = alldata.get(i).getFormat();
                    placement  = alldata.get(i).getPlacement();
                    fabric     = alldata.get(i).getFabric();
                    price      = alldata.get(i).getPrice();
                    pricea     = alldata.get(i).getPricea();
                    priceb     = alldata.get(i).getPriceb();
                    shipaddress= alldata.get(i).getShipAddress();
                    title      = alldata.get(i).getTitle();
                    edit       = alldata.get(i).getEdit();
                    editdate   = alldata.get(i).getEditDate();
                    editnumber = alldata.get(i).getEditNumber();
                }

                // The order number shown comes from the stored preference value, not from the
                // response.
                txt_onumber.setText(POnumber);
                txt_dname.setText(name);
                txt_po.setText(po);
                txt_odate.setText(date);
                txt_height.setText(heiget);
                txt_width.setText(width);
                txt_stitchesa.setText(stitchesa);
                txt_stitchesb.setText(stitchesb);
                txt_color.setText(color);
                txt_addint.setText(addinst);
                // A send date, when present, takes the status slot. Only when the send date is
                // null does the raw status string appear there.
                if(sendDate!=null) {
                    txt_status.setText(sendDate);

                }else{

                    txt_status.setText(status);
                }
                txt_placement.setText(placement);
                txt_paymentisnt.setText(paymentinst);
                txt_format.setText(format);
                txt_fabric.setText(fabric);
                // The price string is wrapped with a currency label. For example, a price of "25"
                // is displayed as "Price:$ 25 USD".
                txt_price.setText("Price:$ "+price +" USD");
                txt_shipaddress.setText(shipaddress);
                txt_title.setText(title);
                // Option A shows heighta and Option B shows heightb; widtha, widthb, pricea and
                // priceb are read but not displayed.
                txt_optiona.setText("Option A"+heighta);
                txt_optionb.setText("Option B"+heightb);
                txt_otype.setText(otype);
                // The constant is placed first, so a null edit flag does not throw and instead
                // falls through to the branch that shows the edit button.
                if("yes".equals(edit)){

                    txt_reff.setVisibility(View.VISIBLE);
                    // The edit date and edit number are joined with a single space into one text
                    // line.
                    txt_date_number.setText(editdate+" "+editnumber);
                    txt_date_number.setVisibility(View.VISIBLE);

                    // Once an order is flagged as edited, the button is removed from the layout,
                    // so this screen offers no further edit for it.
                    btn_edit_order.setVisibility(View.GONE);
                }else{

                    btn_edit_order.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<ViewQouteDetail>> call, Throwable t) {
                // Concatenating with an empty string turns a null message into the text "null". On
                // failure only a log line is written, and the views keep whatever the layout gives
                // them.
                Log.d("Error",t.getMessage()+"");

            }
        });
        return  view;
    }
}
