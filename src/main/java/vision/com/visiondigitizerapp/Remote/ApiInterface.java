/*
 * Declares the app's HTTP API as a Retrofit service, where each method maps one server script path
 * to one request. The annotations decide where arguments travel: @Field values go in a
 * form-encoded body, @Query values in the URL. Login, registration, password change and the four
 * image uploads post form bodies. Order placement, editing, conversion, quoting, invoicing,
 * profile and billing updates send every value as a GET query. Most list lookups post with only a
 * customer id in the query. Write calls expect a User response, and lookups expect a List of a
 * model such as Qoutes, Billing, ProfileModel or PushNotify.
 */
package vision.com.visiondigitizerapp.Remote;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import vision.com.visiondigitizerapp.Model.Billing;
import vision.com.visiondigitizerapp.Model.ProfileModel;
import vision.com.visiondigitizerapp.Model.PushNotify;
import vision.com.visiondigitizerapp.Model.Qoutes;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigitizerapp.Model.ViewQouteDetail;

/**
 * Retrofit builds the implementation at runtime, and each path is resolved against that Retrofit
 * instance's base URL. Only the annotation strings reach the server, never the Java parameter
 * names. Each returned Call runs once, through execute() or enqueue(), and must be cloned to
 * repeat. Many methods take long runs of adjacent String parameters, so callers must pass values
 * in exactly the declared order, because the compiler cannot catch a swap.
 */
public interface ApiInterface {

    // User Login
    @FormUrlEncoded
    @POST("login.php")
    Call<User> perUserLogin(@Field("user_name")String email,
                            @Field("password") String password);

    // User Registration

    @FormUrlEncoded
    @POST("register.php")
    Call<User> performUserRegistration(@Field("name") String username,
                                       @Field("user_name") String email,
                                       @Field("password") String password);


    @POST("selectdata.php")
    Call<List<Qoutes>> getQoutes(@Query("cid") String id);

    //change Password
    @FormUrlEncoded
    @POST("changePassword.php")
    Call<User> changePassword(@Field("cid")int id,@Field("currentPass") String current,@Field("setPass") String pass);



    //Place Digitize Order
    @GET("placeDigiOrder.php")
    Call<User> placeDigitizOrder(
            @Query("oid") int oid,
            @Query("id") int id,
            @Query("otype") String otype,

            @Query("ostate") String ostate,
            @Query("design_name") String design_name,

            @Query("odate") String odate,
            @Query("otime") String otime,
            @Query("p_o") String p_o,

            @Query("height") String height,
            @Query("width") String width,
            @Query("color_num") String color_num,

            @Query("salesref") String salesref,
            @Query("salescom") int salescom,
            @Query("qtype") String qtype,

            @Query("fabric") String fabric,
            @Query("placement") String placement,
            @Query("format") String format,
            @Query("urgent") String urgent,
            @Query("des_inst") String des_inst,
            @Query("payment_ins") String payment_ins
    );

    //Place Patch Order
    @GET("placePatchOrder.php")
    Call<User> placePatchOrder(
            @Query("oid") int oid,
            @Query("id") int id,
            @Query("otype") String otype,

            @Query("ostate") String ostate,
            @Query("design_name") String design_name,

            @Query("odate") String odate,
            @Query("otime") String otime,
            @Query("p_o") String p_o,

            @Query("height") String height,
            @Query("width") String width,
            @Query("color_num") String color_num,

            @Query("salesref") String salesref,
            @Query("salescom") int salescom,
            @Query("qtype") String qtype,

            @Query("fabric") String fabric,
            @Query("placement") String placement,
            @Query("format") String format,
            @Query("urgent") String urgent,
            @Query("des_inst") String des_inst,
            @Query("payment_ins") String payment_ins,
            @Query("quantity") String quantity,
            @Query("title") String title,
            @Query("shipaddress") String shipaddress
    );



    //Place Vector Order

    @GET("placeVectorOrder.php")
    Call<User> placeVectorOrder(
            @Query("id") int id,
            @Query("oid") int oid,
            @Query("otype") String otype,

            @Query("ostate") String ostate,
            @Query("design_name") String design_name,
            @Query("odate") String odate,
            @Query("otime") String otime,
            @Query("p_o") String p_o,

            @Query("color_num") String color_num,
            @Query("salesref") String salesref,
            @Query("salescom") int salescom,

            @Query("format") String format,
            @Query("urgent") String urgent,
            @Query("des_inst") String des_inst,
            @Query("payment_ins") String payment_ins,

            @Query("qtype") String qtype
    );


//Convert To Patch Order
    @GET("convertToPatchOrder.php")
    Call<User> convertPatch(
            @Query("oid") int oid,
            @Query("cid") int id,
            @Query("pid") String pid,
            @Query("otype") String otype,
            @Query("ostate") String ostate,
            @Query("dname") String dname,
            @Query("po") String po,
            @Query("odate") String odate,
            @Query("otime") String otime,
            @Query("height") String height,
            @Query("width") String width,
            @Query("colors") String colors,
            @Query("fabric") String fabric,
            @Query("placement") String placement,
            @Query("format") String format,
            @Query("urgent") String urgent,
            @Query("desinst") String desinst,
            @Query("payinst") String payinst,
            @Query("reffrence") String ref,
            @Query("salescomm") int salescomm,
            @Query("qty") String qty,
            @Query("shipaddress") String shipaddress,
            @Query("title") String title

    );

    //Upload Image
    @FormUrlEncoded
    @POST("Upload.php")
    Call<User> uploadImage
            (@Field("name") String full_name,
             @Field("onumber") int onumber,
             @Field("image") String image);

    //Image Uplads for patches order only
    @FormUrlEncoded
    @POST("patchUpload.php")
    Call<User> patchuploads
            (@Field("name") String full_name,
             @Field("onumber") int onumber,
             @Field("image") String image);





    //get Profile Details
    @POST("Profile.php")
    Call<List<ProfileModel>> getProfileDetails(@Query("cid") String id);

    //Update Profile Details
    @GET("UpdateProfile.php")
    Call<User> updateProfile(@Query("cid") String cid,
                              @Query("companyType") String companyType,
                              @Query("phone") String phone,
                              @Query("address") String address,
                              @Query("faxnumber") String faxnumber,
                              @Query("city") String city,
                              @Query("cellnumber") String cellnumber,
                              @Query("currentstate") String currentstate,
                              @Query("zipcode") String zipcode,
                              @Query("email2") String email2,
                              @Query("country") String country,
                              @Query("email3") String email3,
                              @Query("website") String website,
                              @Query("emailbilling") String emailbilling);

    //getVectors
    @POST("vector.php")
    Call<List<Qoutes>> getVector(@Query("cid") String id);

    //Image Uplads for vector orders only
    @FormUrlEncoded
    @POST("vectorUpload.php")
    Call<User> vuploads
            (@Field("name") String full_name,
             @Field("onumber") int onumber,
             @Field("image") String image);


    /**
     * Same request shape as getQoutes. The id is a String here, while unpaidPrice takes an int,
     * but both end up as the same decimal text in the URL.
     */
    @POST("digitize.php")
    Call<List<Qoutes>> getdigitize(@Query("cid") String id);

    /**
     * Returns the same Qoutes type, and these rows suit RecyclerAdapterPatch, which additionally
     * reads each entry's quantity.
     */
    @POST("viewPatch.php")
    Call<List<Qoutes>> getPatch(@Query("cid") String id);


    //get Qoute Details
    @GET("viewQouteDetails.php")
    Call<List<ViewQouteDetail>> viewQouteDetails(
            @Query("ordrenumber") String order);

    /**
     * Retrofit turns the int into decimal text, so unpaidPrice(42) requests unpaidprice.php?cid=42
     * with an empty body.
     */
    @POST("unpaidprice.php")
    Call<List<Billing>> unpaidPrice(@Query("cid") int id);

    /**
     * Identical to unpaidPrice apart from the script path, so both lists deserialize into the same
     * Billing model.
     */
    @POST("paidprice.php")
    Call<List<Billing>> paidPrice(@Query("cid") int id);

    /**
     * All twelve values are sent as URL query parameters of a GET, URL-encoded by Retrofit, so
     * spaces in the address become percent escapes. The expiry month and year are Strings, so a
     * value such as "07" keeps its leading zero.
     */
    @GET("UpdateBilling.php")
    Call<User> updateBilling(@Query("cid") String cid,
                             @Query("cardType") String cardType,
                             @Query("ccname") String ccname,
                             @Query("cardnumber") String cardnumber,
                             @Query("monthexp") String monthexp,
                             @Query("yearexp") String yearexp,
                             @Query("verif") String verif,
                             @Query("billingaddress") String billingaddress,
                             @Query("city") String city,
                             @Query("state") String state,
                             @Query("zip") String zip,
                             @Query("country") String country);

    /**
     * Both ints go into the query in declared order, so billing(5, 2) requests
     * billing.php?cid=5&category=2.
     */
    @POST("billing.php")
    Call<List<Billing>> billing(@Query("cid") int id,
                                @Query("category") int category);

    /**
     * The customer id is sent as a String query value, and the server's rows are read into
     * PushNotify objects.
     */
    @POST("Notification.php")
    Call<List<PushNotify>> pushNotification(@Query("cid") String id);

    /**
     * Whatever the caller passes as id is sent under the key ponumber, so it must be a
     * purchase-order value, not a customer id.
     */
    @POST("seenNotification.php")
    Call<User> seenNotication(@Query("ponumber") String id);
//digitizeUpload
    @FormUrlEncoded
    @POST("digitizUpload.php")
    Call<User> duploads
            (@Field("name") String full_name,
             @Field("onumber") int onumber,
             @Field("image") String image);

    /**
     * Takes the same 23 parameters, in the same order, as getAQoute, with only the script path
     * differing. These quote calls use the keys designtype, reffrence and salescomm, while
     * placeDigitizOrder uses qtype, salesref and salescom.
     */
    @GET("sendingemail.php")
    Call<User> getQouteEmail(
            @Query("oid") int oid,
            @Query("id") int id,
            @Query("otype") String otype,

            @Query("ostate") String ostate,
            @Query("design_name") String design_name,

            @Query("odate") String odate,
            @Query("otime") String otime,
            @Query("p_o") String p_o,

            @Query("height") String height,
            @Query("width") String width,
            @Query("color_num") String color_num,

            @Query("designtype") String designtype,
            @Query("fabric") String fabric,
            @Query("placement") String placement,
            @Query("format") String format,
            @Query("urgent") String urgent,
            @Query("des_inst") String des_inst,
            @Query("payment_ins") String payment_ins,
            @Query("reffrence") String reffrence,
            @Query("salescomm") int salescomm,
            @Query("quantity") String quanity,
            @Query("title") String title,
            @Query("shipaddress") String shipaddress
    );



    /**
     * Because its parameter list matches getQouteEmail exactly, one set of form values can be
     * passed to both calls in the same order.
     */
    @GET("getqoute.php")
    Call<User> getAQoute(
            @Query("oid") int oid,
            @Query("id") int id,
            @Query("otype") String otype,

            @Query("ostate") String ostate,
            @Query("design_name") String design_name,

            @Query("odate") String odate,
            @Query("otime") String otime,
            @Query("p_o") String p_o,

            @Query("height") String height,
            @Query("width") String width,
            @Query("color_num") String color_num,

            @Query("designtype") String designtype,
            @Query("fabric") String fabric,
            @Query("placement") String placement,
            @Query("format") String format,
            @Query("urgent") String urgent,
            @Query("des_inst") String des_inst,
            @Query("payment_ins") String payment_ins,
            @Query("reffrence") String reffrence,
            @Query("salescomm") int salescomm,
            @Query("quantity") String quanity,
            @Query("title") String title,
            @Query("shipaddress") String shipaddress
    );

    /**
     * Starts with the String pid and then oid and id, followed by the placeDigitizOrder fields.
     * The sales reference and commission go out as reffrence and salescomm rather than salesref
     * and salescom, 21 values in all.
     */
    @GET("editDigitizeOrder.php")
    Call<User> editDigitizeOrder(
        @Query("pid") String pid,
        @Query("oid") int oid,
        @Query("id") int id,
        @Query("otype") String otype,
        @Query("qtype") String qtype,
        @Query("ostate") String ostate,
        @Query("design_name") String design_name,
        @Query("odate") String odate,
                @Query("otime") String otime,
        @Query("p_o") String p_o,
        @Query("height") String height,
        @Query("width") String width,
        @Query("color_num") String color_num,
        @Query("reffrence") String reffrence,
        @Query("salescomm") int salescomm,
        @Query("fabric") String fabric,
        @Query("placement") String placement,
        @Query("format") String format,
        @Query("urgent") String urgent,
        @Query("des_inst") String des_inst,
        @Query("payment_ins") String payment_ins

    );

    /**
     * Unlike editDigitizeOrder, the customer key here is cid, not id. It also appends quantity,
     * title and shipaddress, for 24 values in all.
     */
    @GET("editPatchOrder.php")
    Call<User> editPatchOrder(
            @Query("pid") String pid,
            @Query("oid") int oid,
            @Query("cid") int cid,
            @Query("otype") String otpe,
            @Query("qtype") String qtype,
            @Query("ostate") String ostate,
            @Query("design_name") String design_name,
            @Query("odate") String odate,
            @Query("otime") String otime,
            @Query("p_o") String p_o,
            @Query("height") String height,
            @Query("width") String width,
            @Query("color_num") String color_num,
            @Query("reffrence") String reffrence,
            @Query("salescomm") int salescomm,
            @Query("fabric") String fabric,
            @Query("placement") String placement,
            @Query("format") String format,
            @Query("urgent") String urgent,
            @Query("des_inst") String des_inst,
            @Query("payment_ins") String payment_ins,
            @Query("quantity") String quantity,
            @Query("title") String title,
            @Query("shipaddress") String shipaddress
    );

    /**
     * The Java names differ from the keys: invoiceGenerate(1001, 7, "PO-9") requests
     * invoiceGen.php?id=1001&cid=7&ponumber=PO-9, so the first int is the order number.
     */
    @GET("invoiceGen.php")
    Call<User> invoiceGenerate(@Query("id") int orderNumber
    ,@Query("cid") int id
    ,@Query("ponumber") String pnum);

    /**
     * The product key here is productId, whereas the order edits use pid. The customer id comes
     * before the order id, the reverse of placeDigitizOrder's oid, id order.
     */
    @GET("editQoute.php")
    Call<User> editQoute(
            @Query("productId") String productId,
            @Query("cid") int cid,
            @Query("oid") int oid,
            @Query("otype") String otype,
            @Query("qtype") String qtype,
            @Query("ostate") String ostate,
            @Query("design_name") String dname,

            @Query("odate") String order_date,
            @Query("otime") String time,
            @Query("p_o") String po,

            @Query("height") String h,
            @Query("width") String wd,
            @Query("color_num") String clr,
            @Query("fabric") String fb,
            @Query("placement") String plcmt,
            @Query("format") String frmt,
            @Query("urgent") String urgNt,
            @Query("des_inst") String des,
           @Query("payment_ins") String payment_ins,
             @Query("reffrence") String reffrence,
            @Query("salescomm") int salesComm,
            @Query("quantity") String quantity,
            @Query("title") String title,
            @Query("shipaddress") String shipaddress
    );
    /**
     * Uses the short keys dname, po, colors, desinst and payinst, as convertPatch does. The
     * argument order differs, though: cid comes before oid here, while convertPatch expects oid
     * first.
     */
    @GET("convertQouteToOrder.php")
    Call<User> convertQoute(
        @Query("cid") int cid,
        @Query("oid") int oid,
        @Query("pid") String pid,
        @Query("otype") String otype,
        @Query("ostate") String ostate,
        @Query("dname") String dname,
        @Query("po") String po,
        @Query("odate") String odate,
        @Query("otime") String otime,
        @Query("height") String height,
        @Query("width") String width,
        @Query("colors") String colors,
        @Query("fabric") String fabric,
        @Query("placement") String placement,
        @Query("format") String format,
        @Query("urgent") String urgent,
        @Query("desinst") String desinst,
        @Query("payinst") String payinst,
        @Query("reffrence") String ref,
        @Query("salescomm") int salescomm
    );

    /**
     * Carries no height, width, fabric or placement, matching placeVectorOrder's field set. It
     * adds colorType, which no other call sends, and the design name goes out as dname rather than
     * design_name.
     */
    @GET("editVectorOrder.php")
    Call<User> editVectorOrder(
        @Query("productId") String pid,
        @Query("oid") int oid,
        @Query("cid") int cid,
        @Query("otype") String otype,
        @Query("ostate") String ostate,
        @Query("dname") String dname,
        @Query("odate") String date,
        @Query("otime") String time,
        @Query("p_o") String po,
        @Query("color_num") String colors,
        @Query("reffrence") String ref,
        @Query("salescomm") int salescomm,
        @Query("format") String format,
        @Query("urgent") String urgent,
        @Query("des_inst") String desinst,
        @Query("payment_ins") String payinst,
        @Query("qtype") String qtype,
        @Query("colorType") String colorType
    );
}
