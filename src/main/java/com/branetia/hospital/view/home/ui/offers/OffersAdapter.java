package com.branetia.hospital.view.home.ui.offers;

import android.content.Context;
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

/**
 * Fills a grid of offer tiles. setData swaps in the list and redraws all rows. Each row shows the
 * service image through Glide, the title, the cost and the date, and a tap hands that row's offer
 * to HomeActivity. The context is taken from the parent in onCreateViewHolder, so binding and the
 * tap handler both rely on a view holder having been created first.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OffersHolder> {
    private List<OffersDatum> list;
    private Context context;

    @NonNull
    @Override
    public OffersHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept in a field for use by binding and by the click handler's HomeActivity cast.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.offers_row, parent, false);
        return new OffersHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OffersHolder holder, int position) {
        if (list != null) {
            OffersDatum offersDatum = list.get(position);
            String url = offersDatum.getDoctorService().getImage();
            String offerName = offersDatum.getDoctorService().getTitle();
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.n2)
                    .dontAnimate()
                    .into(holder.roundedImageView);

            // With 50 discount points the text is the replace string, then 50, then the points
            // string, joined with no added spaces.
            holder.replacePoint.setText(context.getString(R.string.replace) + offersDatum.getDiscountPoints() + context.getString(R.string.points));
            holder.avaiableTime.setText(context.getString(R.string.available) + DateUtil.formateDate(offersDatum.getOfferDate()));
            holder.offerName.setText(offerName);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a list.
        return list != null ? list.size() : 0;
    }


    public void setData(List<OffersDatum> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class OffersHolder extends RecyclerView.ViewHolder {
        ImageView roundedImageView;
        TextView offerName;
        TextView avaiableTime;
        TextView replacePoint;

        public OffersHolder(@NonNull View itemView) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.roundedImageView);
            offerName = itemView.findViewById(R.id.offer_name);
            avaiableTime = itemView.findViewById(R.id.avaiable_time);
            replacePoint = itemView.findViewById(R.id.replace_points);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the row's position at tap time rather than at bind
                    // time, so a recycled holder looks up the offer it currently shows.
                    OffersDatum offersDatum = list.get(getAdapterPosition());
                    ((HomeActivity) context).setOffersDetailsFragments(offersDatum);
                }
            });
        }
    }
}
