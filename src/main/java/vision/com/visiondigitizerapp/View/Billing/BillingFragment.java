/*
 * Shows a customer's billing data in one six-column table, with the rows chosen by a spinner.
 * Position 0 lists orders not yet invoiced, and positions 1 to 3 list invoices. Every position
 * sends itself as the second argument of the same billing request. The chosen position is kept in
 * index, and the second column of the last clicked row is kept in OrderNumber. The invoice button
 * reads both, so a row must be clicked in the position-0 view before the request carries an order
 * number. Two further requests run once per view creation and fill the three total fields.
 */
package vision.com.visiondigitizerapp.View.Billing;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.listeners.TableDataClickListener;
import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.Billing;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigizerapp.R;

public class BillingFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * setup happens in onCreateView.
     */
    public BillingFragment() {

    }

    View view;
    Context context;
    TableView tableView;
    private MaterialSpinner billingSpinner;
    private Button btn_gen_invoice;
    /**
     * This is read from preferences when the fragment object is constructed. The id stays fixed
     * for this instance even if the stored id changes later.
     */
    private int customerId = MainActivity.prefConfig.readId();
    private String OrderNumber;
    private String category;

    private String tbuisness;
    private String tpayed;
    private String tpayable;
    TextView tbTextView;
    TextView tpTextView;
    TextView tpaTextView;
    /**
     * Holds the spinner position from onItemSelected. It starts at 0, Java's default, which
     * matches the initial setSelection(0).
     */
    int index;
    /**
     * Holds the headers for the position-0 view. Its six entries match setColumnCount(6) and the
     * six-wide rows built in uninvoicedOrders.
     */
    private String[] uninvoiceOrder = {"S#", "Order#", "RDate", "SentDate", "DesignName", "Price"};
    /**
     * Holds the headers shared by the three invoice views. Column 1 is Invoice#, so clicking a row
     * there stores an invoice id in OrderNumber.
     */
    private String[] allinvoices = {"S#", "Invoice#", "Invoice Date", "Total Payable", "Status", "Paid Date"};
    private int CustomerId = MainActivity.prefConfig.readId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_billing, container, false);
        btn_gen_invoice = view.findViewById(R.id.generate_invoice);
        btn_gen_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Invoice generation is allowed only while the uninvoiced-orders view (position 0) is
            // shown. Positions 1 to 3 get a toast instead.
            if(index==0){
                generateInvoice();
            }
            else {
                Toast.makeText(getContext(),"Sorry Invoice Allready Generated",Toast.LENGTH_LONG).show();
            }
            }
        });

        tbTextView = view.findViewById(R.id.totalbusiness);
        tpTextView = view.findViewById(R.id.totalpayed);
        tpaTextView = view.findViewById(R.id.totalpayable);

        billingSpinner = view.findViewById(R.id.billing);
        // The entries come from R.array.billing. Their order must match the switch below, where 0
        // means uninvoiced orders and 1 to 3 mean all, unpaid and paid invoices.
        ArrayAdapter<String> requiredAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.billing));
        requiredAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        billingSpinner.setAdapter(requiredAdapter);
        billingSpinner.setSelection(0);


        billingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // index is stored before dispatch because each loader sends it to the server as
                // the view selector, and the invoice button checks it. Positions outside 0 to 3
                // match no case and leave the table as it was.
                index = parent.getSelectedItemPosition();
                switch (index) {
                    case 0:
                        uninvoicedOrders();
                        break;
                    case 1:
                        allInvoices();
                        break;
                    case 2:
                        unpaidInvoices();
                        break;
                    case 3:
                        paidInvoices();
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //--------------Price Filters-------------------//
        prices();
        // The totals are loaded once per view creation and do not depend on the spinner position.
        unpaidPrice();

        return view;
    }


    /**
     * Reconfigures the shared table for order rows and then fetches them asynchronously with the
     * current index. The table is looked up again on each call, so whichever loader runs last
     * decides the headers and the rows.
     */
    public void uninvoicedOrders() {
        // The try covers only the setup and the enqueue. The callbacks run later, outside it.
        try {
            tableView = view.findViewById(R.id.tableview);
            tableView.setHeaderAdapter(new SimpleTableHeaderAdapter(getContext(), uninvoiceOrder));
            tableView.setHeaderBackgroundColor(Color.parseColor("#3498DB"));
            tableView.setBackgroundColor(Color.LTGRAY);
            tableView.setColumnCount(6);

            tableView.addDataClickListener(new TableDataClickListener() {
                @Override
                public void onDataClicked(int rowIndex, Object clickedData) {

                    String[] entries = (String[]) clickedData;
                    // Column 1 is Order# under the uninvoiceOrder headers. Listeners added by the
                    // other loaders on the same table also write this field from column 1.
                    OrderNumber = entries[1];
                }
            });

            Call<List<Billing>> billiCall = MainActivity.apiInterface.billing(customerId, index);
            billiCall.enqueue(new Callback<List<Billing>>() {
                @Override
                public void onResponse(Call<List<Billing>> call, Response<List<Billing>> response) {

                    // Gives a 1-based serial number, so row i gets i+1. For example, the third
                    // Billing in the list shows "3" in the S# column.
                    int sno = 1;

                    List<Billing> alldata = response.body();
                    // Builds one row per Billing, with the six columns in the same order as the
                    // uninvoiceOrder headers.
                    String[][] tabledata = new String[alldata.size()][6];

                    for (int i = 0; i < alldata.size(); i++) {
                        Billing billing = alldata.get(i);

                        tabledata[i][0] = String.valueOf(sno);
                        tabledata[i][1] = billing.getOrderNumber();
                        tabledata[i][2] = billing.getReceiveDate();
                        tabledata[i][3] = billing.getSentDate();
                        tabledata[i][4] = billing.getDesignName();
                        tabledata[i][5] = billing.getPrice();
                        sno++;
                    }

                    // A new adapter replaces whatever rows the previous view left in the table.
                    tableView.setDataAdapter(new SimpleTableDataAdapter(getContext(), tabledata));
                }

                @Override
                public void onFailure(Call<List<Billing>> call, Throwable t) {
                    // Appending "" turns a null message into the text "null", so Log.d always
                    // receives a string.
                    Log.d("Error onFailure ", t.getMessage()+"");
                }
            });

        } catch (Exception e) {
            Log.d("Error Catch ", e.getMessage());
        }

    }


    /**
     * Works like uninvoicedOrders, but with the invoice headers and invoice columns. It is reached
     * with index 1.
     */
    private void allInvoices() {
        try {
            tableView = view.findViewById(R.id.tableview);
            tableView.setHeaderAdapter(new SimpleTableHeaderAdapter(getContext(), allinvoices));
            tableView.setHeaderBackgroundColor(Color.parseColor("#3498DB"));
            tableView.setBackgroundColor(Color.LTGRAY);
            tableView.setColumnCount(6);

            tableView.addDataClickListener(new TableDataClickListener() {
                @Override
                public void onDataClicked(int rowIndex, Object clickedData) {

                    String[] entries = (String[]) clickedData;
                    OrderNumber = entries[1];
                }
            });

            Call<List<Billing>> billiCall = MainActivity.apiInterface.billing(customerId, index);
            billiCall.enqueue(new Callback<List<Billing>>() {
                @Override
                public void onResponse(Call<List<Billing>> call, Response<List<Billing>> response) {

                    int sno = 1;
                    List<Billing> alldata = response.body();
                    // payments and alldata refer to the same response body.
                    List<Billing> payments = response.body();
                    String[][] tabledata = new String[alldata.size()][6];

                    for (int i = 0; i < alldata.size(); i++) {
                        Billing billing = alldata.get(i);

                        // These fields are overwritten on every row, so after the loop they hold
                        // the last row's values. This method does not write them to the total
                        // views; only prices and unpaidPrice do.
                        tbuisness = payments.get(i).getUnpaid();
                        tpayed = payments.get(i).getPaid();
                        tpayable = payments.get(i).getUnpaid();

                        tabledata[i][0] = String.valueOf(sno);
                        tabledata[i][1] = billing.getInvoiceID();
                        tabledata[i][2] = billing.getInvoiceDate();
                        // The Total Payable column takes its value from getNetGp.
                        tabledata[i][3] = billing.getNetGp();
                        tabledata[i][4] = billing.getPaidStatus();
                        tabledata[i][5] = billing.getPaidDate();
                        sno++;
                    }

                    tableView.setDataAdapter(new SimpleTableDataAdapter(getContext(), tabledata));

                }

                @Override
                public void onFailure(Call<List<Billing>> call, Throwable t) {
                    Log.d("Error onFailure ", t.getMessage()+"");
                }
            });

        } catch (Exception e) {
            Log.d("Error Catch ", e.getMessage());
        }

    }

    /**
     * Is the same as allInvoices in every step. It is reached with index 2, so the server decides
     * which invoices come back.
     */
    private void unpaidInvoices() {
        try {
            tableView = view.findViewById(R.id.tableview);
            tableView.setHeaderAdapter(new SimpleTableHeaderAdapter(getContext(), allinvoices));
            tableView.setHeaderBackgroundColor(Color.parseColor("#3498DB"));
            tableView.setBackgroundColor(Color.LTGRAY);
            tableView.setColumnCount(6);

            tableView.addDataClickListener(new TableDataClickListener() {
                @Override
                public void onDataClicked(int rowIndex, Object clickedData) {

                    String[] entries = (String[]) clickedData;
                    OrderNumber = entries[1];
                }
            });

            Call<List<Billing>> billiCall = MainActivity.apiInterface.billing(customerId, index);
            billiCall.enqueue(new Callback<List<Billing>>() {
                @Override
                public void onResponse(Call<List<Billing>> call, Response<List<Billing>> response) {

                    int sno = 1;
                    List<Billing> alldata = response.body();
                    List<Billing> payments = response.body();
                    String[][] tabledata = new String[alldata.size()][6];

                    for (int i = 0; i < alldata.size(); i++) {
                        Billing billing = alldata.get(i);

                        tbuisness = payments.get(i).getUnpaid();
                        tpayed = payments.get(i).getPaid();
                        tpayable = payments.get(i).getUnpaid();

                        tabledata[i][0] = String.valueOf(sno);
                        tabledata[i][1] = billing.getInvoiceID();
                        tabledata[i][2] = billing.getInvoiceDate();
                        tabledata[i][3] = billing.getNetGp();
                        tabledata[i][4] = billing.getPaidStatus();
                        tabledata[i][5] = billing.getPaidDate();
                        sno++;
                    }

                    tableView.setDataAdapter(new SimpleTableDataAdapter(getContext(), tabledata));

                }

                @Override
                public void onFailure(Call<List<Billing>> call, Throwable t) {

                    Log.d("Error onFailure ", t.getMessage()+"");
                }
            });

        } catch (Exception e) {
            Log.d("Error Catch ", e.getMessage());
        }

    }

    /**
     * Uses the same table setup as the other invoice views and is reached with index 3. Unlike
     * those views, it leaves the total fields untouched.
     */
    private void paidInvoices() {

        try {

            tableView = view.findViewById(R.id.tableview);
            tableView.setHeaderAdapter(new SimpleTableHeaderAdapter(getContext(), allinvoices));
            tableView.setHeaderBackgroundColor(Color.parseColor("#3498DB"));
            tableView.setBackgroundColor(Color.LTGRAY);
            tableView.setColumnCount(6);

            tableView.addDataClickListener(new TableDataClickListener() {
                @Override
                public void onDataClicked(int rowIndex, Object clickedData) {

                    String[] entries = (String[]) clickedData;
                    OrderNumber = entries[1];
                }
            });

            Call<List<Billing>> billiCall = MainActivity.apiInterface.billing(customerId, index);
            billiCall.enqueue(new Callback<List<Billing>>() {
                @Override
                public void onResponse(Call<List<Billing>> call, Response<List<Billing>> response) {

                    int sno = 1;
                    List<Billing> alldata = response.body();
                    List<Billing> payments = response.body();
                    String[][] tabledata = new String[alldata.size()][6];

                    for (int i = 0; i < alldata.size(); i++) {
                        Billing billing = alldata.get(i);

                        tabledata[i][0] = String.valueOf(sno);
                        tabledata[i][1] = billing.getInvoiceID();
                        tabledata[i][2] = billing.getInvoiceDate();
                        tabledata[i][3] = billing.getNetGp();
                        tabledata[i][4] = billing.getPaidStatus();
                        tabledata[i][5] = billing.getPaidDate();
                        sno++;
                    }

                    tableView.setDataAdapter(new SimpleTableDataAdapter(getContext(), tabledata));
                }

                @Override
                public void onFailure(Call<List<Billing>> call, Throwable t) {
                    Log.d("LOGCAT", t.getMessage()+"");
                }
            });

        } catch (Exception e) {
            Log.d("LOGCAT", e.getMessage());
        }

    }

    /**
     * Sends the stored OrderNumber to the invoice request. The first toast appears before the
     * server replies. For example, OrderNumber "A12" shows "A12 Invoice Generated", and if no row
     * was clicked it shows "null Invoice Generated".
     */
    public void generateInvoice() {

        Toast.makeText(getContext(),OrderNumber+" Invoice Generated",Toast.LENGTH_LONG).show();

        // The first argument of invoiceGenerate is fixed at 1 for every request made here.
        int file_id=1;

        try{
            Call<User> userCall = MainActivity.apiInterface.invoiceGenerate(file_id,customerId,OrderNumber);
            userCall.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {

                    // The reply is compared case-sensitively with "Ok" and "Error". Any other
                    // value shows no toast.
                    if(response.body().getResponse().equals("Ok")){
                        Toast.makeText(getContext(),"Invoice Generated",Toast.LENGTH_LONG).show();
                    }else if(response.body().getResponse().equals("Error")) {
                        Toast.makeText(getContext(),"Error Occured",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Log.d("LOGCAT", t.getMessage()+"");
                }
            });
        } catch(Exception e){
            Log.d("LOGCAT", e.getMessage());
        }

    }

    /**
     * Fetches the paid amounts and shows one of them in the paid total view. The loop keeps only
     * the last element, so a list of [10, 25] shows "$ 25".
     */
    public void prices() {
        try {

            Call<List<Billing>> prices = MainActivity.apiInterface.paidPrice(customerId);
            prices.enqueue(new Callback<List<Billing>>() {
                @Override
                public void onResponse(Call<List<Billing>> call, Response<List<Billing>> response) {

                    int sno = 1;

                    List<Billing> payments = response.body();

                    for (int i = 0; i < payments.size(); i++) {

                        tpayed = payments.get(i).getPaid();
                        sno++;
                    }

                    // With an empty list, tpayed keeps its previous value. Before any value has
                    // been assigned, the view shows "$ null".
                    tpTextView.setText("$ " + tpayed);

                }

                @Override
                public void onFailure(Call<List<Billing>> call, Throwable t) {
                    Log.d("LOGCAT", t.getMessage()+"");
                }
            });

        } catch (Exception e) {
            Log.d("LOGCAT", e.getMessage());
        }
    }

    /**
     * Fetches the unpaid amounts and fills both the business and payable views from the last
     * element's getUnpaid. Both views therefore show the same figure, for example "$ 40" when the
     * last element is 40.
     */
    public void unpaidPrice() {
        try {

            Call<List<Billing>> prices = MainActivity.apiInterface.unpaidPrice(customerId);
            prices.enqueue(new Callback<List<Billing>>() {
                @Override
                public void onResponse(Call<List<Billing>> call, Response<List<Billing>> response) {

                    int sno = 1;

                    List<Billing> payments = response.body();

                    for (int i = 0; i < payments.size(); i++) {

                        tbuisness = payments.get(i).getUnpaid();
                        tpayable = payments.get(i).getUnpaid();
                        sno++;
                    }

                    tbTextView.setText("$ " + tbuisness);
                    tpaTextView.setText("$ " + tpayable);

                }

                @Override
                public void onFailure(Call<List<Billing>> call, Throwable t) {
                    Log.d("LOGCAT", t.getMessage()+"");
                }
            });

        } catch (Exception e) {
            Log.d("LOGCAT", e.getMessage());
        }
    }
}
