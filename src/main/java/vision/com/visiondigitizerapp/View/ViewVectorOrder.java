/*
 * Lists the current user's vector orders in a seven-column table and opens a detail screen for the
 * row the user taps. onCreateView styles the table header, builds a full-screen dialog and
 * registers the row click listener. It then requests the orders for the user id stored in
 * preferences through an ApiInterface it creates itself. The response callback turns each order
 * into a row of strings and hands the whole array to the table; a failure is printed and shown in
 * a toast.
 */
package vision.com.visiondigitizerapp.View;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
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

public class ViewVectorOrder extends Fragment {
    String OrderNumber;
    /**
     * Read and turned into text once, when the fragment instance is constructed.
     */
    private String UserId = Integer.toString(MainActivity.prefConfig.readId());
    private String ViewType = "Vector";
    RelativeLayout relativeLayout;
    Dialog dialog;
    TableView tableView;
    private ApiInterface apiInterface;
    /**
     * The header order fixes the column indexes used below: index 1 is the order number that the
     * click listener reads. The seven headers match setColumnCount(7) and the row width of 7.
     */
    private String[] tableHeaders = {"S/No","Number", "OrDate", "DName","Status","SentDate","Price"};

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_vector_order, container, false);
        tableView = view.findViewById(R.id.tableview);
        tableView.setHeaderAdapter(new SimpleTableHeaderAdapter(getContext(), tableHeaders));
        tableView.setHeaderBackgroundColor(Color.parseColor("#3498DB"));
        tableView.setBackgroundColor(Color.LTGRAY);
        tableView.setColumnCount(7);
        final View fullScreenDialog = getActivity().getLayoutInflater().inflate(R.layout.full_screen, null);

        dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(fullScreenDialog);

        relativeLayout=fullScreenDialog.findViewById(R.id.rlayout);

        tableView.addDataClickListener(new TableDataClickListener() {
            @Override
            public void onDataClicked(int rowIndex, Object clickedData) {
                // clickedData is the String[] row built in onResponse, so index 1 is the Number
                // column. It is saved to preferences before the transaction is committed, so the
                // value is already stored when ViewVectorOrderDetails is created.
                OrderNumber= ((String[]) clickedData)[1];
                MainActivity.prefConfig.writeOrderNumber(OrderNumber);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new ViewVectorOrderDetails())
                        .addToBackStack(null)
                        .commit();
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the dialog's rlayout closes it.
                dialog.dismiss();
            }
        });


        apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);

        Call<List<Qoutes>> call = apiInterface.getVector(UserId);

        call.enqueue(new Callback<List<Qoutes>>() {
            @Override
            public void onResponse(Call<List<Qoutes>> call, Response<List<Qoutes>> response) {

                List<Qoutes> alldata = response.body();
                // An empty list gives a zero-row table.
                String[][] array = new String[alldata.size()][7];
                int sno=1;

                for(int i=0;i<alldata.size();i++) {

                    Qoutes allinfo=alldata.get(i);

                    // S/No counts from 1 in response order, so three orders are numbered 1, 2 and
                    // 3 whatever their own order numbers are.
                    array[i][0]=String.valueOf(sno);
                    array[i][1]=allinfo.getNumber();
                    array[i][2]=allinfo.getOrderDate();
                    array[i][3]=allinfo.getDname();
                    array[i][4]=allinfo.getStatus();
                    array[i][5]=allinfo.getSentDate();
                    // The dollar sign is added with no space, so "15" becomes "$15".
                    array[i][6]="$"+allinfo.getPrice();
                    sno++;

                }

                // The whole adapter is replaced, so each response shows exactly the rows it
                // returned.
                tableView.setDataAdapter(new SimpleTableDataAdapter(getContext(), array));

            }

            @Override
            public void onFailure(Call<List<Qoutes>> call, Throwable t) {
                System.out.println(t.getMessage());
                t.printStackTrace();
                // Joining with an empty string turns a null message into the text "null" instead
                // of passing null to makeText.
                Toast.makeText(getContext(), "" + t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });


        return view;

    }
}
