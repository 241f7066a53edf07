/*
 * Shows a list of doctors as rows, each with a photo, the user's name, the sub-speciality name and
 * a status ring behind the photo, and sends a tapped doctor together with the whole list to
 * HomeActivity. Data comes in only through setData, which replaces the held list and redraws every
 * row. The context is captured when the first row is created and is reused both by Glide and by
 * the click handler's cast to HomeActivity, so it must come from a HomeActivity.
 */
package com.branetia.hospital.view.home.ui.doctors.doctor;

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
import com.branetia.hospital.view.home.HomeActivity;

import java.util.ArrayList;

public class DoctorsAdapter extends RecyclerView.Adapter<DoctorsAdapter.DoctorsHolder> {
    /**
     * Set in onCreateViewHolder from the parent, so it is null until the RecyclerView creates its
     * first row.
     */
    private Context context;
    /**
     * Holds the caller's list as passed; it is null until setData is called.
     */
    private ArrayList<Doctor> list;

    @NonNull
    @Override
    public DoctorsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context=parent.getContext();
        return new DoctorsHolder(LayoutInflater.from(context).inflate(R.layout.doctor_sp_details_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorsHolder holder, int position) {
        // A null or empty list binds nothing, and getItemCount returns 0 in those cases, so this
        // branch normally always runs.
        if (list!=null&&list.size()>=1){
            Doctor doctor = list.get(position);
            // A doctor whose user has no image shows the default icon; name, speciality and
            // status ring are set for every doctor.
            if (doctor.getUser().getImage()!=null) {
                // override(200,200) makes Glide load the image at 200 by 200 pixels, not at its
                // full size.
                Glide.with(context).load(doctor.getUser().getImage()).apply(new RequestOptions().override(200,200)).into(holder.doctorImage);
            } else Glide.with(context).load(R.drawable.doctor_icon).into(holder.doctorImage);
            holder.doctorName.setText(doctor.getUser().getName());
            holder.doctorSpecial.setText(doctor.getSubSpeciality().getName());

            // Status 1 gives the online_circle background, and any other value gives
            // offline_circle.
            if (doctor.getUser().getAccountStatus()==1)
                holder.doctorImage.setBackgroundResource(R.drawable.online_circle);
            else holder.doctorImage.setBackgroundResource(R.drawable.offline_circle);
        }
    }

    @Override
    public int getItemCount() {
        // For an empty list this returns 0, the same as list.size() would.
        if (list!=null&&list.size()>=1)
            return list.size();
        return 0;
    }

    /**
     * Passing null clears the rows, because getItemCount then returns 0.
     */
    public void setData(ArrayList<Doctor> list){
        this.list=list;
        notifyDataSetChanged();
    }

    class DoctorsHolder extends RecyclerView.ViewHolder{
        TextView doctorName,doctorSpecial;
        ImageView doctorImage;
        public DoctorsHolder(@NonNull View itemView) {
            super(itemView);
            doctorImage=itemView.findViewById(R.id.doctor_image);
            doctorName=itemView.findViewById(R.id.doctor_name);
            doctorSpecial=itemView.findViewById(R.id.doctor_special);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at tap time, so the doctor comes
                    // from the current list and not from the one that was first bound.
                    Doctor doctor = list.get(getAdapterPosition());
                    ((HomeActivity)context).setDoctorDetailsFragments(doctor , list);
                }
            });
        }
    }
}
