/*
 * Fetches the user's push-notification list, shows the order number and design name it ends up
 * holding, and lets the user mark that order as seen. onCreate enqueues the fetch and then finds
 * the views. The reply is handled later, after etnumber and etdname are assigned. The "dont show"
 * button sends the seen call for the ponumber held at that moment, cancels the app's notifications
 * and opens MainActivity.
 */
package vision.com.visiondigitizerapp.View;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.PushNotify;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigizerapp.R;

public class TestActivity extends Activity {
    Button dont_show_again;
    TextView etnumber,etdname;
    ImageView backspace;
    ApiInterface apiInterface;
    String ponumber, dname;
    /**
     * Stored user id as a string, read when the activity object is created; it selects whose
     * notifications are fetched.
     */
    private String UserId = Integer.toString(MainActivity.prefConfig.readId());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        orderReleasedNotification();

        dont_show_again = findViewById(R.id.dont_show);
        etnumber = findViewById(R.id.released_ponumber);
        etdname = findViewById(R.id.released_dname);
        backspace =findViewById(R.id.backspace);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getBaseContext(), "Panding..", Toast.LENGTH_LONG).show();
            }
        });

        dont_show_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seenNotification();
                // cancelAll removes every notification this app has posted, not only the one for
                // the shown order.
                NotificationManager nMgr = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();

                Intent intent = new Intent(TestActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    public void orderReleasedNotification(){
        try{

        apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);
        Call<List<PushNotify>> call = apiInterface.pushNotification(UserId);
        call.enqueue(new Callback<List<PushNotify>>() {
            @Override
            public void onResponse(Call<List<PushNotify>> call, Response<List<PushNotify>> response) {
                int sno = 1;

                // Each pass overwrites ponumber and dname, so after the loop they hold the last
                // entry; that entry is what gets shown and later marked seen. An empty list leaves
                // both values as they were.
                List<PushNotify> alldata = response.body();
                String data[][] = new String[alldata.size()][100];
                for(int i=0; i< alldata.size(); i++){
                    PushNotify releasedData = alldata.get(i);
                    data[i][0] = ponumber = releasedData.getOnumber();
                    data[i][1] = dname = releasedData.getDname();
                    sno++;
                }
                etnumber.setText(ponumber);
                etdname.setText(dname);
            }
            @Override
            public void onFailure(Call<List<PushNotify>> call, Throwable t) {
                Log.d("onFailure" , t.getMessage()+"");
            }
        });

       }catch (Exception e){
            Log.d("Try Block Error " , e.getMessage());
        }
    }
    public void seenNotification(){
        try{
            apiInterface = RetrofitClient.getApiClient().create(ApiInterface.class);
            // Sends ponumber through MainActivity.apiInterface; if the fetch has not answered yet,
            // ponumber is still null.
            Call<User> call = MainActivity.apiInterface.seenNotication(ponumber);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // Only "Ok" and "Error" produce a toast; any other answer shows nothing.
                    if (response.body().getResponse().equals("Ok")) {
                        Toast.makeText(getBaseContext(), "Seen Notification", Toast.LENGTH_LONG).show();
                    } else if (response.body().getResponse().equals("Error")) {
                        Toast.makeText(getBaseContext(), "Error Occurred", Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Log.d("LogCat", t.getMessage()+"");
                }
            });
        }catch (Exception e){
            Log.d("LogCat", e.getMessage());
        }

    }
}
