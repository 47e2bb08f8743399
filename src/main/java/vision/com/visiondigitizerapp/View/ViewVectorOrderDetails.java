/*
 * Shows the details of one vector order, fetched with viewQouteDetails by the order number stored
 * in preferences. The fragment binds its text views and then enqueues the request. When the list
 * arrives, it copies the entries' fields into member strings and writes them into the views. The
 * edit flag then decides whether the edit reference or the edit button is shown. Tapping the edit
 * button replaces the container with EditVector.
 */
package vision.com.visiondigitizerapp.View;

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
import vision.com.visiondigitizerapp.View.EditQoutes.EditVector;
import vision.com.visiondigizerapp.R;

/**
 * Shows one vector order, looked up by the order number the vector list stored in preferences,
 * on the digitizing details layout, and opens the edit screen for it while the order has not
 * been edited.
 */
public class ViewVectorOrderDetails extends Fragment {

    /**
     * Read when the fragment is constructed, so the order shown is the one stored in preferences
     * at that moment.
     */
    private String POnumber = MainActivity.prefConfig.readOnumber();
    private Button btn_edit_order;
    private String name,po,date,color,addinst,status,sendDate,paymentinst,format,price,otype,edit,editdate,editnumber;
    TextView txt_onumber,txt_dname,txt_po,txt_odate,txt_color,txt_addint,txt_status,txt_paymentisnt,
            txt_format,txt_price,txt_otype,txt_reff,txt_date_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_view_digitizing_order_details, container, false);

        btn_edit_order=view.findViewById(R.id.btn_edit_order);
        btn_edit_order.setOnClickListener(new View.OnClickListener() {
            public void onClick(View views) {
                // addToBackStack(null) lets the back button return to this details screen from
                // EditVector.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new EditVector()).addToBackStack(null).commit();
            }
        });
        txt_onumber=view.findViewById(R.id.txt_onumber);
        txt_dname=view.findViewById(R.id.dname);
        txt_po=view.findViewById(R.id.txt_ponumber);
        txt_odate=view.findViewById(R.id.txt_odate);
        txt_color=view.findViewById(R.id.txt_color);
        txt_addint=view.findViewById(R.id.txt_dinst);
        txt_status=view.findViewById(R.id.txt_status);
        txt_paymentisnt=view.findViewById(R.id.txt_paymentinst);
        txt_format=view.findViewById(R.id.txt_format);
        txt_price=view.findViewById(R.id.txt_price);
        txt_otype=view.findViewById(R.id.otype);
        txt_reff=view.findViewById(R.id.txt_ref);
        txt_date_number=view.findViewById(R.id.txt_date_number);

        // Every view is bound above before the request is enqueued, so the callback can fill them.
        Call<List<ViewQouteDetail>> call =MainActivity.apiInterface.viewQouteDetails(POnumber);
        call.enqueue(new Callback<List<ViewQouteDetail>>() {
            @Override
            public void onResponse(Call<List<ViewQouteDetail>> call, Response<List<ViewQouteDetail>> response) {
                // With an empty list the loop does not run, and every member string stays null.
                List<ViewQouteDetail> alldata =response.body();
                // The last entry in the response wins
                for (int i = 0; i< alldata.size();i++){
                    name       = alldata.get(i).getDname();
                    po         = alldata.get(i).getPo();
                    otype      = alldata.get(i).getOtype();
                    date       = alldata.get(i).getOrderDate();
                    color      = alldata.get(i).getColors();
                    addinst    = alldata.get(i).getAddInst();
                    status     = alldata.get(i).getStatus();
                    sendDate   = alldata.get(i).getSentDate();
                    paymentinst= alldata.get(i).getPaymentInst();
                    format     = alldata.get(i).getFormat();
                    price      = alldata.get(i).getPrice();
                    edit       = alldata.get(i).getEdit();
                    editdate   = alldata.get(i).getEditDate();
                    editnumber = alldata.get(i).getEditNumber();
                }

                // TextView shows null as empty text, so fields the response lacks appear blank.
                txt_onumber.setText(POnumber);
                txt_dname.setText(name);
                txt_po.setText(po);
                txt_odate.setText(date);
                txt_color.setText(color);
                txt_addint.setText(addinst);
                // Shows the sent date once one exists; otherwise it shows the order's status.
                txt_status.setText(sendDate!=null?sendDate:status);
                txt_paymentisnt.setText(paymentinst);
                txt_format.setText(format);
                // The price sits between fixed text: a price of "25" reads "Price:$ 25 USD", and a
                // null price reads "Price:$ null USD".
                txt_price.setText("Price:$ "+price +" USD");
                txt_otype.setText(otype);
                // "yes".equals is case-sensitive and is false for a null edit, so anything but
                // exactly "yes" keeps the edit button visible.
                if("yes".equals(edit)){
                    txt_reff.setVisibility(View.VISIBLE);
                    // Edit date and edit number are joined with a single space.
                    txt_date_number.setText(editdate+" "+editnumber);
                    txt_date_number.setVisibility(View.VISIBLE);
                    // An order that has already been edited shows its edit reference and cannot be
                    // opened for editing again from here.
                    btn_edit_order.setVisibility(View.GONE);
                }else{
                    btn_edit_order.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<ViewQouteDetail>> call, Throwable t) {
                // Appending "" makes a null message log as the text "null".
                Log.d("Error",t.getMessage()+"");
            }
        });
        return  view;
    }
}
