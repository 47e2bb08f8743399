/*
 * Shows the details of one patch order. The order number is read from prefConfig when the fragment
 * is created, and onCreateView looks up the layout's views and starts a Retrofit call for that
 * number. When the response arrives, its fields are copied into member strings and then written to
 * the views. The sent date overrides the status, and the edit flag decides whether the edit
 * reference is shown or the edit button is offered. The edit button swaps this fragment for
 * EditPatch on the back stack.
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
import vision.com.visiondigitizerapp.View.EditQoutes.EditPatch;
import vision.com.visiondigizerapp.R;

public class ViewPatchOrderDetails extends Fragment {
    TextView txt_height, txt_width, txt_stitchesa, txt_stitchesb, txt_color, txt_status, txt_dname, txt_widtha, txt_widthb,txt_heighta, txt_heightb;
    TextView txt_format, txt_placement, txt_fabric, txt_price, txt_quantity, txt_title, txt_shipaddress, txt_paymentisnt, txt_po, txt_addint;
    TextView txt_onumber, txt_odate, txt_optiona, txt_optionb,txt_otype;
    TextView txt_ref,txt_date_number;
    private Button btn_edit_patch, btn_proceed;
    /**
     * Read once, when the fragment instance is constructed, so later changes to the stored number
     * do not affect a fragment that already exists; this same value is both the request key and
     * the text of txt_onumber.
     */
    private String POnumber = MainActivity.prefConfig.readOnumber();
    /**
     * Holding fields between the copy loop and the setText calls; several of them (widtha, widthb,
     * pricea, priceb and others) are filled but never shown by this fragment.
     */
    private String name, po, otype, date,heiget,heighta,heightb,width,widtha,widthb,stitchesa,stitchesb,color,addinst,status,sendDate,paymentinst,format,placement,fabric, price,pricea,priceb,quantity,shipaddress,title;
    private String edit,editdate,editnumber;
    public ViewPatchOrderDetails() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_view_patch_order_details, container, false);

        txt_ref= v.findViewById(R.id.txt_ref);
        txt_date_number= v.findViewById(R.id.txt_date_number);
        btn_edit_patch= v.findViewById(R.id.btn_edit_patch);
        btn_edit_patch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever is in fragment_container with EditPatch and adds the step to
                // the back stack, so Back returns to these details.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new EditPatch())
                        .addToBackStack(null)
                        .commit();
            }
        });
        txt_onumber = v.findViewById(R.id.txt_onumber);
        txt_dname = v.findViewById(R.id.dname);
        txt_po = v.findViewById(R.id.txt_ponumber);
        txt_odate = v.findViewById(R.id.txt_odate);
        txt_height = v.findViewById(R.id.txt_height);
        txt_width = v.findViewById(R.id.txt_width);
        txt_stitchesa = v.findViewById(R.id.txt_stitchesa);
        txt_stitchesb = v.findViewById(R.id.txt_stitchesb);
        txt_color = v.findViewById(R.id.txt_color);
        txt_addint = v.findViewById(R.id.txt_dinst);
        txt_status = v.findViewById(R.id.txt_status);
        txt_paymentisnt = v.findViewById(R.id.txt_paymentinst);
        txt_format = v.findViewById(R.id.txt_format);
        txt_placement = v.findViewById(R.id.txt_placement);
        txt_fabric = v.findViewById(R.id.txt_fabric);
        txt_price= v.findViewById(R.id.txt_price);
        txt_quantity= v.findViewById(R.id.txt_qty);
        txt_title= v.findViewById(R.id.txt_title);
        txt_shipaddress= v.findViewById(R.id.txt_shipdetails);
        txt_optiona= v.findViewById(R.id.optiona);
        txt_optionb= v.findViewById(R.id.optionb);
        txt_otype= v.findViewById(R.id.otype);

        // enqueue runs the request asynchronously, so onCreateView returns the view at once and
        // the text views keep their layout contents until onResponse fills them.
        Call<List<ViewQouteDetail>> call = MainActivity.apiInterface.viewQouteDetails(POnumber);
        call.enqueue(new Callback<List<ViewQouteDetail>>() {
            @Override
            public void onResponse(Call<List<ViewQouteDetail>> call, Response<List<ViewQouteDetail>> response) {
                List<ViewQouteDetail> alldata = response.body();
                // Every pass overwrites the same fields, so with several records the last one
                // wins; for example, with two records only the second is displayed. With an empty
                // list, the fields keep their earlier values, which are null on a first load.
                for (int i = 0; i < alldata.size(); i++) {
                    name = alldata.get(i).getDname();
                    po = alldata.get(i).getPo();
                    otype=alldata.get(i).getOtype();
                    date = alldata.get(i).getOrderDate();
                    heiget = alldata.get(i).getHeight();
                    heighta= alldata.get(i).getHeighta();
                    heightb= alldata.get(i).getHeightb();
                    width = alldata.get(i).getWidth();
                    widtha= alldata.get(i).getWidtha();
                    widthb= alldata.get(i).getWidthb();
                    stitchesa = alldata.get(i).getStitchesa();
                    stitchesb = alldata.get(i).getStitchesb();
                    color = alldata.get(i).getColors();
                    addinst = alldata.get(i).getAddInst();
                    status = alldata.get(i).getStatus();
                    sendDate= alldata.get(i).getSentDate();
                    paymentinst = alldata.get(i).getPaymentInst();
                    format = alldata.get(i).getFormat();
                    placement = alldata.get(i).getPlacement();
                    fabric = alldata.get(i).getFabric();
                    price = alldata.get(i).getPrice();
                    pricea= alldata.get(i).getPricea();
                    priceb= alldata.get(i).getPriceb();
                    quantity= alldata.get(i).getQuantity();
                    shipaddress= alldata.get(i).getShipAddress();
                    title= alldata.get(i).getTitle();
                    edit= alldata.get(i).getEdit();
                    editdate= alldata.get(i).getEditDate();
                    editnumber= alldata.get(i).getEditNumber();
                }
                // The order number shown is the one requested, not a value taken from the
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
                // A non-null sent date takes the place of the status text, so the status row shows
                // the status only while no sent date has been returned.
                if (sendDate != null)
                    txt_status.setText(sendDate);
                else
                    txt_status.setText(status);
                txt_placement.setText(placement);
                txt_paymentisnt.setText(paymentinst);
                txt_format.setText(format);
                txt_fabric.setText(fabric);
                // Wraps the raw price string, so a price of "25" is shown as "Price:$ 25 USD".
                txt_price.setText("Price:$ " + price + " USD");
                txt_quantity.setText(quantity);
                txt_shipaddress.setText(shipaddress);
                txt_title.setText(title);
                // Option A is labelled with heighta and option B with heightb, appended directly
                // after the label with no separator.
                txt_optiona.setText("Option A"+heighta);
                txt_optionb.setText("Option B"+heightb);
                txt_otype.setText(otype);
                // Calling equals on the literal tolerates a null edit value and matches only the
                // exact lowercase "yes". An edited order reveals the reference label, shows the
                // edit date and number joined by two spaces, and removes the edit button.
                if ("yes".equals(edit)){
                    txt_ref.setVisibility(View.VISIBLE);
                    txt_date_number.setText(editdate + "  " + editnumber);
                    txt_date_number.setVisibility(View.VISIBLE);
                    btn_edit_patch.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<List<ViewQouteDetail>> call,Throwable t) {
                // On failure the message is only logged under the tag "Error", and the screen
                // keeps its layout defaults.
                Log.d("Error",""+t.getMessage());
            }
        });

        return v;
    }

}
