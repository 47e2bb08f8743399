/*
 * Shows the full details of one quote, picked by the number that
 * MainActivity.prefConfig.readOnumber() returns when the fragment instance is created.
 * onCreateView inflates the layout, wires the proceed and edit buttons, and binds the text views.
 * It then calls viewQouteDetails, which fetches the rows for that number through
 * MainActivity.apiInterface without blocking. When the response arrives, the row values are copied
 * into the fragment's string fields and written into the bound views, and the edit and convert
 * flags decide which buttons stay visible. The proceed button reads fields that only that response
 * sets, so what it does depends on the request having finished.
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
import vision.com.visiondigitizerapp.View.ConvertQoute.ConvertPatch;
import vision.com.visiondigitizerapp.View.ConvertQoute.ConvertToQoute;
import vision.com.visiondigitizerapp.View.EditQoutes.EditQoute;
import vision.com.visiondigizerapp.R;

/**
 * The text view fields are bound in onCreateView and written only in the response callback. The
 * string fields hold the last loaded row and stay null until a response arrives.
 */
public class ViewQouteDetails extends Fragment {
    TextView txt_onumber, txt_dname, txt_po, txt_odate, txt_height, txt_width, txt_stitchesa, txt_stitchesb, txt_color, txt_addint,txt_status;
    TextView txt_paymentisnt, txt_format, txt_placement, txt_fabric, txt_price, txt_quantity, txt_title, txt_shipaddress;
    public String name, po, otype, date, heiget, width, stitchesa, stitchesb, color, addinst,sendDate,status;
    public String paymentinst, format, placement, fabric, price, quantity, shipaddress, title,heighta,widtha,
            heightb,widthb,pricea,priceb,edit,filename,editdate,editnumber,convert,convertnumber,convertdate,desgintype;
    TextView txt_optiona,txt_optionb,txt_otype,txt_artfile,txt_message,txt_date_number,txt_convertmsg,txt_convertdatenum;
    TextView txt_heighta,txt_heightb,txt_widtha,txt_widthb,txt_pricea,txt_priceb,txt_sentDate;
    private Button btn_proceed,btn_edit_qoute;
    /**
     * Read once when the instance is constructed, so it keeps the number that was in preferences
     * at that moment, even when the view is rebuilt later on the same instance.
     */
    private String POnumber = MainActivity.prefConfig.readOnumber();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_qoute_details, container, false);

        btn_proceed=view.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // desgintype and otype are only set once the request returns, so a click before
                // then, or a type matching neither branch, does nothing.
                if("digitizing".equals(desgintype)||"vector".equals(desgintype)||"dqoute".equals(otype)||"dorder".equals(otype)||"vorder".equals(otype)) {
                    // Replacing into fragment_container and adding to the back stack lets Back
                    // return here, and the rebuilt view fetches the details again.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, new ConvertToQoute())
                            .addToBackStack(null)
                            .commit();
                } else if("patches".equals(desgintype)||"dpatch".equals(otype)) {
                    // Reached only when the first test fails, so a row with desgintype
                    // "digitizing" and otype "dpatch" opens ConvertToQoute, not this screen.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, new ConvertPatch())
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        btn_edit_qoute=view.findViewById(R.id.edit_qoute);
        btn_edit_qoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen opens with no check here; the response callback hides this
                // button once edit or convert is "yes".
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new EditQoute())
                        .addToBackStack(null)
                        .commit();
            }
        });

        // These must be bound before viewQouteDetails is called below, because its callback writes
        // straight into these fields.
        txt_onumber = view.findViewById(R.id.txt_onumber);
        txt_dname = view.findViewById(R.id.dname);
        txt_po = view.findViewById(R.id.txt_ponumber);
        txt_odate = view.findViewById(R.id.txt_odate);
        txt_height = view.findViewById(R.id.txt_height);
        txt_width = view.findViewById(R.id.txt_width);
        txt_stitchesa = view.findViewById(R.id.txt_stitchesa);
        txt_stitchesb = view.findViewById(R.id.txt_stitchesb);
        txt_color = view.findViewById(R.id.txt_color);
        txt_addint = view.findViewById(R.id.txt_dinst);
        txt_status=view.findViewById(R.id.txt_status);
        txt_paymentisnt = view.findViewById(R.id.txt_paymentinst);
        txt_format = view.findViewById(R.id.txt_format);
        txt_placement = view.findViewById(R.id.txt_placement);
        txt_fabric = view.findViewById(R.id.txt_fabric);
        txt_price = view.findViewById(R.id.txt_price);
        txt_quantity = view.findViewById(R.id.txt_qty);
        txt_title = view.findViewById(R.id.txt_title);
        txt_shipaddress = view.findViewById(R.id.txt_shipdetails);
        txt_optiona=view.findViewById(R.id.optiona);
        txt_optionb=view.findViewById(R.id.optionb);
        txt_otype=view.findViewById(R.id.otype);
        txt_artfile=view.findViewById(R.id.artfile);
        txt_message=view.findViewById(R.id.txt_ref);
        txt_date_number=view.findViewById(R.id.txt_date_number);
        txt_convertmsg=view.findViewById(R.id.txt_convert_ref);
        txt_convertdatenum=view.findViewById(R.id.txt_convert_datenum);

        // The request is sent each time the view is created, so returning to this screen shows
        // fresh data from the server.
        viewQouteDetails();
        return view;
    }

    public void viewQouteDetails() {
        // Because the call is enqueued, Retrofit runs it off the main thread and on Android
        // delivers the callbacks on the main thread, which lets them update views directly.
        Call<List<ViewQouteDetail>> call = MainActivity.apiInterface.viewQouteDetails(POnumber);
        call.enqueue(new Callback<List<ViewQouteDetail>>() {
            @Override
            public void onResponse(Call<List<ViewQouteDetail>> call, Response<List<ViewQouteDetail>> response) {
                List<ViewQouteDetail> alldata = response.body();
                // Each pass overwrites the same fields, so with several rows only the last row is
                // displayed; for example, rows with heights 3 and 5 leave heiget as 5. An empty
                // list leaves the fields unchanged.
                for (int i = 0; i < alldata.size(); i++) {
                    name = alldata.get(i).getDname();
                    po = alldata.get(i).getPo();
                    otype= alldata.get(i).getOtype();
                    date = alldata.get(i).getOrderDate();

                    heiget = alldata.get(i).getHeight();
                    heighta=alldata.get(i).getHeighta();
                    heightb=alldata.get(i).getHeightb();

                    width = alldata.get(i).getWidth();
                    widtha=alldata.get(i).getWidtha();
                    widthb =alldata.get(i).getWidthb();

                    stitchesa = alldata.get(i).getStitchesa();
                    stitchesb = alldata.get(i).getStitchesb();

                    color = alldata.get(i).getColors();
                    addinst = alldata.get(i).getAddInst();

                    status= alldata.get(i).getStatus();
                    sendDate=alldata.get(i).getSentDate();

                    paymentinst = alldata.get(i).getPaymentInst();
                    format = alldata.get(i).getFormat();
                    placement = alldata.get(i).getPlacement();
                    fabric = alldata.get(i).getFabric();
                    price = alldata.get(i).getPrice();
                    pricea=alldata.get(i).getPricea();
                    priceb=alldata.get(i).getPriceb();

                    quantity = alldata.get(i).getQuantity();
                    shipaddress = alldata.get(i).getShipAddress();
                    title = alldata.get(i).getTitle();
                    edit=alldata.get(i).getEdit();
                    editdate=alldata.get(i).getEditDate();
                    editnumber=alldata.get(i).getEditNumber();
                    convert=alldata.get(i).getConvert();
                    convertdate=alldata.get(i).getConvertDate();
                    convertnumber=alldata.get(i).getConvertNumber();
                    filename=alldata.get(i).getFileName();

                    // getQtype fills desgintype, which the proceed button tests together with
                    // otype.
                    desgintype=alldata.get(i).getQtype();

                }

                // The number shown is the one that was requested, not a value taken from the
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
                // When a sent date exists it replaces the status text in the same view; the status
                // appears only while sendDate is null.
                if(sendDate!=null){
                    txt_status.setText(sendDate);
                }else {
                    txt_status.setText(status);
                }
                txt_placement.setText(placement);
                txt_paymentisnt.setText(paymentinst);
                txt_format.setText(format);
                txt_fabric.setText(fabric);
                // For a price of "25" this reads "Price:$ 25 USD".
                txt_price.setText("Price:$ " + price + " USD");
                txt_quantity.setText(quantity);
                txt_shipaddress.setText(shipaddress);
                txt_title.setText(title);
                // The option labels show heighta and heightb directly after the letter with no
                // separator, e.g. "Option A" plus "4" gives "Option A4".
                txt_optiona.setText("Option A"+heighta);
                txt_optionb.setText("Option B"+heightb);
                txt_otype.setText(otype);
                txt_artfile.setText(filename);

                // "yes" means the quote was already edited, so the edit button is hidden and the
                // edit date and number are shown.
                if("yes".equals(edit)){
                    txt_message.setVisibility(View.VISIBLE);
                    txt_date_number.setText(editdate+" "+editnumber);
                    txt_date_number.setVisibility(View.VISIBLE);
                    btn_edit_qoute.setVisibility(View.GONE);
                }else {
                    btn_edit_qoute.setVisibility(View.VISIBLE);
                }

                // This runs after the edit check, so a converted quote also hides the edit button
                // even when edit is not "yes". When both flags are "yes", both buttons end up
                // hidden.
                if("yes".equals(convert)){
                   txt_convertmsg.setVisibility(View.VISIBLE);
                   txt_convertdatenum.setText(convertdate +" "+ convertnumber);
                   txt_convertdatenum.setVisibility(View.VISIBLE);
                   btn_proceed.setVisibility(View.GONE);
                   btn_edit_qoute.setVisibility(View.GONE);
                }else {
                    btn_proceed.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<ViewQouteDetail>> call, Throwable t) {
                // Failures are only logged and the screen keeps its layout defaults.
                Log.d("Error", t.getMessage()+"") ;
            }
        });
    }
}
