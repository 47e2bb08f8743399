/*
 * Gson model for one row of a quote list, with every value kept as a String and exposed through
 * getters. Keys absent from the JSON leave their fields null.
 */
package vision.com.visiondigitizerapp.Model;

import com.google.gson.annotations.SerializedName;

public class Qoutes {
    @SerializedName("number")
    private String Number;
    @SerializedName("date")
    private String OrderDate;
    @SerializedName("dname")
    private String Dname;
    @SerializedName("quantity")
    private String Quantity;

    public String getQuantity() {
        return Quantity;
    }

    public String getSentDate() {
        return SentDate;
    }

    /**
     * This field is declared after its getter above; declaration order matters to neither Java nor
     * Gson.
     */
    @SerializedName("sentDate")
    private String SentDate;

    @SerializedName("price")
    private String price;

    @SerializedName("status")
    private String Status;

    public Qoutes(){

    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return Status;
    }

    public String getNumber() {
        return Number;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public String getDname() {
        return Dname;
    }

}
