/*
 * Gson model for a customer's profile, with each field bound to the capitalised JSON key in its
 * annotation and exposed through a read-only getter. All values, including the card fields, are
 * Strings, so numbers and dates arrive as text. Because the annotation fixes the JSON key, a Java
 * field can be renamed without changing the wire format, but editing an annotation string breaks
 * the mapping for that key. Keys missing from a reply leave their fields null.
 */
package vision.com.visiondigitizerapp.Model;

import com.google.gson.annotations.SerializedName;

public class ProfileModel {
    @SerializedName("Name")
    private String Name;
    @SerializedName("Company")
    private String Company;
    @SerializedName("Email")
    private String Email;
    @SerializedName("Email2")
    private String Email2;
    @SerializedName("Email3")
    private String Email3;
    @SerializedName("EmailBilling")
    private String EmailBilling;
    @SerializedName("Phone")
    private String Phone;
    @SerializedName("Fax")
    private String Fax;
    @SerializedName("FileFormat")
    private String FileFormat;
    @SerializedName("Website")
    private String Website;
    @SerializedName("Country")
    private String Country;
    @SerializedName("Address")
    private String Address;
    @SerializedName("City")
    private String City;
    @SerializedName("CellNumber")
    private String CellNumber;
    @SerializedName("CurrentState")
    private String CurrentState;
    @SerializedName("ZipCode")
    private String ZipCode;
    /**
     * The JSON key is plural while the field and getInstruction are singular; only the annotation
     * string has to match the server.
     */
    @SerializedName("Instructions")
    private String Instruction;
    @SerializedName("CompanyType")
    private String CompanyType;
    @SerializedName("CardNumber")
    private String CardNumber;
    @SerializedName("CardType")
    private String CardType;
    /**
     * Key "CardVerif" fills this field, which is read through getCardVerifcationCode.
     */
    @SerializedName("CardVerif")
    private String CardVerifcationCode;
    /**
     * The year key fills a field named CardExpiration, and the month has its own field below.
     */
    @SerializedName("CardExpYear")
    private String CardExpiration;
    @SerializedName("CardExpMonth")
    private String CardExpMonth;

    public String getCardExpMonth() {
        return CardExpMonth;
    }

    public String getCardType() {
        return CardType;
    }

    public String getCardExpiration() {
        return CardExpiration;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public String getCardVerifcationCode() {
        return CardVerifcationCode;
    }

    public String getCompanyType() {
        return CompanyType;
    }

    /**
     * Required by Gson to create the object before setting fields by reflection.
     */
    public ProfileModel(){

    }



    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getCellNumber() {
        return CellNumber;
    }

    public String getCurrentState() {
        return CurrentState;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public String getCountry() {
        return Country;
    }

    public String getName() {
        return Name;
    }

    public String getCompany() {
        return Company;
    }

    public String getEmail() {
        return Email;
    }

    public String getEmail2() {
        return Email2;
    }

    public String getEmail3() {
        return Email3;
    }

    public String getEmailBilling() {
        return EmailBilling;
    }

    public String getPhone() {
        return Phone;
    }

    public String getFax() {
        return Fax;
    }

    public String getFileFormat() {
        return FileFormat;
    }

    public String getWebsite() {
        return Website;
    }

    public String getInstruction() {
        return Instruction;
    }


}
