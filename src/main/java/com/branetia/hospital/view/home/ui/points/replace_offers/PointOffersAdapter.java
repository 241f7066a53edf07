/*
 * Lists exchangeable offers in rows of the offers_row layout. Each row shows the service image
 * loaded by Glide, its title, its point cost and its offer date. The context is taken from the
 * parent in onCreateViewHolder and reused for binding, string lookups and clicks, so binding
 * relies on a holder having been created first. Tapping a row casts that context to HomeActivity
 * and gives it the tapped offer through setPointOffersDetailsFragments, so the list must sit
 * inside a HomeActivity.
 */
package com.branetia.hospital.view.home.ui.points.replace_offers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branetia.hospital.R;
import com.branetia.hospital.model.offers.OffersDatum;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.view.home.HomeActivity;

import java.util.List;

public class PointOffersAdapter extends RecyclerView.Adapter<PointOffersAdapter.OffersHolder> {
    private List<OffersDatum> list ;
    private Context context ;

    @NonNull
    @Override
    public OffersHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwritten on every holder creation, so all rows share the most recently captured
        // context.
        context = parent.getContext();
        return new OffersHolder(LayoutInflater.from(context).inflate(R.layout.offers_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull OffersHolder holder, int position) {
        // getItemCount is zero while list is null, so binding normally happens only with a list
        // present.
        if(list!=null){
           OffersDatum offersDatum = list.get(position);
            String uri = offersDatum.getDoctorService().getImage();
            Log.i("image",String.valueOf(uri));
            String name=offersDatum.getDoctorService().getTitle();
            // Glide loads the image asynchronously. Calling into on a recycled row's view replaces
            // any load still pending for that view.
            Glide.with(context).load(uri).into(holder.roundedImageView);
            // The label strings and the number are joined without added spaces. For 50 points the
            // text is the replace string, then 50, then the points string.
            holder.replacePoint.setText(context.getString(R.string.replace)+offersDatum.getDiscountPoints()+context.getString(R.string.points));
            holder.avaiableTime.setText(context.getString(R.string.available)+DateUtil.formateDate(offersDatum.getOfferDate()));
            holder.offerName.setText(name);
        }

    }

    @Override
    public int getItemCount() {
        return list!=null? list.size():0;
    }
    /**
     * The caller's list reference is kept as given, and every row is rebound.
     */
    public void setData(List<OffersDatum> list ){
        this.list=list;
        notifyDataSetChanged();
    }

    class OffersHolder extends RecyclerView.ViewHolder{
       ImageView roundedImageView ;
       TextView offerName ;
       TextView avaiableTime ;
       TextView replacePoint ;
        public OffersHolder(View itemView) {
            super(itemView);
            roundedImageView=itemView.findViewById(R.id.roundedImageView);
            offerName = itemView.findViewById(R.id.offer_name);
            avaiableTime = itemView.findViewById(R.id.avaiable_time);
            replacePoint = itemView.findViewById(R.id.replace_points);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the row's current place
                    // after the data changes. A row with no position yet is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    OffersDatum offersDatum = list.get(getAdapterPosition());
                    // The activity decides how the detail screen is shown. This adapter only
                    // passes it the chosen offer.
                    HomeActivity homeActivity =(HomeActivity) context ;
                    homeActivity.setPointOffersDetailsFragments(offersDatum);
                }
            });
        }
    }
}
