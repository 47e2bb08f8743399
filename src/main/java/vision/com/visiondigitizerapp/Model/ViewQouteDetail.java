/*
 * Gson model for the full detail of one quote, with each field bound to the lower-case JSON key in
 * its annotation and read through a getter. Every field is a String; Gson's String adapter also
 * accepts JSON numbers and booleans and stores their text, so numeric values such as sizes and
 * prices reach callers unparsed. Several values come as a plain field plus "a" and "b" variants,
 * each mapped to its own key. There are no setters, so the object reflects only what was
 * deserialized, and any absent key leaves its field null.
 */
package vision.com.visiondigitizerapp.Model;

import com.google.gson.annotations.SerializedName;

public class ViewQouteDetail {

    /**
     * These three fields use keys built on "convert", and the three "edit" fields below follow the
     * same pattern; each is independent, so any one can be null while the others are set.
     */
    @SerializedName("convertnumber")
    private String convertNumber;

    @SerializedName("convert")
    private String Convert;

    @SerializedName("date")
    private String OrderDate;

    @SerializedName("sentDate")
    private String SentDate;

    @SerializedName("convertdate")
    private String ConvertDate;

    @SerializedName("editnumber")
    private String EditNumber;

    @SerializedName("editdate")
    private String EditDate;

    @SerializedName("edit")
    private String Edit;

    @SerializedName("po")
    private String Po;

    @SerializedName("height")
    private String Height;

    /**
     * Height, width, stitches and price each have "a" and "b" keys that are stored separately from
     * each other and from the plain field.
     */
    @SerializedName("heighta")
    private String Heighta;

    @SerializedName("heightb")
    private String Heightb;

    @SerializedName("width")
    private String Width;

    @SerializedName("widtha")
    private String Widtha;

    @SerializedName("widthb")
    private String Widthb;

    @SerializedName("stitchesa")
    private String Stitchesa;

    @SerializedName("stitchesb")
    private String Stitchesb;

    @SerializedName("colors")
    private String Colors;

    @SerializedName("adinst")
    private String AddInst;

    @SerializedName("status")
    private String Status;

    @SerializedName("payment_inst")
    private String PaymentInst;

    @SerializedName("format")
    private String Format;

    @SerializedName("placement")
    private String Placement;

    @SerializedName("fabric")
    private String Fabric;

    @SerializedName("pricea")
    private String Pricea;

    @SerializedName("priceb")
    private String Priceb;

    @SerializedName("price")
    private String Price;

    @SerializedName("quantity")
    private String Quantity;

    @SerializedName("shipaddress")
    private String ShipAddress;

    @SerializedName("title")
    private String Title;

    @SerializedName("dname")
    private String Dname;
    @SerializedName("otype")
    private String Otype;

    /**
     * The getter appears before its field; the field below is bound to key "qtype", which is
     * separate from "otype" above.
     */
    public String getQtype() {
        return qtype;
    }

    @SerializedName("qtype")
    private String qtype;

    @SerializedName("filename")
    private String FileName;

    /**
     * Kept as a String, so callers compare text rather than test a boolean.
     */
    @SerializedName("urgent")
    private String Urgent;

    public String getConvert() {
        return Convert;
    }

    public String getConvertNumber() {
        return convertNumber;
    }

    public String getConvertDate() {
        return ConvertDate;
    }

    public String getEditDate() {
        return EditDate;
    }

    public String getEdit() {
        return Edit;
    }

    public String getEditNumber() {
        return EditNumber;
    }

    public String getPo() {
        return Po;
    }

    /**
     * Gson creates the object through this no-argument constructor before setting fields by
     * reflection.
     */
    public ViewQouteDetail() {

    }

    public String getOrderDate() {
        return OrderDate;
    }


    public String getHeight() {
        return Height;
    }

    public String getHeighta() {
        return Heighta;
    }

    public String getHeightb() {
        return Heightb;
    }

    public String getWidth() {
        return Width;
    }

    public String getWidtha() {
        return Widtha;
    }

    public String getWidthb() {
        return Widthb;
    }

    public String getStitchesa() {
        return Stitchesa;
    }

    public String getStitchesb() {
        return Stitchesb;
    }

    public String getColors() {
        return Colors;
    }

    public String getAddInst() {
        return AddInst;
    }

    public String getStatus() {
        return Status;
    }

    public String getSentDate() {
        return SentDate;
    }

    public String getPaymentInst() {
        return PaymentInst;
    }

    public String getFormat() {
        return Format;
    }

    public String getPlacement() {
        return Placement;
    }

    public String getFabric() {
        return Fabric;
    }

    public String getPricea() {
        return Pricea;
    }

    public String getPriceb() {
        return Priceb;
    }

    public String getPrice() {
        return Price;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getShipAddress() {
        return ShipAddress;
    }

    public String getTitle() {
        return Title;
    }

    public String getDname() {
        return Dname;
    }

    public String getOtype() {
        return Otype;
    }

    public String getFileName() {
        return FileName;
    }

    public String getUrgent() {
        return Urgent;
    }
}
