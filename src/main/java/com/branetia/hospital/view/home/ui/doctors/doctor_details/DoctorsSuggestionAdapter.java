/*
 * Binds doctors into compact cells that show a photo, the user's name and the sub-speciality name.
 * setData only stores the list and does not notify the RecyclerView, so the cells reflect it only
 * once the RecyclerView next lays out or rebinds. The context is captured when the first cell is
 * created and is then used by Glide.
 */
package com.branetia.hospital.view.home.ui.doctors.doctor_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Doctor;

import java.util.List;

public class DoctorsSuggestionAdapter extends RecyclerView.Adapter<DoctorsSuggestionAdapter.DoctorHolder> {
    private Context context;
    /**
     * Holds the caller's list as passed; it is null until setData is called.
     */
    private List<Doctor> list;

    @NonNull
    @Override
    public DoctorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new DoctorHolder(LayoutInflater.from(context).inflate(R.layout.doctor_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorHolder holder, int position) {
        // With a null list getItemCount returns 0, so this check matters only when bind is called
        // directly.
        if (list != null) {
            Doctor doctor = list.get(position);
            // The image is always loaded at 200 by 200 pixels, with no fallback icon for a missing
            // image.
            Glide.with(context).load(doctor.getUser().getImage()).apply(new RequestOptions().override(200, 200)).into(holder.imageView);
            holder.textView.setText(doctor.getUser().getName());
            holder.spView.setText(doctor.getSubSpeciality().getName());
        }
    }

    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        return 0;
    }


    /**
     * Does not call notifyDataSetChanged, so a list set after the first layout does not show until
     * the RecyclerView rebinds.
     */
    public void setData(List<Doctor> list) {
        this.list = list;
    }

    class DoctorHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView, spView;

        public DoctorHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_name);
            spView = itemView.findViewById(R.id.item_sp);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
