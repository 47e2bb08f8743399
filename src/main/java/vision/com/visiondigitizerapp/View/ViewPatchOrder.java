/*
 * Lists the current user's patch orders in an eight-column table. The rows are fetched through a
 * newly created Retrofit ApiInterface using the stored user id. Tapping a row stores that row's
 * order number in MainActivity.prefConfig and then replaces the fragment container with
 * ViewPatchOrderDetails, adding the change to the back stack. A full-screen dialog is also built
 * from the full_screen layout, and tapping its root layout dismisses it.
 */
package vision.com.visiondigitizerapp.View;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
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

@SuppressLint("SetTextI18n")
public class ViewPatchOrder extends Fragment {

    /**
     * The stored numeric user id is read once at construction and converted to the String form
     * that getPatch takes.
     */
    private String UserId = Integer.toString(MainActivity.prefConfig.readId());
    private  String ViewType= "patches";
    /**
     * The header order must match the cell indexes written in onResponse. Index 1 is "Number",
     * which is the column the click handler reads.
     */
    private  String[] tableHeaders = {"S/No","Number", "OrDate", "DName","Status", "Qty","SentDate", "Price"};
    TableView tableView ;
    private ApiInterface apiInterface;
    Dialog dialog;
    RelativeLayout relativeLayout;
    String OrderNumber;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_view_patch_order, container, false);
        tableView = view.findViewById(R.id.tableview);
        tableView.setHeaderAdapter(new SimpleTableHeaderAdapter(this.getContext() , tableHeaders));
        tableView.setHeaderBackgroundColor(Color.parseColor("#3498DB"));
        tableView.setBackgroundColor(Color.LTGRAY);
        // This count, the header array length and the row width of 8 have to stay equal. Adding or
        // removing a column means changing all three.
        tableView.setColumnCount(8);

        LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();

        View newView = layoutInflaterAndroid.inflate(R.layout.full_screen, null);
        dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(newView);
        relativeLayout = newView.findViewById(R.id.rlayout);

        tableView.addDataClickListener(new TableDataClickListener() {
            @Override
            public void onDataClicked(int rowIndex, Object clickedData) {
                // Column 1 of each row holds the order number
                OrderNumber = ((String[]) clickedData)[1] ;

                // The order number is stored before the transaction is committed, so the new value
                // is already saved when the details fragment is created.
                MainActivity.prefConfig.writeOrderNumber(OrderNumber);

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new ViewPatchOrderDetails()).addToBackStack(null).commit();

            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });
        // A separate client is built here on each onCreateView rather than reusing
        // MainActivity.apiInterface.
        apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);
        Call<List<Qoutes>> call =apiInterface.getPatch(UserId);
        call.enqueue(new Callback<List<Qoutes>>() {

            @Override
            public void onResponse(Call<List<Qoutes>> call, Response<List<Qoutes>> response) {
                // The serial number is independent of the response and always equals the row index
                // plus one, so the first row reads "1".
                int sno = 1 ;
                List<Qoutes> alldata =response.body();

                // One row is created per returned entry, so an empty list produces an empty table.
                String[][] array =new String[alldata.size()][8];
                for ( int i = 0 ; i < alldata.size(); i++ ){
                    Qoutes qoutes = alldata.get(i);
                    array[i][0] = String.valueOf(sno);
                    array[i][1] = qoutes.getNumber();
                    array[i][2] =qoutes.getOrderDate();
                    array[i][3] = qoutes.getDname();
                    array[i][4] =qoutes.getStatus();
                    array[i][5] = qoutes.getQuantity();
                    array[i][6] = qoutes.getSentDate();
                    // The price is prefixed with a dollar sign. For example, "40" becomes "$40".
                    array[i][7] = "$"+qoutes.getPrice();
                    sno++;

                }

                // A new adapter replaces any previous data with the freshly built rows.
                tableView.setDataAdapter(new SimpleTableDataAdapter(getContext(), array));
            }

            @Override
            public void onFailure(Call<List<Qoutes>> call, Throwable t) {
                // The empty-string prefix turns a null message into the text "null". The table
                // keeps only its headers when the call fails.
                Log.d("Error",""+t.getMessage());

            }
        });


        return view;
    }


}
