/*
 * Gson model for user-related replies; MainActivity's password change reads only getResponse and
 * compares it with "Ok" and "Error". The int fields stay 0 when their keys are missing, while the
 * String fields stay null.
 */
package vision.com.visiondigitizerapp.Model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    private int Id;
    @SerializedName("name")
    private String Name;
    @SerializedName("reffrence")
    private String Reffrence;
    @SerializedName("number")
    private int OrderNumber;
    /**
     * Key "qcrate" fills this field, which is read through getSalescomm.
     */
    @SerializedName("qcrate")
    private int Salescomm;
    @SerializedName("response")
    private String Response;

    public int getSalescomm() {
        return Salescomm;
    }

    public User() {

    }

    public int getId() {
        return Id;
    }

    public int getOrderNumber() {
        return OrderNumber;
    }

    public String getName() {
        return Name;
    }

    public String getReffrence() {
        return Reffrence;
    }

    public String getResponse() {
        return Response;
    }


}
