/*
 * Keeps the signed-in user's login flag, id, name, reference, sales commission and current order
 * number in the app-private preferences file "vision_prefs", one key per value, and shows short
 * toasts through the context it was built with. Writes use apply(), so a value can be read back at
 * once while the disk write happens in the background. Reads fall back to false, 0, "User" or an
 * empty string when a key was never written.
 */
package vision.com.visiondigitizerapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class PrefConfig {
    private SharedPreferences sharedPreferences;
    private Context context;

    public PrefConfig(Context context) {
        this.context = context;
        // Every PrefConfig made with a context of this app opens the same named file, so all
        // instances see the same values.
        sharedPreferences = context.getSharedPreferences("vision_prefs", Context.MODE_PRIVATE);
    }

    public void writeLoginStatus(boolean status) {
        sharedPreferences.edit().putBoolean("login_status", status).apply();
    }

    public boolean readLoginStatus() {
        return sharedPreferences.getBoolean("login_status", false);
    }

    public void writeId(int id) {
        sharedPreferences.edit().putInt("user_id", id).apply();
    }

    public int readId() {
        return sharedPreferences.getInt("user_id", 0);
    }

    public void writeName(String name) {
        sharedPreferences.edit().putString("user_name", name).apply();
    }

    public String readName() {
        return sharedPreferences.getString("user_name", "User");
    }

    public void writeReffrence(String reffrence) {
        sharedPreferences.edit().putString("user_reffrence", reffrence).apply();
    }

    public String readReff() {
        return sharedPreferences.getString("user_reffrence", "");
    }

    public void writeSalesCom(int salescom) {
        sharedPreferences.edit().putInt("user_salescom", salescom).apply();
    }

    public int readSalesCom() {
        return sharedPreferences.getInt("user_salescom", 0);
    }

    public void writeOrderNumber(String number) {
        sharedPreferences.edit().putString("order_number", number).apply();
    }

    public String readOnumber() {
        return sharedPreferences.getString("order_number", "");
    }

    public void DisplayToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
