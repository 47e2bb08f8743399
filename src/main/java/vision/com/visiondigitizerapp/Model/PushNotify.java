/*
 * Gson model for a notification message, with four String fields read only through getters.
 */
package vision.com.visiondigitizerapp.Model;

import com.google.gson.annotations.SerializedName;

public class PushNotify {
    /**
     * Key "notification" fills the field Notity, which is returned by getNotify.
     */
    @SerializedName("notification")
    private String Notity;
    @SerializedName("ponumber")
    private String onumber;
    @SerializedName("dname")
    private String Dname;
    @SerializedName("status")
    private String Status;

    public PushNotify(){

    }

    public String getDname() {
        return Dname;
    }


    public String getNotify() {
        return Notity;
    }

    public String getOnumber() {
        return onumber;
    }

    public String getStatus() {
        return Status;
    }
}
