/*
 * Gson model for one billing or invoice row sent by the server, with each field bound to the JSON
 * key named in its annotation. There are no setters, so values come only from deserialization, and
 * every field is a String, so amounts and dates reach callers as unparsed text. A key that is
 * missing from a reply leaves its field null.
 */
package vision.com.visiondigitizerapp.Model;

import com.google.gson.annotations.SerializedName;

public class Billing {

    @SerializedName("onumber")
    private  String OrderNumber;

    @SerializedName("recedate")
    private String ReceiveDate;

    @SerializedName("sentdate")
    private String SentDate;

    @SerializedName("dname")
    private String DesignName;

    @SerializedName("paid")
    private String Paid;

    @SerializedName("unpaid")
    private String Unpaid;

   @SerializedName("response")
    private String Response;

    public String getPaid() {
        return Paid;
    }

    public String getUnpaid() {
        return Unpaid;
    }

    public String getResponse() {
        return Response;
    }

    /**
     * Like the fields above, any of these keys may be absent from a given reply, in which case the
     * getter returns null.
     */
    @SerializedName("invoiceID")
    private String invoiceID;

    @SerializedName("invDate")
    private String InvoiceDate;

    @SerializedName("netgp")
    private String NetGp;

    @SerializedName("paid_status")
    private String PaidStatus;

    @SerializedName("price")
    private String Price;

    @SerializedName("paid_date")
    private String PaidDate;
    /**
     * Gson uses this no-argument constructor to create the object before filling fields from JSON.
     */
    public Billing(){

    }

    public String getPrice() {
        return Price;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public String getReceiveDate() {
        return ReceiveDate;
    }

    public String getSentDate() {
        return SentDate;
    }

    public String getDesignName() {
        return DesignName;
    }

    public String getPaidDate() {
        return PaidDate;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public String getNetGp() {
        return NetGp;
    }

    public String getPaidStatus() {
        return PaidStatus;
    }
}
