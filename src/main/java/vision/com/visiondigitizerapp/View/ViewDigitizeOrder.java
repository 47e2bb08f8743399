/*
 * Lists the user's digitizing orders in a seven-column table and opens the details screen for a
 * tapped row. onCreateView sets up the header and builds a full-screen dialog that closes when its
 * root layout is tapped. It then registers the row listener and requests the orders for the stored
 * user id. The reply fills the table asynchronously. A tapped row's order number is written to
 * preferences before the details fragment replaces this one on the back stack.
 */
package vision.com.visiondigitizerapp.View;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.listeners.TableDataClickListener;
import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.Qoutes;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigizerapp.R;

public class ViewDigitizeOrder extends Fragment {

    private String UserId = Integer.toString(MainActivity.prefConfig.readId());
    private ApiInterface apiInterface;
    /**
     * The seven headers match setColumnCount(7) and the seven columns filled for each row below,
     * so changing one means changing all three.
     */
    private String [] tableHeaders = {"S/No", "Number", "OrDate", "DName", "Status", "SentDate", "Price"};
    String OrderNumber;
    TableView tableView;
    Dialog dialog;
    RelativeLayout relativeLayout;

    public ViewDigitizeOrder() {}
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_digitize_order, container, false);
        tableView = view.findViewById(R.id.tableview);
        tableView.setHeaderAdapter(new SimpleTableHeaderAdapter(getContext(), tableHeaders));
        tableView.setHeaderBackgroundColor(Color.parseColor("#3498DB"));
        tableView.setBackgroundColor(Color.LTGRAY);
        tableView.setColumnCount(7);

        LayoutInflater factory = getActivity().getLayoutInflater();
        final View fullScreenDialog = factory.inflate(R.layout.full_screen, null);
        dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(fullScreenDialog);
        relativeLayout = fullScreenDialog.findViewById(R.id.rlayout);

        tableView.addDataClickListener(new TableDataClickListener() {
            @Override
            public void onDataClicked(int rowIndex, Object clickedData) {
                // The table is fed String[] rows, so each clicked item is one row; index 1 is the
                // order number column.
                String[] row = (String[])clickedData;
                OrderNumber = row[1];
                MainActivity.prefConfig.writeOrderNumber(OrderNumber);
                // addToBackStack lets the back button return to this list.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ViewDigitizingOrderDetails())
                        .addToBackStack(null).commit();
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);
        Call<List<Qoutes>> call = apiInterface.getdigitize(UserId);
        call.enqueue(new Callback<List<Qoutes>>() {
            @Override
            public void onResponse(Call<List<Qoutes>> call, Response<List<Qoutes>> response) {
                // Serial numbers start at 1 and follow the reply order, so the third record gets
                // "3". The price gets a "$" prefix, so a price of 25 shows as "$25".
                int sno = 1;

                List<Qoutes> alldata = response.body();
                String data[][] = new String[alldata.size()][7];
                for(int i=0; i< alldata.size(); i++){
                    Qoutes qoutes = alldata.get(i);
                    data[i][0] = String.valueOf(sno);
                    data[i][1] = qoutes.getNumber();
                    data[i][2] = qoutes.getOrderDate();
                    data[i][3] = qoutes.getDname();
                    data[i][4] = qoutes.getStatus();
                    data[i][5] = qoutes.getSentDate();
                    data[i][6] = "$"+qoutes.getPrice();
                    sno++;
                }
                // A new adapter is set on each reply, so the table shows only the latest list.
                tableView.setDataAdapter(new SimpleTableDataAdapter(getContext(), data));
            }
            @Override
            public void onFailure(Call<List<Qoutes>> call, Throwable t) {
                Log.d("Error" , t.getMessage()+"");
            }
        });

        return view;
    }
}
