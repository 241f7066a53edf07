/*
 * Binds doctors into horizontal cells showing a photo, name, subspecialty and an online or offline
 * ring. setData only swaps the list reference and does not notify RecyclerView, so the caller has
 * to set the data before the strip lays out, or refresh it some other way. The context is captured
 * when a cell is created, and Glide and the resource lookups use it.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Doctor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OnlineDoctorsSuggestionAdapter extends RecyclerView.Adapter<OnlineDoctorsSuggestionAdapter.DoctorHolder> {

    private Context context;
    private List<Doctor> list;

    @NonNull
    @Override
    public DoctorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This context is kept for binding, which needs it for Glide and for color resources.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.doctor_cell, parent, false);
        return new DoctorHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorHolder holder, int position) {
        if (list!=null){
            Doctor doctor = list.get(position);
            // The photo is loaded straight from the doctor's image value and decoded at 200 by 200
            // pixels.
            Glide.with(context).load(doctor.getUser().getImage()).apply(new RequestOptions().override(200, 200)).into(holder.imageView);
            holder.textView.setText(doctor.getUser().getName());
            holder.spView.setText(doctor.getSubSpeciality().getName());
            // Only a status of 1 is online: green border on the online ring. Any other value is
            // red and offline. Both branches set both properties, so a reused cell keeps no
            // earlier look.
            if (doctor.getUser().getActiveStatus() == 1) {
                holder.imageView.setBackgroundResource(R.drawable.online_circle);
                holder.imageView.setBorderColor(context.getResources().getColor(R.color.green));
            } else {
                holder.imageView.setBackgroundResource(R.drawable.offline_circle);
                holder.imageView.setBorderColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Stores the caller's list itself and raises no change notice.
     */
    public void setData(List<Doctor> models) {
        list = models;
    }

    /**
     * Finds the cell's three views once, when the cell is inflated.
     */
    class DoctorHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        TextView textView, spView;

        public DoctorHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.item_image);
            this.textView = itemView.findViewById(R.id.item_name);
            this.spView = itemView.findViewById(R.id.item_sp);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
