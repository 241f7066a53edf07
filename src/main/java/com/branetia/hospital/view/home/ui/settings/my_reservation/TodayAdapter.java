/*
 * Binds the current reservations to rows of the my_reservation_row layout, showing the formatted
 * date with the reserved-from text, the doctor's sub-speciality and the doctor's name. Data
 * arrives through setData, which swaps the whole list and redraws it. Before that, the list is
 * null and the adapter reports no items. Each row has an image that hands its reservation to
 * HomeActivity for editing, so the context given to the constructor must be a HomeActivity.
 */
package com.branetia.hospital.view.home.ui.settings.my_reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.HomeActivity;

import java.util.List;

public class TodayAdapter extends RecyclerView.Adapter<TodayAdapter.TodayViewHolder> {

    /**
     * Serves both to read the saved language and as the HomeActivity that receives edit requests.
     */
    private Context context;
    private List<Reservation> data;

    public TodayAdapter(Context context) {
        this.context = context;
    }
    @NonNull
    @Override
    public TodayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.my_reservation_row, parent, false);
        return new TodayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TodayAdapter.TodayViewHolder holder, int position) {
        Reservation model = data.get(position);
        // Same layout as the previous list: formatted reservation date, a space, then reservedFrom.
        holder.res_dateText.setText(DateUtil.formateDate(model.getReservationDate())+ " " + model.getReservedFrom());
        holder.doctor_specialText.setText(model.getDoctorService().getDoctor().getSubSpeciality().getName());
        holder.doctorNameText.setText(model.getDoctorService().getDoctor().getUser().getName());
    }

    @Override
    public int getItemCount() {
        // Returning zero while data is null keeps onBindViewHolder from reading the list before
        // setData.
        return data != null ? data.size() : 0;    }

    public void setData(List<Reservation> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    public class TodayViewHolder extends RecyclerView.ViewHolder {
        TextView doctorNameText;
        TextView doctor_specialText;
        TextView res_dateText;
        ImageView imageView;
        ImageView edit_image;

        public TodayViewHolder(@NonNull View itemView) {
            super(itemView);
            String lang = SharedPrefUtil.getLanguage(context);
            doctorNameText = itemView.findViewById(R.id.doctor_name);
            doctor_specialText = itemView.findViewById(R.id.doctor_special);
            res_dateText = itemView.findViewById(R.id.res_date);
            imageView = itemView.findViewById(R.id.go);
            LanguageUtil.setUpItemArrowLocation(lang, imageView);
            // In this layout, res_state is an image that acts as the edit button.
            edit_image = itemView.findViewById(R.id.res_state);
            // getAdapterPosition is read when the image is tapped, not when the holder is built. A
            // recycled holder therefore hands over the reservation it currently shows.
            edit_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity) context).setEditReservation(data.get(getAdapterPosition()));
                }
            });

        }
    }
}
