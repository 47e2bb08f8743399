/*
 * Lists the user's quotes in an eight-column table. The user id is read from prefConfig when the
 * fragment is built, and onCreateView sets up the header and styling, then starts an asynchronous
 * Retrofit call that fills the rows once the response arrives. Tapping a row saves that row's
 * order number through prefConfig and replaces this fragment with ViewQouteDetails on the back
 * stack. A full-screen dialog is also built here and dismisses itself when its layout is tapped.
 */
package vision.com.visiondigitizerapp.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

public class ViewQoute extends Fragment {
    TableView tableView;
    Context context;
    RelativeLayout relativeLayout;
    Dialog dialog;
    private ApiInterface apiInterface;
    String OrderNumber;
    /**
     * The numeric id from prefConfig is turned into a string at construction, because getQoutes
     * takes the id as a string.
     */
    private String UserId= Integer.toString(MainActivity.prefConfig.readId());
    /**
     * Eight headers match setColumnCount(8) and the eight-wide rows built in onResponse; index 1,
     * "Order#", is the column the click handler reads.
     */
    private String[] tableHeaders = {"S#", "Order#", "Recived Date","Design Name","Status","Quantity","SentDate","Price"};
    public ViewQoute() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_view_qoute, container, false);
        tableView = v.findViewById(R.id.tableview);
        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(getContext(), tableHeaders);
        tableView.setHeaderAdapter(simpleTableHeaderAdapter);
        tableView.setHeaderBackgroundColor(Color.parseColor("#3498DB"));
        tableView.setBackgroundColor(Color.LTGRAY);
        tableView.setColumnCount(8);
        final View fullScreenDialog = getActivity().getLayoutInflater().inflate(R.layout.full_screen,null);
        // The dialog uses the platform's full-screen, no-action-bar light theme, and its content
        // is the full_screen layout inflated above.
        dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(fullScreenDialog);
        relativeLayout= fullScreenDialog.findViewById(R.id.rlayout);
        tableView.addDataClickListener(new TableDataClickListener<String[]>() {
            @Override
            public void onDataClicked(int rowIndex, String[] clickedData) {
                // Column 1 holds the order number filled from getNumber, so the tapped row's
                // number is written to prefConfig before the transaction replaces this table with
                // ViewQouteDetails.
                OrderNumber=clickedData[1];
                MainActivity.prefConfig.writeOrderNumber(OrderNumber);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container,new ViewQouteDetails())
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Tapping anywhere on the dialog's root layout closes it.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Builds its own ApiInterface from RetrofitClient instead of using the one on
        // MainActivity.
        apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);
        Call<List<Qoutes>> call = apiInterface.getQoutes(UserId);
        call.enqueue(new Callback<List<Qoutes>>() {
            @Override
            public void onResponse(Call<List<Qoutes>> call, Response<List<Qoutes>> response) {
                List<Qoutes> alldata = response.body();
                // One row per returned quote. The serial number starts at 1 and rises per row, so
                // the third quote is shown as "3".
                String[][] values = new String[alldata.size() ][8];
                int sno=1;
                for (int i = 0; i < alldata.size(); i++) {
                   Qoutes qoutes= alldata.get(i);
                    values[i][0] = String.valueOf(sno);
                    values[i][1] = qoutes.getNumber();
                    values[i][2] = qoutes.getOrderDate();
                    values[i][3] = qoutes.getDname();
                    values[i][4] = qoutes.getStatus();
                    values[i][5] = qoutes.getQuantity();
                    values[i][6] = qoutes.getSentDate();
                    // The price is prefixed with a dollar sign and nothing else, so "12" appears
                    // as "$12".
                    values[i][7]="$"+qoutes.getPrice();
                    sno++;
                }

                // The adapter is attached only after every row has been built, so the table shows
                // all rows in response order at once.
                SimpleTableDataAdapter simpleTableDataAdapter = new SimpleTableDataAdapter(getContext(), values);
                tableView.setDataAdapter(simpleTableDataAdapter);
            }

            @Override
            public void onFailure(Call<List<Qoutes>> call, Throwable t) {
                System.out.println(t.getMessage());
                t.printStackTrace();
                // The failure is printed to standard output with its stack trace and also shown to
                // the user as a long toast carrying the error message.
                Toast.makeText(getContext(), "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        return v;
    }
}
