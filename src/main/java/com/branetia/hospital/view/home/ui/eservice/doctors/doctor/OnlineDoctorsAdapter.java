/*
 * Shows a striped list of doctors, each row with a photo, name, subspecialty and an online or
 * offline ring around the photo. A tap hands the tapped doctor and the whole list to the hosting
 * HomeActivity. setData replaces the list and redraws every row; until it is called the adapter
 * reports zero rows. The context is captured when a row is created and is reused by binding and by
 * the click handler.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor;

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
import com.branetia.hospital.view.home.HomeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class OnlineDoctorsAdapter extends RecyclerView.Adapter<OnlineDoctorsAdapter.DoctorsHolder> {

    private Context context;
    private ArrayList<Doctor> list;

    public OnlineDoctorsAdapter() {
    }

    @NonNull
    @Override
    public DoctorsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The click handler casts this context to HomeActivity, so the list has to be shown inside
        // that activity.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.doctor_sp_details_row, parent, false);
        return new DoctorsHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorsHolder holder, int position) {
        if (list != null) {
            Doctor model = list.get(position);
            // A doctor without an image shows the default icon; every other field is bound for
            // every doctor, so a reused row keeps nothing of the previous one.
            if (model.getUser().getImage() != null) {
                // A photo is decoded at 200 by 200 pixels; the default icon is loaded at its own
                // size.
                Glide.with(context).load(model.getUser().getImage()).apply(new RequestOptions().override(200, 200)).into(holder.doctorImage);
            } else Glide.with(context).load(R.drawable.doctor_icon).into(holder.doctorImage);
            holder.doctorName.setText(model.getUser().getName());
            holder.doctorSpecial.setText(model.getSubSpeciality().getName());
            // Only a status of exactly 1 counts as online: green border on the online ring. Any
            // other value, 0 included, gets the red offline look.
            if (model.getUser().getActiveStatus() == 1) {
                holder.doctorImage.setBackgroundResource(R.drawable.online_circle);
                holder.doctorImage.setBorderColor(context.getResources().getColor(R.color.green));

            } else {
                holder.doctorImage.setBackgroundResource(R.drawable.offline_circle);
                holder.doctorImage.setBorderColor(context.getResources().getColor(R.color.red));
            }
            // Even positions (0, 2, 4…) get a light grey background to stripe the list; odd ones
            // get none.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ligher_grey));
            } else holder.itemView.setBackground(null);
            // The tap opens the details for this doctor whatever its status, and passes the full
            // list so the details screen can show the others.
            holder.itemView.setOnClickListener(v -> {
                if (model.getUser().getActiveStatus() == 1) {
                    ((HomeActivity) context).setOnlineDoctorDetailsFragments(model, list);
                } else {
                    ((HomeActivity) context).setOnlineDoctorDetailsFragments(model, list);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView binds nothing before setData runs.
        return list != null ? list.size() : 0;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setData(ArrayList<Doctor> doctors) {
        list = doctors;
        notifyDataSetChanged();
    }

    /**
     * Looks up the three row views once per inflated row, so binding does no view searches.
     */
    class DoctorsHolder extends RecyclerView.ViewHolder {
        CircleImageView doctorImage;
        TextView doctorName, doctorSpecial;

        public DoctorsHolder(View itemView) {
            super(itemView);
            doctorImage = itemView.findViewById(R.id.doctor_image);
            doctorName = itemView.findViewById(R.id.doctor_name);
            doctorSpecial = itemView.findViewById(R.id.doctor_special);
        }
    }
}
