/*
 * Overrides EditDigitze's four hooks so its unchanged flow handles a patch order: editCall sends
 * editPatchOrder with quantity, title and ship address appended, fill and clearFields cover those
 * fields too, and uploadCall sends art to patchuploads.
 */
package vision.com.visiondigitizerapp.View.EditQoutes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import retrofit2.Call;

import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigitizerapp.Model.User;
import vision.com.visiondigitizerapp.Model.ViewQouteDetail;
import vision.com.visiondigitizerapp.Remote.ApiInterface;
import vision.com.visiondigizerapp.R;

/**
 * Edits a patch order on EditQoute's form: EditDigitze's edit with the quantity, company title and
 * shipping address added, sent as a patch order, with any picked art sent to the patch uploads.
 */
public class EditPatch extends EditDigitze {
    EditText etqty,ettitle,etshipaddres;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        // The extra fields are looked up after super returns although super has already started
        // fetchData; fill can still use them because Retrofit delivers the answer's callback
        // later, on the main thread.
        View view=super.onCreateView(inflater,container,savedInstanceState);
        etqty=view.findViewById(R.id.patches_qoute_quantity);
        ettitle=view.findViewById(R.id.title_qoute_company_name);
        etshipaddres=view.findViewById(R.id.shipping_qoute_address);
        return view;
    }

    @Override
    Call<User> editCall(String date,String time){
        // Same positional arguments as EditDigitze.editCall with type "dpatch", followed by the
        // three patch fields in editPatchOrder's order.
        return MainActivity.apiInterface.editPatchOrder(POnumber,1,cid,"dpatch",qtype,"New",
                et_dname.getText().toString(),date,time,etPo.getText().toString(),
                etheight.getText().toString(),etwidth.getText().toString(),etcolor.getText().toString(),reffrence,salesComm,
                upfabric,upplacement,upformat,upurgent,etspInstruction.getText().toString(),etpinstruction.getText().toString(),
                etqty.getText().toString(),ettitle.getText().toString(),etshipaddres.getText().toString());
    }

    @Override
    void fill(ViewQouteDetail detail){
        // The parent shows the shared fields and records fabric, placement, format and qtype
        // first.
        super.fill(detail);
        etqty.setText(detail.getQuantity());
        ettitle.setText(detail.getTitle());
        etshipaddres.setText(detail.getShipAddress());
    }

    @Override
    Call<User> uploadCall(ApiInterface apiInterface,String path,int onumber,String image){
        return apiInterface.patchuploads(path,onumber,image);
    }

    @Override
    public void clearFields(){
        super.clearFields();
        etqty.setText("");
        ettitle.setText("");
        etshipaddres.setText("");
    }
}
