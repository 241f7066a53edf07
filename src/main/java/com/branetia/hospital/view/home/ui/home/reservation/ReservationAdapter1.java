/*
 * Lists specialities as rows of a circular Glide-loaded image and a name, and on a tap hands the
 * tapped Datum to HomeActivity.setDoctorFragments. Data arrives through setData. The context used
 * by Glide and the activity cast is captured when a holder is created, so the RecyclerView must
 * sit inside a HomeActivity.
 */
package com.branetia.hospital.view.home.ui.home.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Datum;
import com.branetia.hospital.view.home.HomeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReservationAdapter1 extends RecyclerView.Adapter<ReservationAdapter1.ReservationHolder> {
    private Context context;
    private List<Datum> list;

    @NonNull
    @Override
    public ReservationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here because binding and clicks both use it and no constructor supplies one.
        context = parent.getContext();
        return new ReservationHolder(LayoutInflater.from(context)
                .inflate(R.layout.new_examination_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReservationHolder holder, int position) {
        if (list != null) {
            Datum datum = list.get(position);
            // A row whose image is null is cleared of the recycled view's previous picture. A null
            // Datum would throw here.
            if (datum.getImage() != null) {
                Glide.with(context).load(datum.getImage()).into(holder.imageView);
            } else {
                Glide.with(context).clear(holder.imageView);
            }
            // The name is set on every bind, so a recycled row never keeps an earlier row's name.
            holder.textView.setText(datum.getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    class ReservationHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        TextView textView;

        public ReservationHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked speciality itself, not its position, is handed to
                    // setDoctorFragments. A row with no position yet is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position is read at click time, so after setData the click yields the
                    // Datum now in that row.
                    Datum datum = list.get(getAdapterPosition());
                    ((HomeActivity) context).setDoctorFragments(datum);
                }
            });


        }


    }

    public void setData(List<Datum> data) {
        // Stores the caller's list by reference, so later changes to that list appear only after
        // another notify.
        list = data;
        notifyDataSetChanged();
    }
}
