/*
 * Displays patch entries from a Qoutes list in a RecyclerView. It works like RecyclerAdapter but
 * inflates row_itme_patches and also fills a quantity field, which fits lists such as the one
 * getPatch returns.
 */
package vision.com.visiondigitizerapp.Remote;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import vision.com.visiondigitizerapp.Model.Qoutes;
import vision.com.visiondigizerapp.R;

public class RecyclerAdapterPatch extends RecyclerView.Adapter<RecyclerAdapterPatch.MyViewHolder> {

    private List<Qoutes> qoutes;

    /**
     * Stores the caller's list without copying it, and getItemCount reads its size, so a null list
     * would throw NullPointerException.
     */
    public RecyclerAdapterPatch(List<Qoutes> data) {
        this.qoutes = data;
    }

    @Override
    public RecyclerAdapterPatch.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_itme_patches, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerAdapterPatch.MyViewHolder holder, int position) {
        holder.Number.setText(qoutes.get(position).getNumber());

        holder.ODate.setText(qoutes.get(position).getOrderDate());
        holder.Dname.setText(qoutes.get(position).getDname());
        holder.Status.setText(qoutes.get(position).getStatus());
        holder.SentDate.setText(qoutes.get(position).getSentDate());
        // Like RecyclerAdapter, this prefixes the price with "$", so a price of "40" shows as
        // "$40".
        holder.Price.setText("$" + qoutes.get(position).getPrice());
        // This is the only value RecyclerAdapter does not bind, and it is set from the entry's
        // quantity.
        holder.Quantity.setText(qoutes.get(position).getQuantity());
    }

    @Override
    public int getItemCount() {
        return qoutes.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView Number, Dname, ODate, Status, SentDate, Price, view,Quantity;

        public MyViewHolder(View itemView) {
            super(itemView);

            Number = itemView.findViewById(R.id.number);
            Dname = itemView.findViewById(R.id.dname);
            ODate = itemView.findViewById(R.id.odate);
            Status = itemView.findViewById(R.id.status);
            SentDate = itemView.findViewById(R.id.sentdate);
            Price = itemView.findViewById(R.id.price);
            view = itemView.findViewById(R.id.view);
            // Quantity is read from the qty id, which row_item is not required to have, so this
            // holder only suits the patch layout.
            Quantity=itemView.findViewById(R.id.qty);

        }
    }
}
